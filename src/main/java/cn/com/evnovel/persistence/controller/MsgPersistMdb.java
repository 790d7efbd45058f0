/*
 * Receives JMS messages and passes each text body to MessageLoopStoreServiceImpl.msgHandle for
 * processing. For each message, onMessage casts the message to a TextMessage and logs the body,
 * cutting it to 200 characters when it is longer. It then hands the body to a new service object,
 * logs the elapsed time, and pauses 15 ms before returning. Any exception from these steps goes to
 * ExceptionHandler. main runs the same service call on a fixed sample body without JMS.
 */
package cn.com.evnovel.persistence.controller;

import cn.com.evnovel.persistence.biz.IMessageService;
import cn.com.evnovel.persistence.biz.impl.MessageLoopStoreServiceImpl;
import cn.com.evnovel.persistence.exception.PersistenceException;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.ExceptionHandler;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

import org.apache.log4j.Logger;

/**
 * The Class MsgPersistMdb.<br>
 * 接收消息并处理<br>
 * 调用MessageLoopStoreServiceImpl.msgHandle处理收到的消息
 * 
 */
public class MsgPersistMdb implements MessageListener {

	/** The logger. */
	Logger logger = Logger.getLogger(this.getClass());

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.jms.MessageListener#onMessage(javax.jms.Message)
	 */
	public void onMessage(Message message) {

		// The start time is taken before the cast, so the logged time covers the logging and
		// msgHandle but not the later 15 ms sleep.
		long begin = System.currentTimeMillis();
		try {
			// A message that is not a TextMessage fails here with ClassCastException, which the
			// catch below handles.
			TextMessage textMessage = (TextMessage) message;
			String xmlText = textMessage.getText();

			logger.info("收到一条消息!");

			// Bodies over 200 characters are logged only in part. substring's end index is
			// exclusive, so a 500-character body logs characters 0 to 199 (200 characters).
			if (xmlText.length() > 200) {
				logger.info("消息部分内容:" + xmlText.substring(0, 200));
			} else
				logger.info("消息完整内容:" + xmlText);
			// Each message gets its own service instance, so this listener keeps no processing
			// state between messages.
			IMessageService ms = new MessageLoopStoreServiceImpl();

			ms.msgHandle(xmlText);

			long end = System.currentTimeMillis();

			long times = end - begin;

			logger.info("消息处理完毕," + "\n共费时 " + times + " 毫秒！");

			// The pause comes after end was read, so it delays the return of onMessage without
			// showing in the logged time.
			Thread.sleep(15);

		} catch (Exception e) {
			// This single catch also takes an InterruptedException from the sleep and a
			// NullPointerException from a null body.
			ExceptionHandler.handle(this, e, "ESB持久化或处理异常");
		}
	}

	/**
	 * 用示例消息测试消息处理
	 */
	public static void main(String[] args) {

		String xmlText = "<Msg>\n  <Aip>\n    <Persist>\n            <Sender>11111</Sender>\n            <Time>2012-02-14 10:35:14.014</Time>\n            <ServCode>1103.synServ-01.SynReq</ServCode>\n            <MsgId>sampletest6</MsgId>\n            <MsgType>response</MsgType>\n            <TransId>0</TransId>\n            <Version/>\n            <AuthCode/>\n            <AuthType/>\n            <CarryType>0</CarryType>\n            <ServTestFlag>1</ServTestFlag>\n            <Flag>0</Flag>\n            <ReceiveTime>2012-03-01 15:19:50.674</ReceiveTime>\n            <EsbId>ef18da0e-636e-11e1-9158-ac1103ef0000</EsbId>\n            <Host>grp2@HF239</Host>\n            <ServiceState>6</ServiceState>\n            <SendTime>2012-03-01 15:19:52.975</SendTime>\n    </Persist>\n  </Aip>\n  <Revice></Revice>\n  <Send></Send>\n  <Request></Request>\n  <Response></Response>\n</Msg>";
		// This path skips the length-based logging and timing in onMessage and calls msgHandle
		// directly.
		IMessageService ms = new MessageLoopStoreServiceImpl();
		try {
			ms.msgHandle(xmlText);
		} catch (PersistenceException e) {
			// A PersistenceException here is only printed, so main still ends normally.
			e.printStackTrace();
		}

	}
}
