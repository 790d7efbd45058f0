package cn.com.evnovel.tsaip.esb.plugin.pkg.facade;

import cn.com.evnovel.tsaip.esb.plugin.common.exception.ExceptionHandler;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.FileAccessException;
import cn.com.evnovel.tsaip.esb.plugin.pkg.MsgStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * The package store: each message package is kept as a file named by its store key, in the
 * folder named by the pkgPath setting.
 */
public class PkgStore {

	/**
	 * @return a new store key, unique on each call
	 */
	public static String getSeq() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Writes the package text under the key, creating the folder when it is missing.
	 */
	public static void writePkg(String key, String pkg) throws FileAccessException {
		try {
			File dir = new File(MsgStore.p.getProperty("pkgPath"));
			dir.mkdirs();
			Files.write(new File(dir, key).toPath(), pkg.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			ExceptionHandler.handle(PkgStore.class, e, FileAccessException.class, "write package " + key + " error!");
		}
	}
}
