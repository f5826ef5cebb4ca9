/*
 * Reads and writes the app's small persistent settings through SharePreferenceUtil stores opened
 * by name. Guide-page flags, school name, code, server address and port, and the push identifier
 * live in the "guide" store. The login type sits under key "code" in the "loginType" store. Login
 * credentials go to a store named after the sign type itself, so getLoginInfo finds them only when
 * passed that same string. SaveSchoolInfo also writes a config version and a logo address to a
 * separate "set" store, which none of the getters here read.
 */
package brameza.commerce.manager;

import android.content.Context;

import brameza.common.utils.SharePreferenceUtil;

/**
 * 偏好设置管理类
 */
public class SharePreferenceManager {

    /**
     * Kept so setLoginInfo, getLoginInfo and SaveSchoolInfo can open more stores by name after
     * construction.
     */
    private Context mContext;

    /**
     * Store named "guide"; besides the guide flags it also holds the school and push data.
     */
    private SharePreferenceUtil shareUtil;

    /**
     * Store named "loginType"; only setLoginType and getLoginCode use it.
     */
    private SharePreferenceUtil schoolUtil;

    public SharePreferenceManager(Context caontext) {
        this.mContext = caontext;
        shareUtil = new SharePreferenceUtil(caontext, "guide");
        schoolUtil = new SharePreferenceUtil(caontext, "loginType");
    }

    /**
     * 判断是否首次进入引导页
     *
     * @return boolean
     */
    public boolean isFirstGuide() {
        // Each is/set pair shares one key string in the "guide" store, and the keys differ in case
        // and prefix, so changing one side of a pair breaks the match.
        return shareUtil.loadBooleanSharedPreference("firstGuide");
    }

    /**
     * 设置引导页
     *
     * @param isFirst
     */
    public void setFirstGuide(boolean isFirst) {
        shareUtil.saveSharedPreferences("firstGuide", isFirst);
    }

    /**
     * 判断是否首次进入首页查询
     *
     * @return boolean
     */
    public boolean isFirstMainSearchGuide() {
        return shareUtil.loadBooleanSharedPreference("FirstMainSearchGuide");
    }

    /**
     * 设置首页查询引导
     *
     * @param isFirst
     */
    public void setFirstMainSearchGuide(boolean isFirst) {
        shareUtil.saveSharedPreferences("FirstMainSearchGuide", isFirst);
    }

    /**
     * 判断是否首次进入HotelList
     *
     * @return boolean
     */
    public boolean isFirstHotelListGuide() {
        return shareUtil.loadBooleanSharedPreference("isFirstHotelListGuide");
    }


    /**
     * HotelList
     *
     * @param isFirst
     */
    public void setFirstHotelListGuide(boolean isFirst) {
        shareUtil.saveSharedPreferences("isFirstHotelListGuide", isFirst);
    }

    /**
     * 判断是否首次进入HotelDetail
     *
     * @return boolean
     */
    public boolean isFirstHotelDetailGuide() {
        return shareUtil.loadBooleanSharedPreference("isFirstHotelDetailGuide");
    }


    /**
     * HotelDetail
     *
     * @param isFirst
     */
    public void setFirstHotelDetailGuide(boolean isFirst) {
        shareUtil.saveSharedPreferences("isFirstHotelDetailGuide", isFirst);
    }


    /**
     * 判断是否首次进入HotelcircumGuide
     *
     * @return boolean
     */
    public boolean isHotelcircumGuide() {
        return shareUtil.loadBooleanSharedPreference("isHotelcircumGuide");
    }


    /**
     * HotelcircumGuide
     *
     * @param isFirst
     */
    public void setHotelcircumGuide(boolean isFirst) {
        shareUtil.saveSharedPreferences("isHotelcircumGuide", isFirst);
    }

    /**
     * 设置登陆类型
     *
     * @param loginType
     */
    public void setLoginType(String loginType) {
        // Stored under "code", the same key getLoginCode reads.
        schoolUtil.saveSharedPreferences("code", loginType);
    }

