/*
 * Receives PhotoGraph's outcome: the cropped file path, error text, or a cancel.
 */
package General.CropPic.Listener;

/**
 * 拍照/选图并裁剪的结果
 */
public interface CropListener {
	/**
	 * @param path 裁剪后保存的图片路径
	 */
	public void onSucess(String path);

	public void onError(String msg);

	public void onCancel();
}
