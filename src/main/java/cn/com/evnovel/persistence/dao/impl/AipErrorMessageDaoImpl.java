package cn.com.evnovel.persistence.dao.impl;

import cn.com.evnovel.persistence.bean.AipErrorMessage;
import cn.com.evnovel.persistence.dao.IAipErrorMessageDao;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.ExceptionHandler;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.DataOperationFailureException;

import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.sql.CLOB;

/**
 * 在错误消息表中保存未被解析的消息体.
 * 
 */
public class AipErrorMessageDaoImpl implements IAipErrorMessageDao{
	
	/** The SQL. */
	private static final String sql = 
		"INSERT INTO aip_error_message (ID,MESSAGE) VALUES(AIP_ERROR_MESSAGE_SEQ.NEXTVAL,EMPTY_CLOB())";
	
	/** The Constant handleClob. 锁定最新插入的一行 */
	private static final String handleClob = "SELECT MESSAGE FROM AIP_ERROR_MESSAGE WHERE ID = ? FOR UPDATE";
	
	/* (non-Javadoc)
	 * @see cn.com.evnovel.persistence.dao.IAipErrorMessageDao#saveErrorMessage(cn.com.evnovel.persistence.bean.AipErrorMessage, java.sql.Connection)
	 */
	@Override
	public void saveErrorMessage(AipErrorMessage msg,
			Connection conn) throws DataOperationFailureException{
			
			//oracle xs_pool
			Statement s = null;
			// The ID the insert gave its row, read back so the select finds that row alone.
			long id = -1;
			
			//oracle xs_pool
			try{
				// Two steps: first insert a row whose MESSAGE is EMPTY_CLOB(), then select that
				// column and write the body through the CLOB's stream.
				s = conn.createStatement();
				s.executeUpdate(sql, new String[] {"ID"});
				ResultSet key = s.getGeneratedKeys();
				key.next();
				id = key.getLong(1);
			}catch(Exception e){
				ExceptionHandler.handle(this,e,DataOperationFailureException.class,"insert into aip_error_message error!");
			}finally {
				try {
					s.close();
				} catch (Exception e) {
					ExceptionHandler.handle(this,e,"close preparestatement error!");
				}
			}
			//定义变量
	        s=null;
	        ResultSet rs=null;
	        Writer out = null;

	        //给CLOB字段设值
	        try {
	          // The query picks the row just inserted, by its ID. FOR UPDATE keeps it
	          // locked until the connection's transaction ends.
	          PreparedStatement ps = conn.prepareStatement(handleClob);
	          s = ps;
	          ps.setLong(1, id);
	          //加行锁
	          rs=ps.executeQuery();
	          while(rs.next()){
	            // The cast needs the Oracle driver's CLOB class.
	            CLOB clob = (CLOB)rs.getClob(1);
	            out = clob.getCharacterOutputStream();
	            // Only msgPkg is written. If the query returns no row, nothing is written.
	            out.write(msg.getMsgPkg());
	            out.flush();
	          }
	        } catch (Exception e) {
	        	ExceptionHandler.handle(this,e,DataOperationFailureException.class,"insert into aip_error_message error!");
	        }finally{
	           try {
	              if (out != null)
	                out.close();
	              if (rs != null)
	                rs.close();
	              s.close();
	            } catch (Exception e) {
	              ExceptionHandler.handle(this,e,"close  error:out,rs,ps!");
	            }
	          }
	}		


}
