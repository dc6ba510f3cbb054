/*
 * Maps file-name extensions to MIME type strings, and changes the Unix permission bits of a file
 * through reflection. A static initializer fills one shared HashMap when the class is first used,
 * calling addFileType for each pair. getFileType then looks up the text after a path's last dot in
 * that map. setFilepermission does not use the map: for a path outside external storage it reads
 * the file's owner and group through android.os.FileUtils, then sets new mode bits while passing
 * that same owner and group back. Reflection exceptions in setFilepermission are printed and the
 * call returns normally.
 */
package General.System;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public final class HelperMediaFile {
	/**
	 * Lookup table from lowercase extension, without the dot, to MIME type; it is filled only by
	 * the static block below, and each key holds one value, so a later put for the same key
	 * replaces an earlier one.
	 */
	private static HashMap<String, String> sFileTypeMap = new HashMap<String, String>();

	static {
		// Order of these calls matters: where an extension is listed more than once, the last
		// entry is the one getFileType returns; for example xls ends as application/vnd.ms-excel,
		// gz as application/x-gzip, zip as application/zip and au as audio/ulaw.
		addFileType("stl", "application/SLA");
		addFileType("step", "application/STEP");
		addFileType("stp", "application/STEP");
		addFileType("dwg", "application/acad");
		addFileType("ez", "application/andrew-inset");
		addFileType("ccad", "application/clariscad");
		addFileType("drw", "application/drafting");
		addFileType("tsp", "application/dsptype");
		addFileType("dxf", "application/dxf");
		addFileType("xls", "application/excel");
		addFileType("unv", "application/i-deas");
		addFileType("jar", "application/java-archive");
		addFileType("hqx", "application/mac-binhex40");
		addFileType("cpt", "application/mac-compactpro");

		// The exe entry here is overwritten further down by application/x-msdos-program, because
		// that put runs later.
		addFileType("pot", "application/vnd.ms-powerpoint");
		addFileType("pps", "application/vnd.ms-powerpoint");
		addFileType("ppt", "application/vnd.ms-powerpoint");
		addFileType("ppz", "application/vnd.ms-powerpoint");
		addFileType("doc", "application/msword");
		addFileType("bin", "application/octet-stream");
		addFileType("class", "application/octet-stream");
		addFileType("dms", "application/octet-stream");
		addFileType("exe", "application/octet-stream");
		addFileType("lha", "application/octet-stream");
		addFileType("lzh", "application/octet-stream");
		addFileType("oda", "application/oda");
		addFileType("ogg", "application/ogg");
		addFileType("ogm", "application/ogg");
		addFileType("pdf", "application/pdf");
		addFileType("pgp", "application/pgp");
		addFileType("ai", "application/postscript");
		addFileType("eps", "application/postscript");
		addFileType("ps", "application/postscript");
		addFileType("prt", "application/pro_eng");
		addFileType("rtf", "application/rtf");
		addFileType("set", "application/set");
		addFileType("smi", "application/smil");
		addFileType("smil", "application/smil");
		addFileType("sol", "application/solids");
		addFileType("vda", "application/vda");

		// This mif value does not survive; the later application/x-mif entry replaces it.
		addFileType("mif", "application/vnd.mif");

		addFileType("xlc", "application/vnd.ms-excel");
		addFileType("xll", "application/vnd.ms-excel");
		addFileType("xlm", "application/vnd.ms-excel");
		// Replaces the application/excel value stored for xls earlier in the block.
		addFileType("xls", "application/vnd.ms-excel");
		addFileType("xlw", "application/vnd.ms-excel");
		addFileType("cod", "application/vnd.rim.cod");
		addFileType("arj", "application/x-arj-compressed");
		addFileType("bcpio", "application/x-bcpio");
		addFileType("vcd", "application/x-cdlink");
		addFileType("pgn", "application/x-chess-pgn");
		addFileType("cpio", "application/x-cpio");
		addFileType("csh", "application/x-csh");
		addFileType("deb", "application/x-debian-package");
		addFileType("dcr", "application/x-director");
		addFileType("dir", "application/x-director");
		addFileType("dxr", "application/x-director");
		addFileType("dvi", "application/x-dvi");
		addFileType("pre", "application/x-freelance");
		addFileType("spl", "application/x-futuresplash");
		addFileType("gtar", "application/x-gtar");
		addFileType("gz", "application/x-gunzip");
		// Same key as the line above, so application/x-gzip is what stays in the map for gz.
		addFileType("gz", "application/x-gzip");
		addFileType("hdf", "application/x-hdf");
		addFileType("ipx", "application/x-ipix");
		addFileType("ips", "application/x-ipscript");
		addFileType("js", "application/x-javascript");
		addFileType("skd", "application/x-koan");
		addFileType("skm", "application/x-koan");
		addFileType("skp", "application/x-koan");
		addFileType("skt", "application/x-koan");
		addFileType("latex", "application/x-latex");
		addFileType("lsp", "application/x-lisp");
		addFileType("scm", "application/x-lotusscreencam");

		addFileType("mif", "application/x-mif");

		addFileType("bat", "application/x-msdos-program");
		addFileType("com", "application/x-msdos-program");
		addFileType("exe", "application/x-msdos-program");
		addFileType("cdf", "application/x-netcdf");
		addFileType("nc", "application/x-netcdf");
		addFileType("pl", "application/x-perl");
		addFileType("pm", "application/x-perl");
		addFileType("rar", "application/x-rar-compressed");
		addFileType("sh", "application/x-sh");
		addFileType("shar", "application/x-shar");
		addFileType("swf", "application/x-shockwave-flash");
		addFileType("sit", "application/x-stuffit");
		addFileType("sv4cpio", "application/x-sv4cpio");
		addFileType("sv4crc", "application/x-sv4crc");

		addFileType("tar.gz", "application/x-tar-gz");
		addFileType("tgz", "application/x-tar-gz");
		addFileType("tar", "application/x-tar");

		addFileType("tcl", "application/x-tcl");
		addFileType("tex", "application/x-tex");
		addFileType("texi", "application/x-texinfo");
		addFileType("texinfo", "application/x-texinfo");
		addFileType("man", "application/x-troff-man");
		addFileType("me", "application/x-troff-me");
		addFileType("ms", "application/x-troff-ms");
		addFileType("roff", "application/x-troff");
		addFileType("t", "application/x-troff");
		addFileType("tr", "application/x-troff");
		addFileType("ustar", "application/x-ustar");
		addFileType("src", "application/x-wais-source");

		addFileType("zip", "application/x-zip-compressed");
		// Runs after the x-zip-compressed entry, so zip resolves to application/zip.
		addFileType("zip", "application/zip");

		// Audio types; mp2 is set to audio/mpeg here but reset to video/mpeg in the video group,
		// so lookups of mp2 return video/mpeg.
		addFileType("tsi", "audio/TSP-audio");
		addFileType("au", "audio/basic");
		addFileType("snd", "audio/basic");
		addFileType("kar", "audio/midi");
		addFileType("mid", "audio/midi");
		addFileType("midi", "audio/midi");
		addFileType("mp2", "audio/mpeg");
		addFileType("mp3", "audio/mpeg");
		addFileType("mpga", "audio/mpeg");
		addFileType("au", "audio/ulaw");
		addFileType("aif", "audio/x-aiff");
		addFileType("aifc", "audio/x-aiff");
		addFileType("aiff", "audio/x-aiff");
		addFileType("m3u", "audio/x-mpegurl");
		addFileType("wax", "audio/x-ms-wax");
		addFileType("wma", "audio/x-ms-wma");
		addFileType("rpm", "audio/x-pn-realaudio-plugin");
		addFileType("ram", "audio/x-pn-realaudio");
		addFileType("rm", "audio/x-pn-realaudio");
		addFileType("ra", "audio/x-realaudio");
		addFileType("wav", "audio/x-wav");

		addFileType("pdb", "chemical/x-pdb");
		addFileType("xyz", "chemical/x-pdb");

		addFileType("ras", "image/cmu-raster");
		addFileType("gif", "image/gif");
		addFileType("ief", "image/ief");
		addFileType("jpe", "image/jpeg");
		addFileType("jpeg", "image/jpeg");
		addFileType("jpg", "image/jpeg");
		addFileType("png", "image/png");
		addFileType("tif tiff", "image/tiff");
		addFileType("tif", "image/tiff");
		addFileType("tiff", "image/tiff");
		// Second entry for ras, so image/x-cmu-raster replaces image/cmu-raster.
		addFileType("ras", "image/x-cmu-raster");
		addFileType("pnm", "image/x-portable-anymap");
		addFileType("pbm", "image/x-portable-bitmap");
		addFileType("pgm", "image/x-portable-graymap");
		addFileType("ppm", "image/x-portable-pixmap");
		addFileType("rgb", "image/x-rgb");
		addFileType("xbm", "image/x-xbitmap");
		addFileType("xpm", "image/x-xpixmap");
		addFileType("xwd", "image/x-xwindowdump");
		addFileType("iges", "model/iges");
		addFileType("igs", "model/iges");
		addFileType("mesh", "model/mesh");
		addFileType("msh", "model/mesh");
		addFileType("silo", "model/mesh");
		addFileType("vrml", "model/vrml");
		addFileType("wrl", "model/vrml");
		addFileType("css", "text/css");
		addFileType("htm", "text/html");
		addFileType("html htm", "text/html");
		addFileType("html", "text/html");
		addFileType("asc txt", "text/plain");
		addFileType("asc", "text/plain");
		addFileType("c", "text/plain");
		addFileType("cc", "text/plain");
		addFileType("f90", "text/plain");
		addFileType("f", "text/plain");
		addFileType("h", "text/plain");
		addFileType("hh", "text/plain");
		addFileType("m", "text/plain");
		addFileType("txt", "text/plain");
		addFileType("rtx", "text/richtext");
		// Overwrites the application/rtf value set in the application group, so rtf resolves to
		// text/rtf.
		addFileType("rtf", "text/rtf");
		addFileType("sgm", "text/sgml");
		addFileType("sgml", "text/sgml");
		addFileType("tsv", "text/tab-separated-values");
		addFileType("jad", "text/vnd.sun.j2me.app-descriptor");
		addFileType("etx", "text/x-setext");
		addFileType("xml", "text/xml");

		addFileType("dl", "video/dl");
		addFileType("fli", "video/fli");
		addFileType("flv", "video/flv");
		addFileType("gl", "video/gl");
		addFileType("mp2", "video/mpeg");
		addFileType("mp4", "video/mp4");
		addFileType("mpe", "video/mpeg");
		addFileType("mpeg", "video/mpeg");
		addFileType("mpg", "video/mpeg");
		addFileType("mov", "video/quicktime");
		addFileType("qt", "video/quicktime");
		addFileType("viv", "video/vnd.vivo");
		addFileType("vivo", "video/vnd.vivo");
		// Second fli entry; video/x-fli is the value kept.
		addFileType("fli", "video/x-fli");
		addFileType("asf", "video/x-ms-asf");
		addFileType("asx", "video/x-ms-asx");
		addFileType("wmv", "video/x-ms-wmv");
		addFileType("wmx", "video/x-ms-wmx");
		addFileType("wvx", "video/x-ms-wvx");
		addFileType("avi", "video/x-msvideo");
		addFileType("movie", "video/x-sgi-movie");

		addFileType("mime", "www/mime");
		addFileType("ice", "x-conference/x-cooltalk");
		addFileType("vrm", "x-world/x-vrml");
		// Replaces the model/vrml value stored for vrml earlier, so vrml resolves to
		// x-world/x-vrml.
		addFileType("vrml", "x-world/x-vrml");

	}

	/**
	 * Stores the pair with put, replacing any earlier value for the same extension. No case change
	 * is applied here, while getFileType lowercases its lookup key, so only lowercase keys can
	 * ever be found.
	 */
	static void addFileType(String fileName, String mimetype) {
		sFileTypeMap.put(fileName, mimetype);

	}

	/**
	 * Returns null when the path contains no dot or when its extension is not in the table. A null
	 * path throws NullPointerException at lastIndexOf.
	 */
	public static String getFileType(String filePath) {
		int dotIndex = filePath.lastIndexOf(".");
		if (dotIndex < 0) {
			return null;
		}
		// Everything after the last dot is taken and lowercased, e.g. "/sdcard/Song.MP3" gives
		// "mp3" and returns "audio/mpeg"; a path ending in a dot gives "" and returns null, and
		// "/a.b/readme" gives "b/readme", which also returns null.
		String ext = filePath.substring(dotIndex + 1).toLowerCase();
		return sFileTypeMap.get(ext);
	}

	/**
	 * A null name returns at once. Paths under the external storage root are only logged. Any
	 * other path gets read, write and execute for owner and group, and read and execute for
	 * others, with its current uid and gid kept.
	 */
	public static void setFilepermission(String mFilename) {
		if (mFilename == null) {
			return;
		}
		Log.d("setFilepermission", mFilename);
		// This is a plain string-prefix test against the external storage root path; matching
		// files keep their permissions.
		if (mFilename.startsWith(Environment.getExternalStorageDirectory()
				.getPath())) {
			Log.d("setFilepermission", "ExternalStorageDirectory:"
					+ Environment.getExternalStorageDirectory().getPath());
		} else {
			Class<?> android_os_FileUtils = null;
			try {
				File outputFile = new File(mFilename);
				android_os_FileUtils = Class.forName("android.os.FileUtils");

				// Only writes the names of FileUtils's nested classes to the log; the loop has no
				// other effect.
				Class<?> fcs[] = android_os_FileUtils.getClasses();
				for (int i = 0; i < fcs.length; i++) {
					Log.d("setFilepermission", fcs[i].getName());
				}
				// 注意，FileUtils类的完整路径，是android.os.FileUtils。
				// 另外FileUtils类是隐藏了的，所以不能直接引用FileUtils类，
				// 但是能够通过反射出它的对象来使用。

				Class<?> android_os_FileUtils_FileStatus = Class
						.forName("android.os.FileUtils$FileStatus");
				// 要获得FileUtils的内部类FileStatus类的对象也需要反射，不能直接通过FileUtils.FileStatus.

				Method getFileStatusMethod = android_os_FileUtils.getMethod(
						"getFileStatus", String.class,
						android_os_FileUtils_FileStatus);

				// 调用改方法的参数，一个文件绝对路径，一个FileStatus对象。
				Object fstatus = android_os_FileUtils_FileStatus.newInstance();
				// Fills fstatus in place; the uid and gid fields are read from it further down, so
				// this call must come before those reads.
				getFileStatusMethod.invoke(null, outputFile.getAbsolutePath(),
						fstatus);

				// setPermissions is called statically with a path, a mode, a uid and a gid,
				// matching the four parameter types requested here.
				Method setPermissions = android_os_FileUtils.getMethod(
						"setPermissions", new Class<?>[] { String.class,
								int.class, int.class, int.class });

				// Mode masks come from FileUtils's static constants; getInt(null) works because
				// these fields are static.
				Field S_IRWXU = android_os_FileUtils.getField("S_IRWXU");
				int fS_IRWXU = S_IRWXU.getInt(null);

				Field S_IRWXG = android_os_FileUtils.getField("S_IRWXG");
				int fS_IRWXG = S_IRWXG.getInt(null);

				Field S_IROTH = android_os_FileUtils.getField("S_IROTH");
				Field S_IXOTH = android_os_FileUtils.getField("S_IXOTH");
				// Others get read and execute but not write, combined here with a bitwise OR.
				int fS_IRXO = S_IROTH.getInt(null) | S_IXOTH.getInt(null);

				Field uid = android_os_FileUtils_FileStatus.getField("uid");
				int fstatusuid = uid.getInt(fstatus);

				Field gid = android_os_FileUtils_FileStatus.getField("gid");
				int fstatusgid = gid.getInt(fstatus);

				Log.d("setFilepermission", "S_IRWXU:" + fS_IRWXU + "S_IRWXG:"
						+ fS_IRWXG + "S_IRXO:" + fS_IRXO);
				Log.d("setFilepermission", "fstatusuid:" + fstatusuid
						+ "fstatusgid:" + fstatusgid);
				// Passing back the file's own uid and gid leaves ownership as it was, so only the
				// mode changes, to the OR of the three masks.
				setPermissions.invoke(null, outputFile.getAbsolutePath(),
						fS_IRWXU | fS_IRWXG | fS_IRXO, fstatusuid,
						fstatusgid);
			} catch (ClassNotFoundException e) {
				// Each handler prints the trace and lets the method return normally, so the caller
				// gets no result telling it whether the permissions changed.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}

		}
	}
}
