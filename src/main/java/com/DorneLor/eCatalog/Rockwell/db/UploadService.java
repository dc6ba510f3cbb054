/*
 * Keeps upload records in the SQLite table tabel_upload, each with a name, size, state, path,
 * position and date, looked up by _id or by path. Each method wraps its SQL in an anonymous read
 * or write operator and hands it to the shared DB helper. Reads leave their result in the
 * operator's return_value, and the method reads it back once readOperator returns, falling back to
 * true, 0, -1, an empty list or a blank UploadBase when nothing was set. Several writes first call
 * isNewUploadData, so updates and deletes touch only existing rows and an insert happens only when
 * the id is absent.
 */
package com.DorneLor.eCatalog.Rockwell.db;

import General.System.MyLog;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.DorneLor.eCatalog.Rockwell.base.UploadBase;

import java.util.ArrayList;

public class UploadService {
	/**
	 * Every operator in this class goes through this one helper, taken from DB.getInstance in the
	 * constructor.
	 */
	private DB openHelper;

	public UploadService(Context context) {
		this.openHelper = DB.getInstance(context);
	}

    /**
     * Runs the same query as isNewUploadData(int), so it returns false when a row with this _id
     * exists and true when none does.
     */
    public boolean isUploading(final int mId){
        MyLog.d(getClass(), "isNewUploadData");
        TableReadOperator operator = new TableReadOperator() {
			@Override
            public void doWork(SQLiteDatabase db) {
                this.cursor = db.rawQuery(
						"select _id from tabel_upload where _id = ?",
                        new String[]{mId + ""});
                // return_value is set only when a row is found; if it stays null, the caller falls
                // through to its default of true.
                if (this.cursor != null && this.cursor.moveToNext()) {
                    this.return_value = false;
				}
			}
        };
        this.openHelper.readOperator(operator);
		return operator.return_value != null ? ((Boolean) operator.return_value).booleanValue()
				: true;
	}

    /**
     * Returns the stored postion for the row with this _id, or 0 when no row matches, so a missing
     * row and a saved position of 0 look the same.
     */
    public long getUploadPosition(final int mId) {
        MyLog.d(getClass(), "getUploadPosition");
        TableReadOperator operator = new TableReadOperator() {
			@Override
            public void doWork(SQLiteDatabase db) {
                this.cursor = db.rawQuery(
						"select postion from tabel_upload where _id = ?",
                        new String[]{mId + ""});
                if (this.cursor != null && this.cursor.moveToNext()) {
                    this.return_value = this.cursor.getLong(this.cursor
                            .getColumnIndexOrThrow("postion"));
                }
            }
        };
        this.openHelper.readOperator(operator);
        // The cast to Long holds because doWork stores only the value from cursor.getLong.
        return operator.return_value != null ? ((Long) operator.return_value)
                .longValue() : 0L;
    }

