/*
 * Runs the upload through BackUpHttp on its own thread, after checking that a network is available
 * and that SystemType.getUsbType returns true. On success it adds the full file size to the
 * FileUploader in one step, so progress goes from zero straight to the total. Any failed check or
 * exhausted retry marks the thread interrupted.
 */
package com.DorneLor.eCatalog.Rockwell.upload;

import General.NetWork.MyNetworkInfo;
import General.System.SystemType;

import com.DorneLor.eCatalog.Rockwell.base.UploadBase;
import com.DorneLor.eCatalog.Rockwell.http.BackUpHttp;

/**文件上传的线程
 */
public class UploadThread extends Thread {
	private FileUploader uploader;
	private long block;
	private long uploadLength;
	//超时重连次数
	private int connection_num=0;
	private boolean isfinish = false;
	private boolean interrupt = false;// 当前执行的线程是否因异常而被中断
	private BackUpHttp mBackUpHttp;
	/** 
	* 构造方法 
	* @param uploader 
	* @param block 块大小
	* **/
	public UploadThread(FileUploader uploader,long block, long startPos, UploadBase mUploadBase) {
		this.block = block;
		this.uploader = uploader;
		this.uploadLength=uploader.getFileSize();
		this.interrupt=false;
		mBackUpHttp =new BackUpHttp(uploader.getContext(),mUploadBase);
	}
	@Override
	public void run() {
		int httpmode=MyNetworkInfo.getNetworkInfo(uploader.getContext());//0  表示没有网络
		boolean isok=false;
		if(httpmode!=MyNetworkInfo.NETWORK_NONE)
		{//有网络模式
			isok=SystemType.getUsbType(uploader.getContext());
			if(isok)
			{
				int  mResult=mBackUpHttp.Httpconnect();
				// The first attempt plus up to OVERTIME_NUM retries, so Httpconnect is called at
				// most 4 times.
				while(mResult!=BackUpHttp.RESULT_OK&&connection_num<OVERTIME_NUM)
    			{//超时重连
					mResult=mBackUpHttp.Httpconnect();
    				connection_num++;
    			}
				if(mResult==BackUpHttp.RESULT_OK)//上传完成
				{
					uploader.append(uploadLength);
					setFinish();
				}else{
					setInterrupt();
				}
			}else{
				setInterrupt();
			}
		}else{
			setInterrupt();
		}
		
	}
	public void setFinish() {
		isfinish = true;
		interrupt = false;
	}
	/** 上传线程是否执行完毕*/
	public boolean isFinish() {
		// Also true once interrupted, which lets FileUploader's polling loop end on failure;
		// interrupt takes precedence over isfinish.
		return interrupt == true ? interrupt : isfinish;
	}	
	public long getUploadLength() {
		return uploadLength;
	}
	public void setInterrupt()
	{
		this.interrupt=true;
	}
	public boolean getInterrupt()
	{
		return interrupt;
	}
	private static final int OVERTIME_NUM=3;//超时次数3
}
