package cn.com.evnovel.persistence.dao;

import cn.com.evnovel.persistence.bean.AipErrorMessage;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.DataOperationFailureException;

import java.sql.Connection;

/**
 * The Interface IAipErrorMessageDao.
 * <br>
 * 错误消息的保存
 * 
 */
public interface IAipErrorMessageDao {

	/**
	 * Save error message.
	 *
	 * @param msg the msg
	 * @param conn the conn
	 * @throws cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.DataOperationFailureException
	 */
	public void saveErrorMessage (AipErrorMessage msg,Connection conn) throws DataOperationFailureException;
}
