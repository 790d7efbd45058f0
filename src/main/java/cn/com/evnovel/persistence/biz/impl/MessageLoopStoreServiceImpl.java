package cn.com.evnovel.persistence.biz.impl;

import cn.com.evnovel.persistence.analysis.AnalyzeFactory;
import cn.com.evnovel.persistence.analysis.IXMLAnalyze;
import cn.com.evnovel.persistence.bean.AipMessage;
import cn.com.evnovel.persistence.bean.AipMessageInfo;
import cn.com.evnovel.persistence.biz.IMessageService;
import cn.com.evnovel.persistence.dao.ConnFactory;
import cn.com.evnovel.persistence.dao.IAipMessageDao;
import cn.com.evnovel.persistence.dao.MsgDaoFactory;
import cn.com.evnovel.persistence.exception.PersistenceException;
import cn.com.evnovel.persistence.msg.IMessagePut;
import cn.com.evnovel.persistence.msg.impl.MessageIntoFile;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.ExceptionHandler;
import cn.com.evnovel.tsaip.esb.plugin.pkg.MsgStore;
import cn.com.evnovel.tsaip.esb.plugin.pkg.facade.PkgStore;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class MessageLoopStoreServiceImpl  implements IMessageService {
	private static Logger log = Logger.getLogger(MessageLoopStoreServiceImpl.class);
	
	public void msgHandle(String msg) throws PersistenceException {
		log.debug("消息业务处理开始：msgPersistence");

		AipMessage message = null;
		AipMessageInfo msgInfo = null;
		Connection conn = null;
		boolean defaultAutoCommit = false;
		try {
			IXMLAnalyze xmla = AnalyzeFactory.getSoapXMLAnalyzeImpl();
			
			long begin = System.currentTimeMillis();			
			conn = ConnFactory.getConn();
			// Saved so auto-commit can be restored after the explicit commit.
			defaultAutoCommit = conn.getAutoCommit();
			conn.setAutoCommit(false);
			xmla.init(msg);
			// If either bean comes back null, setStoreKey below throws and the file fallback
			// handles the message.
			message = xmla.getAipMessage();
			msgInfo = xmla.getAipMessageInfo();
			
			long end = System.currentTimeMillis();
			log.info("分析XML耗时（毫秒）："+(end-begin));

			IAipMessageDao msgDao = MsgDaoFactory.getAipMessageDao(MsgStore.dataBaseType);
			// One key on both beans links the database row to the package written later.
			String storeKey = PkgStore.getSeq();
			message.setStoreKey(storeKey);
			msgInfo.setStoreKey(storeKey);
			
			begin = System.currentTimeMillis();
			msgDao.saveAipMessage(message, conn);
			
			end = System.currentTimeMillis();			
			log.info("插入数据库表aip_message_persistence耗时（毫秒）:"+(end-begin));
			begin = System.currentTimeMillis();

			PkgStore.writePkg(msgInfo.getStoreKey(),msgInfo.getMsg());
						
			end = System.currentTimeMillis();
			log.info("插入Pkg到TC耗时（毫秒）:"+(end-begin));	
			// The row is committed only once its package is written, so a writePkg failure is
			// rolled back in the catch block and the message is kept in the file alone.
			conn.commit();
			conn.setAutoCommit(defaultAutoCommit);

		} catch (Exception e) {
			// Fall back to writing the raw message to a file, then roll back
			log.error("消息持久化异常,消息将被写入文件",e);
			// Runs before the rollback. Because the rollback sits in finally, it still runs if the
			// file write fails.
			try {
				IMessagePut put = new MessageIntoFile();
				put.putMsg(msg, MsgStore.p.getProperty("logPath"), "msg.info");

			} catch (Exception e1) {
				ExceptionHandler.handle(this,e1,PersistenceException.class,"写入消息日志文件失败");
			} finally{
				// conn is null when getConn itself threw.
				if(conn!=null){
					try {
						conn.rollback();
					} catch (SQLException e1) {
						ExceptionHandler.handle(this,e1,"事务回滚失败");
					}
				}
			}
		} finally {
			// Runs on both success and failure. Only a message that neither the database nor the
			// file takes is rethrown, as PersistenceException; all other exceptions end here.
			try {
				if (conn != null)
					conn.close();
			} catch (Exception e) {
				ExceptionHandler.handle(this,e,"连接关闭时出现异常");
			}
		}
		log.debug("消息业务处理结束：msgHandle");
	}

}
