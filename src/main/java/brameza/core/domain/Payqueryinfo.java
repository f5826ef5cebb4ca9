/*
 * Holds one query result of six private strings: RoomID, Tranamt, BuyTime, CustSn, Room and
 * LouDong. The accessors do no parsing, so Tranamt and BuyTime stay in whatever text form their
 * setters received.
 */
package brameza.core.domain;

import java.io.Serializable;

public class Payqueryinfo  implements Serializable {
	private String RoomID;
	private String  Tranamt;
	private String   BuyTime;
	private String  CustSn;
	private String Room;
	private String LouDong;
	@Override
	public String toString() {
		return "Payqueryinfo [RoomID=" + RoomID + ", Tranamt=" + Tranamt
				+ ", BuyTime=" + BuyTime + ", CustSn=" + CustSn + ", Room="
				+ Room + ", LouDong=" + LouDong + "]";
	}
	public String getRoomID() {
		return RoomID;
	}
	public void setRoomID(String roomID) {
		RoomID = roomID;
	}
	public String getTranamt() {
		return Tranamt;
	}
	public void setTranamt(String tranamt) {
		Tranamt = tranamt;
	}
	public String getBuyTime() {
		return BuyTime;
	}
	public void setBuyTime(String buyTime) {
		BuyTime = buyTime;
	}
	public String getCustSn() {
		return CustSn;
	}
	public void setCustSn(String custSn) {
		CustSn = custSn;
	}
	public String getRoom() {
		return Room;
	}
	public void setRoom(String room) {
		Room = room;
	}
	public String getLouDong() {
		return LouDong;
	}
	public void setLouDong(String louDong) {
		LouDong = louDong;
	}

	
}
