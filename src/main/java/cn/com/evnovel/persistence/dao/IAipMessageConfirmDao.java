package cn.com.evnovel.persistence.dao;

import cn.com.evnovel.persistence.bean.AipMessageConfirm;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.DataAccessException;

import java.sql.Connection;

/**
 * The Interface IAipMessageConfirmDao.
 * <br>
 * 信息确认的保存
 * 
 */
public interface IAipMessageConfirmDao {

	/**
	 * Save aip message confirm.
	 *
	 * @param aipMessageConfirm the aip message confirm
	 * @param conn the conn
	 * @throws cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.DataAccessException
	 */
	public void saveAipMessageConfirm(AipMessageConfirm aipMessageConfirm,Connection conn) throws DataAccessException;	
}
