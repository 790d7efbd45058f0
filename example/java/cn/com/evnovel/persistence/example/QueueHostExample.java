package cn.com.evnovel.persistence.example;

import cn.com.evnovel.persistence.controller.MsgPersistMdb;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.jms.Connection;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.management.CountStatisticImpl;
import org.apache.log4j.Logger;

/**
 * EXAMPLE HOST, standing in for the application server's queue (compiled with the tests only): it
 * starts a non-persistent vm:// ActiveMQ broker, sets a MsgPersistMdb as the listener of one
 * queue, sends each file named on the command line as a TextMessage, waits until they are
 * handled, then closes the connection and stops the broker.
 */
public class QueueHostExample {

	private static Logger log = Logger.getLogger(QueueHostExample.class);

	public static void main(String[] args) throws Exception {
		BrokerService broker = new BrokerService();
		broker.setBrokerName("host");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.start();
		ActiveMQQueue queue = new ActiveMQQueue("esb.persist");
		Connection conn = new ActiveMQConnectionFactory("vm://host?create=false").createConnection();
		try {
			conn.createSession(false, Session.AUTO_ACKNOWLEDGE).createConsumer(queue).setMessageListener(new MsgPersistMdb());
			conn.start();
			Session session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageProducer producer = session.createProducer(queue);
			for (String file : args)
				producer.send(session.createTextMessage(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
			// a message is dequeued once onMessage has returned; wait a minute at most
			CountStatisticImpl dequeues = broker.getDestination(queue).getDestinationStatistics().getDequeues();
			for (int i = 0; i < 1200 && dequeues.getCount() < args.length; i++)
				Thread.sleep(50);
			log.info(dequeues.getCount() + " of " + args.length + " messages handled");
		} finally {
			conn.close();
			broker.stop();
		}
	}
}
