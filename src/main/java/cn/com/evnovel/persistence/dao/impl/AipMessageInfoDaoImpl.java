/*
 * Stores a message body in AIP_MSGINFO_PERSISTENCE in two steps on the caller's connection. First
 * it reads the next AIP_MSGINFO_ID_SEQ value and inserts the row under that AIP_ID with an
 * EMPTY_CLOB() placeholder. Then it selects that row FOR UPDATE and streams the text through the
 * Oracle CLOB locator. Both steps share one connection, so the uncommitted insert is visible to
 * the second step, and the caller's commit keeps both.
 */
package cn.com.evnovel.persistence.dao.impl;

import cn.com.evnovel.persistence.bean.AipMessageInfo;
import cn.com.evnovel.persistence.dao.IAipMessageInfoDao;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.ExceptionHandler;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.DataAccessException;

import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;

import oracle.sql.CLOB;

public class AipMessageInfoDaoImpl implements IAipMessageInfoDao {

	/**
	 * The id is read ahead of the insert, because the second step needs the same AIP_ID to find
	 * the row again.
	 */
	private static String seq = "SELECT AIP_MSGINFO_ID_SEQ.NEXTVAL FROM DUAL";

	private static String sql = "INSERT  INTO TSAIP.AIP_MSGINFO_PERSISTENCE (MSG_ID, MSG_TYPE, CSB_ID, AIP_ID, MSG_PKG) VALUES (?, ?, ?,?,EMPTY_CLOB())";

	/**
	 * FOR UPDATE locks the row, so its CLOB locator can be written through in place.
	 */
	private static String handleClob = "SELECT MSG_PKG FROM AIP_MSGINFO_PERSISTENCE WHERE AIP_ID = ?  " + " FOR UPDATE";

	/**
	 * Inserts the message row with an empty CLOB, then writes the message body into that CLOB.
	 */
	@Override
	public void saveAipMessageInfo(AipMessageInfo aipMessageInfo, Connection conn) throws DataAccessException {
		PreparedStatement ps = null;
		// The value stays -1 if the sequence query returns no row.
		long aipId = -1;
		Statement s = null;
		try {
			s = conn.createStatement();
			ResultSet rs = s.executeQuery(seq);

			while (rs.next()) {
				aipId = rs.getLong(1);
			}

			rs.close();
			s.close();
			ps = conn.prepareStatement(sql);

			if (aipMessageInfo.getMsgId() != null) {
				ps.setString(1, aipMessageInfo.getMsgId());
			} else {
				ps.setNull(1, Types.VARCHAR);
			}

			if (aipMessageInfo.getMessageType() != null) {
				ps.setString(2, aipMessageInfo.getMessageType());
			} else {
				ps.setNull(2, Types.VARCHAR);

			}

			if (aipMessageInfo.getCsbId() != null) {
				ps.setString(3, aipMessageInfo.getCsbId());
			} else {
				ps.setNull(3, Types.VARCHAR);

			}
			// This AIP_ID is the only link between the insert and the CLOB write that follows.
			ps.setLong(4, aipId);

			ps.executeUpdate();

		} catch (Exception e) {
			ExceptionHandler.handle(this, e, DataAccessException.class,
					"insert into aip_msginfo_persistence error!");

		} finally {
			try {
				// Closing the statement also closes its result set.
				s.close();
				ps.close();
			} catch (Exception e) {
				ExceptionHandler.handle(this, e, DataAccessException.class,
						"close preparestatement error!");
			}

		}
		// The second step starts with a fresh statement, result set and writer on the same
		// connection.
		ps = null;
		ResultSet rs = null;
		Writer out = null;
		try {
			ps = conn.prepareStatement(handleClob);
			ps.setLong(1, aipId);
			rs = ps.executeQuery();
			CLOB clob = null;
			// At most one row should match, since AIP_ID comes from the sequence. If none matches,
			// the body is never written and the CLOB stays empty.
			while (rs.next()) {
				// Writing through the locator's character stream changes the stored LOB directly,
				// so no UPDATE statement follows.
				clob = (CLOB) rs.getClob(1);
				out = clob.getCharacterOutputStream();
				out.write(aipMessageInfo.getMsg());
				out.flush();
			}

		} catch (Exception e) {
			// The stack trace is printed before the exception is handed to ExceptionHandler as a
			// DataAccessException.
			e.printStackTrace();
			ExceptionHandler.handle(this, e, DataAccessException.class,
					"insert into aip_msginfo_persistence error!");

		} finally {

			try {
				// The writer and result set are closed first, each only if it was opened, and the
				// statement last.
				if (out != null)
					out.close();
				if (rs != null)
					rs.close();
				ps.close();
			} catch (Exception e) {
				ExceptionHandler.handle(this, e, DataAccessException.class, "close  error:out,rs,ps!");
			}

		}

	}

}
