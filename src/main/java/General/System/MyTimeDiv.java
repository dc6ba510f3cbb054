/*
 * Turns timestamps into short relative-time labels. getUpdateTime works in seconds and picks a
 * localized string resource or a date pattern based on how long ago the time was. getJobCloseTime
 * and getViewHistoryTime work in milliseconds and build fixed Chinese day, hour, minute or second
 * labels.
 */
package General.System;

import android.content.Context;

import com.DorneLor.eCatalog.Rockwell.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyTimeDiv {

	/** 
	* 用于处理获取到的UpdateTime数据(时间戳和当前时间戳进行比较得出实际时间距离 如三天前 X小时前) 
	*  
	* @param context
	* @param updatetime 返回的时间戳 
	* @return 返回拼接处理过后的String内容 
	*/  
	  
	public static String getUpdateTime(Context context,long updatetime) {  
	    String time = "";  
	    int mHour =  Calendar.getInstance().get(Calendar.HOUR_OF_DAY);  
	    long newtime = System.currentTimeMillis() / 1000;  
	  
	    // A value with more digits than the current seconds count is taken as milliseconds and
	    // divided by 1000, so both units are accepted.
	    if (String.valueOf(updatetime).length() > String.valueOf(newtime)  
	            .length()) {  
	        updatetime = updatetime / 1000;  
	    }  
	  
	    int second_base = 60;//秒  
	    int hours_base = 60 * second_base; // 1小时的秒数   
	    int day_part_base = hours_base * 12; //半天的秒数   
	    int day_base = day_part_base * 2; //1天的秒数  
	    int yesterday_base = day_base * 2; //两天的秒数  
	    int year_base = day_base * 365; //年的秒数  
	  
	    if (( newtime - updatetime) < 0) {  
	        time = context.getString(R.string.send_date_unknow);  
	    }  
	    else if ((newtime - updatetime) <= second_base) {  
	        time = String.valueOf(newtime  
	                - updatetime)  
	                + context.getString(R.string.send_date_second);  
	    }  
	    else if ((newtime - updatetime) <= hours_base) {  
	        // Integer division truncates, so a gap of 150 seconds gives 150 / 60 = 2 minutes.
	        time = String.valueOf((newtime - updatetime)  
	                / second_base)  
	                + context.getString(R.string.send_date_minute);  
	    }  
	    else if ((newtime - updatetime) <= day_part_base) {  
	        time = String.valueOf((newtime - updatetime)  
	                / hours_base)  
	                + context.getString(R.string.send_date_hour);  
	  
	        // The hour count is compared with the current hour of day to catch a time from before
	        // midnight. At 03:xx, a 5-hour gap gives 5 > 3, so the label becomes yesterday instead
	        // of an hour count.
	        if ((newtime - updatetime) / hours_base > mHour) {  
	            time = context.getString(R.string.send_date_yesterday);  
	        }  
	    }  
	    else if ((newtime - updatetime) <= day_base) {  
	        time = context.getString(R.string.send_date_today);  
	        if ((newtime - updatetime) / hours_base > mHour) {  
	            time = context.getString(R.string.send_date_yesterday);  
	        }  
	    }  
	    else if ((newtime - updatetime) <= yesterday_base) {  
	        time = context.getString(R.string.send_date_yesterday);  
	    }  
	    else if ((newtime - updatetime) <= year_base) {  
	        SimpleDateFormat tempDate = new SimpleDateFormat("MM-dd HH:mm");  
	        // The seconds value is scaled back to milliseconds for the formatter. Gaps of up to
	        // 365 days show month, day and time; longer gaps show the full date.
	        time = tempDate.format(updatetime * 1000);  
	    }  
	    else {  
	        SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd");  
	        time = tempDate.format(updatetime * 1000);  
	    }  
	  
	    return time;  
	}  
	
	public static String getJobCloseTime(long closeTimeValue) {
		
		Date closeTime = new Date(closeTimeValue);
		Date curDate = new Date(System.currentTimeMillis());

		String result;

		long margin = closeTime.getTime()-curDate.getTime();
		// This counts whole days remaining, truncated: a margin of 30 hours gives 1, and 5 hours
		// gives 0, which the branch below raises to 1.
		int interval = (int) (margin / (1000 * 60 * 60 * 24));
		if (margin <= 0) {
			result = "已失效";
		}else{
			// 不足一天的按一天算
			result = Math.max(interval, 1) + "天后";
		}
			
		return result;

	}

	public static String getViewHistoryTime(long closeTimeValue){
		
		Date date = new Date(closeTimeValue);
		Date curDate = new Date();

		String result;

		long margin = curDate.getTime() - date.getTime();

		int interval = (int) (margin / (1000 * 60 * 60 * 24));
		// Steps down through days, hours, minutes and seconds and uses the first unit whose
		// truncated count is above 0. Days are capped at 30. A future time gives a negative
		// margin, which ends in a negative seconds count.
		if (interval > 0) {
			if(interval>30)
				result = "30天前";
			else
				result = interval + "天前";
		} else {
			interval = (int) (margin / (1000 * 60 * 60));
			if(interval>0)
				result = interval + "小时前";
			else{
			interval = (int) (margin / (1000 * 60 ));
			if(interval>0)
				result = interval + "分钟前";
			else{
			interval = (int) (margin / (1000 ));
			result = interval + "秒前";
			}
			}
		}
		
		return result;
	}
}
