/*
 * Groups string constants used as names and keys. Changing a value changes the exact key that any
 * code referring to the constant reads or writes.
 */
package brameza.core.domain;

public class SPT {
	public static final String SPFN = "zqykt";

	public static final String NewVersionName = "VersionName";

	public static final String ISSAVE = "issave";
	public static final String UCOUNT = "usercount";
	public static final String UCOUNTPASSWORD = "userpasswrod";

	public static final String PSO = "pushServiceOpen";
	public static final String BNID = "bigNoticeID";
	public static final String COOKIEKEY = "iPlanetDirectoryPro";

}
