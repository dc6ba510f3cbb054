/*
 * Reads memory figures from the Linux file /proc/meminfo and caches the total in bytes;
 * getAllMemory calls readdev once, then converts the stored MemTotal text.
 */
package General.System;

import General.Base.Tools;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 读取手机物理内存以及内存使用情况
 */
public class Memory {
	public final static String DEV_FILE = "/proc/meminfo";
	private final static String MemTotal = "MemTotal";
	private final static String MemFree = "MemFree";
	public final static int SIZE = 1024;
	/**
	 * Index 0 holds the MemTotal text and index 1 holds the MemFree text, as found after the
	 * colon; both stay "0" until readdev finds those lines.
	 */
	public static String[] Memdata = { "0", "0" };
	/**
	 * Cached total in bytes; 0 means it has not been computed yet, so the file is read again on
	 * the next call.
	 */
	public static long All_SIZE = 0;

	public static void readdev() {
		// 读取相关内存数据
		FileReader fstream = null;
		try {
			fstream = new FileReader(DEV_FILE);
		} catch (FileNotFoundException e) {
		}
		BufferedReader in = new BufferedReader(fstream, 500);

		try {
			String line;
			int i = 0;
			while ((line = in.readLine()) != null) {

				// 利用字符传的正则表示式分割字符串
				String[] keyvalue = line.trim().split(":");

				if (line.startsWith(MemTotal)) {
					Memdata[0] = keyvalue[1].trim();
				} else if (line.startsWith(MemFree)) {
					Memdata[1] = keyvalue[1].trim();
				}
				i++;
			}
			fstream.close();
		} catch (IOException e) {
		}
	}

	/**
	 * 获取总内存
	 * */
	public static long getAllMemory() {
		if (All_SIZE == 0) {
			readdev();
			// Spaces and unit text are replaced before parsing, and the number is multiplied by
			// 1024; cleaned text of 3882732 gives 3975917568.
			All_SIZE = Long.parseLong(Tools.replace_name(Tools.replace_name(
					Tools.replace_name(
							Tools.replace_name(Memdata[0], " ", ""), "kB", ""),
					"KB", ""), "kb", ""))
					* SIZE;
		}

		return All_SIZE;

	}
}
