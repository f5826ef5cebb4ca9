/*
 * Holds one entry of the lists returned by AccountEngineImpl.getSignType and
 * MyNewsServiceImpl.getCopyrightContact: an int ID and three strings, Code, Value and Name.
 */
package brameza.core.domain.newtrunk;

public class SignTypeSub {
	private int ID;
	private String Code;
	private String Value;
	private String Name;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	
}
