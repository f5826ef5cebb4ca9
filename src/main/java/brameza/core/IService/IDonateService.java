/*
 * Declares donation calls, all returning ComResult.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

/**
 * 捐赠服务
 */
public interface IDonateService {
    public ComResult GetDonList(String cardno,int num, int len);
    public ComResult GetPro(String projid);
    public ComResult GetCardBalance(String cardno);
    public ComResult SavePro(String projID,String projName,String projNum,String projStartDay,String stopDay,String projDesc,String schoolCode);
    /**
     * SaveDonLogPlus has the identical signature; stayAnonymous is the only non-String parameter
     * in either.
     */
    public ComResult SaveDonLog(String stuName,String accNum,String inout,boolean stayAnonymous,String ipAddress);
    public ComResult SaveDonLogPlus(String stuName,String accNum,String inout,boolean stayAnonymous,String ipAddress);

}