    public String getLoginCode() {
        return schoolUtil.loadStringSharedPreference("code");
    }


    /**
     * 设置用户登录信息
     *
     * @param signType 身份证、学号等类型
     * @param code     账号
     * @param pwd      密码
     */
    public void setLoginInfo(String signType, String code, String pwd) {
        // The store's file name is the sign type, so each sign type keeps one account and
        // password, and saving again for the same type overwrites the earlier values.
        SharePreferenceUtil studentShareUtil = new SharePreferenceUtil(mContext, signType);
        studentShareUtil.saveSharedPreferences("signType", signType);
        studentShareUtil.saveSharedPreferences("account", code);
        studentShareUtil.saveSharedPreferences("pwd", pwd);
    }


    public String[] getLoginInfo(String code) {
        // Opens the store named by code, which must be the signType given to setLoginInfo; the
        // array always has three entries, in the order type, account, password.
        SharePreferenceUtil teacherShareUtil = new SharePreferenceUtil(mContext, code);
        String type = teacherShareUtil.loadStringSharedPreference("signType");
        String account = teacherShareUtil.loadStringSharedPreference("account");
        String pwd = teacherShareUtil.loadStringSharedPreference("pwd");
        return new String[]{type, account, pwd};
    }

    /**
     * 存储学校的相关信息
     *
     * @param strSchoolName
     * @param strSchoolCode
     * @param strServerIP
     * @param strServerPort
     * @param logoName
     */
    public void SaveSchoolInfo(String strSchoolName, String strSchoolCode,
                               String strServerIP, String strServerPort, String logoName) {
        shareUtil.saveSharedPreferences("SchoolName", strSchoolName);
        shareUtil.saveSharedPreferences("SchoolCode", strSchoolCode);
        shareUtil.saveSharedPreferences("ServerIp", strServerIP);
        shareUtil.saveSharedPreferences("Port", strServerPort);
        // This local shareUtil shadows the field, so the two writes below go to the "set" store
        // rather than to "guide".
        SharePreferenceUtil shareUtil = new SharePreferenceUtil(mContext,
                "set");
        // The config version is reset to "0" every time school info is saved.
        shareUtil.saveSharedPreferences("ConfigVersion", "0");
        // The logo value is stored as a fixed service base address followed by logoName.
        shareUtil.saveSharedPreferences("LogoName", "https://service.example:443" + logoName);
    }

    /**
     * 存储学校代码
     *
     * @param strSchoolCode
     */
    public boolean setScoolCode(String strSchoolCode) {
        // Returns the save call's boolean result; the other setters discard it.
        return shareUtil.saveSharedPreferences("SchoolCode", strSchoolCode);
    }

    /**
     * 按指定键获取学校Logo图片名称
     *
     * @return
     */
    public String getLogoName(String logoname) {
        // The caller chooses the key, and it is looked up in the "guide" store.
        return shareUtil.loadStringSharedPreference(logoname);
    }

    /**
     * 存储推送标识
     *
     * @param strPushSer
     */
    public void SavePushSer(String strPushSer) {
        shareUtil.saveSharedPreferences("pushser", strPushSer);
    }

    /**
     * 获取推送标识
     *
     * @return
     */
    public String GetPushSer() {
        return shareUtil.loadStringSharedPreference("pushser");
    }

    /**
     * 获取学校名称
     *
     * @return
     */
    public String GetSchoolName() {
        return shareUtil.loadStringSharedPreference("SchoolName");
    }

    /**
     * 获取学校代码
     *
     * @return
     */
    public String GetSchooCode() {
        return shareUtil.loadStringSharedPreference("SchoolCode");
    }

    /**
     * 获取学校IP
     *
     * @return
     */
    public String GetSchoolIp() {
        return shareUtil.loadStringSharedPreference("ServerIp");
    }

    /**
     * 获取学校端口
     *
     * @return
     */
    public String GetSchoolPort() {
        return shareUtil.loadStringSharedPreference("Port");
    }
}
