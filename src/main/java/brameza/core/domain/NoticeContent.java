/*
 * Holds one notice's content as eight string fields, with accessors that store and return values
 * unchanged.
 */
package brameza.core.domain;

public class NoticeContent {

	private String FBXXID;
	private String BZ;
	private String NR;
	private String CJSJ;
	private String FBZ;
	private String FBJG;
	private String FWCS;
	/**
	 * All attachments are kept in one string; any splitting is left to the caller, unlike
	 * OASystems, which keeps a typed list of OAAttachm.
	 */
	private String Attachs;

	public String getFBXXID() {
		return FBXXID;
	}

	public void setFBXXID(String fBXXID) {
		FBXXID = fBXXID;
	}

	public String getBZ() {
		return BZ;
	}

	public void setBZ(String bZ) {
		BZ = bZ;
	}

	public String getNR() {
		return NR;
	}

	public void setNR(String nR) {
		NR = nR;
	}

	public String getCJSJ() {
		return CJSJ;
	}

	public void setCJSJ(String cJSJ) {
		CJSJ = cJSJ;
	}

	public String getFBZ() {
		return FBZ;
	}

	public void setFBZ(String fBZ) {
		FBZ = fBZ;
	}

	public String getFBJG() {
		return FBJG;
	}

	public void setFBJG(String fBJG) {
		FBJG = fBJG;
	}

	public String getFWCS() {
		return FWCS;
	}

	public void setFWCS(String fWCS) {
		FWCS = fWCS;
	}

	public String getAttachs() {
		return Attachs;
	}

	public void setAttachs(String attachs) {
		Attachs = attachs;
	}

}
