/*
 * Returns a JDBC connection from the source named by DBConfig.DSFROM: the pool named "tsaip", the
 * JNDI data source in OutDsConnUtil, or SimpleConn for tests.
 */
package cn.com.evnovel.persistence.dao;

import cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.DataAccessException;
import cn.com.evnovel.tsaip.esb.plugin.db.DBConfig;
import cn.com.evnovel.tsaip.esb.plugin.db.TsaipPoolManager;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * dao层的连接类，根据不同的连接模式，获取不同的数据库连接
 * 
 */
public class ConnFactory {

	private static Logger log = Logger.getLogger(ConnFactory.class);

	public static Connection getConn() throws DataAccessException {
		Connection conn = null;
		//使用的DB连接池

		log.info("DBConfig.DSFROM:"+DBConfig.DSFROM);
		switch (DBConfig.DSFROM) {
		case DaoType.PROXOOL_CONN:
			conn = TsaipPoolManager.getConnection("tsaip");
			break;
		case DaoType.OUT_DATA_SOURCE_CONN:
			conn = OutDsConnUtil.getConn();
			break;
		case DaoType.TEST_CONN:
			conn = SimpleConn.getConn();
			break;
		default:
			// Any value other than the three constants, for example 1, falls back to the JNDI data
			// source.
			conn = OutDsConnUtil.getConn();
			break;
		}
		return conn;
	}
}
