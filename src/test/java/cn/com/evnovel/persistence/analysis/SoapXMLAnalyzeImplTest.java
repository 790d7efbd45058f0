/*
 * Tests the SOAP analyser from AnalyzeFactory: each case inits an analyser on a Fixtures message,
 * then reads AipMessage, AipMessageInfo and AipMessageConfirm from it. The cases are a fully
 * filled route, absent or malformed fields that fall back to defaults, and inputs that must raise
 * AnalysisException.
 */
package cn.com.evnovel.persistence.analysis;

import static cn.com.evnovel.persistence.Fixtures.message;
import static org.junit.Assert.*;

import cn.com.evnovel.persistence.bean.AipMessage;
import cn.com.evnovel.persistence.bean.AipMessageConfirm;
import cn.com.evnovel.persistence.bean.AipMessageInfo;
import cn.com.evnovel.persistence.exception.AnalysisException;
import cn.com.evnovel.tsaip.esb.plugin.pkg.MsgStore;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class SoapXMLAnalyzeImplTest {

	/**
	 * Parses the expected Dates from the same text the route holds.
	 */
	private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	private static IXMLAnalyze analyze(String xml) throws AnalysisException {
		IXMLAnalyze a = AnalyzeFactory.getSoapXMLAnalyzeImpl();
		a.init(xml);
		return a;
	}

	@Test
	public void readsEveryFieldOfTheRoute() throws Exception {
		String xml = message("<EsbId> e1 </EsbId><MsgId>m1</MsgId><MsgType> ReSPonse </MsgType><Sender>S</Sender>"
				+ "<ServCode>a.b.c.d</ServCode><ServiceState>7</ServiceState><ConnFlag>4</ConnFlag>"
				+ "<RequestTime>2020-01-02 03:04:05.678</RequestTime><ResponseTime>2020-01-02 03:04:06.001</ResponseTime>"
				+ "<CfmManCode>man</CfmManCode><CfmStatus>2</CfmStatus><CfmRecvStatus>3</CfmRecvStatus>"
				+ "<CfmTime>2020-01-02 03:04:07.000</CfmTime>");
		// endPoint is set to 2 for this parse and restored in finally, because MsgStore.p is
		// shared by the whole JVM; with that setting, ServCode a.b.c.d gives ReceiveSystem a.b.
		String endPoint = MsgStore.p.getProperty("endPoint");
		MsgStore.p.setProperty("endPoint", "2");
		AipMessage m;
		try {
			m = analyze(xml).getAipMessage();
		} finally {
			MsgStore.p.setProperty("endPoint", endPoint);
		}
		assertEquals("a.b", m.getReceiveSystem());
		assertEquals("a.b.c.d", m.getServCode());
		// MsgType " ReSPonse " must come back trimmed and lower-cased as response.
		assertEquals("response", m.getMsgType());
		assertEquals("e1", m.getCsbId());
		assertEquals("m1", m.getMsgId());
		assertEquals(Integer.valueOf(7), m.getServiceState());
		assertEquals(4, m.getConnFlag());
		assertEquals(SDF.parse("2020-01-02 03:04:05.678"), m.getRequestTime());
		assertEquals(SDF.parse("2020-01-02 03:04:06.001"), m.getResponseTime());
		// MsgSize counts the bytes of the whole message in the default charset, while RequestSize
		// counts only the Request element, 35 characters.
		assertEquals(xml.getBytes().length, m.getMsgSize());
		assertEquals("<Request><Body>ask</Body></Request>".length(), m.getRequestSize());

		AipMessageInfo info = analyze(xml).getAipMessageInfo();
		assertEquals("m1", info.getMsgId());
		assertEquals("e1", info.getCsbId());
		assertEquals("response", info.getMessageType());
		assertEquals(xml, info.getMsg());

		AipMessageConfirm c = analyze(xml).getAipMessageConfirm();
		assertEquals("e1", c.getEsbId());
		assertEquals("man", c.getCfmManCode());
		assertEquals(2, c.getCfmStatus());
		assertEquals(3, c.getCfmRecvStatus());
		assertEquals(SDF.parse("2020-01-02 03:04:07.000"), c.getCfmTime());
	}

	@Test
	public void absentOrMalformedFieldsTakeTheirDefaults() throws Exception {
		IXMLAnalyze a = analyze(message("<ConnFlag>12</ConnFlag><ReceiveTime>2020-01-02</ReceiveTime>"
				+ "<SendTime>yesterday</SendTime>"));
		AipMessage m = a.getAipMessage();
		// A route with no ServiceState must give 100, and ConnFlag 12 must read as 0.
		assertEquals(Integer.valueOf(100), m.getServiceState());
		assertEquals(0, m.getConnFlag());
		// A date without its time part and a word in place of a date must both give null, not an
		// exception.
		assertNull(m.getReceiveTime());
		assertNull(m.getSendTime());
		assertNull(m.getReceiveSystem());
		assertNull(m.getCsbId());
		assertNull(a.getMsgType());

		AipMessageConfirm c = a.getAipMessageConfirm();
		// Absent statuses default to -1, and the absent CfmTime to null.
		assertEquals(-1, c.getCfmStatus());
		assertEquals(-1, c.getCfmRecvStatus());
		assertNull(c.getCfmTime());
	}

	@Test
	public void failsOnABrokenMessageAMissingRouteOrABadStatus() throws Exception {
		// An unclosed document and a Msg without the Aip/Persist route must both fail.
		for (String xml : new String[] { "<Msg><Aip>", "<Msg><Other/></Msg>" }) {
			try {
				analyze(xml);
				fail("no AnalysisException for " + xml);
			} catch (AnalysisException expected) {
			}
		}
		try {
			// 40000 is above the short maximum of 32767, so reading the confirmation must raise
			// AnalysisException.
			analyze(message("<CfmStatus>40000</CfmStatus>")).getAipMessageConfirm();
			fail("no AnalysisException for a status out of the short range");
		} catch (AnalysisException expected) {
		}
	}
}
