/*
 * Parses one SOAP-style XML message and turns it into persistence beans. init must run first: it
 * parses the text, keeps the summary route element, and stores the message type, service code,
 * sizes and esbId in fields. getAipMessage, getAipMessageInfo and getAipMessageConfirm then read
 * child elements of that stored route and copy those fields into new beans on each call. Most
 * child element names come from MsgStore.p keys, while a few optional ones use fixed names.
 */
package cn.com.evnovel.persistence.analysis.impl;

import cn.com.evnovel.persistence.analysis.IXMLAnalyze;
import cn.com.evnovel.persistence.bean.AipMessage;
import cn.com.evnovel.persistence.bean.AipMessageConfirm;
import cn.com.evnovel.persistence.bean.AipMessageInfo;
import cn.com.evnovel.persistence.exception.AnalysisException;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.ExceptionHandler;
import cn.com.evnovel.tsaip.esb.plugin.pkg.MsgStore;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.InvalidXPathException;
import org.dom4j.io.SAXReader;

/**
 * SoapXML消息分析
 *
 */
public class SoapXMLAnalyzeImpl implements IXMLAnalyze{
	private static Logger logger = Logger.getLogger(SoapXMLAnalyzeImpl.class);   

	/**
	 * Summary node selected in init. Every builder reads its child elements from it, so it must be
	 * set before they run.
	 */
	private Element route;//接收消时 路由
	
	/**
	 * Trimmed, lower-cased text of the message type element. It stays null when that element is
	 * absent.
	 */
	private String msgType;
	
	private String servCode;
	 
	/**
	 * Byte length of the whole XML text in the platform default charset.
	 */
	private long msgSize;//xml消息体大小
	
	/**
	 * Text of the esbId element. It is copied into the info bean, the message bean and the confirm
	 * bean's esbId.
	 */
	private String csbId;//流水(微码)

	/**
	 * Raw XML set by init, or replaced later through setMsg. Only the info bean uses it.
	 */
	private String msg;//消息xml
	
	/**
	 * Only assigned when a Request child exists, so otherwise it keeps its previous value, which
	 * is 0 on a fresh instance.
	 */
	private long requestSize;//请求体大小
	
	private long responseSize;//响应体大小

	
	/**
	 * 生成MsgInfo
	 * @return AipMessageInfo对象
	 */
	private AipMessageInfo analyzeMsgInfo() throws AnalysisException{
		logger.info("\u751f\u6210aipmessageinfo\u5f00\u59cb");

		AipMessageInfo ami = null;
		try {
				ami = new AipMessageInfo();
				ami.setMessageType(msgType);

				// msgId is optional here: when the element is missing, the bean's msgId is left
				// unset.
				Element msgId = route.element(MsgStore.p.getProperty("msgId"));
				if (msgId != null){
					ami.setMsgId(msgId.getTextTrim());
				}
				ami.setCsbId(csbId);
				ami.setMsg(msg);
		} catch (Exception e) {
			ExceptionHandler.handle(this, e, AnalysisException.class,"\u6d88\u606f\u5206\u6790\u5f02\u5e38:\u751f\u6210aipmessage");
		}
		logger.info("\u751f\u6210aipmessageinfo\u7ed3\u675f");

		return ami;
	}
	
	/**
	 * 获取消息类型
	 */
	@Override
	public String getMsgType() {
		return msgType;
	}
	
	public String getServCode() {
		return servCode;
	}
	
