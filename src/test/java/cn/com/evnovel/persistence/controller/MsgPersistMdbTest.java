package cn.com.evnovel.persistence.controller;

import static cn.com.evnovel.persistence.Fixtures.*;
import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MsgPersistMdbTest {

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
		assertEquals(sdf.parse("2012-03-01 15:19:50.674"), row.get("RECEIVE_TIME"));
		assertEquals(sdf.parse("2012-03-01 15:19:52.975"), row.get("SEND_TIME"));
		assertTrue(read(pkg(row.get("STORE_KEY"))).contains("<MsgId>sampletest6</MsgId>"));
	}
}
