/*
 * Hands out pooled connections by alias. The first call for an alias registers a proxool pool from
 * DBConfig's settings, and later calls reuse it. Every call then takes its connection through
 * DriverManager with the URL proxool.<alias>.
 */
package cn.com.evnovel.tsaip.esb.plugin.db;

import cn.com.evnovel.tsaip.esb.plugin.common.exception.ExceptionHandler;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.DataSourceAccessFailureException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.Properties;

import org.logicalcobwebs.proxool.ProxoolFacade;

/**
 * The built-in connection pool (proxool): one pool per alias, built on first use from DBConfig's
 * driver, url, user and password.
 */
public class TsaipPoolManager {

	public static Connection getConnection(String alias) throws DataSourceAccessFailureException {
		Connection conn = null;
		try {
			// The lock makes the check and the registration one step, so two threads asking for a
			// new alias at once register it only once.
			synchronized (TsaipPoolManager.class) {
				if (!Arrays.asList(ProxoolFacade.getAliases()).contains(alias)) {
					Class.forName("org.logicalcobwebs.proxool.ProxoolDriver");
					Properties info = new Properties();
					info.setProperty("user", DBConfig.user);
					info.setProperty("password", DBConfig.password);
					ProxoolFacade.registerConnectionPool("proxool." + alias + ":" + DBConfig.driver + ":" + DBConfig.url, info);
				}
			}
			conn = DriverManager.getConnection("proxool." + alias);
		} catch (Exception e) {
			// Any failure is logged and rethrown as DataSourceAccessFailureException, with the
			// alias in the message.
			ExceptionHandler.handle(TsaipPoolManager.class, e, DataSourceAccessFailureException.class, "get connection from pool " + alias + " error!");
		}
		return conn;
	}
}
