/*
 * Turns a URL into a cache file name: the MD5 of its bytes as 32 lowercase hex digits, followed by
 * the suffix.
 */
package General.System;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Url {

	/**
	 * 由网址得到缓存文件名: 网址的MD5 + 后缀
	 */
	public static String getUrlName(String url, String suffix) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(
					url.getBytes());
			// %032x restores the leading zeros that BigInteger drops, so every name is exactly 32
			// characters before the suffix.
			return String.format("%032x", new BigInteger(1, md5)) + suffix;
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
