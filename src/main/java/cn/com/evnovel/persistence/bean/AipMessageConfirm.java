/*
 * Mutable bean for one cfm record: a row id, msgId, esbId, cfmManCode, cfmTime and two short
 * status fields, each with a plain getter and setter.
 */
package cn.com.evnovel.persistence.bean;

import java.util.Date;

public class AipMessageConfirm {
    private long aipMsgCfmId;
    private String msgId;
    
    private String esbId;

    private String cfmManCode;
    private Date cfmTime;
    /**
     * Starts at -1 rather than 0, so a bean whose status was never set reads -1; cfmRecvStatus
     * uses the same default.
     */
    private short cfmStatus = -1;
    private short cfmRecvStatus = -1;

    public long getAipMsgCfmId() {
        return aipMsgCfmId;
    }

    public void setAipMsgCfmId(long aipMsgCfmId) {
        this.aipMsgCfmId = aipMsgCfmId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getEsbId() {
		return esbId;
	}

	public void setEsbId(String esbId) {
		this.esbId = esbId;
	}

	public String getCfmManCode() {
		return cfmManCode;
	}

	public void setCfmManCode(String cfmManCode) {
		this.cfmManCode = cfmManCode;
	}

	public Date getCfmTime() {
        return cfmTime;
    }

    /**
     * Stores the given Date itself, so later changes to it show through getCfmTime.
     */
    public void setCfmTime(Date cfmTime) {
        this.cfmTime = cfmTime;
    }

    public short getCfmStatus() {
        return cfmStatus;
    }

    public void setCfmStatus(short cfmStatus) {
        this.cfmStatus = cfmStatus;
    }

    public short getCfmRecvStatus() {
        return cfmRecvStatus;
    }

    public void setCfmRecvStatus(short cfmRecvStatus) {
        this.cfmRecvStatus = cfmRecvStatus;
    }

}
