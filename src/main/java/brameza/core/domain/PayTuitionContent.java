/*
 * Holds one payment record of twelve private string fields, from Sno and OrderID through Code and
 * ErrMsg. Every field, including Amount, is kept as text and never parsed as a number. The class
 * is Serializable with a fixed version number, and its accessors only copy values in and out.
 */
package brameza.core.domain;

import java.io.Serializable;

public class PayTuitionContent implements Serializable {

	/**
	 * Declaring the version keeps Java serialization from deriving one from the class shape.
	 * Adding or reordering fields alone therefore does not stop older serialized forms from
	 * loading.
	 */
	private static final long serialVersionUID = 1L;

	private String Sno;
	private String OrderID;
	private String College;
	private String PayName;
	private String Amount;
	private String TradeCode;
	private String Memo1;
	private String Memo2;
	private String OrderPackageID;
	private String Year;
	private String Code;
	private String ErrMsg;
	
	public String getAmount() {
		return Amount;
	}
	public String getCode() {
		return Code;
	}
	public String getCollege() {
		return College;
	}
	public String getErrMsg() {
		return ErrMsg;
	}
	public String getMemo1() {
		return Memo1;
	}
	public String getMemo2() {
		return Memo2;
	}
	public String getOrderID() {
		return OrderID;
	}
	public String getOrderPackageID() {
		return OrderPackageID;
	}
	public String getPayName() {
		return PayName;
	}
	public String getSno() {
		return Sno;
	}
	public String getTradeCode() {
		return TradeCode;
	}
	public String getYear() {
		return Year;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public void setCode(String code) {
		Code = code;
	}
	public void setCollege(String college) {
		College = college;
	}
	public void setErrMsg(String errMsg) {
		ErrMsg = errMsg;
	}
	public void setMemo1(String memo1) {
		Memo1 = memo1;
	}
	public void setMemo2(String memo2) {
		Memo2 = memo2;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	public void setOrderPackageID(String orderPackageID) {
		OrderPackageID = orderPackageID;
	}
	public void setPayName(String payName) {
		PayName = payName;
	}
	public void setSno(String sno) {
		Sno = sno;
	}
	public void setTradeCode(String tradeCode) {
		TradeCode = tradeCode;
	}
	public void setYear(String year) {
		Year = year;
	}
	/**
	 * This accessor is static, so it returns 1 without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
}
