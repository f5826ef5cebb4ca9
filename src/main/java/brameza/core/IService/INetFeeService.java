package brameza.core.IService;

import brameza.core.domain.ComResult;

/**
 * 网费缴纳服务
 */
public interface INetFeeService {

    ComResult GetNetFeeType();

    ComResult GetBalance(String paytype, String xiaoqu, String account);

    ComResult IsExists(String paytype, String xiaoqu, String account);

    ComResult DoPay(String paytype, String pwd, String xiaoqu, String xiaoquName, String sno, String account, String amount, String cardNO,String iPlanetDirectoryPro,String smsCode,String bankPwd);

    ComResult DoPay(String paytype, String payAcc, String pwd, String xiaoqu, String xiaoquName, String sno, String account, String amount, String cardNO,String iPlanetDirectoryPro,String smsCode,String bankPwd);
}
