/*
 * Wraps java.net.URLEncoder, turning an unsupported charset into an unchecked
 * IllegalArgumentException; spaces become "+".
 */
package General.Inter;

import java.io.UnsupportedEncodingException;

public class URLEncoder {

	/**
	 * 按charset编码网址参数
	 */
	public static String encode(String s, String charset) {
		try {
			return java.net.URLEncoder.encode(s, charset);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
