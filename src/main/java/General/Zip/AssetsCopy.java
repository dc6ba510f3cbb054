/*
 * Copies the two bundled zip archives (Data.zip and Media.zip) from the app assets to the external
 * storage root, then unzips each into its own folder under Caches. copyToSD handles both archives
 * and delCopyToSD removes the Caches tree and both copied zips, so after a delete the next
 * copyToSD copies and unzips again. A zip already on storage is reused rather than copied again.
 * Unzipping happens only when the target folder is empty or cannot be listed.
 */
package General.Zip;

import General.Inter.RerviceHttp;
import General.System.MyLog;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*
 * Assets 复制到SD卡 删除SD卡
 */
public class AssetsCopy {
	// 这是大数据的 assets下的文件夹名称 和 zip名称
	public static final String NAME_DATA = "Data.zip";
	public static final String FILEROOT = Environment.getExternalStorageDirectory() + "/Caches";
	/**
	 * The copied zips sit at the storage root, outside FILEROOT, so delCopyToSD must delete them
	 * separately from the cache tree.
	 */
	public static final String OUTNAME_DATA = Environment.getExternalStorageDirectory() + "/Data.zip";
	// 解压出来的文件路径
	public static final String FILEROOT_DATA = FILEROOT + "/Data/";

	// 这是媒体的 assets下的文件夹名称 和 zip名称
	public static final String NAME_MEDIA = "Media.zip";
	public static final String OUTNAME_MEDIA = Environment.getExternalStorageDirectory() + "/Media.zip";
	// 解压出来的文件路径
	public static final String FILEROOT_MEDIA = FILEROOT + "/Media/";
	
	/**
	 * 删除缓存目录和复制出的zip文件
	 * 
	 * @throws IOException
	 */
	public static void delCopyToSD() throws IOException {
		// 删除缓存目录
		File fileSaveDir = new File(FILEROOT);
		if (fileSaveDir.exists()) {
			// DeleteFile recurses, so the whole Caches tree, including the Data and Media folders,
			// is removed.
			DeleteFile(fileSaveDir);
		}

		// 删除Data.zip和Media.zip文件
		File fileSaveDirData = new File(OUTNAME_DATA);
		if (fileSaveDirData.exists()) {
			DeleteFile(fileSaveDirData);
		}
		File fileSaveDirMedia = new File(OUTNAME_MEDIA);
		if (fileSaveDirMedia.exists()) {
			DeleteFile(fileSaveDirMedia);
		}
	}

	/**
	 * 删除文件或文件夹
	 * 
	 * @param file
	 */
	public static void DeleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				// listFiles can return null, for example on an I/O error; the directory delete is
				// still attempted in that case.
				if (files == null || files.length == 0) {
					file.delete();
				} else {
					for (File f : files) {
						DeleteFile(f);
					}
					// The parent is deleted only after its children, since a non-empty directory
					// cannot be deleted.
					file.delete();
				}
			}
		}
	}

	/**
	 * 复制Assets下的资源文件到SD卡
	 * 
	 * @param context
	 * @throws IOException
	 */
	public static void copyToSD(Context context) throws IOException {
		// Data is handled before Media; an IOException from the Data step stops the Media step.
		copyBigDataToSD(context);
		copyBigMediaToSD(context);
	}

	/**
	 * 复制Assets下的Data.zip到SD卡并解压
	 * 
	 * @param context
	 * @throws IOException
	 */
	private static void copyBigDataToSD(Context context) throws IOException {
		// 缓存路径
		File fileSaveDir = new File(FILEROOT);
		if (!fileSaveDir.exists()) {
			fileSaveDir.mkdirs();
		}

		// 大数据放置路径
		File fileSaveDirData = new File(FILEROOT_DATA);
		if (!fileSaveDirData.exists()) {
			fileSaveDirData.mkdirs();
		}

		File zipFile = null;
		File file = new File(OUTNAME_DATA);
		// An existing zip is reused without a size or content check; copyAsset deletes partial
		// output on failure, so a zip found here came from a completed copy.
		if (file != null && file.exists()) {
			zipFile = new File(OUTNAME_DATA);
		} else {
			MyLog.d(RerviceHttp.class, "=====>进行复制");
			copyAsset(context, NAME_DATA, OUTNAME_DATA);
			zipFile = new File(OUTNAME_DATA);
		}

		File fileList = new File(FILEROOT_DATA);
		// exists() queries the disk again, so after a fresh copy it is true. The unzip decision
		// therefore rests on the folder: if Caches/Data/ is empty, the zip is unpacked; if it
		// already holds files, the unzip is skipped.
		if (file == null || !file.exists() || fileList.listFiles() == null || fileList.listFiles().length <= 0) {
			MyLog.d(RerviceHttp.class, "=====>进行解压");
			ZipUtils.upZipFile(zipFile, FILEROOT_DATA);
		}
	}

	/**
	 * 复制Assets下的Media.zip到SD卡并解压
	 * 
	 * @param context
	 * @throws IOException
	 */
	private static void copyBigMediaToSD(Context context) throws IOException {
		// 缓存路径
		File fileSaveDir = new File(FILEROOT);
		if (!fileSaveDir.exists()) {
			fileSaveDir.mkdirs();
		}

		// 媒体放置路径
		File fileSaveDirData = new File(FILEROOT_MEDIA);
		if (!fileSaveDirData.exists()) {
			fileSaveDirData.mkdirs();
		}

		File zipFile = null;
		File file = new File(OUTNAME_MEDIA);
		if (file != null && file.exists()) {
			zipFile = new File(OUTNAME_MEDIA);
		} else {
			MyLog.d(RerviceHttp.class, "=====>进行复制");
			copyAsset(context, NAME_MEDIA, OUTNAME_MEDIA);
			zipFile = new File(OUTNAME_MEDIA);
		}

		File fileList = new File(FILEROOT_MEDIA);
		if (file == null || !file.exists() || fileList.listFiles() == null || fileList.listFiles().length <= 0) {
			MyLog.d(RerviceHttp.class, "=====>进行解压");
			ZipUtils.upZipFile(zipFile, FILEROOT_MEDIA);
		}
	}

	/**
	 * 复制Assets下的文件到SD卡; 复制失败时关闭流并删除不完整的文件, 下次重新复制
	 */
	private static void copyAsset(Context context, String name, String outName) throws IOException {
		// try-with-resources closes both streams, including on failure, before the catch block
		// deletes the partial file and rethrows.
		try (OutputStream myOutput = new FileOutputStream(outName);
				InputStream myInput = context.getAssets().open(name)) {
			int length;
			byte[] buffer = new byte[1024];
			// read returns -1 at end of stream, so the loop stops there; the final chunk is
			// usually shorter than 1024 and only length bytes are written.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		} catch (IOException e) {
			new File(outName).delete();
			throw e;
		}
	}
}
