/*
 * Serializable bean carrying a message's content beside its ids: a String msg, three Clob
 * packages, an update time and a storeKey. MessageLoopStoreServiceImpl gets it from the XML
 * analyzer and sets its storeKey from the same PkgStore.getSeq() value as the matching AipMessage.
 * It then writes getMsg() through PkgStore.writePkg under that key.
 */
package cn.com.evnovel.persistence.bean;

import java.io.Serializable;
import java.sql.Clob;
import java.util.Date;

public class AipMessageInfo implements Serializable {

    private long aipId;
    private String msgId;
    private String messageType;
    private String csbId;
    /**
     * Held as java.sql.Clob references; this bean reads none of their content, so each getter
     * returns the same Clob object that was set.
     */
    private Clob msgPkg;
    private String msg;
    private Clob requestPkg;
    private Clob responsePkg;
    private Date updateTime;
    private String storeKey;
    
    public String getStoreKey() {
		return storeKey;
	}

	public void setStoreKey(String storeKey) {
		this.storeKey = storeKey;
	}

	public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Clob getRequestPkg() {
        return requestPkg;
    }

    public void setRequestPkg(Clob requestPkg) {
        this.requestPkg = requestPkg;
    }

    public Clob getResponsePkg() {
        return responsePkg;
    }

    public void setResponsePkg(Clob responsePkg) {
        this.responsePkg = responsePkg;
    }

    /**
     * Leaves aipId at 0 and all other fields null.
     */
    public AipMessageInfo() {
    }

    public long getAipId() {
        return this.aipId;
    }

    public void setAipId(long aipId) {
        this.aipId = aipId;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMessageType() {
        return this.messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

	public Clob getMsgPkg() {
		return msgPkg;
	}

	public void setMsgPkg(Clob msgPkg) {
		this.msgPkg = msgPkg;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getCsbId() {
		return csbId;
	}

	public void setCsbId(String csbId) {
		this.csbId = csbId;
	}

}
