/*
 * Serializable bean that pairs a primitive long id, which reads 0 until set, with a msgPkg string;
 * it has only getters and setters.
 */
package cn.com.evnovel.persistence.bean;

import java.io.Serializable;

public class AipErrorMessage implements Serializable{

    private long id;
    private String msgPkg;
    
    
	public String getMsgPkg() {
		return msgPkg;
	}
	public void setMsgPkg(String msgPkg) {
		this.msgPkg = msgPkg;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
}
