/*
 * Loads images for URLs on background threads and hands each one back on the caller's thread. It
 * keeps a soft-referenced in-memory map and, when SystemType.getUsbType allows, a disk copy under
 * fileroot named by Url.getUrlName plus FILETYPE. loadDrawable checks the memory map, then starts
 * a thread that calls loadImageFromUrl. That method reads the disk copy or downloads, saves and
 * decodes the image, falling back to the icon_default_id resource. The mNewImage flag, set by
 * openNewImage and cleared by closeNewImage, bypasses both caches, and one shared instance comes
 * from getInstance.
 */
package General.Inter;

import General.NetWork.MyNetworkInfo;
import General.System.MyLog;
import General.System.SystemType;
import General.System.Url;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 加载图片采用多线程的方式，并且增加缓存信息
 */
public class AsyncImageLoader
{
	/**
	 * When true, loadDrawable ignores memory entries and loadImageFromUrl ignores an existing disk
	 * file, so every request downloads again.
	 */
	private boolean mNewImage=false;
	public static final String FILEROOT=Environment.getExternalStorageDirectory()+"/Caches/Media/";
/**
 * Static, yet reassigned by the three- and four-argument constructors, so a custom root set there
 * also changes the paths the static sdcard helpers use.
 */
public static String fileroot=FILEROOT;
public   static String FILETYPE=".jpg";
 public static interface ImageCallback {
	public void imageLoaded(Drawable imageDrawable, String imageUrl);
}

    /**
     * Default corner radius in pixels for both frame methods.
     */
    private static final float OUTERRADIUSRAT = 10f;
    /**
     * Extra pixels added on each side of the canvas by createWhiteFramedPhoto.
     */
    private static final int SPACEING = 3;

    public static Drawable createFramedPhoto(int width, int height, Drawable photoDrawable) {
        return createFramedPhoto(width, height, photoDrawable, OUTERRADIUSRAT);
    }
    
    public static Drawable createWhiteFramedPhoto(int width, int height, Drawable photoDrawable) {
        return createWhiteFramedPhoto(width, height, photoDrawable, OUTERRADIUSRAT);
    }
    
    /**
     * Draws a white rounded rectangle, then draws the photo into a layer whose paint uses SRC_IN,
     * so when restore composites the layer only the part of the photo covering the rounded shape
     * remains.
     */
    public static Drawable createFramedPhoto(int width, int height, Drawable photoDrawable, float roundPixels) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        
        RectF outerRect = new RectF(0, 0, width, height);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(outerRect, roundPixels, roundPixels, paint);
        
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The photo is stretched to fill the whole output bitmap.
        photoDrawable.setBounds(0, 0, width, height);

        // The layer is opened after the white shape is drawn because restore applies the SRC_IN
        // paint against that shape.
        canvas.saveLayer(outerRect, paint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | 
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | 
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        photoDrawable.draw(canvas);
        canvas.restore();
        
        return new BitmapDrawable(output);
    }
    

