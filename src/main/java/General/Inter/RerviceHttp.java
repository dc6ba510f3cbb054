/*
 * Runs one HttpBase request, retrying until it succeeds, the server refuses it, retries run out,
 * or the caller stops it. A relative address is first joined to the configured host. A 200 answer
 * is counted, its ETag and body are stored, and the body is parsed. Each way out ends with
 * setPaintState and returns.
 */
package General.Inter;

import General.R.Inter;
import General.System.MyLog;

import android.content.Context;
import android.text.TextUtils;

import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.base.CacheFile;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 执行HttpBase的网络请求(在OnlineThread中运行)
 */
public class RerviceHttp {
	/**
	 * 失败后重新访问的次数
	 */
	public final static int HTTP_OPEN_NUM = 3;

	public static void Send_Queue(HttpBase hb) throws Exception {
		Context ctx = hb.getContext();
		String url = hb.getHttpUrl();
		// 相对网址加上服务器地址
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			// A non-empty Inter.host takes precedence over the built-in url_host string.
			String host = TextUtils.isEmpty(Inter.host) ? ctx
					.getString(R.string.url_host) : Inter.host;
			url = host + url;
		}
		// http_state 3 means the caller stopped the request. The loop checks it before each try
		// and again after each response body is read.
		while (hb.http_state != 3) {
			try {
				HttpResponse response = HttpHead.postConnection(ctx, url,
						hb.getSendFile(), hb.getETag());
				int code = response.getStatusLine().getStatusCode();
				MyLog.d(RerviceHttp.class, "code:" + code);
				byte[] data = EntityUtils.toByteArray(response.getEntity());
				// 用户已停止
				if (hb.http_state == 3) {
					return;
				}
				// 200且不是运营商的wap页面
				if (code == 200 && !HttpHead.isCmccTag(data)) {
					String body = new String(data, "UTF-8");
					BytesCount.addXml(ctx, data.length);
					Header etag = response.getFirstHeader("ETag");
					if (etag != null) {
						hb.saveETag(etag.getValue());
					}
					if (!TextUtils.isEmpty(hb.mCacheFileName)) {
						try {
							new CacheFile(ctx).save(hb.mCacheFileName, body);
						} catch (Exception e) {
							MyLog.d(RerviceHttp.class, "cache error:" + e.getMessage());
						}
					}
					int state = hb.parsePackage(body);
					hb.endConnection();
					hb.setPaintState(state);
					return;
				}
				// 服务器拒绝(4xx): 不再重试, 显示服务器的提示, 401 可登录或注册
				if (code >= 400 && code < 500) {
					hb.stopConnection();
					hb.sendMessage(new String(data, "UTF-8"), code == 401 ? HttpProcess.NETWORK_REG
							: HttpProcess.NETWORK_MESSAGE);
					hb.setPaintState(0);
					return;
				}
			} catch (Exception e) {
				MyLog.d(RerviceHttp.class, "http error:" + e.getMessage());
			}
			// Any other status, or an exception, counts as one failure. Counting from 0, the third
			// failure stops the request and offers to try again.
			hb.open_num++;
			if (hb.open_num >= HTTP_OPEN_NUM && hb.http_state != 3) {
				// 多次失败, 提示重新访问
				hb.stopConnection();
				hb.sendMessage(ctx.getString(R.string.network_notice_desc),
						HttpProcess.NETWORK_AGAIN);
				hb.setPaintState(0);
				return;
			}
		}
	}

	/**
	 * 读取请求保存的缓存数据, 没有时返回null
	 */
	public static String getCachedData(String cacheName, Context ctx) {
		try {
			return new CacheFile(ctx).read(cacheName);
		} catch (Exception e) {
			return null;
		}
	}
}
