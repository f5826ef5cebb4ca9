/*
 * Declares app configuration and information queries, all returning ComResult.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface ISystemService {

    /**
     * GetMainListInfo, GetBaseMainListInfo and GetAppInfo all take majorNO and platform;
     * GetAppInfoByFlag puts activity in front of them.
     */
    public ComResult GetMainListInfo(String majorNO, String platform);

    public ComResult GetBaseMainListInfo(String majorNO, String platform);

    public ComResult GetPicture(String schoolCode);

    public ComResult GetSchoolInfo(String schoolCode);

    /**
     * type is passed as a String.
     */
    public ComResult GetUpdateVesionInfo(String schoolCode, String type);

    //获取APP系统配置,包括政策
    public ComResult GetAppConfigPlus(String version, String platform, String school);

    //获取APP相关配置信息
    public ComResult GetAppInfo(String majorNO, String platform);

    //通过活动id获取APP相关配置信息
    public ComResult GetAppInfoByFlag(String activity, String majorNO, String platform);

    //获取系统消息
    public ComResult GetPrompt(String sno);
    //通过IMSI获取手机号码
    public ComResult GetPhoneByImsi(String Imsi);

    //获取直通车信息
    public ComResult GetTransferInfo(String type);

    //获取转账上下限
    public ComResult GetTransferLimit();

    /*School Manyou*/
    public ComResult GetPicByType(String schoolCode, String isManYou);

    //记录任意信息
    public ComResult SaveAnyInfo(String cardNo, String schoolCode, String actType, String imsi, String fromIP, String version);
}
