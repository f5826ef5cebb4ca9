/*
 * Builds and holds the server endpoint addresses that service classes call, and turns the server's
 * JSON replies into result and record objects. The constructor picks a base address, preferring a
 * "ServerMainUrl" value saved in the "set" preferences over the address passed in. It then builds
 * every endpoint field by appending a fixed path to that base, so all endpoints follow the same
 * choice. The parsing helpers read a common success/msg/obj reply envelope, plus transaction and
 * sub-account records. The protected constants and defaults are there for subclasses; this class
 * does not read most of them itself.
 */
package brameza.core.plantformservice;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.EaccInfo;
import brameza.core.domain.TrjnInfo;

/**
 * 访问服务端接口的基类
 *
 */
public class BaseService {

    protected String getNotificationLm = "";
    protected final String cookiekey = "iPlanetDirectoryPro";
    protected final String accountkey = "account";// cookie中保存用户名的key值
    protected final String schoolcode = "schoolCode";//cookie中保存schoolcode的key值
    protected final String appCode = "appCode";
    /**
     * These three tags are the top-level keys that GetResultFromNormalJsonString reads from every
     * reply envelope. success and msg are required there; obj is optional.
     */
    protected final String successTag = "success";
    protected final String msgTag = "msg";
    protected final String objTag = "obj";
    protected final String nullTag = "null";
    /**
     * GetResultFromNormalJsonString returns netException when the reply body is null or empty,
     * before any parsing is attempted.
     */
    protected final String netException = "网络异常，请稍后再试";
    protected final String systemException = "系统异常，请稍后再试";
    /**
     * The page size, client type, request method and content type below are protected defaults for
     * subclasses; nothing in this class reads them.
     */
    protected final int PAGESIZE = 10;// 默认的每页大小
    protected final String clientType = "Android";//客户端类型   Android/Ios  大小写注意
    /**
     * Holds the school code value passed to the constructor. It is separate from the constant
     * schoolcode, which only holds the key name "schoolCode".
     */
    protected String SchoolCode;
    protected HttpHelper httpHelper;
    protected String requestMethod = "POST";
    protected String contentType = "application/x-www-form-urlencoded";


