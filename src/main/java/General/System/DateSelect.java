/*
 * Shows a date picker dialog with its "year" view hidden and hands the DatePicker to a
 * DatePickerListen once isDateAfter accepts the picked date. showDateDialog opens the dialog and
 * resets the guard flag. The date-set listener either reports the date and cancels the dialog, or
 * reopens a fresh dialog with an error message.
 */
package General.System;

import android.app.DatePickerDialog;
import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.list.CustomerDatePickerDialog;

import java.util.Calendar;

public class DateSelect {
	public interface DatePickerListen {
		public void getDatePicker(DatePicker pick);
	}
	
	private final static long TIME_BAE = 1000 * 60 * 60 * 24L;
	private Context mContext;
	private boolean mResult = false;
	private CustomerDatePickerDialog mDialog;
	private DatePickerListen mDatePickerListen;
	public DateSelect(Context mContext,DatePickerListen mDatePickerListen) {
		this.mContext = mContext;
		this.mDatePickerListen = mDatePickerListen;
	}
	
	/**
	 * Returns the picked day's midnight in millis, or 0 if that falls before now minus one day
	 * minus today's whole hours. At 15:30 on day D the boundary is 00:30 on D-1, so D-1 returns 0
	 * and D returns its midnight.
	 */
	private long isDateAfter(DatePicker tempView) {
		Calendar mBeginCalendar = Calendar.getInstance();
		int mHours = mBeginCalendar.get(Calendar.HOUR_OF_DAY);
		mBeginCalendar.setTimeInMillis(System.currentTimeMillis() - (TIME_BAE) - (mHours * 60 * 60 * 1000));
		Calendar mNewCalendar = Calendar.getInstance();
		Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.set(tempView.getYear(), tempView.getMonth(),
				tempView.getDayOfMonth(), 0, 0, 0);
		if (tempCalendar.before(mBeginCalendar))
			return 0;
		return tempCalendar.getTimeInMillis();
	}
	
	private DatePickerDialog.OnDateSetListener mDateStartSet = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Only the first onDateSet after showDateDialog is handled; the flag stays set until
			// showDateDialog clears it.
			if (!mResult) {
				mResult = true;
				
				MyLog.d(TimeSelect.class, "year:" + year + " monthOfYear:"+ monthOfYear);
				long mCurrent = isDateAfter(view);

				if (mCurrent > 0) {
					if (mDatePickerListen != null) {
						mDatePickerListen.getDatePicker(view);
					}
					mDialog.cancel();
					mDialog = null;
				} else {
					// A rejected date opens a new dialog, which clears mResult, then shows the
					// time_error message.
					showDateDialog();
					MyLog.show(mContext, R.string.time_error);
				}
			}
		}
	};

	public void showDateDialog() {
		mResult = false;
		mDialog = new CustomerDatePickerDialog(mContext, mDateStartSet,
				Calendar.getInstance().get(Calendar.YEAR),
				Calendar.getInstance().get(Calendar.MONTH),
				Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

		mDialog.show();
		mDialog.setTitle(R.string.name_loc_history_date);
		final DatePicker dp = findDatePicker((ViewGroup) mDialog
				.getWindow().getDecorView());
		if (dp != null) {
			// Hides the view whose id MyApp.getAndroidID resolves from "year"; any exception, such
			// as one from a missing view, is only logged.
			final ViewGroup vg = (ViewGroup) (dp.getChildAt(0));
			try {
				vg.findViewById(MyApp.getAndroidID(mContext,"year")).setVisibility(View.GONE);
			} catch (Exception e) {
				MyLog.d(Location.class, "e:" + e.getMessage());
			}
		}
	}
	
	/**
	 * Depth-first search that returns the first DatePicker in child order, or null if group is
	 * null or contains none.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}
}
