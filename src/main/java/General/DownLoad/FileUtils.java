/*
 * Reads a whole file into memory in 8 KB chunks; the array is as large as the file, so it suits
 * only files that fit in memory.
 */
package General.DownLoad;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {

	/**
	 * 读取整个文件
	 */
	public static byte[] readFile(String path) throws IOException {
		FileInputStream in = new FileInputStream(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toByteArray();
	}
}
