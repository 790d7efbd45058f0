/*
 * Subtype of DataAccessException; its (String, Throwable) constructor lets ExceptionHandler.handle
 * raise it with the cause kept.
 */
package cn.com.evnovel.tsaip.esb.plugin.common.exception.dao;

/**
 * A database statement that failed.
 */
public class DataOperationFailureException extends DataAccessException {
	private static final long serialVersionUID = 1L;

	public DataOperationFailureException(String msg, Throwable ex) {
		super(msg, ex);
	}

	public DataOperationFailureException(String msg) {
		super(msg);
	}
}