	/**
	 * 初始化一些常用的变量
	 * @param xmlText
	 * @throws AnalysisException
	 */
	@Override
	public void init(String xmlText) throws AnalysisException{
		logger.info("\u5206\u6790xml\u5f00\u59cb,\u6d88\u606f");

		// Stored before parsing, so a later setMsg call replaces what getAipMessageInfo returns.
		msg = xmlText;
		 // This local shadows the msgType field; the field is only assigned from it below, through
		 // this.msgType.
		 Element msgType = null;
		Element msgE = null;
		 try {
			 SAXReader reader = new SAXReader();
			 // 禁止DOCTYPE，防止外部实体注入
			 reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			 Document document =            
				 reader.read(new StringReader(xmlText));
			  msgE = document.getRootElement();

			  // summaryPath is an XPath expression read from MsgStore.p. If several nodes match,
			  // only the first is kept.
			  route = (Element) document.selectSingleNode(MsgStore.p.getProperty("summaryPath"));
			   msgType = route.element(MsgStore.p.getProperty("msgType"));
		 } catch (InvalidXPathException e) {
			ExceptionHandler.handle(this, e, AnalysisException.class,"\u6d88\u606f\u5206\u6790\u5f02\u5e38:init");
		} catch (DocumentException e) {
		 	ExceptionHandler.handle(this, e, AnalysisException.class,"\u6d88\u606f\u5206\u6790\u5f02\u5e38:init");
		} catch (Exception e) {
		ExceptionHandler.handle(this, e, AnalysisException.class,"\u6d88\u606f\u5206\u6790\u5f02\u5e38:init");
		 }
		 if(route.element(MsgStore.p.getProperty("servCode"))!=null){
			servCode = route.element(MsgStore.p.getProperty("servCode")).getTextTrim();
		 }
		// For example, text " Request " becomes "request".
		if(msgType != null)
			this.msgType =msgType.getTextTrim().toLowerCase();
		// Counts encoded bytes rather than characters, so multi-byte characters add more than one.
		msgSize=  xmlText.getBytes().length;
		
		//请求长度和响应长度
		if(msgE.element("Request")!=null)
			requestSize=msgE.element("Request").asXML().getBytes().length;
		// element(name) picks the first direct child with that name. Its size is taken from its
		// serialized XML, tags included.
		if(msgE.element("Response")!=null)
			responseSize=msgE.element("Response").asXML().getBytes().length;
			
		//获取流水号
		if(route.element(MsgStore.p.getProperty("esbId")) != null){//这步代码出现异常不捕获异常，让上级捕获异常！
			csbId = route.element(MsgStore.p.getProperty("esbId")).getTextTrim();
		}
 
		logger.info("\u5206\u6790xml\u7ed3\u675f");

	}
	
