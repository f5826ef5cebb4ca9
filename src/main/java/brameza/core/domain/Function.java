/*
 * Describes one menu function: its ID, parent, code, icon, start parameters, sort order and a set
 * of yes/no flags, all stored as strings. Getters convert on read, numbers through
 * StringUtil.ToInt and most flags through StringUtil.IsTrue. getParentID and getSubTitle turn
 * blank or "null" text into defaults. The typed constructors store their ints and booleans as
 * text, so every source of data ends up in the same string fields.
 */
package brameza.core.domain;

import android.text.TextUtils;

import brameza.common.extension.StringUtil;

public class Function extends BaseModel {

    /**
     * Leaves every field null, so setParentID must run before getParentID, which trims the field
     * without a null check.
     */
    public Function() {

    }

    /**
     * 编号
     */
    private String FuncID;
    /**
     * 父编号0：根结点 上级编号
     */
    private String ParentID;
    /**
     * 编号
     */
    private String Code;
    /**
     * 是否启用
     */
    private String IsEnable;
    /**
     * 是否显示在界面
     */
    private String IsDisplay;
    /**
     * 是否需要登录状态: 1:需要 0:不需要
     */
    private String IsNeedLogin;
    /**
     * 字体图标名称
     */
    private String IconName;
    /**
     * 启动参数
     */
    private String Paras;
    /**
     * 排序 -系统功能项目小于100 -应用功能项目从100开始
     */
    private String Orders;
    /**
     * 标识是否需要权限判断: 1:需要 0:不需要
     */
    private String IsNeedPermission;

    /**
     * 包 活跃度
     */
    private String packgestring;
    /**
     * 是否需出包
     */
    private String isoutpck;
    /**
     * 新功能标识*
     */
    private String isstyle;

    public String getCode() {
        return Code;
    }

    /**
     * FuncID is converted on each call, not cached, so a changed string takes effect at once.
     */
    public int getFuncID() {
        return StringUtil.ToInt(FuncID);
    }

    public String getIconName() {
        return IconName;
    }

    /**
     * Returns a boxed Boolean, unlike the primitive from getIsNeedLogin; StringUtil.IsTrue
     * interprets the flag text.
     */
    public Boolean getIsDisplay() {
        return StringUtil.IsTrue(IsDisplay);
    }

    public Boolean getIsEnable() {
        return StringUtil.IsTrue(IsEnable);
    }

    public boolean getIsNeedLogin() {
        return StringUtil.IsTrue(IsNeedLogin);
    }

    /**
     * 是否需要权限判断
     */
    public String getIsNeedPermission() {
        // Unlike the other flags, this one comes back as raw text, so callers interpret values
        // such as 1, 0, true or false themselves.
        return IsNeedPermission;
    }

    public boolean getIsoutpck() {
        return StringUtil.IsTrue(isoutpck);
    }

    public boolean getIsstyle() {
        return StringUtil.IsTrue(isstyle);
    }

    /**
     * Parsed through StringUtil.ToInt on each read, so sorting on the result can be numeric, 9
     * before 100, where the raw text would put 100 first.
     */
    public int getOrders() {
        return StringUtil.ToInt(Orders);
    }

    public String getParas() {
        return Paras;
    }

