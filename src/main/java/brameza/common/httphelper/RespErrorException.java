/*
 * Thrown for a non-200 status; DoConnection maps it to the ResponseError JSON.
 */
package brameza.common.httphelper;

public class RespErrorException extends Exception {
	private static final long serialVersionUID = 1L;

	public RespErrorException() {
		super();
	}

	public RespErrorException(String paramString) {
		super(paramString);
	}
}