    protected Context context;
    /**
     * Preference helper over the "set" store. It is created in the constructor before serverUrl is
     * chosen, because the override address is read through it.
     */
    protected SharePreferenceUtil sharUtil;
    public BaseService(String servicerurl, String schoolcode,
                       Context context) {
        this.SchoolCode = schoolcode;
        // The field has no initializer, so it is still null here and a new helper is built for
        // each instance. The helper uses the constructor's context parameter, because the context
        // field is only assigned further down.
        if(sharUtil == null){//第一次进入，加载set文件
            sharUtil = new SharePreferenceUtil(context, "set");
        }
        // A non-empty saved "ServerMainUrl" wins over the servicerurl argument. An empty or
        // missing value falls back to the argument. Every endpoint below is built from the chosen
        // serverUrl, so they all point at the same host.
        String url = sharUtil.loadStringSharedPreference("ServerMainUrl");//读取设置的URL地址
        if(!TextUtils.isEmpty(url)){
            this.serverUrl = url;
        }else{
            this.serverUrl = servicerurl;
        }

        // Each endpoint is the base plus a path that starts with a slash; base "B" gives
        // "B/Api/Account/SignIn". A base ending in "/" would give "B//Api/...". Java requires
        // every final endpoint field to be assigned exactly once in this constructor, so a newly
        // declared final field needs its assignment added here.
        SingIn = serverUrl + "/Api/Account/SignIn";
        SingInByCode = serverUrl + "/Api/Account/SignInByCode";
        SignInForMobile = serverUrl + "/Api/Account/SignInForMobile";
        serverPlantformUrl = serverUrl + "/Plantform";
        updatevesionURLString = serverUrl + "/Api/system/GetLatestUpgrade";
        GetFuncList = serverUrl + "/Api/System/GetAppList";
        basemainlistURLString = serverUrl + "/Api/System/GetAppChild";// 根据childtype 查询功能列表
        // This prefix ends with a slash, so the card endpoints below append only the action name.
        // For example, GetCardInfo becomes serverUrl + "/Api/Card/GetCardInfo".
        baseCardUrlString = serverUrl + "/Api/Card/";
        // Also ends with a slash, as a prefix for the SynNotice controller. It is not used to
        // build any endpoint in this constructor.
        subLostCard = serverUrl + "/Api/SynNotice/";

        this.context = context;

        SignOut = serverUrl + "/Api/Account/SignOut";
        IsSignIn = serverUrl + "/Api/Account/IsSignIn";
        GetUserInfo = serverUrl + "/Api/Account/GetUserInfo";
        GetSignType = serverUrl + "/Api/Account/GetSignType";
        GetSignTypeByCode = serverUrl + "/Api/Account/GetSignTypeByCode";
        CheckIn = serverUrl + "/Api/Card/CheckIn";
        GetMyPhoto = serverUrl + "/Api/Card/GetMyPhoto";
        SetCanSendSms = serverUrl + "/Api/Account/SetCanSendSms";
        SignInAndGetUserPlus = serverUrl + "/Api/Account/SignInAndGetUserPlus";
        GetSmsPwd = serverUrl + "/Api/Account/GetSmsPwd";
        UpdateWxh = serverUrl + "/Api/Account/UpdateWxh";
        JaGetSno = serverUrl + "/Api/Account/JaGetSno";

        GetUncalledFee = serverUrl + "/Api/Unicorn/GetUncalledFee";
        GetUncalledFeeByCode = serverUrl + "/Api/Unicorn/GetUncalledFeeByCode";
        GetSelectableFee = serverUrl + "/Api/Unicorn/GetSelectableFee";
        GetPaidFee = serverUrl + "/Api/Unicorn/GetPaidFee";
        GetOutDateFee = serverUrl + "/Api/Unicorn/GetOutDateFee";
        GetFeeTermDetail = serverUrl + "/Api/Unicorn/GetFeeTermDetail";
        GetPayTools = serverUrl + "/Api/Unicorn/GetPayTools";
        GetSelectFeeDetail = serverUrl + "/Api/Unicorn/GetSelectFeeDetail";
        GetPayToolsInfo = serverUrl + "/Api/Card/GetPayToolsInfo";
        DoUnicornPay = serverUrl + "/Api/SynPay/DoUnicornPay";
        GetPayToolInfo = serverUrl + "/Api/SynPay/GetPayToolInfo";
        DoSduMobilePay = serverUrl + "/Api/SynPay/DoSduMobilePay";
        GetPayToolsSimpleInfo = serverUrl + "/Api/Card/GetPayToolsSimpleInfo";

        GetDepts = serverUrl + "/Api/KaoQin/GetDepts";
        GetUsers = serverUrl + "/Api/KaoQin/GetUsers";
        GetDatas = serverUrl + "/Api/KaoQin/GetDatas";

        // These depend on baseCardUrlString being set first. If it were still null, Java string
        // concatenation would give "nullGetCardInfo" instead of failing.
        GetCardInfo = baseCardUrlString + "GetCardInfo";
        GetAllAccount = baseCardUrlString + "GetAllAccount";
        GetCurrentTrjn = baseCardUrlString + "GetCurrentTrjn";
        GetHistoryTrjn = baseCardUrlString + "GetHistoryTrjn";
        SetCardLost = baseCardUrlString + "SetCardLost";
        SetCardUnLost = baseCardUrlString + "SetCardUnLost";
        ChangeQueryPwd = baseCardUrlString + "ChangeQueryPwd";
        BankTransfer = baseCardUrlString + "BankTransfer";
        BankTransferPlus = baseCardUrlString + "BankTransferPlus";
        BankTransferNew = baseCardUrlString + "Transfer";
        TransferPlus = baseCardUrlString + "TransferPlus";
        GetEaccInfo = baseCardUrlString + "GetEaccInfo";
        // Some card and notice endpoints here spell out the full path from serverUrl instead of
        // using the prefixes. The result has the same form: GetAllSubsidyTrjn becomes serverUrl +
        // "/Api/Card/GetAllSubsidyTrjn".
        GetNFixCardList = serverUrl + "/Api/SynNotice/GetNFixCardList";
        GetAllSubsidyTrjn = serverUrl + "/Api/Card/GetAllSubsidyTrjn";
        GetConsumeType = serverUrl + "/Api/Card/GetConsumeType";
        GetTrjnCount = serverUrl + "/Api/Card/GetTrjnCount";
        AddLostCard = serverUrl + "/Api/SynNotice/AddLostCard";
        GetCardEaccInfo = baseCardUrlString + "GetCardEaccInfo";
        GetZdtInfo = baseCardUrlString + "GetZdtInfo";
        DoZdtPay = baseCardUrlString + "DoZdtPay";
        GetMyBill = baseCardUrlString + "GetMyBill";

        GetAppList = serverUrl + "/Api/AppManage/GetAppList";
        DownLoad = serverUrl + "/Api/AppManage/DownLoad";

        SavePro = serverUrl + "/Api/Donation/SavePro";
        SaveDonLog = serverUrl + "/Api/Donation/SaveDonLog";
        GetDonList = serverUrl + "/Api/Donation/GetDonList";
        GetCardBalance = serverUrl + "/Api/Card/GetCardBalance";
        GetPro = serverUrl + "/Api/Donation/GetPro";

        GetTypes = serverUrl + "/Api/CampRound/GetTypes";
        GetCampRounds = serverUrl + "/Api/CampRound/GetCampRounds";
        GetBusStationList = serverUrl + "/Api/CampRound/GetBusStationList";
        GetBusLineByID = serverUrl + "/Api/CampRound/GetBusLineByID";
        GetCampRound = serverUrl + "/Api/CampRound/GetCampRound";

        GetMFTrjns = serverUrl + "/Api/Card/GetMFTrjns";
        GetMFCountAndSum = serverUrl + "/Api/Card/GetMFCountAndSum";

        Query = serverUrl + "/Api/Score/Query";

        GetMerchants = serverUrl + "/Api/Order/GetMerchants";
        DoMercPay = serverUrl + "/Api/SynPay/DoMercPay";
        GetMercInfo = serverUrl + "/Api/Order/GetMercInfo";
        GetMyOrders = serverUrl + "/Api/Order/GetMyOrders";
        GetMercOrders = serverUrl + "/Api/Order/GetMercOrders";
        GetCusOrder = serverUrl + "/Api/Order/GetCusOrder";
        GetMercOrder = serverUrl + "/Api/Order/GetMercOrder";

        GetSendList = serverUrl + "/Api/Notice/GetSendList";
        GetReceiveList = serverUrl + "/Api/Notice/GetReceiveList";
        GetContent = serverUrl + "/Api/Notice/GetContent";
        SetIsReaded = serverUrl + "/Api/Notice/SetIsReaded";
        GetUnReadCount = serverUrl + "/Api/Notice/GetUnReadCount";
        DelReceive = serverUrl + "/Api/Notice/DelReceive";
        GetRecByContent = serverUrl + "/Api/Notice/GetRecByContent";
        GetMesList = serverUrl + "/Api/Notice/GetMesList";
        SetIsReadOrDelRec = serverUrl + "/Api/Notice/SetIsReadOrDelRec";

        GetMySnoMessage = serverUrl + "/Api/SynNotice/GetMySnoMessage";
        GetMyMessage = serverUrl + "/Api/SynNotice/GetMyMessage";
        GetCopyrightContact = serverUrl + "/Api/System/GetCopyrightContact";
        SetMsgIsPushed = serverUrl + "/Api/SynNotice/SetMsgIsPushed";
        GetMyMsg = serverUrl + "/Api/SynNotice/GetMyMsg";
        // The path differs from GetMyMsg only in letter case, so the two are kept as separate
        // strings.
        GetMyPlatMsg = serverUrl + "/Api/synnotice/getmymsg";

        GetNetFeeType = serverUrl + "/Api/SynNetFee/GetNetFeeType";
        GetBalance = serverUrl + "/Api/SynNetFee/GetBalance";
        IsExists = serverUrl + "/Api/SynNetFee/IsExists";
        // NetDoPay, PowerDoPay and WDoPay all end in "/DoPay" but under different controllers. The
        // field name is what tells them apart.
        NetDoPay = serverUrl + "/Api/SynNetFee/DoPay";

        GetCardType = serverUrl + "/Api/SynNotice/GetCardType";
        GetCardNoticeList = serverUrl + "/Api/SynNotice/GetCardNoticeList";
        GetChildType = serverUrl + "/Api/SynNotice/GetChildType";
        GetContents = serverUrl + "/Api/SynNotice/GetContents";
        GetMyUnRead = serverUrl + "/Api/SynNotice/GetMyUnRead";
        FindLostCard = serverUrl + "/Api/SynNotice/FindLostCard";

        GetFileCount = serverUrl + "/Api/OASystem/GetFileCount";
        GetTasks = serverUrl + "/Api/OASystem/GetTasks";
        GetMyOAInfo = serverUrl + "/Api/OASystem/GetMyOAInfo";

        GetOrderList = serverUrl + "/Api/Order/GetOrderList";
        GetFeeTypeList = serverUrl + "/Api/Order/GetFeeTypeList";
        GetOrderCount = serverUrl + "/Api/Order/GetOrderCount";

        GetMyFuncs = serverUrl + "/Api/System/GetMyFuncs";

        ChangePassword = serverUrl + "/Api/Account/ChangePassword";
        GetSchList = serverUrl + "/Api/System/GetSchList";
        GetSchListplus = serverUrl + "/Api/System/GetSchListplus";
        GetPayTypeList = serverUrl + "/Api/PowerFee/GetPayTypeList";
        GetXiaoQu = serverUrl + "/Api/PowerFee/GetXiaoQu";
        GetBuild = serverUrl + "/Api/PowerFee/GetBuild";
        IsExist = serverUrl + "/Api/PowerFee/IsExist";
        GetBanlace = serverUrl + "/Api/PowerFee/GetBanlace";
        PowerDoPay = serverUrl + "/Api/PowerFee/DoPay";

        AddQuestion = serverUrl + "/Api/Question/AddQuestion";
        UpdatePhone = serverUrl + "/Api/Account/UpdatePhone";
        SendSms = serverUrl + "/Api/Account/SendSms";

        GetHisTotal = serverUrl + "/Api/Statistics/GetHisTotal";
        GetClickApp = serverUrl + "/Api/Statistics/GetClickApp";

        GetMyOrderLists = serverUrl + "/Api/SynPay/GetMyOrderLists";
        GetMyOrderDetail = serverUrl + "/Api/SynPay/GetMyOrderDetail";
        GetUnicornJnl = serverUrl + "/Api/SynPay/GetUnicornJnl";

        GetSchoolInfo = serverUrl + "/Api/System/GetSchoolInfo";
        GetTransferLimit = serverUrl + "/Api/System/GetTransferLimit";
        GetTransferInfo = serverUrl + "/Api/Card/GetTransferInfo";

        GetPicture = serverUrl + "/Api/System/GetPicture";
        GetPicByType = serverUrl + "/Api/system/GetPicByType";
        getappconfig = serverUrl + "/Api/System/GetAppConfig";
        SaveComment = serverUrl + "/Api/System/SaveComment";
        GetPhoneByImsi = serverUrl + "/Api/AirTransfer/GetPhoneByImsi";

        GetPrompt = serverUrl + "/Api/System/GetPrompt";
        GetBufConut = serverUrl + "/Api/Third/GetBufConut";
        GetHotWater = serverUrl + "/Api/Third/GetHotWater";
        GetFeeList = serverUrl + "/Api/Finance/GetFeeList";
        GetFeeOrders = serverUrl + "/Api/Finance/GetFeeOrders";

        GetCategory = serverUrl + "/Api/News/GetCategory";
        // NewsContents points to "/Api/News/GetContents", while GetContents points to
        // "/Api/SynNotice/GetContents". The action name is the same but the controllers differ.
        NewsContents = serverUrl + "/Api/News/GetContents";

        GetSalaries = serverUrl + "/Api/Finance/GetSalaries";

        GetMyBorrow = serverUrl + "/Api/Library/GetMyBorrow";
        GetMyHoldBook = serverUrl + "/Api/Library/GetMyHoldBook";
        QueryBook = serverUrl + "/Api/Library/QueryBook";
        ReBorrowBook = serverUrl + "/Api/Library/ReBorrowBook";
        HoldBook = serverUrl + "/Api/Library/HoldBook";
        GetReccomandBookList = serverUrl + "/Api/Library/GetReccomandBookList";
        VoteToRecommandBook = serverUrl + "/Api/Library/VoteToRecommandBook";
        Recommend = serverUrl + "/Api/Library/Recommend";
        GetAccountList = serverUrl + "/Api/Library/GetAccountList";
        // Prefixed with Lib because GetBalance already holds the SynNetFee balance endpoint.
        GetLibBalance = serverUrl + "/Api/Library/GetBalance";
        SaveAccount = serverUrl + "/Api/Library/SaveAccount";

        // The W-prefixed fields use the same action names as the PowerFee group, but under
        // "/Api/WaterFee". The prefix keeps the field names distinct.
        WGetPayTypeList = serverUrl + "/Api/WaterFee/GetPayTypeList";
        WGetXiaoQu = serverUrl + "/Api/WaterFee/GetXiaoQu";
        WGetBuild = serverUrl + "/Api/WaterFee/GetBuild";
        WIsExist = serverUrl + "/Api/WaterFee/IsExist";
        WGetBanlace = serverUrl + "/Api/WaterFee/GetBanlace";
        WDoPay = serverUrl + "/Api/WaterFee/DoPay";

        GetSnoByCasLogin = serverUrl + "/Api/account/GetSnoByCasLogin";
    }

