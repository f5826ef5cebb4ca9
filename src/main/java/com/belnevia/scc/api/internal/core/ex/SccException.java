/*
 * Runtime business exception that carries an integer code and optional message arguments, and
 * builds its message through ExceptionUtils.buildMessage from the code, the arguments, the raw
 * message and the cause. Constructors that take a cause first set the code from
 * ExceptionUtils.parseCode(cause). The constructors that also take a code chain to those and then
 * overwrite it with the explicit code. toString returns the same built message as getMessage.
 */
package com.belnevia.scc.api.internal.core.ex;

/**
 * 业务异常
 *
 */
public class SccException extends RuntimeException implements ErrorCode {

    private static final long serialVersionUID = 5052516665736233092L;
    /**
     * Defaults to 1 when neither a code nor a cause is given.
     */
    private int code = 1;
    private Object[] args;

    public SccException() {
        super();
    }

    public SccException(String message) {
        super(message);
    }

    public SccException(String message, Throwable cause) {
        super(message, cause);
        this.code = ExceptionUtils.parseCode(cause);
    }

    public SccException(Throwable cause) {
        super(cause);
        this.code = ExceptionUtils.parseCode(cause);
    }

    public SccException(int code, Object... args) {
        this();
        this.code = code;
        this.args = args;
    }

    public SccException(String message, int code, Object... args) {
        this(message);
        this.code = code;
        this.args = args;
    }

    public SccException(Throwable cause, int code, Object... args) {
        this(cause);
        this.code = code;
        this.args = args;
    }

    public SccException(String message, Throwable cause, int code, Object... args) {
        this(message, cause);
        this.code = code;
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }

    @Override
    public String getMessage() {
        return ExceptionUtils.buildMessage(code, args, super.getMessage(), getCause());
    }

    @Override
    public String toString() {
        return getMessage();
    }

    public static void throwSccException(int code, Object... args) {
        throw new SccException(code, args);
    }

    /**
     * Only the root cause returned by ExceptionUtils.getRootCause is wrapped, so the code is
     * parsed from that root and not from e.
     */
    public static SccException fromRoot(Exception e) {
        return new SccException(ExceptionUtils.getRootCause(e));
    }

}
