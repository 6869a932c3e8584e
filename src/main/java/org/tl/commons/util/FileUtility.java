package org.tl.commons.util;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * 文件路径与文件写入工具
 */
public class FileUtility {

	/**
	 * 类路径的根目录(web应用中为 WEB-INF/classes)
	 */
	private static String getClassPathRoot() {
		URL url = Thread.currentThread().getContextClassLoader().getResource("");
		try {
			return new File(url.toURI()).getAbsolutePath();
		} catch (Exception e) {
			return new File(url.getPath()).getAbsolutePath();
		}
	}

	/**
	 * 类路径下文件的绝对路径
	 * 
	 * @param path 如 /counter.properties
	 * @param rootPath 根目录，为 null 时取类路径的根目录
	 * @return 绝对路径
	 */
	public static String getAbsolutePathFromClassPath(String path, String rootPath) {
		String root = rootPath == null ? getClassPathRoot() : rootPath;
		return new File(root, path).getAbsolutePath();
	}

	/**
	 * web路径下文件的绝对路径
	 * 
	 * @param webPath 如 /form/user/template/
	 * @param rootPath web应用的根目录，为 null 时取类路径根目录上两级(WEB-INF/classes 之上)
	 * @return 绝对路径
	 */
	public static String getAbsolutePathFromWebPath(String webPath, String rootPath) {
		String root = rootPath == null ? new File(getClassPathRoot()).getParentFile().getParent() : rootPath;
		return new File(root, webPath).getAbsolutePath();
	}

	/**
	 * 取得路径中的文件名
	 * 
	 * @param path
	 * @return 文件名
	 */
	public static String getFileName(String path) {
		return new File(path).getName();
	}

	/**
	 * 将字符串写入文件
	 * 
	 * @param content 内容
	 * @param filePath 文件的绝对路径
	 * @param charsetName 字符集
	 * @throws IOException
	 */
	public static void writeStringToFile(String content, String filePath, String charsetName) throws IOException {
		new FileCreater(filePath, content, charsetName).writeText();
	}
}
