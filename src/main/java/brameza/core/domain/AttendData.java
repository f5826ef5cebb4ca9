/*
 * Holds one attendance entry, a name, a time and a remark, all as unparsed strings set and read
 * through plain accessors.
 */
package brameza.core.domain;

public class AttendData {

    /**
     * 姓名
     */
    private String Name;
    /**
     * 时间
     */
    private String Time;
    /**
     * 备注
     */
    private String Remark;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTime() {
        return Time;
    }

    /**
     * Time is kept as text, so no format is enforced.
     */
    public void setTime(String time) {
        Time = time;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

}
