/*
 * Describes an available update on top of BaseModel: version strings, a numeric function version,
 * size, a must-upgrade switch, server and download URLs and a name.
 */
package brameza.core.domain;

/**
 * 版本更新信息
 *
 */
public class UpdateVesionInfo extends BaseModel {


    private String Vesion; //程序版本
    private int FunVesion;  //功能版本
    private String Remark;
    /**
     * Boxed, so it is null when never set; unboxing it to a long then throws NullPointerException.
     */
    private Long Size;   //要更新的apk的大小byte
    private String Name;
    /**
     * Also null until set, so an unboxing test such as if (getIsMustUpgrade()) throws
     * NullPointerException on a fresh instance.
     */
    private Boolean IsMustUpgrade;
    private String ServerUrl;
    private String downloadApkUrl;
    private String VesionName;


    public String getVesion() {
        return Vesion;
    }

    public void setVesion(String vesion) {
        Vesion = vesion;
    }


    public int getFunVesion() {
        return FunVesion;
    }

    public void setFunVesion(int funVesion) {
        FunVesion = funVesion;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public Long getSize() {
        return Size;
    }

    public void setSize(Long size) {
        Size = size;
    }

    public Boolean getIsMustUpgrade() {
        return IsMustUpgrade;
    }

    public void setIsMustUpgrade(Boolean isMustUpgrade) {
        IsMustUpgrade = isMustUpgrade;
    }

    public String getServerUrl() {
        return ServerUrl;
    }

    public void setServerUrl(String serverUrl) {
        ServerUrl = serverUrl;
    }

    public String getDownloadApkUrl() {
        return downloadApkUrl;
    }

    public void setDownloadApkUrl(String downloadApkUrl) {
        this.downloadApkUrl = downloadApkUrl;
    }

    /**
     * Overrides BaseModel's name accessors so the value lives in this class's own Name field.
     */
    @Override
    public String getName() {
        return Name;
    }

    @Override
    public void setName(String name) {
        Name = name;
    }

    public String getVesionName() {
        return VesionName;
    }

    /**
     * Null becomes "1", so setVesionName(null) makes getVesionName return "1"; an empty string is
     * kept as is.
     */
    public void setVesionName(String vesionName) {
        if (vesionName == null)
            this.VesionName = "1";
        else {
            this.VesionName = vesionName;
        }

    }
}
