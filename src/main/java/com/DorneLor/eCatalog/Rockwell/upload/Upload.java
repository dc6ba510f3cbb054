/*
 * Wraps one FileUploader per UploadBase and ties it to the app's broadcasts and the UploadProcess
 * registry. Creating an instance starts the work at once: the constructor calls initResource, and
 * init broadcasts STATE_UPLOAD_RUN, registers the instance by mDate and starts a background thread
 * that runs FileUploader.init and then upload. The listener turns progress into a Message and
 * calls handleMessage directly on that thread. That call broadcasts STATE_OK on completion, or
 * STATE_RESUME through stopUpload on failure, and UploadReceiver then drops the instance from the
 * registry.
 */
package com.DorneLor.eCatalog.Rockwell.upload;

import General.System.MyLog;

import android.content.Context;
import android.os.Message;

import com.DorneLor.eCatalog.Rockwell.backup.BackUpMethod;
import com.DorneLor.eCatalog.Rockwell.base.UploadBase;
import com.DorneLor.eCatalog.Rockwell.db.UploadService;

/**
 *上传附带回调函数
 **/
public class Upload {
	public Context context;
	public UploadBase mUploadBase=new UploadBase();
    public FileUploader mFileUploader;
  	
	private Upload(Context ctx, UploadBase mUploadBase) {
		if (mUploadBase != null) {
			this.initResource(ctx, mUploadBase);
		}
	}
	/**
	 * Only looks up a running instance. Unlike getInstance it never creates one, so it returns
	 * null when nothing is registered under mDate.
	 */
	public static synchronized Upload getDownLoad(Context ctx,
			UploadBase mUploadBase) {
		if (mUploadBase == null || mUploadBase.mDate <=0 || mUploadBase.mPath.length()<=0) {
			return null;
		} else {
			return UploadProcess.getSaveDownProcess(ctx, mUploadBase);
		}
	}
	public static synchronized Upload getInstance(Context ctx,
			UploadBase mUploadBase) {
		return getInstance(ctx,mUploadBase,false);
	}
	public static synchronized Upload getInstance(Context ctx,
			UploadBase mUploadBase,boolean again) {
		// Rejects a null base, an mDate of zero or less and an empty path; mDate is the registry
		// key.
		if (mUploadBase == null || mUploadBase.mDate <=0 || mUploadBase.mPath.length()<=0) {
			return null;
		} else {
			Upload mUpload = UploadProcess.getSaveDownProcess(ctx, mUploadBase);
			if (mUpload == null) {
				if(again)
				{
					MyLog.d(BackUpMethod.class, "2次处理包:"+mUploadBase.mPath);
				}
				// A new instance starts uploading from within its constructor. A later call with
				// the same mDate returns the registered instance instead of starting another one.
				return new Upload(ctx, mUploadBase);// 第一次运行  直接上传
			}
			return mUpload;
		}
	}
	public void delUpload()
  	{
	  	try {
	  		UploadBase markbase=new UploadBase();
	  		markbase.mName=mUploadBase.mName;
	  		markbase.mDate=mUploadBase.mDate;
	  	    // UploadReceiver does not remove an entry from the registry for STATE_UPLOAD, so this
	  	    // only updates the stored state and interrupts the thread.
	  	    markbase.mState=UploadBase.STATE_UPLOAD;
	  	    markbase.mPath=mFileUploader.getFilePath();
	  		UploadReceiver.sendUploadChange(this.context, markbase);
	  		if(mFileUploader!=null)
	  			mFileUploader.setInterrupt();
		} catch (Exception e) {
		}
  	}
	public void stopUpload()
	{
	  try {
		  UploadBase markbase=new UploadBase();
		  markbase.mName=mUploadBase.mName;
		  markbase.mDate=mUploadBase.mDate;
		  markbase.mState=UploadBase.STATE_RESUME;
		  markbase.mPath=mFileUploader.getFilePath();
		  UploadReceiver.sendUploadChange(this.context, markbase);
		  if(mFileUploader!=null)
			  mFileUploader.setInterrupt();
	  } catch (Exception e) {
	  }
	}
  	/**
  	 * 初始上传资源
  	 * @param :mUploadBase
  	 * **/
  	public void initResource(Context ctx,UploadBase mUploadBase)
  	{
  		this.mUploadBase=mUploadBase;
  		init(ctx);
  	}
  	public void init(Context ctx)
  	{
  		MyLog.d(Upload.class,"init upload:"+mUploadBase.mPath);
  		context=ctx;
  		if(mFileUploader==null)
  		{
  			UploadService fileservice=new UploadService(ctx);
  			mFileUploader=new FileUploader(ctx,mUploadBase,fileservice);
  		}
  		UploadBase markbase=new UploadBase();
  		markbase.mName=mUploadBase.mName;
  		markbase.mDate=mUploadBase.mDate;
  	    markbase.mState=UploadBase.STATE_UPLOAD_RUN;
  	    markbase.mPath=mFileUploader.getFilePath();
  		UploadReceiver.sendUploadChange(context, markbase);
  		// Registration comes before upload, so getInstance and getDownLoad find this instance
  		// while its thread runs.
  		UploadProcess.creatUpload(context, this);
  		MyLog.d(Upload.class,"upload:");
  		upload();
  	}
  	public void upload()//包数据  直接上传
	{
		new Thread(new Runnable()
		{
		  public void run() {
			  try {
				  if (mFileUploader != null) {
					  mFileUploader.init(uploadProgressListener);//初始化
					  mUploadBase.mSize=mFileUploader.getFileSize();
					  mFileUploader.upload(uploadProgressListener);//开始上传
				  }
			  } catch (Exception e) {
				  Message msg=new Message();
		  		  msg.what=-1;
		  		  // Called directly rather than through a Handler, so it runs on this background
		  		  // thread.
		  		  handleMessage(msg);
			  }
		   }
		 }).start();
	}
  	
  	UploadProgressListener uploadProgressListener = new UploadProgressListener() {
		
		@Override
		public void onUploadSize(long size, boolean interrupt) {
			if(!interrupt)
			{
				Message msg=new Message();
				msg.what=1;
				MyLog.d(Upload.class, "size:"+size);
				msg.getData().putLong("size", size);
				handleMessage(msg);
			}else{
				Message msg=new Message();
				msg.what=-1;
				handleMessage(msg);
			}
		}
	};
	public void handleMessage(Message msg) {
			if(mFileUploader!=null)
			{
				switch (msg.what) {
				case 1:
					long size=msg.getData().getLong("size");
					mUploadBase.mPosition=size;//保存当前上传位置
					// Success needs at least mSize bytes and a positive count. With mSize 500, a
					// size of 500 broadcasts STATE_OK, while a size of 0 never does, even when
					// mSize is 0.
					if(mUploadBase.mSize<=size&&size>0)//上传成功
					{
						MyLog.d(Upload.class,"上传成功:"+mUploadBase.mPath);
						UploadBase markbase=new UploadBase();
						markbase.mName=mUploadBase.mName;
						markbase.mDate=mUploadBase.mDate;
						markbase.mState=UploadBase.STATE_OK;
						markbase.mPath=mFileUploader.getFilePath();
						UploadReceiver.sendUploadChange(context, markbase);
					}
					break;
				case -1:
					MyLog.d(Upload.class,"上传失败:"+mUploadBase.mPath);
					stopUpload();
					break;
				default:
					break;
				}
			}
	}
}
