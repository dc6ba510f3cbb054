/*
 * Shows a 24-hour time picker preset to the current clock time and passes the chosen hour and
 * minute to a listener. showTimeDialog creates the dialog, and the shared time-set callback checks
 * the pick with isDateAfter, then notifies, cancels and clears the dialog, or reopens it with an
 * error message.
 */
package General.System;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import com.DorneLor.eCatalog.Rockwell.R;

import java.util.Calendar;

public class TimeSelect {

	private Context mContext;
	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	private static final long TIME_BAE = 24 * 60 * 60 * 1000;

	private TimePickerDialog mDialog;

	private TimerPickerListen mTimerPickerListen;

	private boolean mResult = false;

	public TimeSelect(Context context, TimerPickerListen mTimerPickerListen) {
		mContext = context;
		this.mTimerPickerListen = mTimerPickerListen;
	}

	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Only the first callback is handled, because mResult is set to true here and nothing
			// shown resets it.
			if (!mResult) {
				mResult = true;

				MyLog.d(TimeSelect.class, "hourOfDay:" + hourOfDay);

				if (isDateAfter(view) > 0) {
					if (mTimerPickerListen != null) {
						mTimerPickerListen.getTimePicker(hourOfDay, minute);
					}

					mDialog.cancel();

					mDialog = null;
				} else {
					showTimeDialog();

					MyLog.show(mContext, R.string.time_error);
				}
			}
		}

	};

	// Every selected time is currently accepted
	private long isDateAfter(TimePicker tempView) {
		return 1;
	}

	public void showTimeDialog() {
		Calendar c = Calendar.getInstance();
		mDialog = new TimePickerDialog(mContext, mTimeSetListener,
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
		mDialog.show();

		mDialog.setTitle(R.string.name_time_date);
	}

	public interface TimerPickerListen {
		void getTimePicker(int hourOfDay, int minute);
	}
}
