/*
 * Posts an upload as a hand-built multipart/form-data body. Httpconnect turns each path in
 * mUploadBase.mFile into a file part, then adds text fields from mUploadBase and the closing
 * boundary. It joins everything into one byte array and writes that array in a single POST. The
 * whole body is held in memory, so memory grows with the combined file size. convertStreamToString
 * is a separate helper that Httpconnect does not call.
 */
package com.DorneLor.eCatalog.Rockwell.http;

import General.DownLoad.FileUtils;
import General.NetWork.MyNetworkInfo;
import General.R.Inter;
import General.System.MyLog;

import android.content.Context;

import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.base.UploadBase;
import com.DorneLor.eCatalog.Rockwell.upload.FileUploader;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;

public class BackUpHttp {
	public static final int RESULT_OK = 0;
	public static final int RESULT_FAIL = 1;
	/**
	 * Five minutes in milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int OVERTIME=300000;
	 private Context context=null;
	 private UploadBase mUploadBase;
	
	 public BackUpHttp(Context context,UploadBase mUploadBase)
	 {
		 this.context=context;
		 this.mUploadBase=mUploadBase;
	 }
	
	/**
	 * 通过拼接的方式构造请求内容，实现参数传输以及文件传输
	 */
	public int Httpconnect() {

		try {
			// Parallel arrays: keyvalue[i] is the form field name for valuestring[i], so both must
			// keep the same length and order.
			String[] keyvalue = new String[] { "act","title", "mark", "money", "day","find" };
			String[] valuestring = new String[] { "up",mUploadBase.mTitle,mUploadBase.mMark+"",mUploadBase.mMoney+"",mUploadBase.mDay+"",mUploadBase.mFind+"" };
			// The boundary separates the parts in the body and is repeated in the Content-Type
			// header, so the two must match.
			String BOUNDARY = "----------kkA3Za5m4NHYpnjfzDs0fG";
			StringBuffer sb = new StringBuffer();
			ArrayList<byte[]> zip_data = new ArrayList<byte[]>();
			int size = 0;
			// Each file becomes one array holding its part header followed by its raw bytes. Parts
			// are named myFile1, myFile2 and so on, in list order. size keeps the running total so
			// the final buffer can be allocated exactly.
			for(int num = 0; num<mUploadBase.mFile.size();num++) {
				 String filepath = mUploadBase.mFile.get(num);
				MyLog.d(BackUpHttp.class, "filepath:" + filepath);
				MyLog.d(BackUpHttp.class, "filename:"
						+ FileUploader.getFileName(filepath));
				sb = sb.append("--");
				sb = sb.append(BOUNDARY);
				sb = sb.append("\r\n");
				sb = sb.append("Content-Disposition: form-data; name=\"myFile"
						+ (num + 1)
						+ "\"; filename=\""
						+ FileUploader.getFileName(filepath)
						+ "\"\r\n");
				sb = sb.append("Content-Type: application/octet-stream"
						+ "\r\n\r\n");

				byte[] start_data_temp = sb.toString().getBytes("UTF-8");

				byte[] zip_data_temp = FileUtils.readFile(filepath);
				MyLog.d(BackUpHttp.class, "zip_date:" + zip_data_temp.length);
				byte[] send_data_temp = new byte[start_data_temp.length
						+ zip_data_temp.length];
				System.arraycopy(start_data_temp, 0, send_data_temp, 0,
						start_data_temp.length);
				System.arraycopy(zip_data_temp, 0, send_data_temp,
						start_data_temp.length, zip_data_temp.length);
				zip_data.add(send_data_temp);
				size += send_data_temp.length;
				// sb is reset to a CRLF, so the next part header first ends the previous file's
				// content. The same CRLF also comes before the first text field.
				sb.delete(0, sb.length());
				sb = sb.append("\r\n");
			}
			for (int i = 0; i < keyvalue.length; i++) {
				sb = sb.append("--");
				sb = sb.append(BOUNDARY);
				sb = sb.append("\r\n");
				sb = sb.append("Content-Disposition: form-data; name=\""
						+ keyvalue[i] + "\"" + "\r\n\r\n");
				sb = sb.append(valuestring[i]);
				sb = sb.append("\r\n");
			}
			// The trailing "--" after the boundary marks the end of the multipart body.
			sb = sb.append("--" + BOUNDARY + "--\r\n");
			byte[] end_data = sb.toString().getBytes("UTF-8");

			byte[] send_data = new byte[end_data.length + size];
			int zip_size = 0;
			for (int t = 0; t < zip_data.size(); t++) {
				byte[] start_data = zip_data.get(t);
				System.arraycopy(start_data, 0, send_data, zip_size,
						start_data.length);
				zip_size += start_data.length;
			}
			// Example: file parts of 100 and 250 bytes give size 350. They fill offsets 0 to 349,
			// and the text fields plus the closing delimiter start at offset 350.
			System.arraycopy(end_data, 0, send_data, size, end_data.length);

			String MULTIPART_FORM_DATA = "multipart/form-data";
			MyLog.d(BackUpHttp.class, "MULTIPART_FORM_DATA");
			
			String url=mUploadBase.mUrl+Inter.getModel(context);
			if(url.toLowerCase().indexOf("http://")==-1)
			{
			  url=context.getString(R.string.url_host)+url;
			}
			
			int httpmode=MyNetworkInfo.getNetworkInfo(context);
			URL myurl = new URL(url);
			HttpURLConnection conn; 

			// network types 1 and 4 go through the system's default proxy
			if(httpmode==MyNetworkInfo.NETWORK_CMWAP || httpmode==MyNetworkInfo.NETWORK_WAP)
			{
				
			  Proxy p = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));    
			  conn=(HttpURLConnection) myurl.openConnection(p);
			    
			}else{
			  
			  conn= (HttpURLConnection) myurl.openConnection();
			}
			
			conn.setRequestProperty("X-Online-Host", myurl.getHost());
			conn.setConnectTimeout(OVERTIME);
			conn.setReadTimeout(OVERTIME);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type",
					MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY);

			// 通过输出流获得上传数据
			DataOutputStream outStream = new DataOutputStream(
					conn.getOutputStream());
			outStream.write(send_data);
			outStream.flush();
			outStream.close();

			// 判断请求是否成功
			MyLog.d(BackUpHttp.class, "getResponseCode:" + conn.getResponseCode());
			// On a 200 response the body is read only so it can be logged. Any response reached
			// without an exception gives RESULT_OK.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream dos = new ByteArrayOutputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				int b;
				while ((b = bis.read()) != -1) {
					dos.write(b);
				}
				bis.close();
				is.close();
				String temp = new String(dos.toByteArray(), "UTF-8");
				MyLog.d(BackUpHttp.class, "temp "+temp);
				return RESULT_OK;
			}
			return RESULT_OK;

		} catch (Exception e) {
			// An exception anywhere, from reading a file to sending the POST, gives RESULT_FAIL.
			MyLog.d(BackUpHttp.class, "Exception " + e.getMessage());
			e.printStackTrace();
		}
		return RESULT_FAIL;

	}
	/**
	 * Reads the stream line by line and appends "\n" after each line, using the platform default
	 * charset. The stream is closed in finally, and a read error returns whatever was collected
	 * before it.
	 */
	public static String convertStreamToString(InputStream is) {  
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));  
	    StringBuilder sb = new StringBuilder();  
	    String line = null;  
	    try {  
	        while ((line = reader.readLine()) != null) {  
	            sb.append(line + "\n");  
	        }  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    } finally {  
	        try {  
	            is.close();  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        }  
	    }  
	    return sb.toString();  
	}
}
