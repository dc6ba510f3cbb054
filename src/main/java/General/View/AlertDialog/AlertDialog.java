/*
 * An AlertDialog subclass with its own Builder, which keeps every setting in fields and applies
 * them only in create. Title and icon each keep a single source: setting the text or Drawable form
 * clears the id form, and the reverse. A list of items, if set, becomes a ListView used as the
 * dialog's custom view. Item clicks are reported to the item listener and then close the dialog.
 */
package General.View.AlertDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 提示框, Builder 另有 create(int theme) 用指定的主题创建.
 */
public class AlertDialog extends android.app.AlertDialog {

	/**
	 * The constructor is protected, so code outside the package and subclasses gets dialogs
	 * through Builder.create.
	 */
	protected AlertDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context mContext;
		private int mTitleId = 0;
		private CharSequence mTitle;
		private CharSequence mMessage;
		private int mIconId = 0;
		private Drawable mIcon;
		private CharSequence mPositiveText, mNeutralText, mNegativeText;
		private DialogInterface.OnClickListener mPositiveListener,
				mNeutralListener, mNegativeListener;
		private CharSequence[] mItems;
		private DialogInterface.OnClickListener mItemsListener;
		private boolean mCancelable = true;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setTitle(int titleId) {
			mTitleId = titleId;
			// Clearing the text form makes the last call win, because create checks mTitle first.
			mTitle = null;
			return this;
		}

		public Builder setTitle(CharSequence title) {
			mTitle = title;
			mTitleId = 0;
			return this;
		}

		public Builder setMessage(CharSequence message) {
			mMessage = message;
			return this;
		}

		public Builder setIcon(int iconId) {
			mIconId = iconId;
			// Clearing the Drawable makes the last call win, because create checks mIcon first.
			mIcon = null;
			return this;
		}

		public Builder setIcon(Drawable icon) {
			mIcon = icon;
			mIconId = 0;
			return this;
		}

		public Builder setPositiveButton(CharSequence text,
				DialogInterface.OnClickListener listener) {
			mPositiveText = text;
			mPositiveListener = listener;
			return this;
		}

		public Builder setNeutralButton(CharSequence text,
				DialogInterface.OnClickListener listener) {
			mNeutralText = text;
			mNeutralListener = listener;
			return this;
		}

		public Builder setNeutralButton(int textId,
				DialogInterface.OnClickListener listener) {
			// Resolves the string at once through the builder's context.
			return setNeutralButton(mContext.getText(textId), listener);
		}

		public Builder setNegativeButton(CharSequence text,
				DialogInterface.OnClickListener listener) {
			mNegativeText = text;
			mNegativeListener = listener;
			return this;
		}

		/** 列表选项, 点击后回调并关闭 */
		public Builder setItems(CharSequence[] items,
				DialogInterface.OnClickListener listener) {
			mItems = items;
			mItemsListener = listener;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			mCancelable = cancelable;
			return this;
		}

		/**
		 * A theme of 0 is passed on to the platform constructor, which then uses the context's
		 * default alert dialog theme.
		 */
		public AlertDialog create() {
			return create(0);
		}

		/** theme 为 0 时用默认主题 */
		public AlertDialog create(int theme) {
			final AlertDialog dialog = new AlertDialog(mContext, theme);
			if (mTitle != null) {
				dialog.setTitle(mTitle);
			} else if (mTitleId != 0) {
				dialog.setTitle(mTitleId);
			}
			if (mMessage != null) {
				dialog.setMessage(mMessage);
			}
			if (mIcon != null) {
				dialog.setIcon(mIcon);
			} else if (mIconId != 0) {
				dialog.setIcon(mIconId);
			}
			// A button is added only when its text is non-null. A null listener still gives a
			// button, and clicking it just closes the dialog.
			if (mPositiveText != null) {
				dialog.setButton(BUTTON_POSITIVE, mPositiveText, mPositiveListener);
			}
			if (mNeutralText != null) {
				dialog.setButton(BUTTON_NEUTRAL, mNeutralText, mNeutralListener);
			}
			if (mNegativeText != null) {
				dialog.setButton(BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
			}
			if (mItems != null) {
				// The list uses the dialog's context so it is themed like the dialog.
				ListView list = new ListView(dialog.getContext());
				list.setAdapter(new ArrayAdapter<CharSequence>(dialog.getContext(),
						android.R.layout.simple_list_item_1, mItems));
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (mItemsListener != null) {
							// The dialog itself is passed as the DialogInterface, with the clicked
							// position as 'which'.
							mItemsListener.onClick(dialog, position);
						}
						// The dialog is dismissed even when no item listener was set.
						dialog.dismiss();
					}
				});
				// The list is set as the custom view before the dialog is shown.
				dialog.setView(list);
			}
			// This is applied last. A value of false also stops the back key from cancelling the
			// dialog.
			dialog.setCancelable(mCancelable);
			return dialog;
		}

		public AlertDialog show() {
			// Always uses the default theme. To use another theme, call create(theme) and then
			// show it.
			AlertDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
