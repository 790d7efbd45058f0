/*
 * Checks that MessageIntoFile appends messages in order to a file inside a log folder it creates,
 * and that it throws FileAccessException when that folder cannot be made.
 */
package cn.com.evnovel.persistence.msg;

import static cn.com.evnovel.persistence.Fixtures.read;
import static org.junit.Assert.*;

import cn.com.evnovel.persistence.msg.impl.MessageIntoFile;
import cn.com.evnovel.tsaip.esb.plugin.common.exception.dao.FileAccessException;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class MessageIntoFileTest {

	@Test
	public void appendsEachMessageToTheFile() throws Exception {
		File dir = new File(Files.createTempDirectory("msglog").toFile(), "log");
		IMessagePut put = new MessageIntoFile();
		put.putMsg("<first/>", dir.getPath(), "msg.info");
		put.putMsg("<second/>", dir.getPath(), "msg.info");
		String text = read(new File(dir, "msg.info"));
		// The check is "> 0", so the file must hold text before the first message, and each
		// message must be followed by a newline.
		assertTrue(text.indexOf("<first/>\n") > 0);
		assertTrue(text.indexOf("<second/>\n") > text.indexOf("<first/>"));
	}

	@Test(expected = FileAccessException.class)
	public void failsWhenTheFolderCannotBeMade() throws Exception {
		// The "missing" folder is never created, so the log folder's parent does not exist.
		File parent = new File(Files.createTempDirectory("msglog").toFile(), "missing");
		new MessageIntoFile().putMsg("<lost/>", new File(parent, "log").getPath(), "msg.info");
	}
}
