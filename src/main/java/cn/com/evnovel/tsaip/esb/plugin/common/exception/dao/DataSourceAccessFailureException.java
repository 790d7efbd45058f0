package cn.com.evnovel.tsaip.esb.plugin.common.exception.dao;

/**
 * A connection that could not be had from the data source.
 */
public class DataSourceAccessFailureException extends DataAccessException {
	private static final long serialVersionUID = 1L;

	public DataSourceAccessFailureException(String msg, Throwable ex) {
		super(msg, ex);
	}

	public DataSourceAccessFailureException(String msg) {
		super(msg);
	}
}
