// Stand-in for pdf.org.ebookdroid.ui.viewer.ViewerActivity of the ebookdroid PDF reader (repackaged under pdf., not
// served by any registry and not rebuilt). It does not render the PDF: it shows the document's title, the path of the
// PDF file and its size.
package pdf.org.ebookdroid.ui.viewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.base.ApkBase;

import java.io.File;

public class ViewerActivity extends Activity {
	public static final String EXTRA_TITLE = "title";

	/** Opens the PDF file at apk.sdcardpath with the title apk.name. */
	public static void startViewerActivity(Context ctx, ApkBase apk) {
		Intent intent = new Intent(ctx, ViewerActivity.class);
		intent.setData(Uri.fromFile(new File(apk.sdcardpath)));
		intent.putExtra(EXTRA_TITLE, apk.name);
		if (!(ctx instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra(EXTRA_TITLE);
		File file = new File(getIntent().getData().getPath());
		setTitle(title);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView titleView = new TextView(this);
		titleView.setText(title);
		layout.addView(titleView);
		TextView pathView = new TextView(this);
		pathView.setText(file.getAbsolutePath());
		layout.addView(pathView);
		TextView sizeView = new TextView(this);
		sizeView.setText(Formatter.formatFileSize(this, file.length()));
		layout.addView(sizeView);
		setContentView(layout);
	}
}
