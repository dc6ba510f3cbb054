/*
 * Recursive delete: deleteDirectory and forceDelete call each other, removing contents depth first
 * so each directory is empty when it is deleted. Any failed deletion throws and stops the walk; a
 * missing path is not an error.
 */
package General.FileManager;

import java.io.File;
import java.io.IOException;

/**
 * 文件删除
 */
public class FileHandle {

	/**
	 * 删除目录及其下所有文件
	 */
	public static void deleteDirectory(File dir) throws IOException {
		if (!dir.exists()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				forceDelete(f);
			}
		}
		if (!dir.delete()) {
			throw new IOException("Unable to delete directory " + dir);
		}
	}

	/**
	 * 删除文件或目录, 删除失败时抛出异常
	 */
	public static void forceDelete(File f) throws IOException {
		if (f.isDirectory()) {
			deleteDirectory(f);
		} else if (f.exists() && !f.delete()) {
			throw new IOException("Unable to delete file " + f);
		}
	}
}
