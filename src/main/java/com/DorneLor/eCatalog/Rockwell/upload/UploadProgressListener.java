package com.DorneLor.eCatalog.Rockwell.upload;

/**
 * 监听上传进度
 * */
public interface UploadProgressListener {
  /**
   * 获取当前上传大小
   * @param size 已上传文件大小
   * **/
  public void onUploadSize(long size,boolean interrupt);
}
