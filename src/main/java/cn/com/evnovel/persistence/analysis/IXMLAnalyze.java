/*
 * Contract for parsing one XML message with init, then building the AipMessage, AipMessageInfo and
 * AipMessageConfirm beans and the message type from that parsed state.
 */
package cn.com.evnovel.persistence.analysis;

import cn.com.evnovel.persistence.bean.AipMessage;
import cn.com.evnovel.persistence.bean.AipMessageConfirm;
import cn.com.evnovel.persistence.bean.AipMessageInfo;
import cn.com.evnovel.persistence.exception.AnalysisException;

/**
 * 消息分析接口
 *
 */
public interface IXMLAnalyze {
	
	/**
	 * Call this before the other methods, because the shown implementation keeps the parsed route
	 * and derived values in instance fields that the getters read.
	 */
	void init(String xmlText) throws AnalysisException;
	
	/**
	 * 返回消息元素
	 * @return AipMessage
	 */
	public AipMessage getAipMessage() throws AnalysisException;
	
	/**
	 * 返回消息内容元素
	 * @return AipMessageInfo
	 */
	public AipMessageInfo getAipMessageInfo() throws AnalysisException;
	
	
	/**
	 * 返回消息确认元素
	 * @return AipMessageConfirm
	 */
	public AipMessageConfirm getAipMessageConfirm() throws AnalysisException;
	
	
	/**返回消息类型
	 * @return msgType
	 */
	public String getMsgType();

}
