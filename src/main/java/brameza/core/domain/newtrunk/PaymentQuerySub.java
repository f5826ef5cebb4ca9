/*
 * Plain holder of seven string values; each getter and setter reads or assigns its field directly,
 * with no checking or conversion.
 */
package brameza.core.domain.newtrunk;

public class PaymentQuerySub {
	private String TradeTime;
	private String TradeName;
	/**
	 * The amount is held as text, so any arithmetic or formatting needs the caller to parse it
	 * first; a null or non-numeric value is stored unchanged.
	 */
	private String Amt;
	private	String Status;
	private	String Jnl;
	private	String RecName;
	private String TradeWay;

	
	public String getTradeTime() {
		return TradeTime;
	}

	public void setTradeTime(String tradeTime) {
		this.TradeTime = tradeTime;
	}

	public String getTradeName() {
		return TradeName;
	}

	public void setTradeName(String tradeName) {
		this.TradeName = tradeName;
	}

	public String getAmt() {
		return Amt;
	}

	public void setAmt(String amt) {
		this.Amt = amt;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		this.Status = status;
	}

	public String getJnl() {
		return Jnl;
	}

	public void setJnl(String jnl) {
		this.Jnl = jnl;
	}

	public String getRecName() {
		return RecName;
	}

	public void setRecName(String recName) {
		this.RecName = recName;
	}

	public String getTradeWay() {
		return TradeWay;
	}

	public void setTradeWay(String tradeWay) {
		this.TradeWay = tradeWay;
	}

	

	
	
	
}