    /**
     * serverUrl and the six fields after it are not final, so a subclass may reassign them. The
     * final endpoint fields keep the strings built in the constructor, so changing serverUrl later
     * does not update them.
     */
    protected String serverUrl;
    protected String serverPlantformUrl;
    protected String updatevesionURLString;
    protected String GetFuncList;
    protected String basemainlistURLString;
    protected String baseCardUrlString;
    protected String subLostCard;

    // 用户接口api地址
    protected final String SingIn; // 登陆
    protected final String SingInByCode; // 登录
    protected final String SignInForMobile;
    protected final String SignOut; // 注销
    protected final String IsSignIn; // 验证登录
    protected final String GetUserInfo; // 获取学生信息
    protected final String GetSignType; //获取登录类型
    protected final String GetSignTypeByCode;
    protected final String CheckIn; //刷脸签到功能
    protected final String GetMyPhoto;
    protected final String SetCanSendSms; //更新短信推送状态
    protected final String SignInAndGetUserPlus;
    protected final String GetSmsPwd; //获取短信登陆密码
    protected final String UpdateWxh; //更新微信绑定的学号
    protected final String JaGetSno; //专用接口

    // 统一缴费接口api地址
    protected final String GetUncalledFee; // 获取未缴费记录
    protected final String GetUncalledFeeByCode; // 获取未缴费记录
    protected final String GetSelectableFee; // 获取可选缴费记录
    protected final String GetPaidFee; // 获取已缴费记录
    protected final String GetOutDateFee; // 获取过期缴费记录
    protected final String GetFeeTermDetail; // 获取缴费内容
    protected final String GetPayTools; // 获取缴费支付方式
    protected final String GetSelectFeeDetail; // 获取可选费项
    protected final String GetPayToolsInfo; // 获取支付参数信息
    protected final String DoUnicornPay; // 创建订单并获取支付信息
    protected final String GetPayToolInfo; // 根据流水号获取缴费情况
    protected final String DoSduMobilePay;
    protected final String GetPayToolsSimpleInfo;

