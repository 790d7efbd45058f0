package cn.com.evnovel.persistence.dao;

import cn.com.evnovel.persistence.bean.AipMessageInfo;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.DataAccessException;

import java.sql.Connection;

/**
 * The Interface IAipMessageInfoDao.
 * <br>
 * XML日志信息保存
 * 
 */
public interface IAipMessageInfoDao {
	
	/**
	 * Save aip message info.
	 *
	 * @param aipMessageInfo the aip message info
	 * @param conn the conn
	 * @throws cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.DataAccessException
	 */
	public void saveAipMessageInfo(AipMessageInfo aipMessageInfo,Connection conn) throws DataAccessException;
}
