/*
 * Checked exception, with an optional message, for a failed request.
 */
package brameza.common.httphelper;

public class ReqErrorException extends Exception {
	private static final long serialVersionUID = 2724738943269342255L;

	public ReqErrorException() {
		super();
	}

	public ReqErrorException(String paramString) {
		super(paramString);
	}
}
