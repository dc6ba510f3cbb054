package com.DorneLor.eCatalog.Rockwell;

import static org.junit.Assert.*;

import android.database.Cursor;

import com.DorneLor.eCatalog.Rockwell.backup.BackUpMethod;
import com.DorneLor.eCatalog.Rockwell.base.BackupBase;
import com.DorneLor.eCatalog.Rockwell.base.UploadBase;
import com.DorneLor.eCatalog.Rockwell.db.DB;
import com.DorneLor.eCatalog.Rockwell.upload.UploadReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import org.junit.Test;

/** The backup upload (dead code: nothing creates a BackUpMethod), run as a caller would. */
public class BackupTest extends AppTestBase {

	@Test
	public void theFilesReachTheServerAndTheUploadIsRecorded() throws Exception {
		File a = write("notes.txt", "first file");
		File b = write("photo.jpg", "second file, a bit longer");
		// a caller listens for the upload's states (as ActivityBase does for the avatar) and starts the backup
		UploadReceiver.registerUploadReceiver(app, new UploadReceiver(null));
		BackupBase backup = new BackupBase(app, new ArrayList<String>(Arrays.asList(a.getPath(), b.getPath())),
				server.baseUrl() + "backup/up.php?", 1, "my backup", 7, 2, 30);
		BackUpMethod method = new BackUpMethod(app, backup);
		method.connectionHttp(false);

		waitFor("the upload", () -> server.received("backup").size() == 1);
		Map<String, String> sent = server.received("backup").get(0);
		// The fields are numbered from 1 in list order: myFileN carries the file's name and
		// myFileN#base64 its content.
		assertEquals("notes.txt", sent.get("myFile1"));
		assertEquals("first file", decode(sent.get("myFile1#base64")));
		assertEquals("photo.jpg", sent.get("myFile2"));
		assertEquals("second file, a bit longer", decode(sent.get("myFile2#base64")));
		assertEquals("up", sent.get("act"));
		assertEquals("my backup", sent.get("title"));
		assertEquals("1", sent.get("mark"));
		assertEquals("30", sent.get("money"));
		assertEquals("7", sent.get("day"));
		assertEquals("2", sent.get("find"));

		// tabel_upload keeps the upload, done (state 50), with its size and the paths of both files
		waitFor("the upload's end", () -> uploadState() == UploadBase.STATE_OK);
		try (Cursor c = DB.getInstance(app).getReadableDatabase().rawQuery("select size, path from tabel_upload", null)) {
			assertTrue(c.moveToFirst());
			// The size is the sum of both files: 10 + 25 = 35 bytes.
			assertEquals(a.length() + b.length(), c.getLong(0));
			// Each path is followed by ":$:", including the last one.
			assertEquals(a.getPath() + ":$:" + b.getPath() + ":$:", c.getString(1));
			assertFalse(c.moveToNext());
		}

		// the same backup, asked for again once the first is done, is sent again
		method.connectionHttp(false);
		waitFor("the second upload", () -> server.received("backup").size() == 2);
	}

	private int uploadState() {
		try (Cursor c = DB.getInstance(app).getReadableDatabase().rawQuery("select state from tabel_upload", null)) {
			// -1 means no upload row exists yet.
			return c.moveToFirst() ? c.getInt(0) : -1;
		}
	}

	private File write(String name, String content) throws Exception {
		File f = new File(app.getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(content.getBytes(StandardCharsets.UTF_8));
		}
		return f;
	}

	private static String decode(String base64) {
		return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
	}
}
