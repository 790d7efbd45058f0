package cn.com.evnovel.persistence;

import cn.com.evnovel.persistence.dao.ConnFactory;
import cn.com.evnovel.tsaip.esb.plugin.pkg.MsgStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test messages, and what the jobs leave in the database and the files.
 */
public class Fixtures {

	/** A message whose route holds the given elements, with a request and an empty response. */
	public static String message(String route) {
		return "<Msg><Aip><Persist>" + route + "</Persist></Aip><Request><Body>ask</Body></Request><Response/></Msg>";
	}

	/** The rows of a query on the configured database, each a map from column name to value. */
	public static List<Map<String, Object>> rows(String sql, Object... args) throws Exception {
		try (Connection conn = ConnFactory.getConn(); PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				Map<String, Object> row = new HashMap<String, Object>();
				for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
					Object v = rs.getObject(c);
					row.put(rs.getMetaData().getColumnLabel(c), v instanceof Clob ? rs.getString(c) : v);
				}
				rows.add(row);
			}
			return rows;
		}
	}

	/** The text of a file, or "" when there is none. */
	public static String read(File f) throws Exception {
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
	}

	public static File msgInfo() {
		return new File(MsgStore.p.getProperty("logPath"), "msg.info");
	}

	public static File pkg(Object storeKey) {
		return new File(MsgStore.p.getProperty("pkgPath"), (String) storeKey);
	}
}
