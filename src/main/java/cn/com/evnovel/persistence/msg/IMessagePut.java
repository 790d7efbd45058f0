package cn.com.evnovel.persistence.msg;

import cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.FileAccessException;

/**
 * Stores one message under qName and fileName; failures surface as FileAccessException.
 */
public interface IMessagePut {
	/**
	 * put message into sub file
	 * @param msg
	 * @param qName
	 * @throws FileAccessException
	 */
	public void putMsg(String msg,String qName,String fileName) throws FileAccessException;

}
