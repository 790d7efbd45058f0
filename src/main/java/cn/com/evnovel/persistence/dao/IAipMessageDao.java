package cn.com.evnovel.persistence.dao;

import cn.com.evnovel.persistence.bean.AipMessage;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.DataOperationFailureException;

import java.sql.Connection;

/**
 * The Interface IAipMessageDao.
 * <br>
 * 消息的存入、修改、读取
 * 
 */
public interface IAipMessageDao {	
	
	/**
	 * Save aip message.
	 *
	 * @param aipMessage the aip message
	 * @param conn the conn
	 * @throws cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.DataOperationFailureException
	 */
	public void saveAipMessage(AipMessage aipMessage,Connection conn) throws DataOperationFailureException;
		
	/**
	 * Update aip message by csb id.
	 *
	 * @param aipMessage the aip message
	 * @param conn the conn
	 * @throws cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.DataOperationFailureException
	 */
	public void updateAipMessageByCsbId(AipMessage aipMessage, Connection conn)throws DataOperationFailureException ;
	
	/**
	 * Gets the store key by csb id.
	 * 根据csbid获取存储key.
	 * @param aipMessage the aip message
	 * @param conn the conn
	 * @return the store key by csb id
	 * @throws cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.DataOperationFailureException
	 */
	public String getStoreKeyByCsbId(AipMessage aipMessage,Connection conn) throws DataOperationFailureException;
}
