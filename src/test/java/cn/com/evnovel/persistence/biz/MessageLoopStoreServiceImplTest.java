/*
 * Drives msgHandle end to end against the configured database and store folders. A good message
 * must give one AIP_MESSAGE_PERSISTENCE row whose STORE_KEY names a package file holding the
 * message. A broken message, an unreachable database or an unwritable package folder must instead
 * append the message to msg.info and leave no row. When msg.info cannot be written either,
 * PersistenceException must escape.
 */
package cn.com.evnovel.persistence.biz;

import static cn.com.evnovel.persistence.Fixtures.*;
import static org.junit.Assert.*;

import cn.com.evnovel.persistence.biz.impl.MessageLoopStoreServiceImpl;
import cn.com.evnovel.persistence.exception.PersistenceException;
import cn.com.evnovel.tsaip.esb.plugin.db.DBConfig;
import cn.com.evnovel.tsaip.esb.plugin.pkg.MsgStore;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

public class MessageLoopStoreServiceImplTest {

	private final IMessageService service = new MessageLoopStoreServiceImpl();

	@Test
	public void storesTheRowAndThePackageUnderOneKey() throws Exception {
		// A fresh EsbId keeps this test's rows apart from earlier runs that share the table.
		String esbId = UUID.randomUUID().toString();
		String msg = message("<EsbId>" + esbId + "</EsbId><MsgId>m1</MsgId><Sender>S1</Sender>"
				+ "<ServCode>R1.serv.Op</ServCode><MsgType>Request</MsgType><ConnFlag>3</ConnFlag>");

		service.msgHandle(msg);

		List<Map<String, Object>> rows = rows("SELECT * FROM AIP_MESSAGE_PERSISTENCE WHERE CSB_ID = ?", esbId);
		assertEquals(1, rows.size());
		Map<String, Object> row = rows.get(0);
		assertEquals("m1", row.get("MSG_ID"));
		assertEquals("S1", row.get("SEND_SYSTEM"));
		// With the configured endPoint, ServCode R1.serv.Op is expected to store R1.serv.
		assertEquals("R1.serv", row.get("RECEIVE_SYSTEM"));
		assertEquals("request", row.get("MSG_TYPE"));
		assertEquals(3, ((Number) row.get("CONN_FLAG")).intValue());
		assertEquals(msg, read(pkg(row.get("STORE_KEY"))));
	}

	@Test
	public void keepsABrokenMessageInTheFile() throws Exception {
		String esbId = UUID.randomUUID().toString();
		// Dropping the closing </Msg> makes the XML unparseable.
		String msg = message("<EsbId>" + esbId + "</EsbId>").replace("</Msg>", "");

		service.msgHandle(msg);

		assertTrue(read(msgInfo()).contains(msg));
		assertTrue(rows("SELECT ID FROM AIP_MESSAGE_PERSISTENCE WHERE CSB_ID = ?", esbId).isEmpty());
	}

	@Test
	public void keepsTheMessageInTheFileWhenTheDatabaseCannotBeReached() throws Exception {
		String esbId = UUID.randomUUID().toString();
		String msg = message("<EsbId>" + esbId + "</EsbId><MsgId>m2</MsgId>");
		String url = DBConfig.url;
		// The url is restored in finally because DBConfig's fields are statics shared by every
		// test in the JVM.
		DBConfig.url = "jdbc:no-such-database";
		try {
			service.msgHandle(msg);
		} finally {
			DBConfig.url = url;
		}

		assertTrue(read(msgInfo()).contains(msg));
		assertTrue(rows("SELECT ID FROM AIP_MESSAGE_PERSISTENCE WHERE CSB_ID = ?", esbId).isEmpty());
	}

	@Test
	public void keepsTheMessageInTheFileAndNoRowWhenThePackageCannotBeWritten() throws Exception {
		String esbId = UUID.randomUUID().toString();
		String msg = message("<EsbId>" + esbId + "</EsbId>");
		String pkgPath = MsgStore.p.getProperty("pkgPath");
		// pom.xml is a file, so no folder can be created beneath it and the package write fails.
		MsgStore.p.setProperty("pkgPath", "pom.xml/pkg");
		try {
			service.msgHandle(msg);
		} finally {
			MsgStore.p.setProperty("pkgPath", pkgPath);
		}

		assertTrue(read(msgInfo()).contains(msg));
		assertTrue(rows("SELECT ID FROM AIP_MESSAGE_PERSISTENCE WHERE CSB_ID = ?", esbId).isEmpty());
	}

	@Test(expected = PersistenceException.class)
	public void failsWhenNeitherTheDatabaseNorTheFileTakesTheMessage() throws Exception {
		String url = DBConfig.url;
		String logPath = MsgStore.p.getProperty("logPath");
		DBConfig.url = "jdbc:no-such-database";
		// The same trick on logPath makes msg.info unwritable as well.
		MsgStore.p.setProperty("logPath", "pom.xml/msglog");
		try {
			service.msgHandle(message("<EsbId>" + UUID.randomUUID() + "</EsbId>"));
		} finally {
			DBConfig.url = url;
			MsgStore.p.setProperty("logPath", logPath);
		}
	}
}
