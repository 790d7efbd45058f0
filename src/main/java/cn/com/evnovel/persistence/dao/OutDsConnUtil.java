/*
 * Looks up one DataSource over JNDI, using the context factory and name from DSConfig. The lookup
 * runs once, when the class is first loaded, and the result is kept in a static field shared by
 * all callers. getConn hands out connections from it. close releases a result set, statement and
 * connection together, skipping any that are null.
 */
package cn.com.evnovel.persistence.dao;

import cn.com.evnovel.tsaip.esb.plugin.common.exception.ExceptionHandler;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.DataAccessException;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.DataSourceAccessFailureException;
import cn.com.evnovel.tsaip.esb.plugin.db.DSConfig;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * 连接池数据库连接类. <br>
 * 通过JNDI查找外部数据源获取连接<br>
 * 
 */
public class OutDsConnUtil {

	
	/** 日志. */
	private static final Logger log = Logger.getLogger(OutDsConnUtil.class);

	/** 数据源. */
	private static DataSource ds = null;

	static {
		try {
			Hashtable<String, String> ht =  new Hashtable<String, String>();
			ht.put(Context.INITIAL_CONTEXT_FACTORY,DSConfig.contextFactory);
			InitialContext ctx = new InitialContext(ht);
			ds = (DataSource) ctx.lookup(DSConfig.dataSource);
		} catch (NamingException e) {
			// A failed lookup is only logged. The class still loads with ds left null, and every
			// later getConn call then takes the null branch.
			log.error("jndi error!");
		}

	}

	/**
	 * 获取connection.
	 * @return Connection, if successful
	 * @throws cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.DataAccessException
	 */
	public static Connection getConn() throws DataAccessException {
		Connection conn = null;
		try {
			if (ds == null) {
				// Throwing an empty SQLException sends a missing data source through the same
				// handler as a failed getConnection.
				throw new SQLException();
			}
			conn = ds.getConnection();
		} catch (SQLException e) {
			ExceptionHandler.handle(OutDsConnUtil.class,e,DataSourceAccessFailureException.class,"get connection error!");
		}
		// If the handler returns instead of throwing, conn is still null here.
		return conn;
	}
	
	/**
	 * Close.
	 *
	 * @param rs the rs
	 * @param s the s
	 * @param conn the conn
	 */
	public static void close(ResultSet rs, Statement s, Connection conn) {
		// The resources close in order: result set, statement, connection. They share one try, so
		// an SQLException from an earlier close skips the later ones and is only logged.
		try {
			if (rs != null) {
				rs.close();
			}
			if (s != null) {
				s.close();
			}
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException e) {
			log.error("close error!");
		}
	}
}
