/*
 * Maintains the pending-update table tabel_update in the DownloadDB: it counts, lists, looks up,
 * inserts and deletes rows keyed by package name. Each method builds an anonymous
 * TableReadOperator or TableWriteOperator whose doWork runs SQL. For reads, doWork stores the
 * result in the inherited return_value field. The method then passes the operator to the
 * DownloadDB and reads return_value back, falling back to 0, false, null or an empty list while it
 * is still null. Listing joins update rows with tabel_application and asks ApplicationService for
 * each entry's state.
 */
package com.DorneLor.eCatalog.Rockwell.db;

import General.System.MyLog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.base.DownLoadBase;

import java.util.ArrayList;

public class UpdateService {

	private DownloadDB openHelper;
	private ApplicationService appservice;

	/**
	 * Gets the DownloadDB through its static getInstance and creates a private ApplicationService
	 * used when listing.
	 */
	public UpdateService(Context context) {
		openHelper = DownloadDB.getInstance(context);
		if (appservice == null) {
			appservice = new ApplicationService(context);
		}
	}
	
	
	/**
	 * Returns the number of update rows, or 0 when no value came back.
	 */
	public int getDataNum() {
		TableReadOperator operator = new TableReadOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				// The cursor goes into the inherited cursor field, not a local, so a read wrapper
				// such as TableOperator.readOperator can close it after doWork.
				cursor = db.rawQuery("select count(_id) from tabel_update",
						null);
				if (cursor.moveToNext()) {
					// The int is boxed to Integer, which is the type the cast below expects.
					return_value = cursor.getInt(0);
				}
			}
		};
		openHelper.readOperator(operator);
		int num = 0;
		if (operator.return_value != null) {
			num = (Integer) operator.return_value;
		}
		return num;
	}
	
	
	/**
	 * Returns every update row that has a matching application row, newest date first, with
	 * item_type resolved per entry.
	 */
	public ArrayList<ApkBase> getDataAllInfo() {
		TableReadOperator operator = new TableReadOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				ArrayList<ApkBase> markbase = new ArrayList<ApkBase>();
				// The inner join drops update rows whose packname has no tabel_application row.
				// DESC order means rows dated 200 and 100 come out as 200, then 100.
				cursor = db.rawQuery("select tabel_application.name , tabel_update.size , tabel_update.packname , tabel_update.date , tabel_update.url , tabel_update.tid , tabel_update.uid , tabel_update.iconurl , tabel_update.type , tabel_update.star , tabel_application.version , tabel_application.name , tabel_application.versioncode , tabel_application.itemtype from tabel_update inner join tabel_application on tabel_update.packname = tabel_application.packname ORDER BY tabel_update.date DESC", null);
				while (cursor != null && cursor.moveToNext()) {
					ApkBase marketbase = new ApkBase();
					// The uid column fills id. Version and versioncode are selected but not read
					// into the entry.
					marketbase.id = cursor.getString(cursor.getColumnIndexOrThrow("uid"));
					marketbase.tid = cursor.getInt(cursor.getColumnIndexOrThrow("tid"));
					marketbase.star = cursor.getFloat(cursor.getColumnIndexOrThrow("star"));
					marketbase.soft_type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
					marketbase.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
					marketbase.packname = cursor.getString(cursor.getColumnIndexOrThrow("packname"));
					marketbase.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
					marketbase.iconurl = cursor.getString(cursor.getColumnIndexOrThrow("iconurl"));
					marketbase.lastupdate = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
					marketbase.item_type = cursor.getInt(cursor.getColumnIndexOrThrow("itemtype"));
					marketbase.size = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
					markbase.add(marketbase);
				}
				return_value = markbase;
			}
		};
		openHelper.readOperator(operator);
		
		// return_value stays null only if doWork never reached its assignment, for example when
		// the query threw; the caller then gets an empty list.
		if(operator.return_value != null){
			ArrayList<ApkBase> temp = (ArrayList<ApkBase>) operator.return_value;
			for (int i = 0; i < temp.size(); i++) {
				ApkBase marketbase = temp.get(i);
				// A stored item_type equal to item_type_ok is reported as item_type_update. Any
				// other value is replaced by ApplicationService's state for that entry.
				if (temp.get(i).item_type == ApkBase.item_type_ok) {
					temp.get(i).item_type = ApkBase.item_type_update;
				} else {
					temp.get(i).item_type = appservice.getApplicationState(marketbase);
				}
			}
			
			return temp;
		}else{
			return new ArrayList<ApkBase>();
		}
		
	}
	
	
	/**
	 * Returns the first row for the package, or null when none is found. Name and item_type stay
	 * unset because only tabel_update is queried.
	 */
	public ApkBase getDataInfo(final String packname) {
		MyLog.d(UpdateService.class, packname);
		TableReadOperator operator = new TableReadOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				cursor = db.rawQuery("select size , packname , date , url , tid , uid , iconurl , type , star from tabel_update where packname = ? ", new String[] { packname });
				if (cursor != null && cursor.moveToNext()) {
					MyLog.d(UpdateService.class, "dddddddddddd");
					ApkBase marketbase = new ApkBase();
					marketbase.id = cursor.getString(cursor.getColumnIndexOrThrow("uid"));
					marketbase.tid = cursor.getInt(cursor.getColumnIndexOrThrow("tid"));
					marketbase.star = cursor.getFloat(cursor.getColumnIndexOrThrow("star"));
					marketbase.soft_type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
					marketbase.packname = cursor.getString(cursor.getColumnIndexOrThrow("packname"));
					marketbase.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
					marketbase.iconurl = cursor.getString(cursor.getColumnIndexOrThrow("iconurl"));
					marketbase.lastupdate = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
					marketbase.size = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
					
					return_value = marketbase;
				}
			}
		};
		openHelper.readOperator(operator);
		
		return operator.return_value != null?(ApkBase)operator.return_value:null;
	}
	
	
	
	/**
	 * True when at least one row has this packname. With no match, return_value stays null and the
	 * result is false.
	 */
	public boolean isSoftUpdateInfo(final String packname) {
		TableReadOperator operator = new TableReadOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				cursor = db.rawQuery("select uid from tabel_update where packname = ? ", new String[] { packname });
				if (cursor.moveToNext()) {
					return_value = true;
				}
			}
		};
		openHelper.readOperator(operator);
		
		return operator.return_value != null?(Boolean)operator.return_value:false;
		
	}

	/**
	 * Removes every row in tabel_update.
	 */
	public void deleteSoftUpdateInfo() {
		MyLog.d(getClass(), "deleteSoftInfo");
		TableWriteOperator operator = new TableWriteOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				db.execSQL("delete from tabel_update");
			}
		};
		openHelper.writeOperator(operator);
	}

	/**
	 * Removes only the rows for the given package.
	 */
	public void deleteSoftUpdateInfo(final String packname) {
		MyLog.d(getClass(), "deleteSoftInfo");
		TableWriteOperator operator = new TableWriteOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				db.execSQL("delete from tabel_update where packname = ? ", new String[] { packname });
			}
		};
		openHelper.writeOperator(operator);
	}

	/**
	 * The existence check and the insert run as two separate operations. The method returns true
	 * whether the row was inserted or skipped.
	 */
	public boolean addSoftUpdateInfo(final DownLoadBase downloadbase) {
		if (!isSoftUpdateInfo(downloadbase.packname)) {
			TableWriteOperator operator = new TableWriteOperator() {
				@Override
				public void doWork(SQLiteDatabase db) {
					// The nine values bind in the same order as the column list.
					db.execSQL("insert into tabel_update(packname , size , tid , type , uid , url , iconurl , date , star) values (?,?,?,?,?,?,?,?,?)", new Object[] { downloadbase.packname, downloadbase.size, downloadbase.tid, downloadbase.soft_type, downloadbase.id, downloadbase.url, downloadbase.iconurl, downloadbase.lastupdate, downloadbase.star });
					MyLog.d(getClass(), "insert  file is OK");
				}
			};
			openHelper.writeOperator(operator);
		}
		return true;
	}

	/**
	 * Inserts, within a single doWork call, each entry whose type is down_type, with no existence
	 * check; it returns true regardless.
	 */
	public boolean addAllSoftUpdateInfo(final ArrayList<ApkBase> pushmarkbase) {
		TableWriteOperator operator = new TableWriteOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				for (int index = 0; index < pushmarkbase.size(); index++) {
					if (pushmarkbase.get(index).type == ApkBase.down_type) {
						// Assigning without a cast compiles because ApkBase is a subtype of
						// DownLoadBase.
						DownLoadBase downloadbase = pushmarkbase.get(index);
						db.execSQL("insert into tabel_update(packname , size , tid , type , uid , url , iconurl , date , star) values (?,?,?,?,?,?,?,?,?)", new Object[] { downloadbase.packname, downloadbase.size, downloadbase.tid, downloadbase.soft_type, downloadbase.id, downloadbase.url, downloadbase.iconurl, downloadbase.lastupdate, downloadbase.star });
					}
				}
				MyLog.d(getClass(), "insert  file is OK");
			}
		};
		openHelper.writeOperator(operator);
		return true;
	}

}
