/*
 * Tests the DAOs from MsgDaoFactory and AipMessageInfoDaoImpl directly on connections from
 * ConnFactory. Each test writes rows under fresh UUID keys and reads them back with Fixtures.rows
 * on a separate connection. The cases cover updating and looking up a message by CSB_ID, saving
 * confirmations with and without values, saving unparsed messages with both DaoType constants, a
 * missing service state, and a message body.
 */
package cn.com.evnovel.persistence.dao;

import static cn.com.evnovel.persistence.Fixtures.rows;
import static org.junit.Assert.*;

import cn.com.evnovel.persistence.bean.AipErrorMessage;
import cn.com.evnovel.persistence.bean.AipMessage;
import cn.com.evnovel.persistence.bean.AipMessageConfirm;
import cn.com.evnovel.persistence.bean.AipMessageInfo;
import cn.com.evnovel.persistence.dao.impl.AipMessageInfoDaoImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

public class DaoJobsTest {

	/**
	 * UUID keys keep each test's rows apart from other tests and from earlier runs in the same
	 * tables.
	 */
	private static String id() {
		return UUID.randomUUID().toString();
	}

	/**
	 * A minimal message row with service state 1 and type request, which the update test then
	 * checks were changed or kept.
	 */
	private static AipMessage message(String csbId, String storeKey) {
		AipMessage m = new AipMessage();
		m.setCsbId(csbId);
		m.setStoreKey(storeKey);
		m.setServiceState(1);
		m.setMsgType("request");
		return m;
	}

	/**
	 * Fails unless exactly one row matches, so a duplicate insert or a missing row both show up
	 * here.
	 */
	private static Map<String, Object> row(String table, String column, String value) throws Exception {
		List<Map<String, Object>> rows = rows("SELECT * FROM " + table + " WHERE " + column + " = ?", value);
		assertEquals(1, rows.size());
		return rows.get(0);
	}

	@Test
	public void updateByCsbIdChangesThatRowOnly() throws Exception {
		String a = id(), b = id();
		Timestamp t = Timestamp.valueOf("2021-05-06 07:08:09.123");
		try (Connection conn = ConnFactory.getConn()) {
			IAipMessageDao dao = MsgDaoFactory.getAipMessageDao(DaoType.ORACLE);
			dao.saveAipMessage(message(a, "ka"), conn);
			dao.saveAipMessage(message(b, "kb"), conn);
			// The update message carries a null store key, and the asserts below expect STORE_KEY
			// to stay ka, so the update must leave that column alone.
			AipMessage u = message(a, null);
			u.setServiceState(9);
			u.setMsgType("response");
			u.setRequestTime(t);
			u.setSendTime(t);
			u.setResponseTime(t);
			u.setConnFlag((short) 5);
			dao.updateAipMessageByCsbId(u, conn);
		}
		Map<String, Object> ra = row("AIP_MESSAGE_PERSISTENCE", "CSB_ID", a);
		assertEquals(9, ((Number) ra.get("SERVICE_STATE")).intValue());
		assertEquals("response", ra.get("MSG_TYPE"));
		assertEquals(t, ra.get("REQUEST_TIME"));
		assertEquals(t, ra.get("SEND_TIME"));
		assertEquals(t, ra.get("RESPONSE_TIME"));
		assertEquals(5, ((Number) ra.get("CONN_FLAG")).intValue());
		assertEquals("ka", ra.get("STORE_KEY"));
		// Row b must keep its original values, showing that the update matched only a's CSB_ID.
		Map<String, Object> rb = row("AIP_MESSAGE_PERSISTENCE", "CSB_ID", b);
		assertEquals(1, ((Number) rb.get("SERVICE_STATE")).intValue());
		assertEquals("request", rb.get("MSG_TYPE"));
		assertNull(rb.get("SEND_TIME"));
	}

	@Test
	public void findsTheStoreKeyByCsbId() throws Exception {
		String a = id();
		try (Connection conn = ConnFactory.getConn()) {
			IAipMessageDao dao = MsgDaoFactory.getAipMessageDao(DaoType.ORACLE);
			dao.saveAipMessage(message(a, "key-" + a), conn);
			// A CSB_ID with no row must give null rather than an exception.
			assertEquals("key-" + a, dao.getStoreKeyByCsbId(message(a, null), conn));
			assertNull(dao.getStoreKeyByCsbId(message(id(), null), conn));
		}
	}

