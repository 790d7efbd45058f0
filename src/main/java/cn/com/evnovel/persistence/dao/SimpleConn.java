/*
 * Gives the caller a new connection that the caller owns and must close. Each call loads
 * DBConfig's driver class and opens a separate DriverManager connection.
 */
package cn.com.evnovel.persistence.dao;

import cn.com.evnovel.tsaip.esb.plugin.common.exception.ExceptionHandler;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.DataSourceAccessFailureException;
import cn.com.evnovel.tsaip.esb.plugin.db.DBConfig;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * 测试用的数据源: a plain DriverManager connection from DBConfig's settings, no pool.
 */
public class SimpleConn {

	public static Connection getConn() throws DataSourceAccessFailureException {
		Connection conn = null;
		try {
			Class.forName(DBConfig.driver);
			conn = DriverManager.getConnection(DBConfig.url, DBConfig.user, DBConfig.password);
		} catch (Exception e) {
			// Any failure, including a missing driver class, is logged and rethrown as
			// DataSourceAccessFailureException, so the return below runs only when nothing was
			// thrown.
			ExceptionHandler.handle(SimpleConn.class, e, DataSourceAccessFailureException.class, "get connection error!");
		}
		return conn;
	}
}