    public static Drawable createWhiteFramedPhoto(int width, int height, Drawable photoDrawable, float roundPixels) {
        // The canvas grows by SPACEING on each side, e.g. 100x100 becomes 106x106, while the photo
        // keeps its 100x100 bounds at the origin below.
        Bitmap output = Bitmap.createBitmap(width + SPACEING*2, height + SPACEING*2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        
        RectF outerRect = new RectF(0, 0, width + SPACEING*2, height + SPACEING*2);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);  
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(outerRect, roundPixels, roundPixels, paint);
        
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        photoDrawable.setBounds(0, 0, width, height);

        canvas.saveLayer(outerRect, paint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | 
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | 
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        photoDrawable.draw(canvas);
        canvas.restore();
        
        return new BitmapDrawable(output);
    }


private Context context;
	/**
	 * Synchronized because loader threads and callers touch it concurrently. A key mapped to null
	 * marks a load in progress, and a cleared SoftReference means the drawable was collected and
	 * must be reloaded.
	 */
	private Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
private int  icon_default_id;
private BytesCount bytescount;
private static volatile AsyncImageLoader instance; 

/**
 * Creates the shared loader on the first call and updates the default icon on every call, whereas
 * the overloads below apply fileroot and FILETYPE only when they are the ones that create the
 * instance.
 */
public static synchronized AsyncImageLoader getInstance(Context context,final int   icon_default_id) {
	if (instance == null) { 
		instance = new AsyncImageLoader(context, icon_default_id); 
	}
	instance.setIconDefault(icon_default_id);
	return instance; 
}

public static synchronized AsyncImageLoader getInstance(Context context,final int   icon_default_id,String fileroot) {
	if (instance == null) { 
		instance = new AsyncImageLoader(context, icon_default_id,fileroot); 
	}
	return instance; 
}

public static synchronized AsyncImageLoader getInstance(Context context,final int   icon_default_id,String fileroot,String FILETYPE) {
	if (instance == null) { 
		instance = new AsyncImageLoader(context, icon_default_id,fileroot,FILETYPE); 
	}
	return instance; 
}

public AsyncImageLoader(Context context, int   icon_default_id) {
	super();
	this.context = context;
	this.icon_default_id = icon_default_id;
	bytescount=new BytesCount(context);
	// Installs default decode options before any load can run.
	setOptions(null);
}

public AsyncImageLoader(Context context, int   icon_default_id,String fileroot) {
	this(context,icon_default_id);
	this.fileroot=fileroot;
}

public AsyncImageLoader(Context context, int   icon_default_id,String fileroot,String FILETYPE) {
	this(context,icon_default_id,fileroot);
	this.FILETYPE=FILETYPE;
}

private BitmapFactory.Options options;
	/**
	 *设置Options 
	 *
	 *@param options
	 */
	public void setOptions(BitmapFactory.Options options) {
		// A null argument gets fresh ARGB_8888 options, while a supplied object is kept with
		// inPurgeable and inInputShareable forced on; loadImageFromUrl's disk-path decodes use
		// these options.
		this.options = options;
		if(this.options==null) {
			this.options = new BitmapFactory.Options();
			this.options.inPurgeable = true;
			this.options.inInputShareable = true;
			this.options.inPreferredConfig=Bitmap.Config.ARGB_8888;
		}
		else {
			this.options.inPurgeable = true;
			this.options.inInputShareable = true;
		}
	}

/**
 * 强制刷新图片不采用缓存
 */
public void openNewImage() {
	mNewImage=true;
}

/**
 * 默认的采用缓存
 */
public void closeNewImage() {
	mNewImage=false;
}
public int getIconDefault() {
	return icon_default_id;
}

public void setIconDefault(int iconDefault) {
	this.icon_default_id = iconDefault;
}

	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
      return loadDrawable( imageUrl, "0", imageCallback);
     }
	/**
	 * Returns a cached Drawable at once if one is present; otherwise it returns null and delivers
	 * the result later through imageCallback. A null or empty URL returns null and never calls
	 * back.
	 */
	public Drawable loadDrawable(final String imageUrl, final String uid,final ImageCallback imageCallback) {
		if(imageUrl!=null&&imageUrl.length()>0) {
	if (imageCache.containsKey(imageUrl)&&mNewImage==false) {
		MyLog.d(getClass(), "loadImageFromUrl containsKey:"+imageUrl);
		SoftReference<Drawable> softReference = imageCache.get(imageUrl);
		// A null value is the in-progress marker, so a second request for the same URL returns
		// null without starting another thread, and that request gets no callback.
		if(softReference==null) {
			return null;
		}
		Drawable drawable = softReference.get();
		if (drawable != null) {
			return drawable;
		}
	}

	// The no-argument Handler binds to the calling thread's Looper, so loadDrawable must be called
	// from a thread that has one, and imageLoaded runs on that thread.
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
		}
	};
	new Thread() {
		@Override
		public void run() {
			
		if(imageUrl!=null&&imageUrl.length()>0) {
			try {
				imageCache.put(imageUrl, null);//放入一个空节点 进行读取 可避免重复读取
			Drawable drawable = loadImageFromUrl(imageUrl, uid);
			// loadImageFromUrl substitutes the default icon when a download or decode fails, so
			// that icon is also cached under this URL and delivered.
			if(drawable!=null) {
				MyLog.d(AsyncImageLoader.class, "loadImageFromUrl put:"+imageUrl);
				imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			} else {
				imageCache.remove(imageUrl);//没有读到 去掉空节点 下次重新读取
			}
			} catch (Exception e) {
				// After an exception the marker is cleared and no callback is sent.
				imageCache.remove(imageUrl);
				MyLog.d(getClass(), "loadDrawable: "+e.getMessage());
				e.printStackTrace();
			}
		}
			
		}
	}.start();
			}
	return null;
}
	

	/**
	 * Uses the same path formula as the loaders but does not check that the file exists.
	 */
	public static String loadImagePath(Context context, String imageUrl) {
		if(imageUrl!=null&&imageUrl.length()>0) {
		String filename =Url.getUrlName(imageUrl,FILETYPE);
		return fileroot + filename;
		}
		return null;
	}

	/**
	 * Returns null for an empty URL, when the storage check fails or when no file exists, and
	 * creates the cache directory as a side effect.
	 */
	public static Bitmap loadBitmapImageFromSdcard(Context context, String imageUrl) {
		if(imageUrl!=null&&imageUrl.length()>0) {
		String filename =Url.getUrlName(imageUrl,FILETYPE);
		final String xmlFilename = fileroot + filename;
		if(SystemType.getUsbType(context)) {
			File fileSaveDir = new File(fileroot);
			if (!fileSaveDir.exists()) {
				fileSaveDir.mkdirs();
			}

			File pic = new File(xmlFilename);
			if (pic.exists()) {
				return BitmapFactory.decodeFile(xmlFilename);
			}
		}
		}
		return null;
	}
	
	/**
	 * Same lookup as loadBitmapImageFromSdcard, wrapped in a BitmapDrawable.
	 */
	public static Drawable loadImageFromSdcard(Context context, String imageUrl) {
		if(imageUrl!=null&&imageUrl.length()>0) {
		String filename =Url.getUrlName(imageUrl,FILETYPE);
		final String xmlFilename = fileroot + filename;
		if(SystemType.getUsbType(context)) {
			File fileSaveDir = new File(fileroot);
			if (!fileSaveDir.exists()) {
				fileSaveDir.mkdirs();
			}

			File pic = new File(xmlFilename);
			if (pic.exists()) {
				Bitmap bm = BitmapFactory.decodeFile(xmlFilename);
				return new BitmapDrawable(bm);
			}
		}
		}
		return null;
	}

	/**
	 * Runs on the loader thread. When the "Soft_Setting_load_icon" preference (default true) is
	 * false, it returns the default icon without any network access.
	 */
	public Drawable loadImageFromUrl(String imageUrl,String uid) {
		Drawable drawable= null;
		if(imageUrl!=null&&imageUrl.length()>0) {
			String filename =Url.getUrlName(imageUrl,FILETYPE);
			final String xmlFilename = fileroot + filename;
			MyLog.d(RerviceHttp.class, "====>xmlFilename:" + xmlFilename);
			if(SystemType.getUsbType(context)) {
				File fileSaveDir = new File(fileroot);
				if (!fileSaveDir.exists()) {
					fileSaveDir.mkdirs();
				}
				Bitmap bm = null;
				File pic = new File(xmlFilename);
				// The disk copy is used only when mNewImage is false.
				if (pic.exists()&&mNewImage==false) {
					MyLog.d(getClass(), "loadImageFromUrl is sdcard:"+xmlFilename);
					bm = BitmapFactory.decodeFile(xmlFilename,options);
				} else {					
					// Reads the package's default preferences file, named from the package name
					// plus "_preferences".
					SharedPreferences sp =context
							.getSharedPreferences(
									context.getPackageName()
											+ "_preferences",
							Context.MODE_PRIVATE);
					boolean isSaveIcon;
					isSaveIcon = sp.getBoolean("Soft_Setting_load_icon", true);

					if(isSaveIcon) {
					MyLog.d(RerviceHttp.class, "网络读取loadImageFromUrl:"+imageUrl);
					 try {
					URL m=new URL(imageUrl);
				    if(m==null){
				    	return null;
				    }
						// The network type decides whether the connection goes through the system
						// default proxy host and port.
						int httpmode=MyNetworkInfo.getNetworkInfo(context);
						boolean cmcc=true;
						int cmcc_num=0;
				// 此回下载
				while(cmcc&&cmcc_num<HttpHead.CMCC_TEST_NUM) {
			    cmcc=false;
			    HttpURLConnection http;
				if(httpmode==MyNetworkInfo.NETWORK_CMWAP||httpmode==MyNetworkInfo.NETWORK_WAP) {
					Proxy p = new Proxy(
							Proxy.Type.HTTP,
							new InetSocketAddress(
									android.net.Proxy.getDefaultHost(),
									android.net.Proxy.getDefaultPort()));
					http = (HttpURLConnection) m
							.openConnection(p);

				}else {
					http = (HttpURLConnection) m.openConnection();
				}
					http.setRequestMethod("GET");
					http.setRequestProperty("X-Online-Host", m.getHost());
					// 90 seconds each for connecting and for reading.
					http.setConnectTimeout(90 * 1000);
					http.setReadTimeout(90 * 1000);
					InputStream fis = http.getInputStream();
					if(fis==null){
						return null;
					}
				FileOutputStream fos = new FileOutputStream(xmlFilename);
				// The body is buffered in memory first so it can be checked before anything is
				// written to the file.
				ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = fis.read(buffer)) > 0) {
					byteArray.write(buffer, 0, len);
					
				}
				byte[] output = byteArray.toByteArray();
				if(HttpHead.isCmccTag(output)) {
					cmcc=true;
					cmcc_num++;
					continue;
				}

				fos.write(output,0,output.length);
				fos.close();
				// Counts only bytes that were actually saved, not flagged attempts.
				if(bytescount!=null) {
				bytescount.addPic(output.length);
				}
				// Decoded from the saved file so that the configured options apply.
				bm = BitmapFactory.decodeFile(xmlFilename,options);
				break;
			}
				    } catch (final MalformedURLException e) {
						MyLog.d(getClass(), "loadImageFromUrl:"+imageUrl+" e:"+e.getMessage());
						e.printStackTrace();
					} catch (IOException e) {
						MyLog.d(getClass(), "loadImageFromUrl:"+imageUrl+" e:"+e.getMessage());
						e.printStackTrace();
					}
					
					} else {
						drawable= context.getResources().getDrawable( icon_default_id);
						return drawable;
					}
				}
				// A null or zero-sized bitmap, from a failed decode, an IOException or exhausted
				// retries, maps to the default icon, so this branch never returns null.
				if (bm != null&&bm.getWidth()>0&&bm.getHeight()>0) {
					drawable = new BitmapDrawable(bm);
				} else {
					drawable= context.getResources().getDrawable( icon_default_id);
				}

			} else {
				// Without storage no file is written; the stream is decoded directly, and an
				// exception leaves the result null.
				SharedPreferences sp =context
						.getSharedPreferences(
								context.getPackageName()
										+ "_preferences",
						Context.MODE_PRIVATE);
				boolean isSaveIcon;
				isSaveIcon = sp.getBoolean("Soft_Setting_load_icon", true);

				if(isSaveIcon) {
					 try {
					URL m=new URL(imageUrl);
					InputStream fis = (InputStream) m.getContent();
					drawable = Drawable.createFromStream(fis, "src");
					MyLog.d(RerviceHttp.class, "====>本地图片:" );
					} catch (final MalformedURLException e) {
						MyLog.d(getClass(), "loadImageFromUrl:"+imageUrl+" e:"+e.getMessage());
						e.printStackTrace();
					} catch (IOException e) {
						MyLog.d(getClass(), "loadImageFromUrl:"+imageUrl+" e:"+e.getMessage());
						e.printStackTrace();
					}
				} else {
					drawable= context.getResources().getDrawable( icon_default_id);
				}
			}
		}

		return drawable;
	}

}
