/*
 * Carries the result of an app update check, including school connection details, as plain string
 * fields with one getter and setter each. Nothing is parsed or checked: versions, port, size and
 * the upgrade flag all come back exactly as stored, null included.
 */
package brameza.core.domain;

/**
 * app更新检查
 *
 */
public class AppInfo {

    // SchCode
    private String SchCode;
    // 是否需要更新 Y N
    private String IsMustUpgrade;
    // 当前学校最新版本号
    private String Vesion;
    // 应用备注
    private String Remark;
    // 版本url
    private String ServerUrl;
    // 功能版本
    private String FunVesion;
    // 应用名称
    private String appName;
    // 学校ftp
    private String SchIp;
    // 学校ftp端口
    private String SchPort;
    // 学校账号
    private String SchName;
    // 大小
    private String Size;
    // 签名证书
    private String SZIP;
    private String XZXX;
    private String SYMB;
    private String FSDX;

    public String getSchName() {
        return SchName;
    }

    public void setSchName(String schName) {
        SchName = schName;
    }

    public String getSchCode() {
        return SchCode;
    }

    public void setSchCode(String schCode) {
        SchCode = schCode;
    }

    public String getSchIp() {
        return SchIp;
    }

    public void setSchIp(String schIp) {
        SchIp = schIp;
    }

    /**
     * SchPort is kept as text; nothing here converts it to a port number.
     */
    public String getSchPort() {
        return SchPort;
    }

    public void setSchPort(String schPort) {
        SchPort = schPort;
    }

    /**
     * Returned raw; nothing limits it to Y or N or normalises case, so callers compare the text
     * themselves.
     */
    public String getIsMustUpgrade() {
        return IsMustUpgrade;
    }

    public void setIsMustUpgrade(String isMustUpgrade) {
        IsMustUpgrade = isMustUpgrade;
    }

    /**
     * Vesion and FunVesion are strings, so a text comparison puts "10" before "9"; version
     * ordering has to parse them first.
     */
    public String getVesion() {
        return Vesion;
    }

    public void setVesion(String vesion) {
        Vesion = vesion;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getServerUrl() {
        return ServerUrl;
    }

    public void setServerUrl(String serverUrl) {
        ServerUrl = serverUrl;
    }

    public String getFunVesion() {
        return FunVesion;
    }

    public void setFunVesion(String funVesion) {
        FunVesion = funVesion;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSZIP() {
        return SZIP;
    }

    public void setSZIP(String SZIP) {
        this.SZIP = SZIP;
    }

    /**
     * SZIP, XZXX, SYMB and FSDX follow the same pattern and are stored and returned with no
     * conversion.
     */
    public String getXZXX() {
        return XZXX;
    }

    public void setXZXX(String XZXX) {
        this.XZXX = XZXX;
    }

    public String getSYMB() {
        return SYMB;
    }

    public void setSYMB(String SYMB) {
        this.SYMB = SYMB;
    }

    public String getFSDX() {
        return FSDX;
    }

    public void setFSDX(String FSDX) {
        this.FSDX = FSDX;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

}
