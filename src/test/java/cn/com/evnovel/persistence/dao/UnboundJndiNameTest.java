package cn.com.evnovel.persistence.dao;

import static cn.com.evnovel.persistence.Fixtures.*;
import static org.junit.Assert.*;

import cn.com.evnovel.persistence.biz.impl.MessageLoopStoreServiceImpl;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.DataSourceAccessFailureException;
import cn.com.evnovel.tsaip.esb.plugin.db.DBConfig;
import cn.com.evnovel.tsaip.esb.plugin.db.DSConfig;

import java.util.UUID;

import org.junit.Test;

/**
 * OutDsConnUtil looks its name up once, when it loads: this class runs in a JVM of its own
 * (surefire reuseForks=false), so the name is changed before that.
 */
public class UnboundJndiNameTest {

	@Test
	public void anUnboundNameFailsAndTheServiceFallsBackToItsFile() throws Exception {
		DSConfig.dataSource = "no-such-data-source";
		DBConfig.DSFROM = DaoType.OUT_DATA_SOURCE_CONN;
		try {
			ConnFactory.getConn();
			fail("no DataSourceAccessFailureException");
		} catch (DataSourceAccessFailureException expected) {
		}
		String msg = message("<EsbId>" + UUID.randomUUID() + "</EsbId>");
		new MessageLoopStoreServiceImpl().msgHandle(msg);
		assertTrue(read(msgInfo()).contains(msg));
	}
}