    // 考勤api地址
    protected final String GetDepts; // 获取用户单位
    protected final String GetUsers; // 获取部门人员信息
    protected final String GetDatas; // 获取考勤描述信息

    // 校园卡接口api地址
    protected final String GetCardInfo;// 获取账户信息
    protected final String GetAllAccount;//获取账户列表
    protected final String GetCurrentTrjn;//获取当日流水
    protected final String GetHistoryTrjn;//获取历史流水
    protected final String SetCardLost;//挂失
    protected final String SetCardUnLost;//解挂
    protected final String ChangeQueryPwd;//修改密码
    protected final String BankTransfer;//转账
    protected final String BankTransferPlus;//转账黑名单
    protected final String BankTransferNew;//转账新接口
    protected final String TransferPlus;//每日转账限额
    protected final String GetEaccInfo;//获取子账户列表
    protected final String GetNFixCardList;//获取补缴卡
    protected final String GetAllSubsidyTrjn;//获取补助流水
    protected final String GetConsumeType;//获取补助消费流水类别
    protected final String GetTrjnCount;//获取消费流水笔数
    protected final String AddLostCard;//添加丢失卡片
    protected final String GetCardEaccInfo;
    protected final String GetZdtInfo;
    protected final String DoZdtPay;
    protected final String GetMyBill;

