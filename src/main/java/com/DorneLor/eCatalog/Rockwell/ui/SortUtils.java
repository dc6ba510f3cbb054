/*
 * Two comparators order ApkBase objects in ascending order, one by mSource and one by
 * mPermissionNum. Each subtracts the two values and maps the sign of the result to -1, 0 or 1.
 * Passing anything other than ApkBase throws ClassCastException.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import com.DorneLor.eCatalog.Rockwell.base.ApkBase;

import java.util.Comparator;

public class SortUtils extends com.DorneLor.eCatalog.Rockwell.SortUtils {

	/**
	 * Sort By source输出比较器
	 * 
	 */
	static class CompratorBySource implements Comparator<Object> {

		public int compare(Object object1, Object object2) {
			ApkBase file1 = (ApkBase) object1;
			ApkBase file2 = (ApkBase) object2;
			// For example, sources 2 and 5 give -3, which maps to -1, so the lower source comes
			// first.
			int iFile1 = file1.mSource - file2.mSource;
			if (iFile1 < 0) {
				return -1;
			} else if (iFile1 == 0) {
				return 0;
			} else {
				return 1;
			}

		}
	}

	/**
	 * Sort By permission number输出比较器
	 * 
	 */
	static class CompratorByPremissionNum implements Comparator<Object> {

		public int compare(Object object1, Object object2) {
			ApkBase file1 = (ApkBase) object1;
			ApkBase file2 = (ApkBase) object2;
			int iFile1 = file1.mPermissionNum - file2.mPermissionNum;
			if (iFile1 < 0) {
				return -1;
			} else if (iFile1 == 0) {
				return 0;
			} else {
				return 1;
			}

		}
	}
}
