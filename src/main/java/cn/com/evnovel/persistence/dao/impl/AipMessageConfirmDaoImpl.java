/*
 * Inserts one row into AIP_MESSAGE_CONFIRM for each call, on the caller's connection, taking the
 * row key from AIP_MSG_CFM_SEQ inside the SQL. A null message ID, ESB ID, man code or time is
 * written as an SQL NULL of the matching type. The two status values are always written as shorts.
 * Committing and closing the connection are left to the caller.
 */
package cn.com.evnovel.persistence.dao.impl;

import cn.com.evnovel.persistence.bean.AipMessageConfirm;
import cn.com.evnovel.persistence.dao.IAipMessageConfirmDao;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.ExceptionHandler;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.DataAccessException;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.DataOperationFailureException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * 保存消息的处理情况到确认表中
 * 
 */
public class AipMessageConfirmDaoImpl implements IAipMessageConfirmDao {

	/** The sql save. */
	private static String sqlSave = "INSERT  INTO AIP_MESSAGE_CONFIRM (MSG_ID, ESB_ID, CFM_MAN_CODE, CFM_TIME, CFM_STATUS, CFM_RECV_STATUS,AIP_MSG_CFM_ID) " +
	" VALUES (?,?,?,?,?,?,AIP_MSG_CFM_SEQ.NEXTVAL)";
	
	
	/* (non-Javadoc)
	 * @see cn.com.evnovel.persistence.dao.IAipMessageConfirmDao#saveAipMessageConfirm(cn.com.evnovel.persistence.bean.AipMessageConfirm, java.sql.Connection)
	 */
	@Override
	public void saveAipMessageConfirm(AipMessageConfirm aipMessageConfirm, Connection conn) throws DataAccessException {
		PreparedStatement ps = null;
		
		try{			
			ps = conn.prepareStatement(sqlSave);
			
			// Each nullable string follows the same pattern: setString when present, otherwise
			// setNull with VARCHAR so the driver knows the column type.
			if(aipMessageConfirm.getMsgId()!=null){
				ps.setString(1,aipMessageConfirm.getMsgId());
			}else{
				ps.setNull(1,Types.VARCHAR);
			}
			
			if(aipMessageConfirm.getEsbId()!=null){
				ps.setString(2,aipMessageConfirm.getEsbId());
			}else{
				ps.setNull(2,Types.VARCHAR);
			}
			
			if(aipMessageConfirm.getCfmManCode()!=null){
				ps.setString(3,aipMessageConfirm.getCfmManCode());
			}else{
				ps.setNull(3,Types.VARCHAR);
			}
			
			if(aipMessageConfirm.getCfmTime()!=null){
				// The time is rebuilt from its millisecond value as a java.sql.Timestamp, keeping
				// the same instant and its millisecond part.
				ps.setTimestamp(4,new Timestamp(aipMessageConfirm.getCfmTime().getTime()));
			}else{
				ps.setNull(4,Types.TIMESTAMP);
			}
			
			//短整型
			ps.setShort(5,aipMessageConfirm.getCfmStatus());
			
			// Unlike the fields above, the two status values have no null branch and always get a
			// short value.
			ps.setShort(6,aipMessageConfirm.getCfmRecvStatus());
			
			ps.execute();
		}catch(Exception e){
			ExceptionHandler.handle(this,e,DataOperationFailureException.class,"insert into aip_message_persistence error!");
		}finally {
			try {
				// The statement is closed in finally, whether the insert succeeded or failed.
				ps.close();
			} catch (Exception e) {
				ExceptionHandler.handle(this,e,"close preparestatement error!");
			}
		}			
	}	
}