    protected final String GetAppList;
    protected final String DownLoad;


    // 捐赠相关地址
    protected final String SavePro;
    protected final String SaveDonLog;
    protected final String GetDonList;
    protected final String GetCardBalance;
    protected final String GetPro;

    // 校车班次

    protected final String GetTypes;
    protected final String GetCampRounds;
    protected final String GetBusStationList;
    protected final String GetBusLineByID;
    protected final String GetCampRound;

    protected final String GetMFTrjns;//获取校园卡、公交卡流水
    protected final String GetMFCountAndSum;

    protected final String Query;//查询成绩

    protected final String GetMerchants; //获取商家
    protected final String DoMercPay; //购买
    protected final String GetMercInfo; //获取商户信息
    protected final String GetMyOrders; //获取个人订单
    protected final String GetMercOrders; //获取商户订单
    protected final String GetCusOrder; //根据订单Id获取具体订单信息
    protected final String GetMercOrder; //查询商家自动售货机具体购物信息

    protected final String GetSendList; //获取已发送消息
    protected final String GetReceiveList; //获取已接收消息
    protected final String GetContent; //获取通知的详细内容
    protected final String SetIsReaded; //设置消息为已读
    protected final String GetUnReadCount; //获取未读消息数
    protected final String DelReceive; //删除已接收消息
    protected final String GetRecByContent; //查询已接收消息
    protected final String GetMesList; //查询消息
    protected final String SetIsReadOrDelRec; //将消息设置为已读或删除已接收 传递多个消息到后台 优化了速度

