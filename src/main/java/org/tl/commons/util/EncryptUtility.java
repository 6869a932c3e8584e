/*
 * Decodes text by lowering every character code by one, so "b" becomes "a"; a null input stays
 * null.
 */
package org.tl.commons.util;

/**
 * 简单的可逆加密工具
 */
public class EncryptUtility {

	/**
	 * 解密：每个字符的编码减 1
	 * 
	 * @param str 密文
	 * @return 明文
	 */
	public static String decode(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			sb.append((char) (str.charAt(i) - 1));
		}
		return sb.toString();
	}
}
