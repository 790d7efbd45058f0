package cn.com.evnovel.tsaip.esb.plugin.common.exception;

/**
 * Checked exception carrying a message and, optionally, the exception that caused it.
 */
public class NestedCheckException extends Exception {
	private static final long serialVersionUID = 1L;

	public NestedCheckException(String msg, Throwable ex) {
		super(msg, ex);
	}

	public NestedCheckException(String msg) {
		super(msg);
	}
}