    protected final String GetMySnoMessage; //获取个人统计短信
    protected final String GetMyMessage; //获取个人未被拒绝短信
    protected final String GetCopyrightContact; //获取版权联系信息
    protected final String SetMsgIsPushed; //设置短信推送到极光推送
    protected final String GetMyMsg; // 获取个人消息和平台消息
    protected final String GetMyPlatMsg; // 获取个人消息和平台消息

    protected final String GetNetFeeType;//获取校园网区域列表
    protected final String GetBalance;//获取校园网账户余额
    protected final String IsExists;//校验校园网账户是否存在
    protected final String NetDoPay;//校园网缴费

    protected final String GetCardType;//获取卡类型
    protected final String GetCardNoticeList;//获取更换卡通知列表
    protected final String GetChildType;//根据卡信息获取订阅业务
    protected final String GetContents;//根据类别获取通知
    protected final String GetMyUnRead;//获取我的未读信息
    protected final String FindLostCard;//拾卡网事件上传

    protected final String GetFileCount;//获取OA未阅办文件数
    protected final String GetTasks; //获取OA待办事项
    protected final String GetMyOAInfo; //获取个人办公网账号信息

    protected final String GetOrderList; //获取费用类别
    protected final String GetFeeTypeList; //获取费用项目
    protected final String GetOrderCount; //根据条件查询当前登录账号费用订单数目

