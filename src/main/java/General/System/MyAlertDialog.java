/*
 * Static factories that build and show dialogs at once through the app's own AlertDialog builder,
 * with a title, message, icon, custom view or item list and up to three buttons tied to caller
 * listeners. Texts come either as resource ids resolved against the given context or as ready
 * strings. List dialogs pass the tapped item's index to a MyAlertDialogAction callback. No state
 * is kept between calls, and each method returns once show has been called.
 */
package General.System;

import General.View.AlertDialog.AlertDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;

import com.DorneLor.eCatalog.Rockwell.R;

public class MyAlertDialog {
	/**
	 * 弹出是否离开提示框
	 * */
	public static void getEndAlertDialog(final Context context) {

		// The confirm button calls MyApp.KillMyProcess with the same context, which is why the
		// parameter is final; the cancel button gets no listener.
		new AlertDialog.Builder(context)
				.setTitle(R.string.app_name)
				.setMessage(context.getString(R.string.quit_name))
				.setNeutralButton(context.getString(R.string.alt_define),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

								MyApp.KillMyProcess(context);
							}
						})

				.setNegativeButton(context.getString(R.string.alt_cancel), null)
				.show();
	}

	/**
	 * 弹出标题提示框
	 * */
	public static void showAlertDialog(Context context, int titile_id,
			int message_id) {
		// Adds just one confirm button, with no listener attached.
		new AlertDialog.Builder(context)
				.setTitle(context.getResources().getString(titile_id))
				.setMessage(context.getResources().getString(message_id))
				.setNeutralButton(context.getString(R.string.alt_define), null)
				.show();

	}

	/**
	 * 弹出提示框
	 * */
	public static void showAlertDialog(Context context, int titile_id,
			int message_id, DialogInterface.OnClickListener listener) {
		// Confirm runs the caller's listener, while cancel gets none.
		new AlertDialog.Builder(context)
				.setTitle(context.getResources().getString(titile_id))
				.setMessage(context.getResources().getString(message_id))
				.setNeutralButton(context.getString(R.string.alt_define),
						listener)
				.setNegativeButton(context.getString(R.string.alt_cancel), null)
				.show();

	}

	/**
	 * 弹出提示框
	 * */
	public static void showAlertDialog(Context context, String titile,
			String message, DialogInterface.OnClickListener listener) {
		// Takes ready strings instead of resource ids and adds only a confirm button.
		new AlertDialog.Builder(context)
				.setTitle(titile)
				.setMessage(message)
				.setNeutralButton(context.getString(R.string.alt_define),
						listener).show();
	}

	/**
	 * 弹出提示框
	 * */
	public static void showAlertDialog(Context context, String titile,
			String message, int iconId) {
		// Unlike the other overloads, the confirm label is passed as a resource id straight to the
		// builder rather than resolved to a string first.
		new AlertDialog.Builder(context).setTitle(titile).setIcon(iconId)
				.setMessage(message)
				.setNeutralButton(R.string.alt_define, null).show();
	}

	/**
	 * 弹出提示框
	 * */
	public static void showAlertDialog(Context context, String titile,
			String message, String btnname,
			DialogInterface.OnClickListener listener) {
		// The caller names the confirm button; the cancel label still comes from resources.
		new AlertDialog.Builder(context)
				.setTitle(titile)
				.setMessage(message)
				.setNeutralButton(btnname, listener)
				.setNegativeButton(context.getString(R.string.alt_cancel), null)
				.show();
	}

	/**
	 * 弹出提示框
	 * */
	public static void showAlertDialog(Context context, String titile,
			String message, DialogInterface.OnClickListener listener,
			DialogInterface.OnClickListener listener2) {
		// Both buttons carry caller listeners, so the caller also hears about a cancel.
		new AlertDialog.Builder(context)
				.setTitle(titile)
				.setMessage(message)
				.setNeutralButton(context.getString(R.string.alt_define),
						listener)
				.setNegativeButton(context.getString(R.string.alt_cancel),
						listener2).show();
	}

	/**
	 * 弹出提示框
	 * */
	public static void showAlertDialog(Context context, int titileid,
			int ViewID, String btnName,
			DialogInterface.OnClickListener listener, String btn2Name,
			DialogInterface.OnClickListener listener2) {
		// The layout is inflated with no parent, so the dialog's content view is a fresh copy on
		// every call.
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View myView_temp = layoutInflater.inflate(ViewID, null);
		// Here the dialog is created first and then set up through setView, setTitle, setButton
		// and setButton2 rather than through the builder; the first button runs listener and the
		// second runs listener2.
		AlertDialog renameDialog = (new AlertDialog.Builder(context)).create();
		renameDialog.setView(myView_temp);
		renameDialog.setTitle(titileid);
		renameDialog.setButton(btnName, listener);
		renameDialog.setButton2(btn2Name, listener2);
		renameDialog.show();

	}

	/**
	 * 弹出提示框
	 * */
	public static void showAlertDialog(Context context, String titile,
			View view, String btnName,
			DialogInterface.OnClickListener listener,
			DialogInterface.OnClickListener listener2) {
		// Follows the same create-then-configure route as the layout-id overload, but the view
		// comes ready-made from the caller and the second button always uses the resource cancel
		// label.
		AlertDialog renameDialog = (new AlertDialog.Builder(context)).create();
		renameDialog.setView(view);
		renameDialog.setTitle(titile);
		renameDialog.setButton(btnName, listener);
		renameDialog.setButton2(context.getString(R.string.alt_cancel),
				listener2);
		renameDialog.show();

	}

	/**
	 * 弹出提示框
	 * */
	public static void showAlertDialog(Context context, Drawable mIcon,
			String title, Spanned message, String btnName,
			DialogInterface.OnClickListener listener, String btn2Name,
			DialogInterface.OnClickListener listener2, String btn3Name,
			DialogInterface.OnClickListener listener3) {
		// The only overload that sets all three buttons (positive, neutral and negative), each
		// with a caller label and listener; the message is styled Spanned text.
		new AlertDialog.Builder(context).setIcon(mIcon).setTitle(title)
				.setMessage(message).setPositiveButton(btnName, listener)
				.setNeutralButton(btn2Name, listener2)
				.setNegativeButton(btn3Name, listener3).show();

	}

	/**
	 * 弹出选者选项提示框
	 * */
	public static void showAlertDialogList(Context context, String titile,
			String item[], final MyAlertDialogAction method) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titile);
		// Tapping an item passes its index in item to method.onAction; the neutral cancel button
		// has no listener.
		builder.setItems(item, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int index) {
				// method must not be null, or a tap throws NullPointerException.
				method.onAction(index);
			}
		});
		builder.setNeutralButton(R.string.alt_cancel, null);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

	/**
	 * 弹出选者选项提示框
	 * */
	public static void showAlertDialogList(Context context, Drawable mIcon,
			String titile, String item[], final MyAlertDialogAction method) {
		// Same as the list dialog above, with the icon set before the title.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(mIcon);
		builder.setTitle(titile);
		builder.setItems(item, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int index) {
				method.onAction(index);
			}
		});
		builder.setNeutralButton(R.string.alt_cancel, null);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

}
