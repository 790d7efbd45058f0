package cn.com.evnovel.persistence.dao;

/**
 * dao层的类型
 * 
 */
public class DaoType {

	//数据库类型
	//Oracle类型
	public static final int ORACLE = 0;
	//Informix类型
	public static final int INFORMIX = 1;
	
	
	//数据源类型
	//外部(JNDI)数据源
	public static final int OUT_DATA_SOURCE_CONN = 2;
	//测试用的数据源
	public static final int TEST_CONN = 3;
	//内置的数据源
	public static final int PROXOOL_CONN = 0;
}