	public void setMsg(String msg){
		this.msg = msg;
	}
	
	
	/**
	 * 生成AipMessage对象
	 */
	private AipMessage analysisAipMsg() throws AnalysisException{
		AipMessage msg = null;
		try {
			
			// Each lookup returns null when the child is missing, and the matching setter below is
			// then skipped.
			Element sender=route.element(MsgStore.p.getProperty("sender"));//发送者
			Element serviceState=route.element(MsgStore.p.getProperty("serviceState"));
			Element msgId=route.element(MsgStore.p.getProperty("msgId"));
			Element receiveTime=route.element(MsgStore.p.getProperty("receiveTime"));
			Element requestTime = route.element(MsgStore.p.getProperty("requestTime"));
			Element responseTime = route.element(MsgStore.p.getProperty("responseTime"));
			Element sendTime = route.element(MsgStore.p.getProperty("sendTime"));
			Element transId = route.element(MsgStore.p.getProperty("transId"));
			Element host = route.element(MsgStore.p.getProperty("host"));
			Element connFlag = route.element(MsgStore.p.getProperty("connFlag"));
			
			
			// Blank text counts as absent, so the constructor receives null rather than an empty
			// string.
			String msgIdText=null;
			if(msgId!=null&&!"".equals(msgId.getTextTrim()))
				msgIdText=msgId.getTextTrim();
			
			String senderText=null;
			if(sender!=null&&!"".equals(sender.getTextTrim()))
				senderText=sender.getTextTrim();
			
		
			int regionId=53;
			String receiver=null;
			// A missing or non-numeric endPoint makes parseInt throw NumberFormatException, which
			// the outer catch handles.
			int endPoint=Integer.parseInt(MsgStore.p.getProperty("endPoint"));
			if(servCode!=null && !"".equals(servCode)){
				receiver=servCode;
				// A code with fewer dots than endPoint keeps what is left once no dot remains.
				for (int i = 0; i < endPoint && receiver.lastIndexOf(".") >= 0; i++) {
					// Each pass drops the last dot-separated segment. For example, "a.b.c.d" with
					// endPoint 2 becomes "a.b.c", then "a.b".
					receiver=receiver.substring(0,receiver.lastIndexOf(".")); //收服务提供者code 的上级
				}
			}
			
			//日期转换
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			
			Date receiveDate=null;
			Date requestDate=null;
			Date responseDate = null;
			Date sendDate = null;
			
		
			// All four dates, the 0 and the two nulls are placeholders here. The setters below
			// fill the dates in once they are parsed.
			msg=new AipMessage(msgIdText, regionId, senderText, receiver, sendDate, receiveDate, requestDate, responseDate, 0, null,null,requestSize,responseSize);
			//主机
			if(host != null){
				String hostText = host.getTextTrim();
				msg.setHost(hostText);
			}
			//未给出服务状态时设置为100
			if(serviceState!=null && !"".equals(serviceState.getTextTrim()))
				msg.setServiceState(Integer.parseInt(serviceState.getTextTrim()));
			else
				msg.setServiceState(100);

			//生成时间
			if(receiveTime!=null && !"".equals(receiveTime.getTextTrim()))
				try {
					// A parse failure here goes to ExceptionHandler.handle without an exception
					// class, separately from the outer catch, and the setter is then skipped.
					receiveDate=sdf.parse(receiveTime.getTextTrim());
					msg.setReceiveTime(receiveDate);
				} catch (ParseException e) {
					ExceptionHandler.handle(this, e, "\u65f6\u95f4\u5206\u6790\u5f02\u5e38:\u751f\u6210aipmessage");
				}
			if(requestTime!=null && !"".equals(requestTime.getTextTrim())){
				try {
					requestDate = sdf.parse(requestTime.getTextTrim());
					msg.setRequestTime(requestDate);
				} catch (ParseException e) {
					ExceptionHandler.handle(this, e, "\u65f6\u95f4\u5206\u6790\u5f02\u5e38:\u751f\u6210aipmessage");
				}
			}if(msgId!=null)
				msg.setMsgId(msgId.getTextTrim());
			
			// Unlike the receive and request times, these two dates are assigned after the block
			// even when parsing fails or the element is absent, so null is set explicitly.
			if(responseTime!=null && !"".equals(responseTime.getTextTrim())){
				try {
					responseDate = sdf.parse(responseTime.getTextTrim());
				} catch (ParseException e) {
					ExceptionHandler.handle(this, e, "\u65f6\u95f4\u5206\u6790\u5f02\u5e38:\u751f\u6210aipmessage");
				}
			}
			if(sendTime!=null && !"".equals(sendTime.getTextTrim())){
				try {
					sendDate= sdf.parse(sendTime.getTextTrim());
				} catch (ParseException e) {
					ExceptionHandler.handle(this, e, "\u65f6\u95f4\u5206\u6790\u5f02\u5e38:\u751f\u6210aipmessage");
				}
			}
			msg.setResponseTime(responseDate);
			msg.setSendTime(sendDate);
			//流水
			msg.setCsbId(csbId);
			//原交易流水
			if(transId != null){
				msg.setTransId(transId.getTextTrim());
			}
			//消息类型
			msg.setMsgType(msgType);
			//消息大小
			msg.setMsgSize(msgSize);
			//ServCode
			msg.setServCode(servCode);
			//ConnFlag 仅接受一位数字
			if(connFlag != null&&!"".equals(connFlag.getTextTrim())&& connFlag.getTextTrim().matches("\\d")){
				// For example, "7" is stored as 7, while "12" or "a" is skipped.
				msg.setConnFlag(Short.parseShort(connFlag.getTextTrim()));
			}
			//消息重发标志
			if(route.element("ResendFlag") != null){
				// elementTextTrim returns the child's trimmed text. The existence check keeps the
				// bean's default when the child is missing.
				msg.setResendFlag(route.elementTextTrim("ResendFlag"));
			}
			//重发者
			if(route.element("Resender") != null)
				msg.setResender(route.elementTextTrim("Resender"));
			//原子服务标志
			if(route.element("AtomFlag") != null)
				msg.setAtomFlag(route.elementTextTrim("AtomFlag"));
			if(route.element("AtomServAddress") != null)
				msg.setAtomServAddress(route.elementTextTrim("AtomServAddress"));
			if(route.element("ParentEsbId") != null){
				msg.setParentEsbId(route.elementTextTrim("ParentEsbId"));
			}
			if(route.element("FromIp") != null){
				msg.setFromIp(route.elementTextTrim("FromIp"));
			}
			// ErrorTime uses the same date pattern as the other times and is only set when it
			// parses.
			Element errorTime = route.element("ErrorTime");
			if(errorTime != null&&!"".equals(errorTime.getTextTrim())){
				try {
					msg.setErrorTime(sdf.parse(errorTime.getTextTrim()));
				} catch (ParseException e) {
					ExceptionHandler.handle(this, e, "\u65f6\u95f4\u5206\u6790\u5f02\u5e38:\u751f\u6210aipmessage");
				}
			}
		} catch (Exception e) {
			// Covers every other failure, for example a NumberFormatException from non-numeric
			// ServiceState text, or a null route.
			ExceptionHandler.handle(this, e, AnalysisException.class,"\u6d88\u606f\u5206\u6790\u5f02\u5e38:\u751f\u6210aipmessage");
		}
		logger.info("\u751f\u6210aipmessage\u7ed3\u675f");
		// msg is still null when a failure happens before the constructor call and handle returns
		// normally.
		return msg;
	}
	