    public String getParentID() {
        // Blank text or the word null in any case gives "0"; otherwise the trimmed value is
        // returned, so " 12 " yields "12" and "NULL" yields "0". A null field is not covered here.
        if (TextUtils.isEmpty(ParentID.trim())
                || ParentID.trim().equalsIgnoreCase("null"))
            return "0";
        return ParentID.trim();
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setFuncID(String funcID) {
        FuncID = funcID;
    }

    public void setIconName(String iconName) {
        IconName = iconName;
    }

    public void setIsDisplay(String isDisplay) {
        IsDisplay = isDisplay;
    }

    public void setIsEnable(String isEnable) {
        IsEnable = isEnable;
    }

    public void setIsNeedLogin(String isNeedLogin) {
        IsNeedLogin = isNeedLogin;
    }

    public void setIsNeedPermission(String IsNeedPermission) {
        this.IsNeedPermission = IsNeedPermission;
    }

    public void setIsoutpck(String isoutpck) {
        this.isoutpck = isoutpck;
    }

    public void setIsstyle(String isstyle) {
        this.isstyle = isstyle;
    }

    public void setOrders(String orders) {
        Orders = orders;
    }

    public String getPackgestring() {
        return packgestring;
    }

    public void setPackgestring(String packgestring) {
        this.packgestring = packgestring;
    }

    public void setParas(String paras) {
        Paras = paras;
    }

    public void setParentID(String parentID) {
        ParentID = parentID;
    }

    @Override
    public String toString() {
        // Built from the getters, so FuncID appears in its parsed int form and the permission flag
        // as raw text.
        return this.getFuncID() + "," + this.getCode() + "  " + this.getIconName() + "  " + this.getIsNeedPermission();
    }

    /**
     * Boolean and int arguments are stored as their String.valueOf text, so true becomes "true"
     * and parentId 0 becomes "0", which getParentID then returns; packgestring, isoutpck and
     * isstyle stay null.
     */
    public Function(int id, int parentId, String code, boolean isEnable, boolean isDisplay, boolean needlogin, String icon, int orders, String activity, String name, boolean IsNeedPermission) {
        this.FuncID = String.valueOf(id);
        this.Orders = String.valueOf(orders);
        this.Code = code;
        this.IsDisplay = String.valueOf(isDisplay);
        this.IsEnable = String.valueOf(isEnable);
        this.IsNeedLogin = String.valueOf(needlogin);
        this.IconName = icon;
        this.ParentID = String.valueOf(parentId);
        // Name is inherited, not declared in this class.
        this.Name = name;
        this.Paras = activity;
        this.IsNeedPermission = String.valueOf(IsNeedPermission);
    }


    /**
     * Same conversions as the shorter int constructor, plus the three extra strings stored as
     * given.
     */
    public Function(int id, int parentId, String code, boolean isEnable, boolean isDisplay, boolean needlogin,
                    String icon, int orders, String activity, String name, boolean IsNeedPermission, String packgestring, String isoutpck, String isstyle) {
        this.FuncID = String.valueOf(id);
        this.Orders = String.valueOf(orders);
        this.Code = code;
        this.IsDisplay = String.valueOf(isDisplay);
        this.IsEnable = String.valueOf(isEnable);
        this.IsNeedLogin = String.valueOf(needlogin);
        this.IconName = icon;
        this.ParentID = String.valueOf(parentId);
        this.Name = name;
        this.Paras = activity;
        this.IsNeedPermission = String.valueOf(IsNeedPermission);
        this.packgestring = packgestring;
        this.isoutpck = isoutpck;
        this.isstyle = isstyle;
    }


    /**
     * Stores every argument as given, so flag and number text keep whatever form the source used;
     * the last three fields stay null.
     */
    public Function(String id, String parentId, String code, String isEnable, String isDisplay, String needlogin, String icon, String orders, String activity, String ResName, String IsNeedPermission) {
        this.FuncID = id;
        this.Orders = orders;
        this.Code = code;
        this.IsDisplay = isDisplay;
        this.IsEnable = isEnable;
        this.IsNeedLogin = needlogin;
        this.IconName = icon;
        this.ParentID = parentId;
        this.Name = ResName;
        this.Paras = activity;
        this.IsNeedPermission = IsNeedPermission;
    }

    /**
     * Same as the string constructor above, plus packgestring, isoutpck and isstyle.
     */
    public Function(String id, String parentId, String code, String isEnable, String isDisplay, String needlogin,
                    String icon, String orders, String activity, String ResName, String IsNeedPermission, String packgestring, String isoutpck, String isstyle) {
        this.FuncID = id;
        this.Orders = orders;
        this.Code = code;
        this.IsDisplay = isDisplay;
        this.IsEnable = isEnable;
        this.IsNeedLogin = needlogin;
        this.IconName = icon;
        this.ParentID = parentId;
        this.Name = ResName;
        this.Paras = activity;
        this.IsNeedPermission = IsNeedPermission;
        this.packgestring = packgestring;
        this.isoutpck = isoutpck;
        this.isstyle = isstyle;
    }

    private String SubTitle;

    /**
     * Null, the word null in any case, or an empty string are normalised to an empty string and
     * written back to the field, so the first read changes state; spaces are kept.
     */
    public String getSubTitle() {
        if (SubTitle == null || SubTitle.equalsIgnoreCase("null") || SubTitle.equalsIgnoreCase("")) {
            SubTitle = "";
        }
        return SubTitle;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    private String StartContext;

    public void setStartContext(String StartContext) {
        this.StartContext = StartContext;
    }

    /**
     * StartContext is set only through setStartContext, never by a constructor.
     */
    public String getStartContext() {
        return StartContext;
    }

}
