package cn.com.evnovel.tsaip.esb.plugin.pkg;

import cn.com.evnovel.tsaip.esb.plugin.common.exception.ExceptionHandler;

import java.io.InputStream;
import java.util.Properties;

/**
 * The message store's settings, read once from msgstore.properties on the class path: the
 * element names the analysers look for, the folders for packages and failed messages, and the
 * database type.
 */
public class MsgStore {

	public static Properties p = new Properties();

	/** A DaoType database constant: 0 Oracle, 1 Informix. */
	public static int dataBaseType;

	static {
		try (InputStream in = MsgStore.class.getResourceAsStream("/msgstore.properties")) {
			p.load(in);
		} catch (Exception e) {
			ExceptionHandler.handle(MsgStore.class, e, "msgstore.properties could not be read");
		}
		dataBaseType = Integer.parseInt(p.getProperty("dataBaseType"));
	}
}
