package brameza.commerce.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局常量与开关。开关的值由 WelcomeActivity 在读取学校配置（GetAppConfigPlus）后写入。
 */
public class Const {

	/** 多学校版本：true 时首次启动先进入选择学校 */
	public static boolean isChooseSch = true;
	/** 服务器配置 IsMorePage：true 进入多页主界面 MainFragmentActivity，否则九宫格主界面 */
	public static boolean ismorepage = true;
	/** 服务器配置 Isfirstlogin：进入主界面前需先登录 */
	public static boolean Isfirstlogin = false;
	/** 服务器配置 CanSetIp：是否允许设置服务器地址 */
	public static boolean isCanSetIp = false;
	/** 服务器配置 CanSendSms：敏感操作是否需要短信验证码 */
	public static boolean isSend_SMS = false;
	/** 服务器配置 IsNeedBankpwd：转账是否需要银行卡密码 */
	public static boolean IsNeedBankpwd = false;
	/** 服务器配置 IsCanAdDeItem：首页是否可添加/删除功能 */
	public static boolean IsCanAdDeItem = false;
	/** 服务器配置 IsNotNeedPwd_TextBox：缴费时是否隐藏密码输入框 */
	public static boolean IsNotNeedPwd_TextBox = false;

	/** 拾卡信息发布或认领后置 true，列表页据此刷新 */
	public static boolean isGetNfixCard = false;

	/** 短信验证码重发间隔（秒） */
	public static int RsmsTime = 60;
	/** 消息轮询间隔（秒） */
	public static int setsendmsgtime = 60;

	/** 各类未读数：MyMessage、MyFileCount、MyMail、OACount 及登录时取得的其他代码 */
	public static Map<String, Integer> count = new HashMap<String, Integer>();

	/** 卡类型（空中圈存/开户传给外部组件） */
	public static String k_s = "k_s";

	/** 应用平台用的 SharedPreferences 文件名 */
	public static String AppFileName = "appfile";
	/** 学校信息 SharedPreferences 文件名（与 SharePreferenceManager 一致） */
	public static String GuidFileName = "guide";

	/** 基本信息页头像尺寸（设计稿像素） */
	public static int basicinfo_userphone_with = 240;
	public static int basicinfo_userphone_height = 300;

	static {
		count.put("MyMessage", 0);
		count.put("MyFileCount", 0);
		count.put("MyMail", 0);
		count.put("OACount", 0);
	}
}
