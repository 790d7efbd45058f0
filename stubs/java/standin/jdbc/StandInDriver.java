package standin.jdbc;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sql.CLOB;

/**
 * STAND-IN for the Oracle and Informix database servers, which cannot be had on this machine; it
 * is compiled with the tests only and never enters the main jar.
 * <p>
 * A JDBC driver for URLs {@code jdbc:standin:<rest>}: it opens {@code jdbc:<rest>} (H2 in Oracle
 * mode) and passes the project's SQL through unchanged except for what H2 lacks: EMPTY_CLOB()
 * becomes an empty string, an Informix owner in quotes ('tsaip'.TABLE) becomes a schema name, and
 * getClob on a {@code SELECT col FROM table WHERE cond FOR UPDATE} returns an oracle.sql.CLOB whose
 * character writer stores its whole text into that column of the selected rows on flush and close.
 */
public class StandInDriver implements Driver {

	private static final String PREFIX = "jdbc:standin:";

	private static final Pattern CLOB_SELECT =
			Pattern.compile("(?is)\\s*SELECT\\s+(\\w+)\\s+FROM\\s+([\\w.]+)\\s+WHERE\\s+(.+?)\\s+FOR\\s+UPDATE\\s*");

	static {
		try {
			DriverManager.registerDriver(new StandInDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	static String translate(String sql) {
		return sql.replaceAll("(?i)EMPTY_CLOB\\(\\)", "''").replaceAll("'(\\w+)'\\.", "$1.");
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		final Connection real = DriverManager.getConnection("jdbc:" + url.substring(PREFIX.length()), info);
		return proxy(Connection.class, real, new InvocationHandler() {
			@Override
			public Object invoke(Object p, Method m, Object[] args) throws Throwable {
				String sql = null;
				if (args != null && args.length > 0 && args[0] instanceof String) {
					args[0] = translate((String) args[0]);
					sql = (String) args[0];
				}
				Object result = call(real, m, args);
				return result instanceof Statement ? statement(real, (Statement) result, m.getReturnType(), sql) : result;
			}
		});
	}

	/** A statement that translates its SQL and, on a FOR UPDATE select, hands out writable CLOBs. */
	private static Object statement(final Connection real, final Statement s, Class<?> type, final String prepared) {
		final Map<Integer, Object> params = new TreeMap<Integer, Object>();
		return proxy(type, s, new InvocationHandler() {
			@Override
			public Object invoke(Object p, Method m, Object[] args) throws Throwable {
				String sql = prepared;
				if (m.getName().startsWith("execute") || m.getName().equals("addBatch")) {
					if (args != null && args.length > 0 && args[0] instanceof String) {
						sql = translate((String) args[0]);
						args[0] = sql;
					}
				} else if (m.getName().startsWith("set") && args != null && args.length >= 2 && args[0] instanceof Integer) {
					params.put((Integer) args[0], m.getName().equals("setNull") ? null : args[1]);
				}
				Object result = call(s, m, args);
				Matcher select = CLOB_SELECT.matcher(sql == null ? "" : sql);
				if (result instanceof ResultSet && select.matches())
					return clobs((ResultSet) result, real, select, new TreeMap<Integer, Object>(params));
				return result;
			}
		});
	}

	private static ResultSet clobs(final ResultSet rs, final Connection real, Matcher select, final Map<Integer, Object> params) {
		final String update = "UPDATE " + select.group(2) + " SET " + select.group(1) + " = ? WHERE " + select.group(3);
		return proxy(ResultSet.class, rs, new InvocationHandler() {
			@Override
			public Object invoke(Object p, Method m, Object[] args) throws Throwable {
				return m.getName().equals("getClob") ? new StandInClob(real, update, params) : call(rs, m, args);
			}
		});
	}

	/** An Oracle CLOB locator whose writer stores its text with the select's own condition. */
	static class StandInClob extends CLOB {
		private final Connection conn;
		private final String update;
		private final Map<Integer, Object> params;

		StandInClob(Connection conn, String update, Map<Integer, Object> params) throws SQLException {
			super();
			this.conn = conn;
			this.update = update;
			this.params = params;
		}

		@Override
		public Writer getCharacterOutputStream() {
			final StringBuilder text = new StringBuilder();
			return new Writer() {
				@Override
				public void write(char[] cbuf, int off, int len) {
					text.append(cbuf, off, len);
				}

				@Override
				public void flush() throws IOException {
					try (PreparedStatement ps = conn.prepareStatement(update)) {
						ps.setString(1, text.toString());
						for (Map.Entry<Integer, Object> e : params.entrySet())
							ps.setObject(e.getKey() + 1, e.getValue());
						ps.executeUpdate();
					} catch (SQLException e) {
						throw new IOException(e);
					}
				}

				@Override
				public void close() throws IOException {
					flush();
				}
			};
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, Object target, InvocationHandler h) {
		return (T) Proxy.newProxyInstance(StandInDriver.class.getClassLoader(), new Class<?>[] { type }, h);
	}

	private static Object call(Object target, Method m, Object[] args) throws Throwable {
		try {
			return m.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
