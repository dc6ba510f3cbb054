/*
 * Sends a fire-and-forget GET on a new thread, reads the whole body into memory and only logs it.
 * Attempts repeat until a non-empty body is read or HTTP_OPEN_NUM attempts have been made. Each
 * completed read also waits HTTP_AGAIN_TIME ms before the loop checks whether to stop.
 */
package General.Inter;

import General.System.MyLog;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.apache.http.util.EncodingUtils;

public class NoParseHttp {

	public final static long HTTP_AGAIN_TIME = 5000;
	public final static int HTTP_OPEN_NUM = 3;

	private Context context;

	public NoParseHttp(final Context context, final String url,
			final int url_host_id) {
		this.context = context;
		new Thread() {
			public void run() {
				String connURL = url;
				if (url.toLowerCase().indexOf("http://") == -1) {
					connURL = context.getString(url_host_id) + url;
				}
				Httpconnect(connURL);
			}
		}.start();
	}

	/**
	 * Runs on the constructor's thread. With HTTP_OPEN_NUM = 3 there are at most three attempts,
	 * and an exception moves straight to the next attempt without the 5000 ms wait.
	 */
	public void Httpconnect(String connURL) {
		HttpURLConnection connHttp = null;
		int openNum = 0;
		boolean httpEnd = false;
		do {
			openNum++;
			try {
				connHttp = HttpHead.getHttpURConnection(context, connURL);
				InputStream is = connHttp.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				ByteArrayOutputStream dos = new ByteArrayOutputStream();
				int b;
				while ((b = bis.read()) != -1) {
					dos.write(b);
				}
				MyLog.d(NoParseHttp.class, "httpmode end");
				byte[] downim = dos.toByteArray();
				bis.close();
				is.close();
				// An empty body leaves httpEnd false, which triggers another attempt after the
				// sleep.
				String temp = EncodingUtils.getString(downim, "UTF-8");
				if (temp != null && temp.length() > 0) {
					httpEnd = true;
				}
				MyLog.d(NoParseHttp.class, "cah:" + temp);
				// wait after every completed read, successful or not
				Thread.sleep(HTTP_AGAIN_TIME);
			} catch (Exception ex) {
				MyLog.d(NoParseHttp.class, "http:+" + ex.getMessage());
				ex.printStackTrace();
			}
		} while (!httpEnd && openNum < HTTP_OPEN_NUM);
	}

}
