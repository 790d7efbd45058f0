package cn.com.evnovel.tsaip.esb.plugin.common.exception.dao;

/**
 * A file that could not be written.
 */
public class FileAccessException extends DataAccessException {
	private static final long serialVersionUID = 1L;

	public FileAccessException(String msg, Throwable ex) {
		super(msg, ex);
	}

	public FileAccessException(String msg) {
		super(msg);
	}
}
