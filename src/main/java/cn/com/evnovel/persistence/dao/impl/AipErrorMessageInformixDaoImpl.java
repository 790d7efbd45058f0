/*
 * Stores an unparsed message body in AIP_ERROR_MESSAGE with one parameterised insert, taking the
 * row ID from the sequence inside the SQL. The body is turned into bytes, wrapped in a reader and
 * streamed into the statement's character parameter. The work runs on the caller's connection,
 * with no commit here.
 */
package cn.com.evnovel.persistence.dao.impl;

import cn.com.evnovel.persistence.bean.AipErrorMessage;
import cn.com.evnovel.persistence.dao.IAipErrorMessageDao;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.ExceptionHandler;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.DataOperationFailureException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * 在错误消息表中保存未被解析的消息体.
 * 
 */
public class AipErrorMessageInformixDaoImpl implements IAipErrorMessageDao {

	/** The informix sql. */
	private static final String sql = "INSERT INTO 'tsaip'.AIP_ERROR_MESSAGE (ID,MESSAGE) VALUES(AIP_ERROR_MESSAGE_SEQ.NEXTVAL,?)";
	
	/* (non-Javadoc)
	 * @see cn.com.evnovel.persistence.dao.IAipErrorMessageDao#saveErrorMessage(cn.com.evnovel.persistence.bean.AipErrorMessage, java.sql.Connection)
	 */
	@Override
	public void saveErrorMessage(AipErrorMessage msg,
			Connection conn) throws DataOperationFailureException {
			BufferedReader br = null;
			PreparedStatement ps = null;
			InputStream bais = null;
			try{
				 String message = msg.getMsgPkg();
				 ps = conn.prepareStatement(sql);
				 // getBytes and the InputStreamReader below both use the platform default charset,
				 // so the reader decodes with the same charset the bytes were made with.
				 byte bb[]= msg.getMsgPkg().getBytes();
				 bais = new ByteArrayInputStream(bb);
				 br = new BufferedReader(new InputStreamReader(bais));
				 // The length given is the body's character count, for example 12 for a
				 // 12-character body.
				 ps.setCharacterStream(1,br,message.length());
				 ps.execute();				
			}catch(Exception e){
				ExceptionHandler.handle(this,e,DataOperationFailureException.class,"insert into aip_error_message error!");
			}finally{
				// The statement, reader and stream are closed in that order inside one try. A
				// close failure is passed to the handler without an exception class.
				try {
					ps.close();
					br.close();
					bais.close();					
				}catch (Exception e) {
					ExceptionHandler.handle(this,e,"close preparestatement error!");
				}
			}						
	}
}
