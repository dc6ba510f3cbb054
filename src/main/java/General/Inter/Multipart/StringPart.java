/*
 * Text field sent as text/plain; the value's bytes use the same charset that is named in the
 * header.
 */
package General.Inter.Multipart;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 文本参数
 */
public class StringPart extends Part {
	private String mValue;

	public StringPart(String name, String value, String charset) {
		super(name, "text/plain", charset);
		mValue = value;
	}

	@Override
	protected void sendData(OutputStream out) throws IOException {
		out.write(mValue.getBytes(mCharset));
	}
}
