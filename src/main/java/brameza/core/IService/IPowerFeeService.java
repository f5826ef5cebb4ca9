package brameza.core.IService;

import brameza.core.domain.ComResult;

/**
 * 电费、水费缴纳服务
 */
public interface IPowerFeeService {

    ComResult GetPayTypeList();

    ComResult GetXiaoQu(String lookupvalue, String payTypeCode);

    ComResult GetBuild(String lookupvalue, String xiaoqu, String payTypeCode);

    ComResult IsExist(String lookupvalue, String xiaoqu, String buildcode, String roomnumber, String payTypeCode);

    ComResult GetBalance(String lookupvalue, String xiaoqu, String buildcode, String roomnumber, String payTypeCode, String name);

    ComResult DoPay(String lookupvalue, String pwd, String xiaoqu, String xiaoquName, String buildcode, String buildName, String roomnumber, String amount, String payTypeCode);

    ComResult DoPay(String lookupvalue, String pwd, String xiaoqu, String xiaoquName, String buildcode, String buildName, String roomnumber, String amount, String payTypeCode,String unitCode,String bankpwd);

    ComResult DoPay(String paytypeCode,String account, String pwd, String xiaoqu, String xiaoquName, String buildcode, String buildName, String roomnumber, String amount, String sessionID,String unitCode,String bankpwd);
}
