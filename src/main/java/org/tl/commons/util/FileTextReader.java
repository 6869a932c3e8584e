/*
 * Reads text from a file path or from a caller's InputStream, decoding with UTF-8 or a named
 * encoding. Each constructor builds inputStreamReader and wraps it in bufferedReader. readLine
 * pulls one line at a time and leaves the reader open, while readTextAll drains what is left,
 * joins it and closes both readers.
 */
package org.tl.commons.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 用字符流方式读取文本文件内容<br>
 * 
 */
public class FileTextReader {

	InputStreamReader inputStreamReader;
	BufferedReader bufferedReader;

	/**
	 * 构造方法，传入的文件名必须是绝对路径，默认编码方式是UTF-8
	 * 
	 * @param filePath
	 *            文件系统下的绝对路径
	 */
	public FileTextReader(String filePath) throws Exception {
		try {
			inputStreamReader = new InputStreamReader(new FileInputStream(filePath),
					"UTF-8");
			bufferedReader = new BufferedReader(inputStreamReader);
		} catch (IOException ex) {
			closeStream();
			// Only the message of the original IOException is kept; the exception itself is not
			// attached as the cause.
			throw new Exception("文件读取错误:" + ex.getMessage());
		}
	}

	/**
	 * 构造方法，传入的文件名必须是绝对路径
	 * 
	 * @param filePath
	 *            文件系统下的绝对路径
	 * @param encode
	 *            文件编码
	 */
	public FileTextReader(String filePath, String encode) throws Exception {
		try {
			// An unknown encode name raises UnsupportedEncodingException, which is an IOException
			// and so ends up in the wrapping Exception below.
			inputStreamReader = new InputStreamReader(new FileInputStream(filePath), encode);
			bufferedReader = new BufferedReader(inputStreamReader);
		} catch (IOException ex) {
			closeStream();
			throw new Exception("文件读取错误:" + ex.getMessage());
		}
	}

	/**
	 * 构造方法
	 * 
	 * @param inputStream
	 *            文件流
	 * @param encode
	 *            文件编码
	 */
	public FileTextReader(InputStream inputStream, String encode) throws Exception {
		try {
			// Closing this reader later also closes the caller's inputStream.
			inputStreamReader = new InputStreamReader(inputStream, encode);
			bufferedReader = new BufferedReader(inputStreamReader);
		} catch (IOException ex) {
			closeStream();
			throw new Exception("文件读取错误:" + ex.getMessage());
		}
	}

	/**
	 * 构造方法，默认编码方式是UTF-8
	 * 
	 * @param inputStream
	 *            文件流
	 */
	public FileTextReader(InputStream inputStream) throws Exception {
		try {
			inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
			bufferedReader = new BufferedReader(inputStreamReader);
		} catch (IOException ex) {
			closeStream();
			throw new Exception("文件读取错误:" + ex.getMessage());
		}
	}

	/**
	 * 读取一行文本
	 * 
	 * @return String
	 */
	public String readLine() throws Exception {
		try {
			// Returns the line without its terminator, or null once the end is reached.
			return bufferedReader.readLine();
		} catch (IOException ioe) {
			closeStream();
			throw new Exception("读取一行错误:" + ioe.getMessage());
		}
	}

	/**
	 * 读取全部文本
	 * 
	 * @return String
	 */
	public String readTextAll() throws Exception {
		try {
			StringBuffer sql = new StringBuffer();

			String line = null;
			int i = 0;
			// Lines are joined with \r\n only between them, whatever terminator the file used: a
			// file holding a, newline, b, newline gives "a\r\nb", and an empty file gives an empty
			// string.
			while ((line = bufferedReader.readLine()) != null) {
				if (i == 0) {
					sql.append(line);
				} else {
					sql.append("\r\n").append(line);
				}
				i++;
			}
			return sql.toString();
		} catch (IOException ioe) {
			closeStream();
			throw new Exception("读取一行错误:" + ioe.getMessage());
		} finally {
			closeStream();
		}
	}

	/**
	 * 关闭inputStreamReader,bufferedReader
	 * 
	 */
	public void closeStream() {
		try {
			if (inputStreamReader != null) {
				inputStreamReader.close();
				// Fields are set to null so a second call skips them.
				inputStreamReader = null;
			}
			if (bufferedReader != null) {
				bufferedReader.close();
				bufferedReader = null;
			}
		} catch (IOException e) {
			System.err.println(FileTextReader.class + "\n 连接关闭错误:" + e.getMessage());
		}
	}
}
