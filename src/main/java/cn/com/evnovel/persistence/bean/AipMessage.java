/*
 * Holds one message record as a mutable Serializable bean: ids, sending and receiving systems,
 * timestamps, resend data, sizes and several string fields, with a getter and setter for each
 * field and no other logic. MessageLoopStoreServiceImpl gets it filled from the XML analyzer,
 * stamps a storeKey from PkgStore.getSeq() and hands it to the DAO's saveAipMessage, so the bean
 * carries state between parsing and the insert. Fields can be set in any order; nothing is checked
 * or derived.
 */
package cn.com.evnovel.persistence.bean;

import java.io.Serializable;
import java.util.Date;

public class AipMessage implements Serializable {

    /**
     * Primitive long, so a bean never given an id reads 0, and neither constructor sets it.
     */
    private long id;
    /**
     * Boxed Long, unlike id, so it can hold null, which is its value after either constructor.
     */
    private Long servId;
    private String msgId;
    private int regionId;
    private String sendSystem;
    private String receiveSystem;
    /**
     * The Date fields keep the caller's object rather than a copy, so changing a Date after
     * setting it, or one obtained from a getter, also changes this bean.
     */
    private Date sendTime;
    private Date receiveTime;
    private Date requestTime;
    private Date responseTime;
    private long resendCount;
    private Date resendTime;
    /**
     * Boxed Integer, so null is a possible state distinct from any number; the full constructor
     * stores whatever it is given.
     */
    private Integer serviceState;
    /**
     * Kept apart from requestSize, responseSize and size; nothing here sums them or keeps them in
     * step, and the full constructor leaves msgSize at 0.
     */
    private long msgSize;
    private String csbId;
    private String msgType;
    private String transId;
    private String servCode;
    /**
     * A double, unlike the long size fields, so it can hold fractional values; it reads 0.0 until
     * set.
     */
    private double size;
    private String host;
    /**
     * Shared with AipMessageInfo.storeKey: the service sets both from one PkgStore.getSeq() value
     * before saving, which ties the saved row to the package written under that key.
     */
    private String storeKey;
    private short connFlag;
    private long requestSize;
    private long responseSize;
    /**
     * A String, unlike the short connFlag, so it reads null rather than 0 until set.
     */
    private String resendFlag;
    private String resender;
    
    private String atomFlag;
    private String atomServAddress;
    private String parentEsbId;
    private String fromIp;
    private Date errorTime;
    
    public long getRequestSize() {
		return requestSize;
	}

	public void setRequestSize(long requestSize) {
		this.requestSize = requestSize;
	}

	public long getResponseSize() {
		return responseSize;
	}

	public void setResponseSize(long responseSize) {
		this.responseSize = responseSize;
	}

	public short getConnFlag() {
		return connFlag;
	}

	public void setConnFlag(short connFlag) {
		this.connFlag = connFlag;
	}

	public String getStoreKey() {
		return storeKey;
	}

	public void setStoreKey(String storeKey) {
		this.storeKey = storeKey;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public double getSize() {
		return size;
	}

	public void setSize(double size) {
		this.size = size;
	}

	public String getServCode() {
		return servCode;
	}

	public void setServCode(String servCode) {
		this.servCode = servCode;
	}

	public String getCsbId() {
		return csbId;
	}

	public void setCsbId(String csbId) {
		this.csbId = csbId;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getTransId() {
		return transId;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	/**
	 * Leaves every field at its default: 0 for the integral primitives, 0.0 for size, null for
	 * objects.
	 */
	public AipMessage() {
    }

    /**
     * Assigns thirteen of the thirty-one fields; the other eighteen, including id, servId,
     * storeKey and errorTime, keep their defaults and need setters. The five Date parameters share
     * one type, as do the two trailing longs, so arguments passed in the wrong order still
     * compile.
     */
    public AipMessage(String msgId, int regionId, String sendSystem, String receiveSystem, Date sendTime, Date receiveTime, Date requestTime, Date responseTime, long resendCount, Date resendTime, Integer serviceState, long requestSize, long responseSize) {
        this.msgId = msgId;
        this.regionId = regionId;
        this.sendSystem = sendSystem;
        this.receiveSystem = receiveSystem;
        this.sendTime = sendTime;
        this.receiveTime = receiveTime;
        this.requestTime = requestTime;
        this.responseTime = responseTime;
        this.resendCount = resendCount;
        this.resendTime = resendTime;
        this.serviceState = serviceState;
        this.requestSize=requestSize;
        this.responseSize=responseSize;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * May return null, and assigning that to a primitive long throws NullPointerException on
     * unboxing.
     */
    public Long getServId() {
        return this.servId;
    }

    public void setServId(Long servId) {
        this.servId = servId;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSendSystem() {
        return this.sendSystem;
    }

    public void setSendSystem(String sendSystem) {
        this.sendSystem = sendSystem;
    }

    public String getReceiveSystem() {
        return this.receiveSystem;
    }

    public void setReceiveSystem(String receiveSystem) {
        this.receiveSystem = receiveSystem;
    }

    public Date getSendTime() {
        return this.sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    public Date getReceiveTime() {
        return this.receiveTime;
    }

    public void setReceiveTime(Date receiveTime) {
        this.receiveTime = receiveTime;
    }

    public Date getRequestTime() {
        return this.requestTime;
    }

    public void setRequestTime(Date requestTime) {
        this.requestTime = requestTime;
    }

    public Date getResponseTime() {
        return this.responseTime;
    }

    public void setResponseTime(Date responseTime) {
        this.responseTime = responseTime;
    }

    public long getResendCount() {
        return this.resendCount;
    }

    public void setResendCount(long resendCount) {
        this.resendCount = resendCount;
    }

    public Date getResendTime() {
        return this.resendTime;
    }

    public void setResendTime(Date resendTime) {
        this.resendTime = resendTime;
    }

    /**
     * Same as getServId: unboxing a null result to int throws NullPointerException.
     */
    public Integer getServiceState() {
        return this.serviceState;
    }

    public void setServiceState(Integer serviceState) {
        this.serviceState = serviceState;
    }

    public long getMsgSize() {
        return this.msgSize;
    }

    public void setMsgSize(long msgSize) {
        this.msgSize = msgSize;
    }

    public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public String getResendFlag() {
		return resendFlag;
	}

	public void setResendFlag(String resendFlag) {
		this.resendFlag = resendFlag;
	}

	public String getResender() {
		return resender;
	}

	public void setResender(String resender) {
		this.resender = resender;
	}

	public String getAtomFlag() {
		return atomFlag;
	}

	public void setAtomFlag(String atomFlag) {
		this.atomFlag = atomFlag;
	}

	public String getAtomServAddress() {
		return atomServAddress;
	}

	public void setAtomServAddress(String atomServAddress) {
		this.atomServAddress = atomServAddress;
	}

	public String getParentEsbId() {
		return parentEsbId;
	}

	public void setParentEsbId(String parentEsbId) {
		this.parentEsbId = parentEsbId;
	}

	public String getFromIp() {
		return fromIp;
	}

	public void setFromIp(String fromIp) {
		this.fromIp = fromIp;
	}

	public Date getErrorTime() {
		return errorTime;
	}

	/**
	 * Like the other Date setters, it keeps the given object, so later changes to it show through
	 * getErrorTime.
	 */
	public void setErrorTime(Date errorTime) {
		this.errorTime = errorTime;
	}

}
