/*
 * Tests MsgPersistMdb through its main method, which is expected to store a sample message, and
 * through onMessage with ActiveMQ message objects built in memory, without a broker. Results are
 * read back from the database, the package folder and msg.info.
 */
package cn.com.evnovel.persistence.controller;

import static cn.com.evnovel.persistence.Fixtures.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.activemq.command.ActiveMQBytesMessage;
import org.apache.activemq.command.ActiveMQTextMessage;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class MsgPersistMdbTest {

	/**
	 * The CSB_ID the sample message carries; rows are counted before and after because earlier
	 * runs leave rows with this id.
	 */
	private static final String SAMPLE_ID = "ef18da0e-636e-11e1-9158-ac1103ef0000";

	@Test
	public void mainStoresTheSampleMessage() throws Exception {
		int before = rows("SELECT ID FROM AIP_MESSAGE_PERSISTENCE WHERE CSB_ID = ?", SAMPLE_ID).size();

		MsgPersistMdb.main(new String[0]);

		List<Map<String, Object>> rows = rows("SELECT * FROM AIP_MESSAGE_PERSISTENCE WHERE CSB_ID = ? ORDER BY ID", SAMPLE_ID);
		assertEquals(before + 1, rows.size());
		Map<String, Object> row = rows.get(rows.size() - 1);
		assertEquals("sampletest6", row.get("MSG_ID"));
		assertEquals("11111", row.get("SEND_SYSTEM"));
		assertEquals("1103.synServ-01", row.get("RECEIVE_SYSTEM"));
		assertEquals(6, ((Number) row.get("SERVICE_STATE")).intValue());
		assertEquals("response", row.get("MSG_TYPE"));
		assertEquals("grp2@HF239", row.get("HOST"));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		// Times are compared with Dates parsed at millisecond precision, so the columns must keep
		// the milliseconds.
		assertEquals(sdf.parse("2012-03-01 15:19:50.674"), row.get("RECEIVE_TIME"));
		assertEquals(sdf.parse("2012-03-01 15:19:52.975"), row.get("SEND_TIME"));
		assertTrue(read(pkg(row.get("STORE_KEY"))).contains("<MsgId>sampletest6</MsgId>"));
	}

	@Test
	public void onMessageStoresATextMessageAndLogsTheFirst200Characters() throws Exception {
		String esbId = UUID.randomUUID().toString();
		ActiveMQTextMessage m = new ActiveMQTextMessage();
		m.setText(message("<EsbId>" + esbId + "</EsbId><MsgId>jms</MsgId><Sender>jms-sender</Sender>"
				+ "<ServCode>jms.service.code.Operation</ServCode><MsgType>Request</MsgType>"));
		StringWriter log = new StringWriter();
		// A WriterAppender on the MDB's logger captures its output in memory for the check below.
		Logger.getLogger(MsgPersistMdb.class).addAppender(new WriterAppender(new SimpleLayout(), log));

		new MsgPersistMdb().onMessage(m);

		List<Map<String, Object>> rows = rows("SELECT * FROM AIP_MESSAGE_PERSISTENCE WHERE CSB_ID = ?", esbId);
		assertEquals(1, rows.size());
		assertEquals(m.getText(), read(pkg(rows.get(0).get("STORE_KEY"))));
		// Expects the first 200 characters logged at the end of a line; this message is about 256
		// characters long, so substring(0, 200) cannot throw.
		assertTrue(log.toString().contains(m.getText().substring(0, 200) + System.lineSeparator()));
	}

	@Test
	public void onMessageIgnoresAMessageThatIsNotText() throws Exception {
		int rowCount = rows("SELECT ID FROM AIP_MESSAGE_PERSISTENCE").size();
		// The package folder is found as the parent of any package path, and its listing before
		// and after shows whether a file was written.
		File pkgs = pkg("x").getParentFile();
		String pkgList = Arrays.toString(pkgs.list());
		String msgInfo = read(msgInfo());

		// A bytes message must leave the row count, the package files and msg.info unchanged.
		new MsgPersistMdb().onMessage(new ActiveMQBytesMessage());

		assertEquals(rowCount, rows("SELECT ID FROM AIP_MESSAGE_PERSISTENCE").size());
		assertEquals(pkgList, Arrays.toString(pkgs.list()));
		assertEquals(msgInfo, read(msgInfo()));
	}
}
