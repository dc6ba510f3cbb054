/*
 * Drives the upload of one file described by an UploadBase. init adds an UploadService record when
 * the path is new, reads the size and saved position, and treats the whole file as one block.
 * upload then starts a single UploadThread and polls it once per sleep interval until it ends,
 * passing the running total to the listener. The thread reports bytes through append, and
 * updateData keeps the position on the UploadBase and in UploadService in step.
 */
package com.DorneLor.eCatalog.Rockwell.upload;

import General.System.MyLog;

import android.content.Context;

import com.DorneLor.eCatalog.Rockwell.base.UploadBase;
import com.DorneLor.eCatalog.Rockwell.db.UploadService;

/**
 * 文件上传控制
 * */
public class FileUploader {
  private Context context;
  private UploadService fileService;
  private UploadBase mUploadBase;
  private long uploadSize=0;
  private long fileSize=0;
  private UploadThread threads;
  private long mPosition;
  private long block;
  public FileUploader(Context context,UploadBase mUploadBase, UploadService fileService) {
    this.context = context;
    this.fileService = fileService;
    this.mUploadBase=mUploadBase;
  }
  public Context getContext()
  {
	  return context;
  }
  /**
   * The part after the last '/' is returned, so "a/b.zip" gives "b.zip"; with no slash lastIndexOf
   * gives -1 and the whole string comes back.
   */
  public static String getFileName(String pathandname)
  {
	// 得到文件名
	  int start=pathandname.lastIndexOf("/");
	  return pathandname.substring(start+1);
  }
  /**
   * 初始化
   */
  public void init(UploadProgressListener listener) {
	  MyLog.d(FileUploader.class, "init start:"+mUploadBase.mSize);
	  if(fileService.isNewUploadData(mUploadBase.mPath))
	  {
		  fileService.addNewUpload(mUploadBase);
	  }
	  fileSize=mUploadBase.mSize;
	  if(fileSize>0)
	  {
		  mPosition=fileService.getUploadPosition(mUploadBase.mID);
		  block=fileSize;
		  uploadSize=0;
		  MyLog.d(FileUploader.class, "down ok length:"+uploadSize);
	  }
  }
  /**  *上传线程
* @throws Exception 
*/
  public void upload(UploadProgressListener listener) throws Exception {
	  if(fileSize>0)
	  {
		  try {
			  long length=mPosition;
			  // No thread starts when the saved position already reaches the file size; if threads
			  // is null, the loop below then ends after its first pass.
			  if(length<block&&length<fileSize)
			  {//启动上传线程
				  threads = new UploadThread(this, block, mPosition,mUploadBase);
				  threads.setPriority(7);
				  threads.start();
			  }
			  //循环判断线程是否完成上传
			  boolean isfinish = false;
			  while (isfinish==false) {
				  Thread.sleep(sleep);
				  isfinish=true;
				  // isFinish is also true after an interrupt, so this wait ends on failure as well
				  // as on success.
				  if(threads!=null&&threads.isFinish()!=true)
				  {//线程未完成,继续等待
					  isfinish=false;
				  }
				  if(listener!=null)
				  {
					  // A finished thread that falls short of the file size counts as interrupted.
					  // With fileSize 500, a failed thread leaves uploadSize 0 and gives (0,
					  // true), while success appends 500 and gives (500, false).
					  if(uploadSize<fileSize&&isfinish)
					  {
						  listener.onUploadSize(uploadSize,true);
					  }else{
						  listener.onUploadSize(uploadSize,false);
					  }
				  }
		      }	  
		  } catch (Exception e) {
			  setInterrupt();
			  MyLog.d(FileUploader.class, "download:"+e.toString());
			  if(listener!=null)
			  {
			      listener.onUploadSize(uploadSize,true);
			  }
		  }  
      }	 
  }
  public void setInterrupt()
  {
	  if(threads!=null)
	      threads.setInterrupt();
  }
  public long getFileSize() {
	return fileSize;
  }
  public long getFileCurSize()
  {
	  return uploadSize;
  }
  public String getFilePath()
  {
	  return mUploadBase.mPath;
  }
  /**
   * Called from UploadThread's own thread, hence synchronized.
   */
  protected synchronized void append(long size) {
	uploadSize += size;
  }
  
  protected synchronized void updateData(long post) {
		this.mPosition = post;
		this.mUploadBase.mPosition=post;
		fileService.updateUploadData(mUploadBase.mPath, mPosition);
  }
  public final static String fileroot="/upload/";
  
  public final static int threadsnoFinish=0;//线程没有完成
  public final static int threadsokFinish=1;//线程已完成
  public final static int threadsnofound=2;
  
  /**超时时间(30秒)**/
  public final static int overtime=30*1000;
  
  public final static long sleep=1000;//每隔1秒检测线程状态
}
