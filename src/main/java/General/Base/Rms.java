/*
 * Wraps one private SharedPreferences file, opened by name, with typed reads and saves; each save
 * commits synchronously, so the value is stored when the call returns.
 */
package General.Base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按名称保存的本地数据(SharedPreferences)
 */
public class Rms {
	private SharedPreferences mSharedPreferences;

	/**
	 * Instances opened with the same name share one preferences file.
	 */
	public Rms(Context ctx, String name) {
		mSharedPreferences = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String readString(String key, String def) {
		return mSharedPreferences.getString(key, def);
	}

	public void saveString(String key, String value) {
		mSharedPreferences.edit().putString(key, value).commit();
	}

	public long readLong(String key, long def) {
		return mSharedPreferences.getLong(key, def);
	}

	public void saveLong(String key, long value) {
		mSharedPreferences.edit().putLong(key, value).commit();
	}
}
