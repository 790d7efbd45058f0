package cn.com.evnovel.tsaip.esb.plugin.common.exception.dao;

import cn.com.evnovel.tsaip.esb.plugin.common.exception.NestedCheckException;

/**
 * A failed access to the database, a data source or a file.
 */
public class DataAccessException extends NestedCheckException {
	private static final long serialVersionUID = 1L;

	public DataAccessException(String msg, Throwable ex) {
		super(msg, ex);
	}

	public DataAccessException(String msg) {
		super(msg);
	}
}
