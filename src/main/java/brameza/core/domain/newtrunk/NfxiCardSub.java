/*
 * Holds one record of nine string fields, each with a getter and a setter.
 * CardEngineImpl.getNfixCardList receives these records in the list from NfxiCard.getObj after
 * Gson parses the reply.
 */
package brameza.core.domain.newtrunk;

import java.io.Serializable;

public class NfxiCardSub implements Serializable {
	/**
	 * Kept fixed so that a serialized record is still accepted after compatible edits to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Field names must stay exactly as spelled, capitals included, because a default Gson matches
	 * JSON keys to field names; a renamed field is left null after parsing.
	 */
	private String ToIDNo;
	private String Addr;
	private String Email;
	private String FromCardID;
	private String FromName;
	private String Sno;
	private String Tel;
	private String DATETIME;
	private String ToName;
	public String getToIDNo() {
		return ToIDNo;
	}
	public void setToIDNo(String toIDNo) {
		ToIDNo = toIDNo;
	}
	public String getAddr() {
		return Addr;
	}
	public void setAddr(String addr) {
		Addr = addr;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getFromCardID() {
		return FromCardID;
	}
	public void setFromCardID(String fromCardID) {
		FromCardID = fromCardID;
	}
	public String getFromName() {
		return FromName;
	}
	public void setFromName(String fromName) {
		FromName = fromName;
	}
	public String getSno() {
		return Sno;
	}
	public void setSno(String sno) {
		Sno = sno;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getDATETIME() {
		return DATETIME;
	}
	public void setDATETIME(String dATETIME) {
		DATETIME = dATETIME;
	}
	public String getToName() {
		return ToName;
	}
	public void setToName(String toName) {
		ToName = toName;
	}

	
}
