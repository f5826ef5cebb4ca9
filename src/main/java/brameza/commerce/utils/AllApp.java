/*
 * Gives every function tile a fixed record: display label, lookup code, target activity class,
 * icon resource name, whether the target lives outside the app, and an extra package value. The
 * constructor builds the fully qualified class name once, and the getters only read the stored
 * fields. Fields are assigned only in the constructor, so each constant's data is fixed once the
 * enum loads. Display labels repeat across constants, and many constants share one activity and
 * differ only by code, so the code, not the label, tells such entries apart.
 */
package brameza.commerce.utils;

import brameza.common.extension.StringUtil;

public enum AllApp {

	/**
	 * Entries whose third argument is empty, such as this one, AutoPay, Home and AppCenter, get no
	 * class name, so GetPackage returns null for them.
	 */
	CardManage("校园卡管理", "CardManage", "", "tab_icon_xyykt", false, ""),

	AutoPay("充值缴费", "AutoPay", "", "tab_icon_autopay", false, ""),
	Notice(
			"通知消息",
			"Notice",
			"",
			"tab_icon_notice",
			false,
			""),
	SystemSet("系统设置", "SystemSet", "",
			"tab_icon_set", false, ""),

	CampusAround(
			"校园周边",
			"CampusAround",
			"",
			"tab_icon_around",
			false,
			""),


	//应用大厅
	AppPlatform("应用大厅", "AppPlatform", "AppListActivity", "set_plantform_2x",
			false, ""),

	Home(
			"首页",
			"Home",
			"",
			"tab_icon_home",
			false,
			""),
	AppCenter("应用中心", "AppCenter", "", "tab_icon_appcenter", false, ""),
	// 外部apk
	SchNavigation("校园导航", "SchNavigation", "AppUsageWarnningActivity",
			"schnavigation", true, "com.ewide.hbue"),


	MyFinanceInform("我的财务信息", "MyFinanceInform",
			"MyFinanceInformActivity", "myfinanceinform", false, ""),


	MySyllabus("我的课程表", "MySyllabus",
			"MySyllabusActivitys", "mysyllabus", false, ""),


	OAOffice("OA办公", "OAOffice",
			"OAOfficeActivity", "oaoffice", false, ""),

	ElecLibrary("电子图书馆",
			"ElecLibrary",
			"ElecLibraryActivity",
			"eleclibrary",
			false,
			""),
	MoveEducation("移动教务", "MoveEducation",
			"MoveEducationActivity", "moveeducation", false, ""),

	FinanceApp("财务应用", "FinanceApp",
			"FinanceAppActivity", "financeapp", false, ""),

	CardNotice("校园卡通知", "CardNotice", "CardNotificationActivity",
			"schoolcard_ykttz", false, ""),
	/**
	 * The code need not match the constant name. This entry's code is "NfixCard_Content", so a
	 * lookup by code must use that text rather than "FixCardNotice".
	 */
	FixCardNotice("拾获卡信息", "NfixCard_Content", "NfixCard_ContentActivity",
			"schoolcard_jhktz", false, ""),
	BasicInfo("基本信息", "BasicInfo", "BasicInfoActivity",
			"schoolcard_jbxx", false, ""),
	EaccInfo("电子账户信息", "EaccInfo", "EaccInfoActivity",
			"schoolcard_dzzhxx", false, ""),


	PhoneCharge("手机充值", "PhoneCharge", "PhoneChargeActivity",
			"schoolcard_sjcz", false, ""),
	/**
	 * Transfer and TransferNew share label, activity and icon and differ only by code,
	 * "TransferRecharge" versus "TransferRechargeNew".
	 */
	Transfer("转账充值", "TransferRecharge", "TransferRechargeActivity", "schoolcard_zzcz",
			false, ""),

	TransferNew("转账充值", "TransferRechargeNew", "TransferRechargeActivity", "schoolcard_zzcz",
			false, ""),



