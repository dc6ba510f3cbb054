/*
 * Builds a multipart/form-data body for an Apache HttpClient request. A random boundary is picked
 * once per entity and used in both the Content-Type header and every part. The body is built on
 * first use and cached, so length, content and writeTo all give the same bytes, and later changes
 * to the parts are not reflected.
 */
package General.Inter.Multipart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.params.HttpParams;

/**
 * multipart/form-data 的请求内容
 */
public class MultipartEntity extends AbstractHttpEntity {
	private static final char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();

	private Part[] mParts;
	private byte[] mBoundary;
	private byte[] mContent = null;

	public MultipartEntity(Part[] parts, HttpParams params) {
		mParts = parts;
		Random rand = new Random();
		// nextInt(11) gives 0 to 10, so the boundary is 30 to 40 characters long.
		char[] boundary = new char[30 + rand.nextInt(11)];
		for (int i = 0; i < boundary.length; i++) {
			boundary[i] = BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)];
		}
		mBoundary = new String(boundary).getBytes();
		setContentType("multipart/form-data; boundary=" + new String(boundary));
	}

	private byte[] getBytes() throws IOException {
		if (mContent == null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (Part part : mParts) {
				// HttpHead留空的位置(没有"="的参数)
				if (part != null) {
					part.send(out, mBoundary);
				}
			}
			// Closing delimiter: "--", the boundary, "--", then CRLF.
			out.write(Part.DASHES);
			out.write(mBoundary);
			out.write(Part.DASHES);
			out.write(Part.CRLF);
			mContent = out.toByteArray();
		}
		return mContent;
	}

	public boolean isRepeatable() {
		return true;
	}

	public long getContentLength() {
		try {
			return getBytes().length;
		} catch (IOException e) {
			// -1 tells the HTTP client the length is unknown.
			return -1;
		}
	}

	public InputStream getContent() throws IOException {
		return new ByteArrayInputStream(getBytes());
	}

	public void writeTo(OutputStream out) throws IOException {
		out.write(getBytes());
		out.flush();
	}

	public boolean isStreaming() {
		return false;
	}
}
