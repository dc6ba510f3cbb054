/*
 * Supplies comparators that order Install entries by date, type or permissions, each casting its
 * Object arguments to Install.
 */
package com.DorneLor.eCatalog.Rockwell.install;

import java.util.Comparator;

/**
 *
 * 排序工具类
 */
public class SortUtils 
{
	static class CompratorByInstallDate implements Comparator<Object>  
	{  
		public int compare(Object object1, Object object2) 
		{  
			Install file1 = (Install)object1;  
			Install file2 = (Install)object2;  
			// Newer dates sort first, e.g. dates 5 and 9 give diff -4, so it returns 1 and 9
			// precedes 5.
			long diff = file1.date - file2.date;  
			if(diff < 0)  
				return 1;  
			else if(diff == 0)  
				return 0;  
			else   
				return -1;  
		}  
	}

	static class CompratorByInstallType implements Comparator<Object>  
	{  
		public int compare(Object object1, Object object2) 
		{  
			Install file1 = (Install)object1;  
			Install file2 = (Install)object2;  
			// Ascending order, so type 0 entries come before 1, 2 and 3.
			int diff = file1.type - file2.type;  
			if(diff > 0)  
				return 1;  
			else if(diff == 0)  
				return 0;  
			else  
				return -1;  
		}  
	} 
	
	static class CompratorByInstallPermissions implements Comparator<Object>  
	{  
		public int compare(Object object1, Object object2) 
		{  
			Install file1 = (Install)object1;  
			Install file2 = (Install)object2;  
			// Ascending order, so smaller permission values sort first.
			int diff = file1.permissions - file2.permissions;  
			if(diff < 0)  
				return -1;  
			else if(diff == 0)  
				return 0;  
			else  
				return 1;  
		}  
	} 
}
