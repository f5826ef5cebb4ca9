/*
 * Holds the details of one card record as ten strings and supports Java serialization. Seven
 * setters normalise missing input: null, an empty string or the text "null" in any letter case
 * becomes a single space, so those getters return " " rather than null once set. DATETIME, Note
 * and ToIDNo are stored exactly as passed.
 */
package brameza.core.domain;

import android.text.TextUtils;

import java.io.Serializable;

public class NfxiCardInfo implements Serializable {
	private String FromCardID;
	private String FromName;
	private String Sno;
	private String Tel;
	private String DATETIME;
	private String ToName;
	private String Addr;
	private String Email;
	private String ToIDNo;
	private String Note;

	public String getNote() {
		return Note;
	}

	public void setNote(String note) {
		Note = note;
	}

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
		// TextUtils.isEmpty is true for null as well as "", so equalsIgnoreCase runs only on a
		// non-null value. For example, "NULL" and "" both store " ", while "  " is kept as is.
		if (TextUtils.isEmpty(addr) || addr.equalsIgnoreCase("null"))
			Addr = " ";
		else
			Addr = addr;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		if (TextUtils.isEmpty(email) || email.equalsIgnoreCase("null")) {
			Email = " ";
		} else
			Email = email;
	}

	public String getFromCardID() {
		return FromCardID;
	}

	public void setFromCardID(String fromCardID) {
		if (TextUtils.isEmpty(fromCardID) || fromCardID.equalsIgnoreCase("null")) {
			FromCardID = " ";
		} else
			FromCardID = fromCardID;
	}

	public String getFromName() {
		return FromName;
	}

	public void setFromName(String fromName) {
		if (TextUtils.isEmpty(fromName) || fromName.equalsIgnoreCase("null"))
			FromName = " ";
		else
			FromName = fromName;
	}

	public String getSno() {
		return Sno;
	}

	public void setSno(String sno) {
		if (TextUtils.isEmpty(sno) || sno.equalsIgnoreCase("null"))
			Sno = " ";
		else
			Sno = sno;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		if (TextUtils.isEmpty(tel) || tel.equalsIgnoreCase("null"))
			Tel = " ";
		else
			Tel = tel;
	}

	public String getDATETIME() {
		return DATETIME;
	}

	public void setDATETIME(String datetime) {
		// No normalisation here, so null or "null" is stored as given.
		DATETIME = datetime;
	}

	public String getToName() {
		return ToName;
	}

	public void setToName(String toName) {
		if (TextUtils.isEmpty(toName) || toName.equalsIgnoreCase("null"))
			ToName = " ";
		else
			ToName = toName;
	}
}
