/*
 * Builds and sends the app's HTTP requests. GET goes through Apache HttpClient with a fixed set of
 * identifying headers. POST turns the URL query pairs and each file (as Base64 text) into
 * multipart string parts, and falls back to GET when no file map is given. A plain
 * HttpURLConnection can also be opened. Every request method first reads the network mode from
 * MyNetworkInfo to decide whether to route through the default proxy from android.net.Proxy. Every
 * request uses a new client with 90 second connect and read timeouts.
 */
package General.Inter;

import General.Inter.Multipart.MultipartEntity;
import General.Inter.Multipart.Part;
import General.Inter.Multipart.StringPart;
import General.NetWork.MyNetworkInfo;
import General.System.MyLog;
import General.System.ReadInit;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.DorneLor.eCatalog.Rockwell.Util;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class HttpHead {
	  
	public final static int CMCC_TEST_NUM = 2;

	public final static byte[] TAG_CMCC = { '<', '?', 'x', 'm', 'l',
			' ', 'v', 'e' };

	/**
	 * Returns true when b is non-null and its leading bytes match TAG_CMCC over the shorter of the
	 * two lengths. So an empty array, or {'<','?','x'}, also returns true, while null returns
	 * false.
	 */
	public static boolean isCmccTag(byte[] b) {
		boolean result = false;
		if (b != null) {
			for (int i = 0; i < TAG_CMCC.length && i < b.length; i++) {
				if (b[i] != TAG_CMCC[i]) {
					// The first differing byte ends the check with false, before result is ever
					// set.
					return result;
				}
			}
			result = true;
		}
		return result;
	}
	
	public static HttpResponse getConnection(Context context,String connURL) throws IOException{
		// The network mode is read once per call and decides below whether the proxy route is
		// used.
		int httpmode = MyNetworkInfo.getNetworkInfo(context);
		MyLog.d(HttpHead.class, "httpmode:" + httpmode);
		MyLog.d(HttpHead.class, "myurl_final:"+connURL);
		// Parsing the URL first makes a malformed address throw (MalformedURLException is an
		// IOException) before any client is built, and also supplies the host for X-Online-Host.
		URL  myurl=new URL(connURL);
		HttpGet get = new HttpGet(connURL);
		get.setHeader("Accept","*/*");   
		get.setHeader("X-Online-Host", myurl.getHost());   
		get.setHeader("User-Agent", System.getProperty("http.agent"));
		get.setHeader("ua", android.os.Build.MODEL);
		get.setHeader("key", "YOUR_API_KEY");
		get.setHeader("platform", "android");
		// readImei is called again for the log line below, so it runs twice per request.
		get.setHeader("udid", ReadInit.readImei(context));
		MyLog.d(HttpHead.class, "ua:" + android.os.Build.MODEL);
		MyLog.d(HttpHead.class, "platform:android");
		MyLog.d(HttpHead.class, "udid:" + ReadInit.readImei(context));
		HttpClient client;
		// network modes 1 and 4 go through the carrier's WAP proxy
		if (httpmode == MyNetworkInfo.NETWORK_CMWAP || httpmode == MyNetworkInfo.NETWORK_WAP) {
			// The proxy host and port come from the device's default proxy settings at call time.
			HttpHost proxy = new HttpHost(Proxy.getDefaultHost(),
					Proxy.getDefaultPort());
			HttpParams httpParams = new BasicHttpParams();
			httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			client = new DefaultHttpClient(httpParams);
		} else {
			client = new DefaultHttpClient();
		}
		// 90 * 1000 = 90000 ms, applied to both connecting and waiting for data on the socket.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 90 * 1000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 90 * 1000);
		/**設定應該執行執行重定向   */
		HttpClientParams.setRedirecting(client.getParams(), true);
		// Blocks the calling thread until the response headers arrive, so callers must not run
		// this on the UI thread.
		return client.execute(get);
	}
	
	public static HttpResponse postConnection(Context context,String connURL,Map<String, File> files,String ETag) throws IOException {
		// Rewrites "?&" to "?", so "h/p?&a=1" is split below as the single pair "a=1".
		connURL = connURL.replace("?&", "?");
		// With a null file map the request becomes a GET of the whole URL, query string included.
		if (files!=null) {
			Part[] parts;
			String[] post=null;
			int pIndex=0;
			int idex = connURL.indexOf("?");
			if (idex!=-1) {
				String values = connURL.substring(idex+1);
				connURL = connURL.substring(0, idex);
				post = values.split("&");
			}
			int httpmode = MyNetworkInfo.getNetworkInfo(context);
			MyLog.d(HttpHead.class, "httpmode:" + httpmode);
			MyLog.d(HttpHead.class, "myurl_final:" + connURL);
			URL myurl = new URL(connURL);
			HttpPost httppost = new HttpPost(connURL);
			httppost.setHeader("Accept", "*/*");
			httppost.setHeader("X-Online-Host", myurl.getHost());
			httppost.setHeader("User-Agent", System.getProperty("http.agent"));
			httppost.setHeader("ua", android.os.Build.MODEL);
			httppost.setHeader("key", "YOUR_API_KEY");
			httppost.setHeader("platform", "android");
			httppost.setHeader("udid", ReadInit.readImei(context));
			if (!TextUtils.isEmpty(ETag)) {
				httppost.setHeader("ETag", ETag);
			}
			MyLog.d(HttpHead.class, "ua:" + android.os.Build.MODEL);
			MyLog.d(HttpHead.class, "platform:android");
			MyLog.d(HttpHead.class, "udid:" + ReadInit.readImei(context));
			
			
			// 传递的参数设置
			if (post!=null) {
				// One slot per query pair plus one per file; pIndex tracks the next free slot
				// across both loops.
				parts = new Part[files.size() + post.length];
				
			
				for(int i=0; i<post.length; i++){
					// Splits at the first '=', so "q=a=b" gives name "q" and value "a=b". A pair
					// without '=' gets no part. Values are sent exactly as they appear in the URL,
					// without decoding.
					int locat = post[i].indexOf("=");
					if(locat!=-1){
					MyLog.d(HttpHead.class, "key:" + post[i].substring(0,locat));
						parts[pIndex++] = new StringPart(post[i].substring(0, locat), 
								post[i].substring(locat +1), HTTP.UTF_8);
					}
				}
			}else{
				parts = new Part[files.size()];
			}
			// files are sent as Base64-encoded string parts
			for (Map.Entry<String, File> entry : files.entrySet()) {   
				MyLog.d(HttpHead.class, "key:" + entry.getKey()
						+ " value:" + entry.getValue());
				// Each file's contents become one Base64 string part, named by its map key.
				String base64 = Util.encodeBase64File(entry.getValue());
				MyLog.d(HttpHead.class, base64);
				parts[pIndex++] = new StringPart(
						entry.getKey(), base64, HTTP.UTF_8);  
			}
	        httppost.setEntity(new MultipartEntity(parts, httppost.getParams()));
		 
			HttpClient client;
			if (httpmode == MyNetworkInfo.NETWORK_CMWAP
					|| httpmode == MyNetworkInfo.NETWORK_WAP) {
				HttpHost proxy = new HttpHost(Proxy.getDefaultHost(),
						Proxy.getDefaultPort());
				HttpParams httpParams = new BasicHttpParams();
				httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				client = new DefaultHttpClient(httpParams);
			} else {
				client = new DefaultHttpClient();
			}
			// Only the POST path pins the protocol version to HTTP/1.1. The GET path keeps the
			// client default.
			client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
					HttpVersion.HTTP_1_1);
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 90 * 1000);
			HttpConnectionParams.setSoTimeout(client.getParams(), 90 * 1000);
			return client.execute(httppost);
		} else {
			MyLog.d(HttpHead.class, "meth get");
			// Falls back to a GET that carries no ETag header.
			return getConnection(context, connURL);
		}
	}
	/**
	 * Returns an unconnected HttpURLConnection with timeouts and headers set. The request is only
	 * sent when the caller opens a stream or reads the response.
	 */
	public static HttpURLConnection getHttpURConnection(Context context,String connURL) throws IOException{
		int httpmode = MyNetworkInfo.getNetworkInfo(context);
		URL  myurl=new URL(connURL);
		HttpURLConnection conn; 
		if (httpmode==MyNetworkInfo.NETWORK_CMWAP || httpmode==MyNetworkInfo.NETWORK_WAP) {
			// Uses the same mode test as the Apache paths, but with a java.net.Proxy of type HTTP.
			java.net.Proxy p= new java.net.Proxy(java.net.Proxy.Type.HTTP, 
					new InetSocketAddress(Proxy.getDefaultHost(), Proxy.getDefaultPort()));
			conn = (HttpURLConnection)myurl.openConnection(p);
	    }else {
	    	conn = (HttpURLConnection)myurl.openConnection();
	    }
		conn.setConnectTimeout(90*1000);   
		conn.setReadTimeout(90*1000); 
		conn.setRequestProperty("Accept","*/*");   
		conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");  
		conn.setRequestProperty("User-Agent", System.getProperty("microedition.platform"));
		return conn;
	}
}