    protected final String GetMyFuncs; //获取个人功能

    protected final String ChangePassword; //更改密码
    protected final String GetSchList; //获取学校列表

    protected final String GetSchListplus; //获取学校列表
    protected final String GetPayTypeList;
    protected final String GetXiaoQu;
    protected final String GetBuild;

    protected final String IsExist;
    protected final String GetBanlace;
    protected final String PowerDoPay;

    protected final String AddQuestion; //上传问题反馈
    protected final String UpdatePhone; //验证手机
    protected final String SendSms; //发送验证码

    protected final String GetHisTotal; //获取历史记录次数
    protected final String GetClickApp; //获取点击app排行

    protected final String GetMyOrderLists; // 获取商家订单列表
    protected final String GetMyOrderDetail; // 获取商家订单详情
    protected final String GetUnicornJnl; // 获取统一支付缴费流水

    protected final String GetSchoolInfo; // 获取学校信息
    protected final String GetTransferLimit; // 获取转账限额信息
    protected final String GetTransferInfo; //获取转账手续费信息

    protected final String GetPicture; // 获取图片列表
    protected final String GetPicByType; // 根据类别获取图片列表
    protected final String getappconfig; // 获APP配置信息
    protected final String SaveComment; // 添加评论
    protected final String GetPhoneByImsi;

    protected final String GetPrompt; //获取使用提示
    protected final String GetBufConut;
    protected final String GetHotWater;  //获取账户余额
    protected final String GetFeeList;
    protected final String GetFeeOrders;

    protected final String GetCategory; //获取新闻类别
    protected final String NewsContents; //获取新闻列表

    protected final String GetSalaries; //获取工资信息

    /*--------------------------------------- 图书馆接口 -------------------------------------*/
    protected final String GetMyBorrow; //获取我的借阅，包括未还，已还
    protected final String GetMyHoldBook; //获取我的订阅
    protected final String QueryBook; //查询书籍
    protected final String ReBorrowBook;//续借
    protected final String HoldBook;//预定
    protected final String GetReccomandBookList;//获取推荐书籍
    protected final String VoteToRecommandBook;//投票
    protected final String Recommend;//推荐
    protected final String GetAccountList;
    protected final String GetLibBalance;
    protected final String SaveAccount;

    /*--------------------------------------- 广东水卡接口 -------------------------------------*/
    protected final String WGetPayTypeList;
    protected final String WGetXiaoQu;
    protected final String WGetBuild;
    protected final String WIsExist;
    protected final String WGetBanlace;
    protected final String WDoPay;

    protected final String GetSnoByCasLogin; // 根据cas帐号查询学号信息