	TrjnQuery("卡记录查询", "TrjnQuery", "TrjnQueryActivity",
			"schoolcard_lscx", false, ""),
	FreeRice("免费米饭", "FreeRice", "FreeRiceActivity", "schoolcard_mfmf",
			false, ""),
	Subsidy("补助流水", "AllSubsidyTrjn", "AllSubsidyTrjn_ContentActivity",
			"schoolcard_bzls", false, ""),
	SetCardLost("校园卡挂失", "SetCardLost", "ReportLossActivity",
			"schoolcard_xykgs", false, ""),
	SetCardUnLost("校园卡解挂", "SetCardUnLost", "HangingSolutionsActivity",
			"schoolcard_xykjg", false, ""),
	ChangeQueryPwd("修改密码", "ModifyPwd", "ModifyPwdActivity",
			"schoolcard_xgmm", false, ""),
	/**
	 * Faq and CommonNotice both resolve to CommonInfomationActivity and are told apart only by
	 * their codes.
	 */
	Faq("常见问题", "Faq", "CommonInfomationActivity",
			"schoolcard_cjwt", false, ""),
	CommonNotice(
			"公共通知",
			"CommonInfomation",
			"CommonInfomationActivity",
			"schoolcard_pttz",
			false, ""),
	/**
	 * News and NoticeInform share NewsNoticeActivity, with different codes and icons.
	 */
	News("校园新闻", "News", "NewsNoticeActivity", "schoolcard_xww",
			false, ""),
	NoticeInform("通知公告", "NoticeInform", "NewsNoticeActivity", "schoolcard_ggtz",
			false, ""),

	AddItem("添加功能", "AddItem", "AddItemActivity", "button_add_item", false, ""),

	MyNews("我的消息", "MyNews", "MyNewsActivity", "schoolcard_grtz",
			false, ""),
	/**
	 * The four card-message entries below share MyCardMessageActivity and one icon. Their codes
	 * "MyCardNews", "CardInfo", "FixCard" and "Trjn" are the only field that separates them.
	 */
	MyCardNews("卡消息", "MyCardNews", "MyCardMessageActivity", "schoolcard_kxx",
			false, ""),
	MyCardInfoNews("卡消息", "CardInfo", "MyCardMessageActivity", "schoolcard_kxx",
			false, ""),
	MyFixCardNews("丢拾卡信息", "FixCard", "MyCardMessageActivity", "schoolcard_kxx",
			false, ""),
	MyTrjnNews("超额信息", "Trjn", "MyCardMessageActivity", "schoolcard_kxx",
			false, ""),
	Power("交电费", "PowerFare", "PowerActivity",
			"schoolcard_jdf", false, ""),
	Net("网费缴费", "NetFare",
			"NetActivity", "schoolcard_jwf", false, ""),


	AgentFee("代收费", "AgentFee",
			"AgentFeeActivity", "pay_icon_dsf", false, ""),
	PaymentQuerys("交易记录查询",
			"PaymentQuerys", "PaymentQuerysActivity",
			"schoolcard_jyjlcx", false, ""),

	StatisticalAnalysis("统计分析",
			"StatisticalAnalysis", "StatisticalAnalysisActivity",
			"schoolcard_tjfx", false, ""),

	GradesQueryActivity("成绩查询", "GradesQuery", "GradesQueryActivity", "schoolcard_cjcx", false, ""),
	/**
	 * Commonweal through Coupons also pass an empty activity name, so their classname stays null
	 * like the tab entries at the top.
	 */
	Commonweal("公益捐款",
			"Commonweal",
			"",
			"schoolcard_gyjk",
			false,
			""),

	TeacherBuffet("教师自助",
			"TeacherBuffet",
			"",
			"schoolcard_jszz",
			false,
			""),
	Examinee("考试报名", "Examinee",
			"",
			"schoolcard_ksbm",
			false,
			""),

	FreeWater("免费开水",
			"FreeWater",
			"",
			"schoolcard_mfks",
			false,
			""),

	FreeSoup("免费汤", "FreeSoup",
			"",
			"schoolcard_mft",
			false,
			""),

	PhoneRecharge("手机充值",
			"PhoneRecharge", "",
			"schoolcard_sjcz",
			false,
			""),

	StudentPay("学生缴费",
			"StudentPay", "",
			"schoolcard_xsjf",
			false,
			""),
	Coupons("优惠券", "Coupons", "", "schoolcard_yhq", false, ""),
	MobilePayment("移动支付",
			"MobilePayment", "MerchantListActivity", "schoolcard_ydzf",
			false, ""),
	PublicCommunicationFee("公共通讯缴费",
			"PublicCommunicationFee", "PublicCommunicationFeeActivity", "schoolcard_ggtxjf",
			false, ""),
	MobilePaymentDetailActivity("移动支付详情", "MobilePaymentDetail",
			"MobilePaymentDetailActivity", "schoolcard_zbsj", false, ""),
	/**
	 * The four "brameza.around" entries keep that value only as packageName. Their isOutpack is
	 * false, so they still resolve inside the activity package.
	 */
	AroundBuses(
			"周边公交",
			"AroundBus",
			"AroundBusActivity",
			"schoolcard_zbgj",
			false,
			"brameza.around"),
	/**
	 * The shop, hotel and food entries share AroundFoHoShopActivity and differ by code and icon.
	 */
	AroundShopsnew(
			"周边商家",
			"AroundShopsnew",
			"AroundFoHoShopActivity",
			"schoolcard_zbsj",
			false,
			"brameza.around"),

