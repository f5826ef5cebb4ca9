/*
 * Holds one access-control record as eight unparsed strings: who passed which door, in which
 * direction and when. The class is Serializable, and toString prints every field.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 门禁记录对象
 */
public class Entranceinfo implements Serializable{

	/**用户标识*/
	private String Sno;
	/**姓名*/
    private String Name;
    /**专业*/
    private String PidName;
    /**班级*/
    private String DepName;
    /**门禁机名称*/
    private String DoorName;
    /**出入状态（"1"：进，"2"：出）*/
    private String InOut;
    /**打卡时间*/
    private String WaterTime;
    /**门禁机控制名称*/
    private String DoorControlName;

    public String getSno() {
        return Sno;
    }

    public void setSno(String sno) {
        Sno = sno;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPidName() {
        return PidName;
    }

    public void setPidName(String pidName) {
        PidName = pidName;
    }

    public String getDepName() {
        return DepName;
    }

    public void setDepName(String depName) {
        DepName = depName;
    }

    public String getDoorName() {
        return DoorName;
    }

    public void setDoorName(String doorName) {
        DoorName = doorName;
    }

    /**
     * Returned as stored; nothing limits the value to the two codes in the field comment, so
     * callers must handle any other value.
     */
    public String getInOut() {
        return InOut;
    }

    public void setInOut(String inOut) {
        InOut = inOut;
    }

    /**
     * WaterTime is text, with no date parsing or format check.
     */
    public String getWaterTime() {
        return WaterTime;
    }

    public void setWaterTime(String waterTime) {
        WaterTime = waterTime;
    }

    public String getDoorControlName() {
        return DoorControlName;
    }

    public void setDoorControlName(String doorControlName) {
        DoorControlName = doorControlName;
    }

    /**
     * String concatenation prints a null field as the word null, so an unset record still prints
     * without throwing.
     */
    @Override
    public String toString() {
        return "Entranceinfo [Sno=" + Sno + ", Name=" + Name + ", PidName="
                + PidName + ", DepName=" + DepName + ", DoorName=" + DoorName
                + ", InOut=" + InOut + ", WaterTime=" + WaterTime
                + ", DoorControlName=" + DoorControlName + "]";
    }
   
}
