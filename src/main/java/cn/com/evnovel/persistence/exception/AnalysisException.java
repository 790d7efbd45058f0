/*
 * An exception type whose two constructors hand a message, and optionally a causing throwable,
 * unchanged to NestedCheckException.
 */
package cn.com.evnovel.persistence.exception;

import cn.com.evnovel.tsaip.esb.plugin.common.exception.NestedCheckException;

public class AnalysisException extends NestedCheckException {
	private static final long serialVersionUID = 1L;

	public AnalysisException(String msg, Throwable ex) {
		super(msg, ex);
	}

	public AnalysisException(String msg) {
		super(msg);
	}
}