	@Test
	public void savesAConfirmation() throws Exception {
		String full = id(), empty = id();
		AipMessageConfirm c = new AipMessageConfirm();
		c.setEsbId(full);
		c.setMsgId("m1");
		c.setCfmManCode("man");
		c.setCfmTime(Timestamp.valueOf("2021-01-02 03:04:05.006"));
		c.setCfmStatus((short) 1);
		c.setCfmRecvStatus((short) 2);
		// unset leaves every field but EsbId untouched; its row is expected to hold a null time
		// and message id and statuses of -1.
		AipMessageConfirm unset = new AipMessageConfirm();
		unset.setEsbId(empty);
		try (Connection conn = ConnFactory.getConn()) {
			MsgDaoFactory.getConfirmMsgDao(DaoType.ORACLE).saveAipMessageConfirm(c, conn);
			MsgDaoFactory.getConfirmMsgDao(DaoType.ORACLE).saveAipMessageConfirm(unset, conn);
		}
		Map<String, Object> r = row("AIP_MESSAGE_CONFIRM", "ESB_ID", full);
		assertEquals("m1", r.get("MSG_ID"));
		assertEquals("man", r.get("CFM_MAN_CODE"));
		assertEquals(c.getCfmTime(), r.get("CFM_TIME"));
		assertEquals(1, ((Number) r.get("CFM_STATUS")).intValue());
		assertEquals(2, ((Number) r.get("CFM_RECV_STATUS")).intValue());
		// The confirmation's own key is filled in by the save, because the caller never sets it.
		assertNotNull(r.get("AIP_MSG_CFM_ID"));
		r = row("AIP_MESSAGE_CONFIRM", "ESB_ID", empty);
		assertNull(r.get("CFM_TIME"));
		assertNull(r.get("MSG_ID"));
		assertEquals(-1, ((Number) r.get("CFM_STATUS")).intValue());
		assertEquals(-1, ((Number) r.get("CFM_RECV_STATUS")).intValue());
	}

	/**
	 * Compares the text in Java after Fixtures.rows has turned CLOB values into strings, and
	 * counts exact matches.
	 */
	private static int errorRows(String message) throws Exception {
		int n = 0;
		for (Map<String, Object> r : rows("SELECT MESSAGE FROM AIP_ERROR_MESSAGE"))
			if (message.equals(r.get("MESSAGE")))
				n++;
		return n;
	}

	@Test
	public void savesAnUnparsedMessageOnOracleAndInformixIntoItsOwnRow() throws Exception {
		// Another session's committed row with a higher id, as a second instance's sequence cache gives.
		String other = "<Msg>other " + id() + "</Msg>";
		// Inserted first, so the saves below run while a committed row with a higher id already
		// exists; that row must still match exactly once at the end.
		try (Connection conn = ConnFactory.getConn(); PreparedStatement ps = conn.prepareStatement(
				"INSERT INTO AIP_ERROR_MESSAGE (ID, MESSAGE) VALUES (AIP_ERROR_MESSAGE_SEQ.NEXTVAL + 1000000, ?)")) {
			ps.setString(1, other);
			ps.executeUpdate();
		}
		for (int type : new int[] { DaoType.ORACLE, DaoType.INFORMIX }) {
			AipErrorMessage m = new AipErrorMessage();
			m.setMsgPkg("<Msg>未解析的消息 " + id() + " (type " + type + ")</Msg>");
			// Counted for each type: each save must add exactly one row, and its text must land in
			// one row only.
			int before = rows("SELECT ID FROM AIP_ERROR_MESSAGE").size();
			try (Connection conn = ConnFactory.getConn()) {
				MsgDaoFactory.getErrorMessageDao(type).saveErrorMessage(m, conn);
			}
			assertEquals(before + 1, rows("SELECT ID FROM AIP_ERROR_MESSAGE").size());
			assertEquals(1, errorRows(m.getMsgPkg()));
		}
		// The foreign row must be untouched by either save.
		assertEquals(1, errorRows(other));
	}

	@Test
	public void savesAMessageWithoutAServiceState() throws Exception {
		String a = id();
		AipMessage m = message(a, "k");
		// A null service state must be stored as SQL NULL, not as 0.
		m.setServiceState(null);
		try (Connection conn = ConnFactory.getConn()) {
			MsgDaoFactory.getAipMessageDao(DaoType.ORACLE).saveAipMessage(m, conn);
		}
		assertNull(row("AIP_MESSAGE_PERSISTENCE", "CSB_ID", a).get("SERVICE_STATE"));
	}

	@Test
	public void savesAMessageBody() throws Exception {
		String csbId = id();
		AipMessageInfo info = new AipMessageInfo();
		info.setMsgId("m7");
		info.setMessageType("response");
		info.setCsbId(csbId);
		info.setMsg("<Msg>消息体 " + csbId + "</Msg>");
		try (Connection conn = ConnFactory.getConn()) {
			new AipMessageInfoDaoImpl().saveAipMessageInfo(info, conn);
		}
		Map<String, Object> r = row("TSAIP.AIP_MSGINFO_PERSISTENCE", "CSB_ID", csbId);
		assertEquals("m7", r.get("MSG_ID"));
		assertEquals("response", r.get("MSG_TYPE"));
		// AIP_ID is never set on info, so the save must assign a positive one.
		assertTrue(((Number) r.get("AIP_ID")).longValue() > 0);
		assertEquals(info.getMsg(), r.get("MSG_PKG"));
	}
}
