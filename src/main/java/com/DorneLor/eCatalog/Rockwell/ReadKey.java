/*
 * Reads an optional file from external storage, named after the package, and takes a host string
 * and a print flag from its item-tagged blocks. It runs only for a non-null context, when
 * SystemType.getUsbType is true and Inter.host is still null. Afterwards Inter.host is always
 * non-null, because it is set to the parsed value or to an empty string, so a repeat call finds
 * the guard closed. MyLog.print is set to true only when the print value parses to 1.
 */
package com.DorneLor.eCatalog.Rockwell;

import General.R.Inter;
import General.System.MyLog;
import General.System.ReadInit;
import General.System.SystemType;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.provider.BaseColumns;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import org.apache.http.util.EncodingUtils;

public class ReadKey {

	public static void init(Context mCtx) {
		if (mCtx != null) {
			String item[] = { "host", "print" };
			if (SystemType.getUsbType(mCtx)
					&& Inter.host == null) {
				// temp starts empty, so a missing or unreadable file skips the parse loop and
				// leaves Inter.host as an empty string.
				String temp = "";
				ContentValues values = new ContentValues();

				try {
					String xmlFilename = Environment.getExternalStorageDirectory() + "/"+ mCtx.getPackageName();
					print("xml read:" + xmlFilename);
					File f = new File(xmlFilename);
					if (f.exists()) {
						FileInputStream bis = new FileInputStream(xmlFilename);

						ByteArrayOutputStream dos = new ByteArrayOutputStream();
						int b;
						while ((b = bis.read()) != -1) {
							dos.write(b);
						}
						// The whole file is buffered byte by byte and then decoded as UTF-8 before
						// parsing.
						temp = EncodingUtils.getString(dos.toByteArray(),
								"UTF-8");
						dos.close();
						bis.close();
					} else {
						print("no found xml");
					}
				} catch (Exception e) {
					print("xml read error:" + e.getMessage());
				}

				try {
					// Each pass parses temp from its current start and then cuts temp after the
					// first closing item tag. A later pass that yields a non-null value for a key
					// replaces the earlier one, because put overwrites.
					while (temp.indexOf("</item>") != -1) {
						@SuppressWarnings("unused")
						String itemText = ReadInit.parseString(temp, "item");
						for (int i = 0; i < item.length; i++) {
							if (!item[i].equals(BaseColumns._ID)
									&& ReadInit.parseString(temp, item[i]) != null)
								values.put(item[i],
										ReadInit.parseString(temp, item[i]));
						}
						temp = temp.substring(temp.indexOf("</item>")
								+ "</item>".length());
					}
				} catch (Exception e) {
				}

				// Any exception in the parse loop ends it silently, but the values collected
				// before it are still applied here.
				if (values.get(item[0]) != null)
					Inter.host = values.get(item[0]).toString();
				else
					Inter.host = "";

				// If print is missing or is not 1, MyLog.print is left as it was rather than set
				// to false.
				if (values.get(item[1]) != null
						&& Integer.parseInt(values.get(item[1]).toString()) == 1)
					MyLog.print = true;
			}
		}
	}

	/**
	 * Logs at debug level under the tag "ReadKey".
	 */
	private static void print(String log) {
		Log.d(ReadKey.class.getSimpleName(), log);
	}
}