	/**
	 * 返回消息元素
	 */
	@Override
	public AipMessage getAipMessage() throws AnalysisException{
		// Builds a new AipMessage on every call from the state left by init.
		return analysisAipMsg();
	}
	
	/**
	 * 生成消息内容元素
	 */
	@Override
	public AipMessageInfo getAipMessageInfo() throws AnalysisException {
		return analyzeMsgInfo();
	}
	
	/**
	 *生成消息确认元素
	 */
	@Override
	public AipMessageConfirm getAipMessageConfirm() throws AnalysisException {
		// Created before the try, so the returned bean may be only partly filled when a later step
		// fails.
		AipMessageConfirm amc = new AipMessageConfirm();
		try {
		Element msgId=null;
		Element cfmManCode=null;
		Element cfmTime=null;
		Element cfmStatus=null;
		Element cfmRecvStatus=null;

        // esbId comes from init's csbId field, not from a lookup in this method.
        amc.setEsbId(this.csbId);
				msgId = route.element(MsgStore.p.getProperty("msgId"));
				
				cfmManCode = route.element(MsgStore.p.getProperty("cfmManCode"));
				cfmTime = route.element(MsgStore.p.getProperty("cfmTime"));
				cfmStatus = route.element(MsgStore.p.getProperty("cfmStatus"));
				cfmRecvStatus = route.element(MsgStore.p.getProperty("cfmRecvStatus"));
			
	
			if(msgId!=null&&!"".equals(msgId.getTextTrim()))
				amc.setMsgId(msgId.getTextTrim());
			if(cfmManCode!=null&&!"".equals(cfmManCode.getTextTrim()))
				amc.setCfmManCode(cfmManCode.getTextTrim());
			
			
			if(cfmStatus!=null&&!"".equals(cfmStatus.getTextTrim()))
				amc.setCfmStatus(Short.parseShort(cfmStatus.getTextTrim()));
			if(cfmRecvStatus!=null&&!"".equals(cfmRecvStatus.getTextTrim()))
				amc.setCfmRecvStatus(Short.parseShort(cfmRecvStatus.getTextTrim()));
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			// The confirm time must match the same pattern, with milliseconds, as the message
			// times.
			if(cfmTime!=null && !"".equals(cfmTime.getTextTrim()))
				amc.setCfmTime( sdf.parse(cfmTime.getTextTrim()));
						

		
		} catch (Exception e) {
			ExceptionHandler.handle(this, e, AnalysisException.class,"\u6d88\u606f\u5206\u6790\u5f02\u5e38:\u751f\u6210aipmessage");
		}
		return amc;
	}

}