	AroundHotelsnew(
			"周边住宿",
			"AroundHotelsnew",
			"AroundFoHoShopActivity",
			"schoolcard_zbzs",
			false,
			"brameza.around"),
	AroundFoodsnew(
			"周边美食",
			"AroundFoodsnew",
			"AroundFoHoShopActivity",
			"schoolcard_zbms",
			false,
			"brameza.around"),

	AttendQuery(
			"考勤查询",
			"AttendQuery",
			"AttendQueryActivity",
			"kaoqin",
			false,
			""),
	NfixCardSub("发布捡卡信息", "NfixCardSub",
			"NfixCard_SubmitActivity", "schoolcard_yhq",
			false, ""),
	Buffet(
			"自助餐",
			"Buffet",
			"BuffetActivity",
			"zizhucan",
			false,
			""),
	FreeWaterSdu(
			"免费开水",
			"FreeWaterSdu",
			"FreeWaterSduActivity",
			"kaishui",
			false,
			""),

	WaterFee(
			"交水费",
			"Water",
			"WaterActivity",
			"waterfee",
			false,
			""),

	FeeList(
			"收费列表",
			"FeeList",
			"FeeListActivity",
			"feelist",
			false,
			""),

	FeeOrders(
			"订单列表",
			"FeeOrders",
			"FeeOrdersActivity",
			"feeorders",
			false,
			""),

	DonationSdu(
			"捐赠",
			"DonationSdu",
			"DonationsActivity",
			"juanzeng",
			false,
			""),

	OASystem(
			"我的待办",
			"OASystem",
			"OASystemActivity",
			"oaicon",
			false,
			""),

	TeacherSalary(
			"教职工工资",
			"TeacherSalary",
			"TeacherSalaryActivity",
			"teachersalary",
			false,
			""),

	MyBorrow(
			"我的借阅",
			"MyBorrow",
			"MyBorrowActivity",
			"myborrow",
			false,
			""),
	MyHoldeBook(
			"我的预约",
			"MyHoldeBook",
			"MyHoldBookActivity",
			"myholdebook",
			false,
			""),
	ReccomandBL(
			"好书荐购",
			"ReccomandBL",
			"MyReccomandBLActivity",
			"reccomandbl",
			false,
			""),
	QuerySubscribe(
			"查询预约",
			"QuerySubscribe",
			"QuerySubscribeActivity",
			"querysubscribe",
			false,
			""),
	BookSReccod(
			"图书资源推荐",
			"BookSReccod",
			"BookSReccodActivity",
			"booksreccod",
			false,
			""),
	ReccomandB(
			"好书推荐",
			"ReccomandB",
			"MyReccomandDetailActivity",
			"reccomandb",
			false,
			""),
	LibAccount(
			"图书账户",
			"LibAccount",
			"LibAccountActivity",
			"libAccount",
			false,
			""),

	JumpFragment(
			"跳转来的页面",
			"JumpFragment",
			"JumpFragmentActivity",
			"oaicon",
			false,
			""
	),


	SerchUser("用户资料查询","SerchUser","SerchUserActivity","schoolcard_yhzlcx",
			false,""),

	/**
	 * UrlJump, BookDevice and NumbNew, plus FaqWeb further down, resolve to the same
	 * UrlJumpActivity.
	 */
	UrlJump("公交信息","UrlJump","UrlJumpActivity","urljump_gjxx",
			false,""),

	BookDevice("设备预约","BookDevice","UrlJumpActivity","bookdevice",
			false,""),

