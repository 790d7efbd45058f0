/*
 * Runs one COUNT query through ConnFactory.getConn for each DaoType source (built-in pool,
 * external JNDI source and test source), switching DBConfig.DSFROM for each test.
 */
package cn.com.evnovel.persistence.dao;

import static org.junit.Assert.*;

import cn.com.evnovel.tsaip.esb.plugin.db.DBConfig;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Test;

public class ConnFactoryTest {

	/**
	 * Captured at construction and put back after each test, since DSFROM is a shared static that
	 * other tests read.
	 */
	private final int dsFrom = DBConfig.DSFROM;

	@After
	public void restore() {
		DBConfig.DSFROM = dsFrom;
	}

	private static void readsTheSchemaThrough(int dsFrom) throws Exception {
		DBConfig.DSFROM = dsFrom;
		try (Connection conn = ConnFactory.getConn()) {
			ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM AIP_MESSAGE_PERSISTENCE");
			assertTrue(rs.next());
		}
	}

	@Test
	public void builtInPool() throws Exception {
		readsTheSchemaThrough(DaoType.PROXOOL_CONN);
	}

	@Test
	public void externalJndiDataSource() throws Exception {
		readsTheSchemaThrough(DaoType.OUT_DATA_SOURCE_CONN);
	}

	@Test
	public void testDataSource() throws Exception {
		readsTheSchemaThrough(DaoType.TEST_CONN);
	}
}
