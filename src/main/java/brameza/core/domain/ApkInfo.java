/*
 * Holds one app entry from a listing as plain string fields plus two flags, filled through setters
 * and read back through getters. Most getters return the stored value as is. A few trim on read,
 * getCType turns null or empty into an empty string, and the name pair overrides the superclass
 * accessors. Nothing is parsed, so sizes, counts and times stay text.
 */
package brameza.core.domain;

import android.text.TextUtils;

import java.io.Serializable;

public class ApkInfo extends BaseModel implements Serializable {

    // 应用ID
    private String AppID;
    // 应用地址
    private String AppUrl;
    // 图标地址
    private String IcoUrl;
    // 应用名称
    private String AppName;
    // 应用版本号
    private String AppVer;
    // 版本ID
    private String VerID;
    // 下载次数
    private String DownTime;
    // 应用大小
    private String Size;
    // 创建时间
    private String CreTime;
    // 备注
    private String Memo;
    // 更新说明
    private String UpMemo;
    // 学校类型
    private String StaClass;
    // 学校代码
    private String SchoolCode;
    /**
     * These strings get no parsing or defaults; each getter returns exactly what its setter
     * stored, null included.
     */
    private String state;
    private String upsdate;
    private String unOrInstall;
    private String Name;
    /**
     * Kept raw; only getCType substitutes an empty string, so code reading the field directly can
     * still see null.
     */
    private String CType;
    public String getAppID() {
        return AppID;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    public String getVerID() {
        // Trims on read; returns null while VerID is unset.
        return VerID != null ? VerID.trim() : null;
    }

    public void setVerID(String verID) {
        VerID = verID;
    }

    public String getAppUrl() {
        return AppUrl;
    }

    public void setAppUrl(String appUrl) {
        AppUrl = appUrl;
    }

    public String getIcoUrl() {
        return IcoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        IcoUrl = icoUrl;
    }

    public String getAppName() {
        // Trims on read; returns null while AppName is null.
        return AppName != null ? AppName.trim() : null;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getAppVer() {
        // Like the other trimming getters, this one returns null for a missing version instead
        // of throwing.
        if (AppVer!=null){
            return AppVer.trim();
        }
        return null;
    }

    public void setAppVer(String appVer) {
        AppVer = appVer;
    }

    public String getDownTime() {
        return DownTime;
    }

    public void setDownTime(String downTime) {
        DownTime = downTime;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
       // Size is stored as given, with no unit or number check.
       Size= size;
    }

    public String getCreTime() {
        return CreTime;
    }

    public void setCreTime(String creTime) {
        CreTime = creTime;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getUpMemo() {
        return UpMemo;
    }

    public void setUpMemo(String upMemo) {
        UpMemo = upMemo;
    }

    public String getStaClass() {
        // Trims on read; returns null while StaClass is null.
        return StaClass != null ? StaClass.trim() : null;
    }

    public void setStaClass(String staClass) {
        StaClass = staClass;
    }

    public String getSchoolCode() {
        return SchoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        SchoolCode = schoolCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUpsdate() {
        return upsdate;
    }

    public void setUpsdate(String upsdate) {
        this.upsdate = upsdate;
    }

    public String getUnOrInstall() {
        return unOrInstall;
    }

    public void setUnOrInstall(String unOrInstall) {
        this.unOrInstall = unOrInstall;
    }

    /**
     * Overrides the superclass accessor but reads the Name field declared in this class.
     */
    @Override
    public String getName() {
        return Name;
    }
    @Override
    public void setName(String Name) {
        this.Name = Name;
    }

    /*是否本地app*/
    private boolean IsLocalApp;

    /**
     * IsLocalApp is a primitive, so an entry whose setter is never called reads false.
     */
    public boolean getIsLocalApp() {
        return IsLocalApp;
    }

    public void setIsLocalApp(boolean isLocalApp) {
        IsLocalApp = isLocalApp;
    }

    /**
     * *********字母排序属性***************
     */
    String sortLetters; // 显示数据拼音的首字母

    /**
     * sortLetters has package access, so other classes in this package can read or write it
     * without these accessors.
     */
    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so both give an empty
     * string; a value made of spaces comes back untrimmed, unlike AppName or VerID.
     */
    public  String getCType() {
        return TextUtils.isEmpty(CType)?"":CType;
    }

    public void setCType(String CType) {
        this.CType = CType;
    }
    /*区别机构类型下的"""所有应用"""*/
    private String Type;

    /**
     * Type is returned as stored, null included; the empty-string default that CType gets does not
     * apply here.
     */
    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }
}
