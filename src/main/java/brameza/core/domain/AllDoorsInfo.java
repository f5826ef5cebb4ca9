/*
 * Serializable holder for six private string values about one door, with plain getters and setters
 * and no validation. toString prints every field for logging.
 */
package brameza.core.domain;

import java.io.Serializable;

public class AllDoorsInfo implements Serializable {

    private String DoorId;
    private String DoorName;
    private String ControlerId;

    private String LockType;
    private String Status;
    private String LastUpdateTime;

    /**
     * Lists all six fields in declaration order, and a null field appears as the text null, e.g.
     * "AllDoorsInfo [DoorId=null, DoorName=null, …]".
     */
    @Override
    public String toString() {
        return "AllDoorsInfo [DoorId=" + DoorId + ", DoorName=" + DoorName
                + ", ControlerId=" + ControlerId + ", LockType=" + LockType
                + ", Status=" + Status + ", LastUpdateTime=" + LastUpdateTime
                + "]";
    }

    public String getDoorId() {
        return DoorId;
    }

    public void setDoorId(String value) {
        this.DoorId = value;
    }

    public String getDoorName() {
        return DoorName;
    }

    public void setDoorName(String value) {
        this.DoorName = value;
    }

    public String getControlerId() {
        return ControlerId;
    }

    public void setControlerId(String value) {
        this.ControlerId = value;
    }

    public String getLockType() {
        return LockType;
    }

    public void setLockType(String value) {
        this.LockType = value;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String value) {
        this.Status = value;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String value) {
        this.LastUpdateTime = value;
    }


}
