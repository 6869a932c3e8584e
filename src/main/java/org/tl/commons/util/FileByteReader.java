/*
 * Opens a file as a buffered byte stream and hands its bytes out as the stream itself, as one
 * array, or by copying them into a caller's output stream. All three read from the same
 * inputStream field, so whichever is used first consumes the data. outputFile and closeStream
 * close that stream and null the field.
 */
package org.tl.commons.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 用二进制字节流方式读取文件内容<br>
 */
public class FileByteReader {

	// 定义输入字节缓冲流
	private InputStream inputStream;

	/**
	 * 构造方法，传入的文件名必须是绝对路径
	 * 
	 * @param filePath
	 * 
	 */
	public FileByteReader(String filePath) throws Exception {
		try {
			FileInputStream fileInputStream = new FileInputStream(filePath);
			BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
			// Only this buffered wrapper is kept; closing it also closes the FileInputStream
			// beneath it.
			inputStream = bufferedInputStream;
		} catch (IOException ex) {
			closeStream();
			throw new Exception("文件读取错误:" + ex.getMessage());
		}
	}

	/**
	 * 获取文件输入流
	 * 
	 * @return InputStream
	 */
	public InputStream getFileInputStream() throws Exception {
		return inputStream;
	}

	/**
	 * 获取文件byte数组
	 * 
	 * @return byte[]
	 * @throws Exception
	 */
	public byte[] getFileByteArray() throws Exception {
		byte[] bytes = new byte[inputStream.available()];
		inputStream.read(bytes);
		return bytes;
	}

	/**
	 * 输出文件inputStream
	 * 
	 * @param outputStream
	 */
	public void outputFile(OutputStream outputStream) {
		// Copies in 65535-byte chunks until read returns -1 at end of file; the caller's
		// outputStream is written to but never closed here.
		byte[] bytes = new byte[65535];
		int b = 0;
		try {
			while ((b = inputStream.read(bytes, 0, bytes.length)) > 0) {
				outputStream.write(bytes, 0, b);
			}
		} catch (IOException e) {
			e.printStackTrace();
			closeStream();
			throw new IllegalStateException("文件输出错误:" + e.getMessage(), e);
		}
		closeStream();
	}

	/**
	 * 关闭FileInputStream
	 */
	public void closeStream() {
		try {
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
			}
		} catch (IOException e) {
			System.err.println(FileByteReader.class + "\n 连接关闭错误:" + e.getMessage());
		}
	}
}
