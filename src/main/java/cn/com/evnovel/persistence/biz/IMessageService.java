/*
 * Declares the one entry point that takes a raw message string.
 */
package cn.com.evnovel.persistence.biz;

import cn.com.evnovel.persistence.exception.PersistenceException;

public interface IMessageService {
	void msgHandle(String msg) throws PersistenceException;
	
}
