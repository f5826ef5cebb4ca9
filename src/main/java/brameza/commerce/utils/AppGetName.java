/*
 * String keys naming configuration nodes such as app name, server address, school identity and
 * feature switches. The class holds only public static final constants, and callers use them
 * instead of literal key text. Each value equals its field name except FirstLogin, whose value is
 * "Isfirstlogin", so anything reading stored data by key must use that value as written.
 */
package brameza.commerce.utils;

/**
 * 配置项的节点名称
 * 
 */
public class AppGetName {

	/**
	 * 客户端 APP名称
	 */
	public static final String AppName = "AppName";
	/**
	 * 客户端App版本
	 */
	public static final String Vesion = "Vesion";

	/**
	 * App 接口 服务器地址
	 */
	public static final String ServerUrl = "ServerUrl";

	/**
	 * 该客户端的模块数量
	 */
	public static final String Size = "Size";
	/**
	 * 客户端功能接口版本
	 */
	public static final String FunVesion = "FunVesion";

	/**
	 * Values are compared as exact text, so spellings such as "Vesion" and "FunVesion" must be
	 * kept as they are.
	 */
	public static final String Remark = "Remark";

	public static final String AppPlatVition = "AppPlatVition";
	/**
	 * 学校标识
	 */
	public static final String SchCode = "SchCode";
	/**
	 * 学校的名称（某某学校）
	 */
	public static final String SchName = "SchName";
	/**
	 * 学校图标
	 */
	public static final String SchIcon = "SchIcon";
	/**
	 * 当前 学校的服务器Ip
	 */
	public static final String SchIp = "SchIp";
	/**
	 * 当前 学校的服务器端口 号
	 */
	public static final String SchPort = "SchPort";

	/**
	 * 是否可以添加、删除功能模块
	 */
	public static final String IsCanAdDeItem = "IsCanAdDeItem";

	public static final String IsStation = "IsStation";

	/**
	 * 是否必须升级
	 */
	public static final String IsMustUpgrade = "IsMustUpgrade";

	/**
	 * Each of these keys is a plain string. The constant names say nothing about the type of the
	 * value stored under them.
	 */
	public static final String IsMorePage = "IsMorePage";
	/**
	 * 起始页
	 */
	public static final String FirstPage = "FirstPage";

	/**
	 * 是否需要银行密码
	 */
	public static final String IsNeedBankpwd = "IsNeedBankpwd";

	/**
	 * 网费单价
	 */
	public static final String NetFeePrice = "NetFeePrice";

	/**
	 * 是否不需要密码输入框
	 */
	public static final String IsNotNeedPwd_TextBox = "IsNotNeedPwd_TextBox";

	/**
	 * 是否可以发送短信验证码
	 */
	public static final String CanSendSms = "CanSendSms";

	/**
	 * 该学校能否设置服务器IP和端口
	 */
	public static final String CanSetIp = "CanSetIp";

	/**
	 * 是否是第一次登录
	 */
	public static final String FirstLogin = "Isfirstlogin";

}
