/*
 * Holds relative request paths in Controller/Action form as public static strings, one per server
 * action: sign-in, card loss and unlock, card info, records, payments, photo and contact info. The
 * fields are not final, so any code can reassign them at run time.
 */
package brameza.core.utils;

/**
 * Abstract with only static members, so it cannot be instantiated directly; callers read the paths
 * through the class name.
 */
public abstract class BasicUrl {

    /**
     * 登陆
     */
    public static String SIGNIN = "Account/SignIn";

    /**
     * 获得上次登陆用户的方式
     */
    public static String SIGNTYPE = "Account/GetSignType";

    /**
     * 获取版权联系方式信息
     */
    public static String GETABOUTUS = "System/GetCopyrightContact";

    /**
     * 挂失
     */
    public static String SETCARDLOST = "Card/SetCardLost";

    /**
     * 解挂
     */
    public static String SETCARDUNLOST = "Card/SetCardUnLost";

    /**
     * 补卡申请
     */
    public static String GETNFIXCARD = "SynNotice/GetNFixCardList";

    /**
     * 获取一卡通信息
     */
    public static String GETCARDINFO = "Card/GetCardInfo";

    /**
     * 获取消费流水
     */
    public static String GETSUBSIDYTRJN = "Card/GetAllSubsidyTrjn";

    /**
     * 我的缴费
     */
    public static String GETPAYMENTQUERY = "SynPay/GetMyOrderLists";

    /**
     * 获取照片
     */
    public static String GETMYPHOTO = "Card/GetMyPhoto";
}
