/*
 * Checks that ServInstanceAnalysis reads the route element, a trimmed EsbId, and the request and
 * response sizes from a Fixtures message, and that a message without an EsbId fails with a
 * RuntimeException.
 */
package cn.com.evnovel.persistence.analysis;

import static cn.com.evnovel.persistence.Fixtures.message;
import static org.junit.Assert.*;

import cn.com.evnovel.persistence.bean.ServInstance;

import org.junit.Test;

public class ServInstanceAnalysisTest {

	@Test
	public void describesTheServiceInstance() {
		ServInstance si = new ServInstanceAnalysis().parseServInstance(message("<EsbId> e9 </EsbId>"));
		assertEquals("e9", si.getEsbId());
		assertEquals("Persist", si.getRoute().getName());
		// The Request element as Fixtures writes it is 35 characters long, so 35 is expected.
		assertEquals("<Request><Body>ask</Body></Request>".length(), si.getRequestSize());
		assertEquals("<Response/>".length(), si.getResponseSize());
	}

	@Test(expected = RuntimeException.class)
	public void failsWithoutEsbId() {
		new ServInstanceAnalysis().parseServInstance(message("<MsgId>m</MsgId>"));
	}
}
