package cn.com.evnovel.persistence.dao;

import cn.com.evnovel.persistence.dao.impl.AipErrorMessageDaoImpl;
import cn.com.evnovel.persistence.dao.impl.AipErrorMessageInformixDaoImpl;
import cn.com.evnovel.persistence.dao.impl.AipMessageConfirmDaoImpl;
import cn.com.evnovel.persistence.dao.impl.AipMessageDaoImpl;

/**
 * The Class MsgDaoFactory.
 * 
 */
public class MsgDaoFactory {	
	
	/**
	 * Gets the aip message dao.
	 * 工厂类：根据数据库类型返回相应数据库的dao.
	 * @return the aip message  dao
	 */
	public static IAipMessageDao getAipMessageDao(int dataBaseType) {
		IAipMessageDao dao = null;
		
		// Only ORACLE and INFORMIX are mapped. Any other type returns null.
		switch(dataBaseType){
			case DaoType.ORACLE : dao = new AipMessageDaoImpl();
			break;
			// Informix gets the same implementation as Oracle. The error-message DAO is the only
			// one that differs by database type.
			case DaoType.INFORMIX : dao =  new AipMessageDaoImpl();
			break;
		}
		return dao;
	}
	
	/**
	 * Gets the error message dao.
	 * 根据数据库类型返回相应数据库的dao
	 * @return the error message dao
	 */	
	public static IAipErrorMessageDao getErrorMessageDao(int dataBaseType) {
			
		IAipErrorMessageDao dao = null;
		
		switch(dataBaseType){
			case DaoType.ORACLE : dao = new AipErrorMessageDaoImpl();
			break;
			// Informix gets its own implementation, which binds the body as a character stream
			// instead of writing it through an EMPTY_CLOB locator.
			case DaoType.INFORMIX : dao = new AipErrorMessageInformixDaoImpl();
			break;
		}
		return dao;
	}
	
	/**
	 * Gets the confirm msg dao.
	 * 工厂类：根据数据库类型返回相应数据库的dao
	 * @return the confirm msg dao
	 */
	public static IAipMessageConfirmDao getConfirmMsgDao(int dataBaseType){
		IAipMessageConfirmDao dao = null;
		
		switch(dataBaseType){
			case DaoType.ORACLE : dao = new  AipMessageConfirmDaoImpl();
			break;
			case DaoType.INFORMIX : dao = new AipMessageConfirmDaoImpl();
			break;
		}
		return dao;
	}
}