    // 从Json中获得一般的结果
    protected ComResult GetResultFromNormalJsonString(String jsonString) {
        // Converts a reply body into a ComResult. It never throws: every failure becomes a
        // ComResult whose success flag is false and whose message explains the cause.
        try {
            // A null or empty body counts as no reply from the network and is not parsed.
            if (!StringUtil.isNullOrEmpty(jsonString)) {
                // Text that is not a JSON object makes the constructor throw. The outer catch then
                // returns false with the parse-error message.
                JSONObject objstr = new JSONObject(jsonString);
                // A missing "success" or "msg" key also throws into the outer catch, so a partial
                // envelope is reported as a parse error rather than as a server failure.
                // org.json's getBoolean also accepts the strings "true" and "false".
                boolean rsuccess = objstr.getBoolean(successTag);
                String rmsg = objstr.getString(msgTag);
                ComResult comResult = new ComResult(rsuccess, rmsg);
                // "obj" is optional. If the key is missing, the inner catch prints the trace and
                // the result keeps only success and msg. A JSON null comes back as
                // JSONObject.NULL, not Java null. Example: {"success":true,"msg":"ok","obj":[1]}
                // gives ComResult(true, "ok") holding a JSONArray.
                try {
                    comResult.setObject(objstr.get(objTag));

                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                return comResult;
            } else {
                return new ComResult(false, netException);
            }
        } catch (Exception e) {
            return new ComResult(false, "json数据解析错误");
        }
    }

    // 从json数组中创建出交易记录
    protected List<TrjnInfo> getTrjnInfosFromJsonArray(JSONArray jsonArray)
            throws JSONException {
        // A null array throws NullPointerException here; that exception is not declared and not
        // caught.
        int objLength = jsonArray.length();
        // An empty array returns null, not an empty list, so callers must check for null.
        if (objLength > 0) {
            List<TrjnInfo> trjnInfoList = new ArrayList<TrjnInfo>();
            for (int i = 0; i < objLength; i++) {
                // An element that is not a JSON object makes getJSONObject throw. That
                // JSONException leaves the method, and the whole list is dropped.
                JSONObject trjnObj = jsonArray.getJSONObject(i);
                TrjnInfo trjnInfo = getTrjnInfoFromJson(trjnObj);
                // Entries that getTrjnInfoFromJson rejects are skipped, so an array of n objects
                // can yield fewer than n records. If every entry is rejected, the result is an
                // empty, non-null list.
                if (trjnInfo != null) {
                    trjnInfoList.add(trjnInfo);
                }
            }
            return trjnInfoList;
        } else {
            return null;
        }
    }

    // 从json创建出交易记录
    protected TrjnInfo getTrjnInfoFromJson(JSONObject jsonObj) {
        // All ten PascalCase keys are required. The first missing key ends parsing and returns
        // null, throwing away the part already filled. For example, an object that lacks only
        // "PosCode" runs nine setters and then returns null.
        TrjnInfo trjnInfo = new TrjnInfo();
        try {

            trjnInfo.setAccount(jsonObj.getString("Account"));
            trjnInfo.setJnDateTime(jsonObj.getString("JnDateTime"));
            trjnInfo.setLogicDate(jsonObj.getString("LogicDate"));
            trjnInfo.setMercName(jsonObj.getString("MercName"));
            trjnInfo.setSysName(jsonObj.getString("SysName"));
            trjnInfo.setTranAmt(jsonObj.getString("TranAmt"));
            trjnInfo.setTranName(jsonObj.getString("TranName"));
            trjnInfo.setCardBalance(jsonObj.getString("CardBalance"));
            trjnInfo.setSysCode(jsonObj.getString("SysCode"));
            trjnInfo.setPosCode(jsonObj.getString("PosCode"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return trjnInfo;
    }

    // 由JSON对象转换成EaccInfo
    protected EaccInfo getEaccInfoFromJson(JSONObject jsonObj) {
        // The sub-account keys are lowercase, unlike the PascalCase transaction keys. Missing any
        // one of the four keys returns null instead of a partly filled EaccInfo.
        EaccInfo eacc = new EaccInfo();
        try {
            eacc.setAccount(jsonObj.getString("account"));// 账号
            eacc.setAccamt(jsonObj.getString("accamt"));// 余额
            eacc.setAcctype(jsonObj.getString("acctype"));// 账号类别
            eacc.setName(jsonObj.getString("name"));// 账户名
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return eacc;
    }

}
