/*
 * Holds one entry of the list that CardEngineImpl.getSidyTrjn passes to its caller, built by Gson
 * from the reply; all twelve fields are strings reached through plain getters and setters.
 */
package brameza.core.domain.newtrunk;

/**
 * Unlike NfxiCardSub it does not implement Serializable, so it cannot be handed to APIs that
 * require one, such as putting it into an Intent extra as a Serializable.
 */
public class SidyTrjnSub{
	
	private String SchCode;
	private String FromAccount;
	private String ToAccount;
	private String AccType;
	private String SysCode;
	private String SysName;
	private String TranCode;
	private String TranName;
	/**
	 * Stored as text like every other field; callers that sum or compare amounts must parse them
	 * and handle a null or malformed value themselves.
	 */
	private String SubAmt;
	private String SubType;
	private String JndateTime;
	private String Subjnstatus;
	public String getSchCode() {
		return SchCode;
	}
	public void setSchCode(String schCode) {
		SchCode = schCode;
	}
	public String getFromAccount() {
		return FromAccount;
	}
	public void setFromAccount(String fromAccount) {
		FromAccount = fromAccount;
	}
	public String getToAccount() {
		return ToAccount;
	}
	public void setToAccount(String toAccount) {
		ToAccount = toAccount;
	}
	public String getAccType() {
		return AccType;
	}
	public void setAccType(String accType) {
		AccType = accType;
	}
	public String getSysCode() {
		return SysCode;
	}
	public void setSysCode(String sysCode) {
		SysCode = sysCode;
	}
	public String getSysName() {
		return SysName;
	}
	public void setSysName(String sysName) {
		SysName = sysName;
	}
	public String getTranCode() {
		return TranCode;
	}
	public void setTranCode(String tranCode) {
		TranCode = tranCode;
	}
	public String getTranName() {
		return TranName;
	}
	public void setTranName(String tranName) {
		TranName = tranName;
	}
	public String getSubAmt() {
		return SubAmt;
	}
	public void setSubAmt(String subAmt) {
		SubAmt = subAmt;
	}
	public String getSubType() {
		return SubType;
	}
	public void setSubType(String subType) {
		SubType = subType;
	}
	public String getJndateTime() {
		return JndateTime;
	}
	public void setJndateTime(String jndateTime) {
		JndateTime = jndateTime;
	}
	public String getSubjnstatus() {
		return Subjnstatus;
	}
	public void setSubjnstatus(String subjnstatus) {
		Subjnstatus = subjnstatus;
	}
	
}
