package cn.com.evnovel.tsaip.esb.plugin.common.exception;

import org.apache.log4j.Logger;

/**
 * One place where the classes report their exceptions: each is logged with the logger of the
 * class that caught it, and either ends there or goes on as the exception type the caller declares.
 */
public class ExceptionHandler {

	/**
	 * Logs the exception with the source's logger and returns.
	 * @param source the object, or the Class for static code, that caught the exception
	 */
	public static void handle(Object source, Exception e, String msg) {
		Class<?> c = source instanceof Class ? (Class<?>) source : source.getClass();
		Logger.getLogger(c).error(msg, e);
	}

	/**
	 * Logs the exception with the source's logger, then throws a new type(msg, e).
	 * @param type the caller's declared exception type; it needs a (String, Throwable) constructor
	 */
	public static <T extends Exception> void handle(Object source, Exception e, Class<T> type, String msg) throws T {
		handle(source, e, msg);
		T t;
		try {
			t = type.getConstructor(String.class, Throwable.class).newInstance(msg, e);
		} catch (ReflectiveOperationException re) {
			throw new IllegalArgumentException(type.getName() + " has no (String, Throwable) constructor", re);
		}
		throw t;
	}
}
