/*
 * Pairs a name with a value as two strings, set through the two-argument constructor or the
 * setters.
 */
package brameza.core.domain;

public class Buildinginfo extends BaseModel {
	private String Name;
	private String Value;
	
	/**
	 * Leaves both fields null until the setters run.
	 */
	public Buildinginfo(){
		
	}
	public Buildinginfo(String Name,String Value){
		this.Name=Name;
		this.Value=Value;
	}
	@Override
	public String getName() {
		return Name;
	}
    @Override
	public void setName(String name) {
		Name = name;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}


}