	NumbNew("数字迎新","NumbNew","UrlJumpActivity","welcome_new",
			false,""),
	//我的模块
	AboutUs(
			"关于我们",
			"AboutUs",
			"AboutUsActivity",
			"set_about_2x",
			false,
			""
	),
	/**
	 * The code here is "Login", not "ExchageAcc".
	 */
	ExchageAcc(
			"切换帐号",
			"Login",
			"LoginActivity",
			"set_switch_2x",
			false,
			""
	),
	ModifySPwd(
			"密码设置",
			"ModifySPwd",
			"ModifySPwdActivity",
			"set_changeps_2x",
			false,
			""
	),
	ChangeTel(
			"手机设置",
			"ChangeTel",
			"ChangeTelActivity",
			"statistics_bind2x",
			false,
			""
	),
	QuestionAndFeedback(
			"问题反馈",
			"QuestionAndFeedback",
			"QuestionAndFeedbackActivity",
			"set_question_2x",
			false,
			""
	),
	SelectSchool(
			"选择学校",
			"SelectSchool",
			"SelectSchoolActivity",
			"set_school_2x",
			false,
			""
	),
	SetIP(
			"服务器设置",
			"SetIP",
			"SetIPActivity",
			"set_setip_2x",
			false,
			""
	),
	Todo(
			"待办事宜",
			"Todo",
			"OASystemSActivity",
			"todo",
			false,
			""
	),
	Mail(
			"电子邮件",
			"Mail",
			"OASystemSActivity",
			"mail",
			false,
			""
	),
	Calendar(
			"我的日程",
			"Calendar",
			"OASystemSActivity",
			"calendar",
			false,
			""
	),
	Bulletin(
			"通知公告",
			"Bulletin",
			"OASystemSActivity",
			"bulletin",
			false,
			""
	),
	Xxwj(
			"学校文件",
			"Xxwj",
			"OASystemSActivity",
			"xxwj",
			false,
			""
	),
	Dispatch(
			"发文管理",
			"Dispatch",
			"OASystemSActivity",
			"dispatch",
			false,
			""
	),
	Shouwen(
			"收文管理",
			"Shouwen",
			"OASystemSActivity",
			"shouwen",
			false,
			""
	),
	Dbgl(
			"督办管理",
			"Dbgl",
			"OASystemSActivity",
			"dbgl",
			false,
			""
	),
	Personaladd(
			"私人通讯录",
			"Personaladd",
			"OASystemSActivity",
			"personaladd",
			false,
			""
	),
	Publicadd(
			"公共通讯录",
			"Publicadd",
			"OASystemSActivity",
			"publicadd",
			false,
			""
	),
	Systemadd(
			"办公通讯录",
			"Systemadd",
			"OASystemSActivity",
			"systemadd",
			false,
			""
	),
	Unbunding(
			"解绑",
			"Unbunding",
			"UnbundingActivity",
			"unbunding",
			false,
			""
	),

	CustomSet(
			"偏好设置",
			"CustomSet",
			"PreferenceSetActivity",
			"set_preference_2x",
			false,
			""
	),

	/**
	 * The last argument is non-empty, but isOutpack is false, so the class is still
	 * "brameza.commerce.activity.PayTuitionActivity". The value "sljf" is reachable only through
	 * GetPackageName, and PayTuition below uses the same activity with "xf".
	 */
	CETFSFee("四六级缴费", "CETFSFee", "PayTuitionActivity", "cetfsfee", false, "sljf"),
	PayTuition("交学费", "PayTuition", "PayTuitionActivity", "paytuition", false, "xf"),
	FaqWeb("常见问题", "FaqWeb", "UrlJumpActivity", "schoolcard_cjwt", false, ""),
	/**
	 * CommonNoticeWeb and URLJump share label, icon and UrlJumpNoDNActivity, differing only by
	 * code.
	 */
	CommonNoticeWeb("公共通知", "CommonInfomationWeb", "UrlJumpNoDNActivity", "schoolcard_pttz", false, ""),
	URLJump("公共通知", "URLJump", "UrlJumpNoDNActivity", "schoolcard_pttz", false, ""),
	AddreManage("地址管理", "AddreManage", "AddreManageActivity", "addremanage", false, ""),

	// *****智能手环
	WatchData("握奇手环", "WatchData", "WatchDataActivity", "capture", false, ""),
	/**
	 * WatchData, XFBScan and ScanUser share Capture's icon, but only Capture carries the label
	 * that moves it to the Zxing package.
	 */
	Capture("扫一扫", "Capture", "CaptureActivity", "capture", false, ""),
	XFBScan("扫码付", "XFBScan", "XFBUserActivity", "capture", false, ""),

