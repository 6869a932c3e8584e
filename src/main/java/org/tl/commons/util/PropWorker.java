/*
 * Loads a Java properties set into memory, from either a file path or a caller's stream, and
 * allows reading, editing and saving it. getValue, setValue and getKeyValue act only on the
 * in-memory Properties. save writes them to the path given at construction, and only the path
 * constructor sets that path.
 */
package org.tl.commons.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 功能说明 ：资源文件操作<br>
 */
public class PropWorker {

	private Properties p = new Properties();
	private String path;

	InputStream inputStream = null;
	OutputStream outputStream = null;

	/**
	 * The file is read completely and closed here, so no handle stays open afterwards. A missing
	 * file is printed and rethrown.
	 */
	public PropWorker(String propertyAbsolutePath) throws Exception {
		path = propertyAbsolutePath;
		try {
			inputStream = new FileInputStream(propertyAbsolutePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		}
		loadProperties(inputStream);
		close(); // 已读入p，不再占用文件
	}

	public PropWorker(InputStream inputStream) throws Exception {
		// The caller's stream is read but not closed here, and path stays null.
		loadProperties(inputStream);
	}

	private void loadProperties(InputStream inputStream) throws Exception {
		try {
			p.load(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
			throw new Exception("资源文件导入出错\ufffd?");
		}
	}

	/**
	 * @Decription :获取资源文件中所有配置的键值对 <br>
	 * @return Map<String, String>
	 */
	public Map<String, String> getKeyValue() {
		Map<String, String> map = new HashMap<String, String>();
		Set<Object> keys = p.keySet();
		String value = null;
		for (Object k : keys) {
			value = p.getProperty((String) k);
			map.put((String) k, value);
		}
		return map;
	}

	/**
	 * @Decription :根据关键字， 获取对应的value <br>
	 * @param key
	 * @return String
	 */
	public String getValue(String key) {
		return p.getProperty(key);
	}

	/**
	 * @Decription :设置值 <br>
	 * @param key
	 * @param value
	 */
	public void setValue(String key, String value) {
		p.setProperty(key, value);
	}

	/**
	 * Rewrites the whole file from the current entries, so comments from the loaded file are not
	 * kept. Failures are wrapped in IllegalStateException, and the finally block closes the stream
	 * in every case.
	 */
	public void save() {
		try {
			outputStream = new FileOutputStream(path);
			// 保存属性到path指向的文件
			p.store(outputStream, "author:admin");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new IllegalStateException("资源文件保存出错：" + path, e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalStateException("资源文件保存出错：" + path, e);
		} finally {
			close();
		}
	}

	/**
	 * Both fields are nulled after closing, so a second call does nothing. Errors from close are
	 * printed, not thrown.
	 */
	public void close() {
		try {
			if (inputStream != null) {
				inputStream.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		inputStream = null;
		outputStream = null;
	}

}
