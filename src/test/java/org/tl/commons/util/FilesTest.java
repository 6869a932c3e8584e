/*
 * Checks the file helpers inside a temporary folder that JUnit removes after each test. Property
 * files are read, changed and saved through PropWorker. Byte and text files are written by
 * FileCreater and read back by FileByteReader and FileTextReader, both with and without an
 * explicit GBK charset.
 */
package org.tl.commons.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String path(String name) {
		// Builds paths under the per-test root so that nothing is left in the working directory.
		return folder.getRoot().getAbsolutePath() + "/" + name;
	}

	@Test
	public void propWorker() throws Exception {
		String path = path("a.properties");
		FileUtility.writeStringToFile("a=1\nb=2\n", path, "ISO-8859-1");
		PropWorker prop = new PropWorker(path);
		assertEquals("1", prop.getValue("a"));
		assertEquals(2, prop.getKeyValue().size());
		// The new key is checked through a second PropWorker on the same path, so save must have
		// written it to the file.
		prop.setValue("c", "3");
		prop.save();
		assertEquals("3", new PropWorker(path).getValue("c"));
		new File(path).delete();
		new File(path).mkdir(); // 不能写的文件
		// save must report the failed write as IllegalStateException.
		try {
			prop.save();
			fail();
		} catch (IllegalStateException expected) {
		}
		// PropWorker can also load from a stream instead of a path.
		assertEquals("v", new PropWorker(new ByteArrayInputStream("k=v".getBytes())).getValue("k"));
	}

	@Test
	public void createAndRead() throws Exception {
		new FileCreater(path("bytes"), new ByteArrayInputStream(new byte[] { 1, 2, 3 })).writeByte();
		assertArrayEquals(new byte[] { 1, 2, 3 }, new FileByteReader(path("bytes")).getFileByteArray());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new FileByteReader(path("bytes")).outputFile(out);
		assertArrayEquals(new byte[] { 1, 2, 3 }, out.toByteArray());

		new FileCreater(path("utf8"), "中文").writeText();
		assertEquals("中文", new FileTextReader(path("utf8")).readTextAll());
		new FileCreater(path("gbk"), "中文", "GBK").writeText();
		assertEquals("中文", new FileTextReader(path("gbk"), "GBK").readTextAll());
		assertEquals("中文", new FileTextReader(new FileInputStream(path("gbk")), "GBK").readLine());

		// With empty text, the writer is filled step by step through write and newline.
		// closeStream is called before any read so that the text is in the file.
		FileCreater lines = new FileCreater(path("lines"), "");
		lines.write("a");
		lines.newline();
		lines.write("b");
		lines.closeStream();
		assertEquals("a", new FileTextReader(path("lines")).readLine());
		// newline writes CR LF. readTextAll joins the lines with it and adds none after the last
		// line, while readLine gives only the first line.
		assertEquals("a\r\nb", new FileTextReader(new FileInputStream(path("lines"))).readTextAll());
	}
}
