/*
 * Writes a file either by copying bytes from a caller's InputStream or by writing text through a
 * buffered writer, in UTF-8 or a named charset. The first constructor sets up the byte fields used
 * by writeByte. The other two set up bufferedWriter and fileContent, used by writeText or by
 * repeated write and newline calls. writeByte and writeText close every stream when they finish,
 * so each object writes only once that way. After write and newline the caller must call
 * closeStream, which flushes the buffered text to disk.
 */
package org.tl.commons.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

/**
 * 文件创建, 用二进制字节流或字符流进行文件的内容写入操作<br>
 * 
 * @comments 使用buffer缓冲进行读取或写入
 * 
 */
public class FileCreater {

	BufferedInputStream bufferedInputStream;
	FileOutputStream fileOutputStream;
	BufferedOutputStream bufferedOutputStream;
	String fileContent;
	FileWriter fileWriter;
	BufferedWriter bufferedWriter;

	/**
	 * 构造方法
	 * 
	 * @param absoluteFilePath
	 *            输出文件路径
	 * @param inputStream
	 *            输入流
	 * @throws IOException
	 */
	public FileCreater(String absoluteFilePath, InputStream inputStream) throws IOException {
		try {
			// 定义输入字节缓冲流
			bufferedInputStream = new BufferedInputStream(inputStream);
			// 定义输出字节缓冲流
			fileOutputStream = new FileOutputStream(absoluteFilePath);
			bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
		} catch (IOException ioe) {
			closeStream();
			throw new IOException("文件创建错误:" + ioe.getMessage());
		}
	}

	/**
	 * 构造方法
	 * 
	 * @param absoluteFilePath
	 *            输出文件路径
	 * @param fileContent
	 *            输入文件内容
	 * @throws IOException
	 */
	public FileCreater(String absoluteFilePath, String fileContent) throws IOException {
		try {
			// 定义输出字符缓冲流
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(
					absoluteFilePath), "UTF-8");
			this.fileContent = fileContent;
			bufferedWriter = new BufferedWriter(outputStreamWriter);
		} catch (IOException ioe) {
			closeStream();
			throw new IOException("文件创建错误:" + ioe.getMessage());
		}
	}

	/**
	 * 构造方法
	 * 
	 * @param absoluteFilePath
	 *            输出文件路径
	 * @param fileContent
	 *            输入文件内容
	 * @param charsetName
	 *            字符集
	 * @throws IOException
	 */
	public FileCreater(String absoluteFilePath, String fileContent, String charsetName)
			throws IOException {
		try {
			// 定义输出字符缓冲流
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(
					absoluteFilePath), charsetName);
			this.fileContent = fileContent;
			bufferedWriter = new BufferedWriter(outputStreamWriter);
		} catch (IOException ioe) {
			closeStream();
			throw new IOException("文件创建错误:" + ioe.getMessage());
		}
	}

	/**
	 * 使用字节方式写入文件
	 * 
	 * @throws IOException
	 */
	public void writeByte() throws IOException {
		byte[] buffer = new byte[10240];
		int i;
		try {
			// Copies in 10240-byte chunks until read returns -1; closeStream then also closes the
			// caller's InputStream through the buffered wrapper.
			while ((i = bufferedInputStream.read(buffer)) != -1) {
				bufferedOutputStream.write(buffer, 0, i);
			}
		} catch (IOException e) {
			closeStream();
			throw new IOException("写入错误:" + e.getMessage());
		} finally {
			closeStream();
		}
	}

	/**
	 * 使用字符方式写入文件
	 * 
	 * @throws IOException
	 */
	public void writeText() throws IOException {
		try {
			bufferedWriter.write(fileContent);
		} catch (IOException ioe) {
			closeStream();
			throw new IOException("写入错误:" + ioe.getMessage());
		} finally {
			closeStream();
		}
	}

	/**
	 * 使用字符方式写入文件
	 * 
	 */
	public void write(String fileContent) throws IOException {
		try {
			// Unlike writeText, this leaves the writer open so several write and newline calls can
			// build one file.
			bufferedWriter.write(fileContent);
		} catch (IOException ioe) {
			closeStream();
			throw new IOException("写入错误:" + ioe.getMessage());
		}
	}

	/**
	 * 换行
	 * 
	 */
	public void newline() throws IOException {
		try {
			// Writes the platform line separator, not a fixed newline character.
			bufferedWriter.newLine();
		} catch (IOException ioe) {
			closeStream();
			throw new IOException("换行错误:" + ioe.getMessage());
		}
	}

	/**
	 * 关闭缓冲流
	 */
	public void closeStream() {
		try {
			// Closing the BufferedWriter flushes it first, so buffered text reaches the file only
			// once this runs.
			if (bufferedWriter != null) {
				bufferedWriter.close();
			}
			if (bufferedOutputStream != null) {
				bufferedOutputStream.close();
			}
			if (bufferedInputStream != null) {
				bufferedInputStream.close();
			}
		} catch (IOException e) {
			System.err.println(FileCreater.class + "\n 关闭连接错误:" + e.getMessage());
		}
	}
}
