/*
 * Wraps the outcome of an operation: a success flag, a message code or text, an attached object
 * and an image count. getMessage maps a code to its RespInfo display name when read. IsNeedLogin
 * and IsNoNetWork test the raw stored code against fixed RespInfo codes.
 */
package brameza.core.domain;

import java.io.Serializable;

import brameza.core.utils.RespInfo;

public class ComResult implements Serializable {

	/**
	 * 成功、失败
	 */
	private boolean success;
	/**
	 * 描述信息
	 */
	private String message;
	/**
	 * 单据对象
	 */
	private Object object;
	/**
	 * Defaults to 0; only the four-argument constructor or setImageCount changes it.
	 */
	private int ImageCount;

	public int getImageCount() {
		return ImageCount;
	}

	public void setImageCount(int imageCount) {
		ImageCount = imageCount;
	}

	public ComResult() {
	}


	public ComResult(boolean success) {
		this.success = success;
	}

	public ComResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public ComResult(boolean success, String message, Object object) {
		this.success = success;
		this.message = message;
		this.object = object;
	}

	public ComResult(boolean success, String message, Object object,
			int count) {
		this.success = success;
		this.message = message;
		this.object = object;
		this.ImageCount=count;
	}
	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		// Swaps a known RespInfo code for its display name; the loop does not stop, so a later
		// matching code wins. Returns null if message is null.
		String message = this.message;
		if (message == null)
			return null;
		for (RespInfo inf : RespInfo.values()) {
			if (message.equalsIgnoreCase(inf.GetCode()))
				message = inf.GetName();
		}
		// Runs after the mapping: a message equal to Y in any case, with no object attached, is
		// replaced by a fixed empty-data notice.
		if (object == null && message.equalsIgnoreCase("Y"))
			return "获取数据为空";
		return message;
	}

	/**
	 * Compares the stored code, not the mapped name, and is case-sensitive; message must be
	 * non-null whenever success is false.
	 */
	public boolean IsNeedLogin() {
		if (success)
			return false;
		return (message.equals(RespInfo.NeedLogin.GetCode()) || message
				.equals(RespInfo.NL.GetCode()));
	}

	/**
	 * Same rule as IsNeedLogin: false on success, otherwise an exact match against the no-network
	 * code, with message required to be non-null.
	 */
	public boolean IsNoNetWork() {
		if (success)
			return false;
		return message.equals(RespInfo.NoNetWork.GetCode());
	}
	
	public void setMessage(String message) {
		this.message = message;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

}
