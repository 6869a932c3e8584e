/*
 * Returns the hardware address of the first interface that has a non-empty one. Each byte is
 * written as two upper-case hex digits joined by hyphens. It returns null when there is no such
 * interface or on error.
 */
package org.tl.commons.util;

import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 本机网络信息工具
 */
public class IPUtility {

	/**
	 * 取得本机网卡的MAC地址，如 00-1A-2B-3C-4D-5E
	 * 
	 * @return MAC地址，没有时返回 null
	 */
	public static String getMACAddress() {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			// getNetworkInterfaces may return null when no interface is found.
			while (nis != null && nis.hasMoreElements()) {
				byte[] mac = nis.nextElement().getHardwareAddress();
				if (mac == null || mac.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < mac.length; i++) {
					if (i != 0) {
						sb.append("-");
					}
					// %X formats a byte as unsigned, so byte -1 prints as FF.
					sb.append(String.format("%02X", mac[i]));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
