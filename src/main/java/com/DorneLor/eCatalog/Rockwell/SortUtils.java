/*
 * Comparators for sorting ApkBase entries by update state, type, mode type, item type and size.
 * Each takes Object arguments and casts them to ApkBase, so any other element type throws
 * ClassCastException, and each reduces its difference to -1, 0 or 1.
 */
package com.DorneLor.eCatalog.Rockwell;

import com.DorneLor.eCatalog.Rockwell.base.ApkBase;

import java.util.Comparator;

/**
 * 类名称：SortUtils
 * 描 述：应用排序工具类
 */
public class SortUtils {

	/**
	 * 类名称：CompratorByUpdateType
	 * 描 述：按是否有更新排序
	 *
	 */
	public static class CompratorByUpdateType implements Comparator<Object> {
		public int compare(Object file1, Object file2)
		{
			ApkBase tempfile1 = (ApkBase) file1;
			ApkBase tempfile2 = (ApkBase) file2;
			// Type 0 maps to 1 and any other type to 0, so entries with a non-zero type sort
			// first; for types 0 and 3 this gives 1 - 0 = 1, placing the type-0 entry after.
			int value = (tempfile1.type == 0 ? 1 : 0)
					- (tempfile2.type == 0 ? 1 : 0);
			return value < 0 ? -1 : value == 0 ? 0 : 1;
		}
	}

	/**
	 * 类名称：CompratorByAppType
	 * 描 述：按应用安装类型排序
	 *
	 */
	public static class CompratorByAppType implements Comparator<Object> {
		public int compare(Object file1, Object file2)
		{
			ApkBase tempfile1 = (ApkBase) file1;
			ApkBase tempfile2 = (ApkBase) file2;
			int value = tempfile1.type - tempfile2.type;
			return value < 0 ? -1 : value == 0 ? 0 : 1;
		}
	}

	/**
	 * 类名称：CompratorBySystemAppType
	 * 描 述：按系统应用安装类型排序
	 *
	 */
	public static class CompratorBySystemAppType implements Comparator<Object> {
		public int compare(Object file1, Object file2)//降序
		{
			ApkBase tempfile1 = (ApkBase) file1;
			ApkBase tempfile2 = (ApkBase) file2;
			int value = tempfile1.apk_mode_type - tempfile2.apk_mode_type;
			// The signs are inverted, giving descending order by apk_mode_type: 5 against 2 gives
			// 3, returned as -1, so 5 comes first.
			return value < 0 ? 1 : value == 0 ? 0 : -1;
		}
	}

	/**
	 * 类名称：CompratorByAppItemType
	 * 描 述：按应用条目类型排序
	 *
	 */
	public static class CompratorByAppItemType implements Comparator<Object> {
		public int compare(Object file1, Object file2)
		{
			ApkBase tempfile1 = (ApkBase) file1;
			ApkBase tempfile2 = (ApkBase) file2;
			int value = tempfile1.item_type - tempfile2.item_type;
			return value < 0 ? -1 : value == 0 ? 0 : 1;
		}
	}

	/**
	 * 类名称：CompratorBySize
	 * 描 述：按应用大小排序
	 *
	 */
	public static class CompratorBySize implements Comparator<Object> {
		public int compare(Object file1, Object file2)
		{
			ApkBase tempfile1 = (ApkBase) file1;
			ApkBase tempfile2 = (ApkBase) file2;
			// Sizes are subtracted as longs and only the sign is kept.
			long value = tempfile1.size - tempfile2.size;
			return value < 0 ? -1 : value == 0 ? 0 : 1;
		}
	}
}
