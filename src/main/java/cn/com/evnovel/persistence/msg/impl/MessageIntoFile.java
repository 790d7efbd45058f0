/*
 * Appends a message to file qName/fileName under a dashed header line holding the current time,
 * creating directory qName if absent; failures reach ExceptionHandler as FileAccessException.
 */
package cn.com.evnovel.persistence.msg.impl;

import cn.com.evnovel.persistence.msg.IMessagePut;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.ExceptionHandler;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.FileAccessException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * message into a file 
 *
 */
public class MessageIntoFile implements IMessagePut {

	private Logger log = Logger.getLogger(this.getClass());
	
	public void putMsg(String msg, String qName,String fileName) throws FileAccessException {
		FileOutputStream out=null;
		try{
			 File myPath = new File(qName); 					    
			 // mkdir makes only the last path element; a missing parent leaves the open below to
			 // fail.
			 if (!myPath.exists())
				 myPath.mkdir();
		      // The true flag appends, so each call adds to the file rather than overwriting it.
		      out= new FileOutputStream(qName+"/"+fileName,true);
		      msg=("---------------------"+new Date()+" --------------------\n")+msg+"\n";
		      out.write(msg.getBytes());
		      log.info("message has been save into a file/fileAbsolutePath="+qName);
		}catch (Exception e) {
			ExceptionHandler.handle(this, e, FileAccessException.class,"access file error");
		}finally{
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				ExceptionHandler.handle(this, e,"stream close error");
			}
		}
	}

}
