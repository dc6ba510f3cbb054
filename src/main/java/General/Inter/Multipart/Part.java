/*
 * One section of a multipart body: send writes the boundary line, the Content-Disposition header,
 * an optional Content-Type with charset, a blank line, the subclass's bytes from sendData, and a
 * trailing CRLF. MultipartEntity writes the closing delimiter after the last part.
 */
package General.Inter.Multipart;

import java.io.IOException;
import java.io.OutputStream;

/**
 * multipart/form-data 中的一段
 */
public abstract class Part {
	protected static final byte[] CRLF = { '\r', '\n' };
	protected static final byte[] DASHES = { '-', '-' };

	protected String mName;
	protected String mContentType;
	protected String mCharset;

	public Part(String name, String contentType, String charset) {
		mName = name;
		mContentType = contentType;
		mCharset = charset;
	}

	/**
	 * 写出本段: 分隔线, 头信息, 内容
	 */
	public void send(OutputStream out, byte[] boundary) throws IOException {
		out.write(DASHES);
		out.write(boundary);
		out.write(CRLF);
		out.write(("Content-Disposition: form-data; name=\"" + mName + "\"")
				.getBytes("UTF-8"));
		out.write(CRLF);
		if (mContentType != null) {
			String type = "Content-Type: " + mContentType;
			if (mCharset != null) {
				type += "; charset=" + mCharset;
			}
			out.write(type.getBytes("UTF-8"));
			out.write(CRLF);
		}
		out.write(CRLF);
		sendData(out);
		out.write(CRLF);
	}

	protected abstract void sendData(OutputStream out) throws IOException;
}
