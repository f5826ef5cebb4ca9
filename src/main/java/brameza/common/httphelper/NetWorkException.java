/*
 * Checked exception thrown when NetUtil reports no network connection.
 */
package brameza.common.httphelper;

/**
 * 无网路异常类
 * 
 * 
 */
public class NetWorkException extends Exception {

	private static final long serialVersionUID = -2166906838085892245L;

}