	/**
	 * Returns true when no row has this _id, which is the case addNewUpload requires before it
	 * inserts.
	 */
	public boolean isNewUploadData(final int mId) {
		MyLog.d(getClass(), "isNewUploadData");
		TableReadOperator operator = new TableReadOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				this.cursor = db.rawQuery(
						"select _id from tabel_upload where _id = ?",
						new String[] { mId + "" });
				if (this.cursor != null && this.cursor.moveToNext()) {
					this.return_value = false;
				}
			}
		};
		this.openHelper.readOperator(operator);
		return operator.return_value != null ? ((Boolean) operator.return_value)
				.booleanValue() : true;
	}

    /**
     * Same existence test as the int overload but matched on path; delUploadData and
     * updateFileState(String, int) use it to skip paths with no row.
     */
    public boolean isNewUploadData(final String mPath) {
        MyLog.d(getClass(), "isNewUploadData");
        TableReadOperator operator = new TableReadOperator() {
			@Override
            public void doWork(SQLiteDatabase db) {
                this.cursor = db.rawQuery(
						"select _id from tabel_upload where path = ?",
                        new String[]{mPath});
                if (this.cursor != null && this.cursor.moveToNext()) {
                    this.return_value = false;
				}
			}
        };
        this.openHelper.readOperator(operator);
		return operator.return_value != null ? ((Boolean) operator.return_value).booleanValue()
				: true;
	}

	/**
	 * Yields 0 both when no row matches and when the stored size is 0.
	 */
	public long getFileSize(final int mId) {
		MyLog.d(getClass(), "getFileSize");
		TableReadOperator operator = new TableReadOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				this.cursor = db.rawQuery(
						"select size from tabel_upload where _id = ?",
						new String[] { mId + "" });
				if (this.cursor != null && this.cursor.moveToNext()) {
                    // Column 0 is size, the only column the query selects.
                    this.return_value = this.cursor.getLong(0);
				}
			}
		};
		this.openHelper.readOperator(operator);
		return operator.return_value != null ? ((Long) operator.return_value)
				.longValue() : 0;
	}

	/**
	 * Sets size on every row whose path matches; if no row matches, the update changes nothing.
	 */
	public void updateFileSize(final String mPath, final int filesize) {
		MyLog.d(getClass(), "updateFileSize");
		// A size of 0 or less is never written, so an earlier positive size stays in place.
		if (filesize > 0) {
			TableWriteOperator operator = new TableWriteOperator() {
				@Override
				public void doWork(SQLiteDatabase db) {
					db.execSQL("update tabel_upload set size = ? where path = ?",
							new Object[] { filesize, mPath });
				}
			};
			this.openHelper.writeOperator(operator);
		}
	}

	/**
	 * Stores the position under the column name postion, which getUploadPosition and the record
	 * readers expect. No existence check runs first, so an unknown path leaves the table
	 * unchanged.
	 */
	public void updateUploadData(final String path, final long position) {
		TableWriteOperator operator = new TableWriteOperator() {

			@Override
			public void doWork(SQLiteDatabase db) {
				String where = "path = ? ";
				String[] whereValue = { path };

				ContentValues cv = new ContentValues();
				cv.put("postion", position);

				db.update(
						"tabel_upload", cv, where,
						whereValue);
			}
		};
		this.openHelper.writeOperator(operator);
	}

	/**
	 * count(_id) counts rows whose _id is not null; the result comes back as an Integer in column
	 * 0.
	 */
	public int getAllDataNum() {
		TableReadOperator operator = new TableReadOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				this.cursor = db.rawQuery(
						"select count(_id) from tabel_upload", null);
				if (this.cursor != null && this.cursor.moveToNext()) {
					this.return_value = this.cursor.getInt(0);
				}
			}
		};
		this.openHelper.readOperator(operator);
		return operator.return_value != null ? ((Integer) operator.return_value)
				.intValue() : 0;
	}

	/**
	 * Removes every row in tabel_upload with no condition.
	 */
	public void delAllUploadData() {
		MyLog.d(getClass(), "delAllUploadData");
		TableWriteOperator operator = new TableWriteOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				db.execSQL("delete from tabel_upload");
			}
		};
		this.openHelper.writeOperator(operator);
	}

	/**
	 * Runs an extra read through isNewUploadData before the delete; when the path has no row, no
	 * write operator is queued.
	 */
	public void delUploadData(final String mPath) {
		MyLog.d(getClass(), "delUploadData");
		if (!isNewUploadData(mPath)) {
			TableWriteOperator operator = new TableWriteOperator() {
				@Override
				public void doWork(SQLiteDatabase db) {
					db.execSQL("delete from tabel_upload where path = ? ",
							new Object[] { mPath });
				}
			};
			this.openHelper.writeOperator(operator);
		}
	}

	/**
	 * Inserts only when isNewUploadData reports that no row has mUploadbase.mID. A second call
	 * with the same id after the first insert may still insert again, because _id is not in the
	 * insert's column list, so the stored _id comes from the table and not from mID.
	 */
	public void addNewUpload(final UploadBase mUploadbase) {
		MyLog.d(getClass(), "addNewFile");
		if (isNewUploadData(mUploadbase.mID)) {
			TableWriteOperator operator = new TableWriteOperator() {
				@Override
				public void doWork(SQLiteDatabase db) {
					db.execSQL(
							"insert into tabel_upload (name , size , state , path , postion , date) values (?,?,?,?,?,?)",
							new Object[] { mUploadbase.mName, mUploadbase.mSize,
									mUploadbase.mState, mUploadbase.mPath,
									mUploadbase.mPosition,
									mUploadbase.mDate });
				}
			};
			this.openHelper.writeOperator(operator);
		}
		// Logged whether or not the insert ran.
		MyLog.d(getClass(), "addNewUpload end");
	}

	/**
	 * 根据id更新状态
	 * 
	 * @param mId
	 * @param state
	 */
	public void updateFileState(final int mId, final int state) {
		// Updates only when a row with this _id exists; otherwise no write operator is created.
		MyLog.d(getClass(), "updateFileState");
		if (!isNewUploadData(mId)) {
			TableWriteOperator operator = new TableWriteOperator() {

				@Override
				public void doWork(SQLiteDatabase db) {
					// mId is an int, so the text joined into the SQL can only be an optional minus
					// sign and digits; state is bound as a parameter.
					db.execSQL(
							"update tabel_upload set state = ? where _id = "
									+ mId,
							new Object[] { state });
					MyLog.d(getClass(), "update file uid file is " + mId);
				}
			};
			this.openHelper.writeOperator(operator);
			MyLog.d(getClass(), "updateFileState end");
		}
	}

	/**
	 * 根据路径更新状态
	 * 
	 * @param mPath
	 * @param state
	 */
	public void updateFileState(final String mPath, final int state) {
		// Updates every row with this path, but only after isNewUploadData confirms that at least
		// one exists.
		MyLog.d(getClass(), "updateFileState");
		if (!isNewUploadData(mPath)) {
			TableWriteOperator operator = new TableWriteOperator() {
				
				@Override
				public void doWork(SQLiteDatabase db) {
					db.execSQL("update tabel_upload set state = ? where path = ?",
							new Object[] { state, mPath });
					MyLog.d(getClass(), "update file packname file is " + mPath);
				}
			};
			this.openHelper.writeOperator(operator);
		}
		MyLog.d(getClass(), "updateFileState end");
	}

	/**
	 * Maps the -1 of getFileState(String) to default_state, so a row whose stored state is really
	 * -1 also gets the default. Example: a missing path with default_state 10 returns 10.
	 */
	public int getFileState(String mPath, int default_state) {
		int state = getFileState(mPath);
		if (state == -1) {
			state = default_state;
		}
		return state;
	}

	/**
	 * Returns the state of the first matching row, or -1 when the path has no row.
	 */
	public int getFileState(final String mPath) {
		MyLog.d(getClass(), "getFileState");
		TableReadOperator operator = new TableReadOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				this.cursor = db
						.rawQuery(
								"select state from tabel_upload where path = ?",
								new String[] { String.valueOf(mPath) });
				if (this.cursor != null && this.cursor.moveToNext()) {
					this.return_value = this.cursor.getInt(0);
				}
			}
		};
		this.openHelper.readOperator(operator);
		return operator.return_value != null ? ((Integer) operator.return_value)
				.intValue() : -1;
	}

	/**
	 * 获取所有状态不为50的记录，按id倒序
	 *
	 * @return
	 */
	public ArrayList<UploadBase> getFileUpload() {
		// The list is built inside doWork and only handed back through return_value, so a query
		// with no rows still yields an empty list rather than null.
		TableReadOperator operator = new TableReadOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				ArrayList<UploadBase> markbase = new ArrayList<UploadBase>();
				this.cursor = db.rawQuery(
						"select * from tabel_upload where state !=? ORDER BY _id DESC",
						new String[] { "50" });
				// The cursor null check is part of the loop condition, so a null cursor just ends
				// the loop with the list empty.
				while (this.cursor != null && this.cursor.moveToNext()) {
					UploadBase mUploadBase = new UploadBase();

					mUploadBase.mID = this.cursor.getInt(this.cursor
							.getColumnIndexOrThrow("_id"));
					mUploadBase.mName = this.cursor.getString(this.cursor
							.getColumnIndexOrThrow("name"));
					mUploadBase.mState = this.cursor.getInt(this.cursor
							.getColumnIndexOrThrow("state"));
					mUploadBase.mPath = this.cursor.getString(this.cursor
							.getColumnIndexOrThrow("path"));
					mUploadBase.mDate = this.cursor.getLong(this.cursor
							.getColumnIndexOrThrow("date"));
					mUploadBase.mSize = this.cursor.getLong(this.cursor
							.getColumnIndexOrThrow("size"));
					mUploadBase.mPosition = this.cursor.getLong(this.cursor
							.getColumnIndexOrThrow("postion"));

					// path may hold several files joined by the literal ":$:"
					String[] temp = mUploadBase.mPath.split(":\\$:");
					// String.split drops trailing empty strings. Example: "a.jpg:$:b.jpg:$:" gives
					// two entries, and a path without the separator gives one entry, the whole
					// path.
					if (temp != null && temp.length > 0) {
						for (int index = 0; index < temp.length; index++) {
							mUploadBase.mFile.add(temp[index]);
						}
					}
					markbase.add(mUploadBase);
				}

				this.return_value = markbase;
			}
		};
		this.openHelper.readOperator(operator);
		return operator.return_value != null ? (ArrayList<UploadBase>) operator.return_value
				: new ArrayList<UploadBase>();
	}

	/**
	 * 根据路径获取该条记录的id
	 * 
	 * @param mPath
	 * @return
	 */
	public int getFileId(final String mPath) {
		// Uses db.query instead of rawQuery and returns the first matching _id, or -1 when none
		// matches.
		MyLog.d(getClass(), "getFileId");
		TableReadOperator operator = new TableReadOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				this.cursor = db.query("tabel_upload",
						new String[] { "_id" }, "path = ?",
						new String[] { String.valueOf(mPath) }, null, null, null);
				if ((this.cursor != null) && (this.cursor.moveToNext())) {
					this.return_value = this.cursor.getInt(0);
				}
			}
		};
		this.openHelper.readOperator(operator);
		return operator.return_value != null ? ((Integer) operator.return_value)
				.intValue() : -1;
	}

	/**
	 * 获取该条记录的相关数据
	 * 
	 * @param mPath
	 * @return
	 */
	public UploadBase getFileBase(final String mPath) {
		int uid = getFileId(mPath);
		// Values of 0 or less, including the -1 from getFileId, return null instead of querying by
		// id.
		if (uid > 0) {
			return getFileBase(uid);
		} else {
			return null;
		}
	}

	/**
	 * 获取该条记录的相关数据
	 * 
	 * @param id
	 * @return
	 */
	public UploadBase getFileBase(final int id) {
		// Unlike the path overload, this one never returns null: a missing id yields a fresh
		// UploadBase with default fields.
		MyLog.d(getClass(), "getFileBase");
		TableReadOperator operator = new TableReadOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				UploadBase mUploadBase = new UploadBase();
				// id is an int, so joining it into the SQL text gives only an optional minus sign
				// and digits.
				this.cursor = db.rawQuery("select * from tabel_upload where _id = "
						+ id, null);
				if (this.cursor != null && this.cursor.moveToNext()) {
					mUploadBase.mID = this.cursor.getInt(this.cursor
							.getColumnIndexOrThrow("_id"));
					mUploadBase.mName = this.cursor.getString(this.cursor
							.getColumnIndexOrThrow("name"));
					mUploadBase.mState = this.cursor.getInt(this.cursor
							.getColumnIndexOrThrow("state"));
					mUploadBase.mPath = this.cursor.getString(this.cursor
							.getColumnIndexOrThrow("path"));
					mUploadBase.mDate = this.cursor.getLong(this.cursor
							.getColumnIndexOrThrow("date"));
					mUploadBase.mSize = this.cursor.getLong(this.cursor
							.getColumnIndexOrThrow("size"));
					mUploadBase.mPosition = this.cursor.getLong(this.cursor
							.getColumnIndexOrThrow("postion"));

					String[] temp = mUploadBase.mPath.split(":\\$:");
					if (temp != null && temp.length > 0) {
						for (int index = 0; index < temp.length; index++) {
							mUploadBase.mFile.add(temp[index]);
						}
					}
				}
				// Set even when no row matched, so the caller receives the blank UploadBase built
				// above.
				this.return_value = mUploadBase;
			}
		};
		this.openHelper.readOperator(operator);
		return operator.return_value != null ? (UploadBase) operator.return_value
				: new UploadBase();
	}
	/**
	 * 获取第一条状态既不为50也不为20的记录
	 * 
	 * @return
	 */
	public UploadBase getLastFileBase() {
		// The query has no ORDER BY, so which row is taken first depends on the order SQLite
		// returns rows in, not on _id or date.
		TableReadOperator operator = new TableReadOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				UploadBase mUploadBase = new UploadBase();
				// Both excluded states are bound as strings, in the same way getFileUpload binds
				// "50".
				this.cursor = db.rawQuery("select * from tabel_upload where state !=? and state !=? ",
                        new String[]{"50", "20"});
				if (this.cursor != null && this.cursor.moveToNext()) {
					mUploadBase.mID = this.cursor.getInt(this.cursor
							.getColumnIndexOrThrow("_id"));
					mUploadBase.mName = this.cursor.getString(this.cursor
							.getColumnIndexOrThrow("name"));
					mUploadBase.mState = this.cursor.getInt(this.cursor
							.getColumnIndexOrThrow("state"));
					mUploadBase.mPath = this.cursor.getString(this.cursor
							.getColumnIndexOrThrow("path"));
					mUploadBase.mDate = this.cursor.getLong(this.cursor
							.getColumnIndexOrThrow("date"));
					mUploadBase.mSize = this.cursor.getLong(this.cursor
							.getColumnIndexOrThrow("size"));
					mUploadBase.mPosition = this.cursor.getLong(this.cursor
							.getColumnIndexOrThrow("postion"));

					String[] temp = mUploadBase.mPath.split(":\\$:");
					if (temp != null && temp.length > 0) {
						for (int index = 0; index < temp.length; index++) {
							mUploadBase.mFile.add(temp[index]);
						}
					}
				}
				// Always set, so an empty result gives a blank UploadBase and never null.
				this.return_value = mUploadBase;
			}
		};
		this.openHelper.readOperator(operator);
		return operator.return_value != null ? (UploadBase) operator.return_value
				: new UploadBase();
	}
}
