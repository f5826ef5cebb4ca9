/*
 * Holds four private strings, LouDong, RoomID, ElecDate and UsedAmp, as one Serializable record.
 * The date and usage stay as unparsed text.
 */
package brameza.core.domain;

import java.io.Serializable;

public class Powereleinfo  implements Serializable {
	private String LouDong;
	private String RoomID;
	private String ElecDate;
	private String UsedAmp;
	@Override
	public String toString() {
		return "Powereleinfo [LouDong=" + LouDong + ", RoomID=" + RoomID
				+ ", ElecDate=" + ElecDate + ", UsedAmp=" + UsedAmp + "]";
	}
	public String getLouDong() {
		return LouDong;
	}
	public void setLouDong(String louDong) {
		LouDong = louDong;
	}
	public String getRoomID() {
		return RoomID;
	}
	public void setRoomID(String roomID) {
		RoomID = roomID;
	}
	public String getElecDate() {
		return ElecDate;
	}
	public void setElecDate(String elecDate) {
		ElecDate = elecDate;
	}
	public String getUsedAmp() {
		return UsedAmp;
	}
	public void setUsedAmp(String usedAmp) {
		UsedAmp = usedAmp;
	}
	
}
