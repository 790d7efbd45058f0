/*
 * Writes and reads rows of the aip_message_persistence table through a JDBC connection supplied by
 * the caller. The insert binds every field of an AipMessage, storing SQL NULL for absent values,
 * while the database fills ID from AIP_MESSAGE_ID_SEQ inside the SQL itself. The update rewrites
 * state, type, times and connection flag on the rows matching a CSB_ID, and the lookup returns the
 * STORE_KEY for a CSB_ID. Each method prepares and closes its own statement but neither commits
 * nor closes the connection, so transaction control stays with the caller. Caught exceptions go to
 * ExceptionHandler.handle with DataOperationFailureException as the target type.
 */
package cn.com.evnovel.persistence.dao.impl;

import cn.com.evnovel.persistence.bean.AipMessage;
import cn.com.evnovel.persistence.dao.IAipMessageDao;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.ExceptionHandler;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.DataOperationFailureException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.sql.Types;

public class AipMessageDaoImpl implements IAipMessageDao {

	private static final String sqlSave = "INSERT  INTO aip_message_persistence (MSG_ID, REGION_ID, SEND_SYSTEM, RECEIVE_SYSTEM,"
			+ " SEND_TIME, RECEIVE_TIME, REQUEST_TIME, RESPONSE_TIME, RESEND_COUNT, SERVICE_STATE, MSG_SIZE, CSB_ID, TRANS_ID, MSG_TYPE,"
			+ " SERV_CODE, HOST,STORE_KEY,CONN_FLAG,ID,REQUEST_SIZE,RESPONSE_SIZE) "
			+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?, ?,?,AIP_MESSAGE_ID_SEQ.NEXTVAL,?,?)";
	/**
	 * The list names 28 columns, but ID takes AIP_MESSAGE_ID_SEQ.NEXTVAL in place of a
	 * placeholder, so only 27 parameters remain. Every parameter after CONN_FLAG (18) therefore
	 * sits one below its column position: REQUEST_SIZE is column 20 but parameter 19.
	 */
	private static final String servInstanceSave = "INSERT  INTO aip_message_persistence (MSG_ID, REGION_ID, SEND_SYSTEM, RECEIVE_SYSTEM, SEND_TIME, RECEIVE_TIME, REQUEST_TIME, RESPONSE_TIME, RESEND_COUNT, SERVICE_STATE, MSG_SIZE, CSB_ID, TRANS_ID, MSG_TYPE, SERV_CODE, HOST,STORE_KEY,CONN_FLAG,ID,REQUEST_SIZE,RESPONSE_SIZE, RESEND_FLAG,RESENDER,ATOM_FLAG,ATOM_SERV_ADDRESS,PARENT_ESB_ID,FROM_IP,ERROR_TIME) "
			+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?, ?,?,AIP_MESSAGE_ID_SEQ.NEXTVAL,?,?, ?,?,?,?,?,?,?)";
	/**
	 * Only CSB_ID is matched, so every row sharing that CSB_ID receives the same values, and a
	 * CSB_ID matching no row changes nothing without raising an error.
	 */
	private static final String sqlUpdate = "update aip_message_persistence set SERVICE_STATE = ? , MSG_TYPE = ? ,REQUEST_TIME=?, SEND_TIME = ?, RESPONSE_TIME = ?, CONN_FLAG = ? where CSB_ID = ?";
	private static final String sqlGetStorekey = "select STORE_KEY from aip_message_persistence where CSB_ID = ? ";

	/**
	 * Inserts a message record, including the resend and atom service columns.
	 */
	@Override
	public void saveAipMessage(AipMessage aipMessage, Connection conn) throws DataOperationFailureException {

		PreparedStatement ps = null;

		try {
			// The statement is bound in placeholder order, 1 to 27, and must keep step with the
			// column list in servInstanceSave.
			ps = conn.prepareStatement(servInstanceSave);

			// Reference-valued fields go through setNull with the column's SQL type when absent,
			// so the column is stored as NULL.
			if (aipMessage.getMsgId() != null) {
				ps.setString(1, aipMessage.getMsgId());
			} else {
				ps.setNull(1, Types.VARCHAR);
			}
			// regionId is bound with setInt and has no null branch.
			ps.setInt(2, aipMessage.getRegionId());

			if (aipMessage.getSendSystem() != null) {
				ps.setString(3, aipMessage.getSendSystem());
			} else {
				ps.setNull(3, Types.VARCHAR);
			}

			if (aipMessage.getReceiveSystem() != null) {
				ps.setString(4, aipMessage.getReceiveSystem());
			} else {
				ps.setNull(4, Types.VARCHAR);
			}
			if (aipMessage.getSendTime() != null) {
				// The value is rebuilt from its epoch milliseconds, so the time of day and the
				// milliseconds are kept; for example, 1500 ms becomes a Timestamp of 1.5 s past
				// the epoch.
				ps.setTimestamp(5, new java.sql.Timestamp(aipMessage
						.getSendTime().getTime()));
			} else {
				ps.setNull(5, Types.TIMESTAMP);
			}
			if (aipMessage.getReceiveTime() != null) {
				ps.setTimestamp(6, new java.sql.Timestamp(aipMessage
						.getReceiveTime().getTime()));
			} else {
				ps.setNull(6, Types.TIMESTAMP);
			}
			if (aipMessage.getRequestTime() != null) {
				ps.setTimestamp(7, new java.sql.Timestamp(aipMessage
						.getRequestTime().getTime()));
			} else {
				ps.setNull(7, Types.TIMESTAMP);
			}
			if (aipMessage.getResponseTime() != null) {
				ps.setTimestamp(8, new java.sql.Timestamp(aipMessage
						.getResponseTime().getTime()));
			} else {
				ps.setNull(8, Types.TIMESTAMP);
			}

			// RESEND_COUNT starts at 0 on every insert, whatever the bean holds.
			ps.setInt(9, 0);
			if (aipMessage.getServiceState() != null) {
				ps.setInt(10, aipMessage.getServiceState());
			} else {
				// SERVICE_STATE is the only numeric column here with a null branch, and it binds
				// as NUMERIC.
				ps.setNull(10, Types.NUMERIC);
			}
			ps.setLong(11, aipMessage.getMsgSize());
			if (aipMessage.getCsbId() != null) {
				ps.setString(12, aipMessage.getCsbId());
			} else {
				ps.setNull(12, Types.VARCHAR);
			}
			if (aipMessage.getTransId() != null) {
				ps.setString(13, aipMessage.getTransId());
			} else {
				ps.setNull(13, Types.VARCHAR);
			}
			if (aipMessage.getMsgType() != null) {
				ps.setString(14, aipMessage.getMsgType());
			} else {
				ps.setNull(14, Types.VARCHAR);
			}
			if (aipMessage.getServCode() != null) {
				ps.setString(15, aipMessage.getServCode());
			} else {
				ps.setNull(15, Types.VARCHAR);
			}
			if (aipMessage.getHost() != null) {
				ps.setString(16, aipMessage.getHost());
			} else {
				ps.setNull(16, Types.VARCHAR);
			}
			if (aipMessage.getStoreKey() != null) {
				ps.setString(17, aipMessage.getStoreKey());
			} else {
				ps.setNull(17, Types.VARCHAR);
			}

			// CONN_FLAG is bound as a short with no null branch.
			ps.setShort(18, aipMessage.getConnFlag());

			// These are parameters 19 and 20 because ID is not a parameter; they land in
			// REQUEST_SIZE and RESPONSE_SIZE.
			ps.setLong(19, aipMessage.getRequestSize());
			ps.setLong(20, aipMessage.getResponseSize());

			if (aipMessage.getResendFlag() != null) {
				ps.setString(21, aipMessage.getResendFlag());
			} else {
				ps.setNull(21, Types.VARCHAR);
			}
			if (aipMessage.getResender() != null) {
				ps.setString(22, aipMessage.getResender());
			} else {
				ps.setNull(22, Types.VARCHAR);

			}

			if (aipMessage.getAtomFlag() != null) {
				ps.setString(23, aipMessage.getAtomFlag());
			} else {
				ps.setNull(23, Types.VARCHAR);
			}
			if (aipMessage.getAtomServAddress() != null) {
				ps.setString(24, aipMessage.getAtomServAddress());
			} else {
				ps.setNull(24, Types.VARCHAR);
			}
			if (aipMessage.getParentEsbId() != null) {
				ps.setString(25, aipMessage.getParentEsbId());
			} else {
				ps.setNull(25, Types.VARCHAR);

			}
			if (aipMessage.getFromIp() != null) {
				ps.setString(26, aipMessage.getFromIp());
			} else {
				ps.setNull(26, Types.VARCHAR);
			}
			if (aipMessage.getErrorTime() != null) {
				ps.setTimestamp(27, new java.sql.Timestamp(aipMessage
						.getErrorTime().getTime()));
			} else {
				ps.setNull(27, Types.TIMESTAMP);
			}

			// No commit follows, so the row is only visible to other sessions once the caller
			// commits on this connection.
			ps.execute();

		} catch (Exception e) {
			// Because the catch takes Exception, a null aipMessage or a failed bind also ends up
			// here, not only database errors.
			ExceptionHandler.handle(this, e, DataOperationFailureException.class,
					"insert into aip_message_persistence error!");

		} finally {
			try {
				ps.close();
			} catch (Exception e) {
				ExceptionHandler.handle(this, e, "close preparestatement error!");
			}

		}

	}

	@Override
	public void updateAipMessageByCsbId(AipMessage aipMessage, Connection conn) throws DataOperationFailureException {
		PreparedStatement ps = null;

		try {

			// Parameters 1 to 6 are the SET values in the order the SQL lists them, and parameter
			// 7 is the WHERE key.
			ps = conn.prepareStatement(sqlUpdate);

			if (aipMessage.getServiceState() != null) {
				ps.setInt(1, aipMessage.getServiceState());
			} else {
				ps.setNull(1, Types.NUMERIC);
			}

			if (aipMessage.getMsgType() != null) {
				ps.setString(2, aipMessage.getMsgType());
			} else {
				ps.setNull(2, Types.VARCHAR);
			}

			if (aipMessage.getRequestTime() != null) {
				ps.setTimestamp(3, new java.sql.Timestamp(aipMessage
						.getRequestTime().getTime()));
			} else {
				ps.setNull(3, Types.TIMESTAMP);
			}
			if (aipMessage.getSendTime() != null) {
				ps.setTimestamp(4, new java.sql.Timestamp(aipMessage
						.getSendTime().getTime()));
			} else {
				ps.setNull(4, Types.TIMESTAMP);
			}

			if (aipMessage.getResponseTime() != null) {
				ps.setTimestamp(5, new java.sql.Timestamp(aipMessage
						.getResponseTime().getTime()));
			} else {
				ps.setNull(5, Types.TIMESTAMP);
			}

			ps.setShort(6, aipMessage.getConnFlag());

			// The CSB_ID is bound directly, with no null branch.
			ps.setString(7, aipMessage.getCsbId());

			// The count of updated rows is not read, so this method cannot tell whether any row
			// matched.
			ps.execute();

		} catch (Exception e) {
			ExceptionHandler.handle(this, e, DataOperationFailureException.class,
					"update aip_message_persistence error!");
		} finally {
			try {
				ps.close();
			} catch (Exception e) {
				ExceptionHandler.handle(this, e,"close preparestatement error!");
			}

		}

	}

	/**
	 * Queries the table for the CSB_ID of the given bean and returns the STORE_KEY found, or null
	 * when no row matches.
	 */
	@Override
	public String getStoreKeyByCsbId(AipMessage aipMessage, Connection conn) throws DataOperationFailureException {
		String storeKey = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {

			ps = conn.prepareStatement(sqlGetStorekey);

			ps.setString(1, aipMessage.getCsbId());

			rs = ps.executeQuery();

			// When several rows share the CSB_ID, each pass overwrites storeKey, so the last row
			// read is the one returned.
			while (rs.next()) {
				storeKey = rs.getString("STORE_KEY");

			}

		} catch (Exception e) {
			ExceptionHandler.handle(this, e, DataOperationFailureException.class,
					"select store_key by csb_id error!");
		} finally {

			try {
				// Closing the statement also closes the ResultSet opened from it.
				ps.close();
			} catch (Exception e) {
				ExceptionHandler.handle(this, e,"close preparestatement error!");
			}

		}

		return storeKey;
	}

}
