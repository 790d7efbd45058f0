package cn.com.evnovel.tsaip.esb.plugin.db;

import cn.com.evnovel.tsaip.esb.plugin.common.exception.ExceptionHandler;

import java.io.InputStream;
import java.util.Properties;

/**
 * Database settings, read once from db.properties on the class path: where connections come from
 * and the JDBC driver, url, user and password of the built-in pool and the test data source.
 */
public class DBConfig {

	static Properties p = new Properties();

	static {
		try (InputStream in = DBConfig.class.getResourceAsStream("/db.properties")) {
			p.load(in);
		} catch (Exception e) {
			ExceptionHandler.handle(DBConfig.class, e, "db.properties could not be read");
		}
	}

	/** A DaoType data-source constant: 0 built-in pool, 2 external JNDI data source, 3 test data source. */
	public static int DSFROM = Integer.parseInt(p.getProperty("DSFROM"));

	public static String driver = p.getProperty("driver");

	public static String url = p.getProperty("url");

	public static String user = p.getProperty("user");

	public static String password = p.getProperty("password");
}
