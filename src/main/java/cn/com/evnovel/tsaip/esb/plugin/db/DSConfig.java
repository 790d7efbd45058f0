package cn.com.evnovel.tsaip.esb.plugin.db;

/**
 * The external (JNDI) data source, from db.properties: the initial context factory and the name
 * the data source is bound under.
 */
public class DSConfig {

	public static String contextFactory = DBConfig.p.getProperty("contextFactory");

	public static String dataSource = DBConfig.p.getProperty("dataSource");
}
