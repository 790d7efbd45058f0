/*
 * Exception for persistence errors; each constructor passes its message, and optionally the
 * underlying cause, straight to NestedCheckException.
 */
package cn.com.evnovel.persistence.exception;

import cn.com.evnovel.tsaip.esb.plugin.common.exception.NestedCheckException;

public class PersistenceException extends NestedCheckException {
	private static final long serialVersionUID = 1L;

	public PersistenceException(String msg, Throwable ex) {
		super(msg, ex);
	}

	public PersistenceException(String msg) {
		super(msg);
	}
}
