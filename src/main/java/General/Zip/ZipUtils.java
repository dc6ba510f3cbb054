/*
 * Extracts every entry of a zip file under a target folder, creating folders as needed. Each file
 * is copied through one shared 8 KB buffer, and the ZipFile is closed in a finally block.
 */
package General.Zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * zip解压
 */
public class ZipUtils {

	/**
	 * 解压zipFile中的所有文件到folderPath目录
	 */
	public static void upZipFile(File zipFile, String folderPath)
			throws ZipException, IOException {
		File folder = new File(folderPath);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		ZipFile zf = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zf.entries();
			byte[] buffer = new byte[8192];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// Entry names are resolved relative to the folder and keep their directory parts.
				File out = new File(folder, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Parent folders are created here too, because an entry need not come after its
				// directory entry.
				File parent = out.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				InputStream in = zf.getInputStream(entry);
				// An existing file with the same name is overwritten.
				OutputStream os = new FileOutputStream(out);
				int len;
				while ((len = in.read(buffer)) > 0) {
					os.write(buffer, 0, len);
				}
				os.close();
				in.close();
			}
		} finally {
			zf.close();
		}
	}
}