	ScanUser("扫码付", "ScanUser", "ScanUserActivity", "capture", false, ""),

	/**
	 * VerifyCode reuses ChangeTel's label and icon but opens VerifyCodeActivity.
	 */
	VerifyCode(
			"手机设置",
			"VerifyCode",
			"VerifyCodeActivity",
			"statistics_bind2x",
			false,
			""
	),
	ConsumeLabel("消费标签", "ConsumeLabel", "ConsumeLabelActivity", "statistics_bind2x",
			false, ""
	),

	OpenCardAccount("空中开户", "OpenCardAccount", "OpenCardActivity", "schoolcard_nfc_kzkh",
			false, ""
	),
	AirTransfer("空中圈存", "AirTransfer", "AirTransferActivity", "schoolcard_nfc_kzqc",
			false, ""
	),

	MyPay("我要付款", "ToPay", "MyPayActivity", "schoolcard_nfc_kzqc",
			false, ""),
	NavTabTaobaoShopping("淘宝省钱", "TaobaoShopping_web", "MainActivity", "schoolcard_tbsq", false, ""),
	DrawRedPacket("领补助", "DrawRedPacket", "DrawRedPacketActivity", "schoolcard_lbz", false, ""),;

	/**
	 * The trailing dot lets the simple activity name be appended directly, e.g.
	 * "brameza.commerce.activity." + "NetActivity".
	 */
	private static final String PACKAGE_STRING = "brameza.commerce.activity.";
	private static final String PACKAGE_STRING_Zxing = "brameza.commerce.Zxing.";

	/**
	 * Display label. It is not unique across constants, e.g. "手机充值" appears twice.
	 */
	private String name;
	private String code;
	/**
	 * Derived fully qualified class name. It stays null when the activity argument is empty.
	 */
	private String classname;
	/**
	 * Raw simple activity name as passed, kept alongside the derived classname.
	 */
	private String packge;
	/**
	 * Raw sixth argument. It is prefixed to the class name only when isOutpack is true.
	 */
	private String packageName;
	private String iconName;
	private boolean isOutpack;

	/**
	 * Arguments run label, code, activity simple name, icon, external flag, extra package, which
	 * differs from the field declaration order.
	 */
	private AllApp(String name, String code, String packge, String pIconName,
				   boolean pIsOutPackage, String pPackageName) {
		this.name = name;
		this.code = code;
		this.packge = packge;
		// The class name is built only for a non-empty activity name, per
		// StringUtil.isNullOrEmpty. Otherwise classname keeps its null default.
		if (!StringUtil.isNullOrEmpty(packge)) {
			if (pIsOutPackage) {
				// External targets join the sixth argument and the activity name with a dot.
				// SchNavigation is the one entry with isOutpack true, giving "<sixth
				// argument>.AppUsageWarnningActivity".
				this.classname = pPackageName + "." + packge;
			} else {
				// Internal entries default to the activity package. For example, BasicInfo
				// resolves to "brameza.commerce.activity.BasicInfoActivity".
				this.classname = PACKAGE_STRING + packge;
				// The match is on the display name, not the constant, so Capture is the only entry
				// moved, to "brameza.commerce.Zxing.CaptureActivity". Renaming its label to
				// anything other than "扫一扫" silently sends it back to the activity package.
				if (name.equalsIgnoreCase("扫一扫")) {
					// 扫码界面位于 Zxing 包下
					this.classname = PACKAGE_STRING_Zxing + packge;
				}

			}
		}
		// These three are stored whether or not a class name was built, so icon and flags stay
		// available for the null-class entries.
		this.iconName = pIconName;
		this.isOutpack = pIsOutPackage;
		this.packageName = pPackageName;
	}

	/**
	 * Returns the Chinese display label, not the constant name.
	 */
	public String GetName() {
		return this.name;
	}

	/**
	 * Returns the raw sixth argument, which is empty for most entries.
	 */
	public String GetPackageName() {
		return this.packageName;
	}

	public String GetCode() {
		return this.code;
	}

	/**
	 * Returns the resolved fully qualified classname, not the raw packge field, and null when no
	 * activity was given.
	 */
	public String GetPackage() {
		return this.classname;
	}

	public String GetIconName() {
		return this.iconName;
	}

	/**
	 * True only for SchNavigation among the declared constants.
	 */
	public boolean GetIsOutpackage() {
		return this.isOutpack;
	}

}
