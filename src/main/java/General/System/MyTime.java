/*
 * Formats either a given timestamp or the current clock with SimpleDateFormat, using the default
 * locale and time zone. Each method that takes a time first treats a value with fewer digits than
 * the current millisecond clock as seconds and scales it to milliseconds. Several variants then
 * shorten the text by deleting the current year's "yyyy-" prefix, and two of them also delete
 * today's "MM-dd " part, so recent times print more briefly.
 */
package General.System;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyTime {
    /**
     * <pre>
     * 转换成 yyyy-MM-dd HH:mm 格式, 去掉当前年份
     * 
     * @param time
     * @return
     */
    public static String formatYearTime(long time) {
        long newtime = System.currentTimeMillis();
        // The digit count decides the unit. A 10-digit seconds value is shorter than the 13-digit
        // millisecond clock, so it is multiplied by 1000; a 13-digit value is kept as is. Zero is
        // also multiplied, which leaves it 0.
        if (String.valueOf(time).length() < String.valueOf(newtime).length()) {
            time = time * 1000;
        }
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        SimpleDateFormat year_simpleFormat = new SimpleDateFormat("yyyy-");

        String newyear = year_simpleFormat.format(System.currentTimeMillis());

        // Only a time in the current year contains the "yyyy-" text being removed, so it prints as
        // "MM-dd HH:mm", while any other year keeps its full form.
        String date = simpleFormat.format(time).replace(newyear, "");

        return date;
    }

    /**
     * <pre>
     * 转换成 yyyy-MM-dd HH:mm 格式
     * 
     * @param time
     * @return
     */
    public static String formatDate(long time) {
        long newtime = System.currentTimeMillis();
        if (String.valueOf(time).length() < String.valueOf(newtime).length()) {
            time = time * 1000;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(new Date(time));
    }
  
    /**
     * <pre>
     * 转换成 yyyy-MM-dd 格式, 去掉当前年份
     * 
     * @param time
     * @return
     */
    public static String formatTime(long time) {
        long curtime = System.currentTimeMillis();
        if (String.valueOf(time).length() < String.valueOf(curtime).length()) {
            time = time * 1000;
        }

        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");

        SimpleDateFormat year_simpleFormat = new SimpleDateFormat("yyyy-");

        String newyear = year_simpleFormat.format(System.currentTimeMillis());

        String date = simpleFormat.format(time).replace(newyear, "");

        return date;
    }

    /**
     * <pre>
     * 
     * 转换成 yyyy-MM-dd HH:mm 格式, 去掉当天日期和当前年份
     * 
     * @param time
     * @return
     */
    public static String formatFullTime(long time) {
        long curtime = System.currentTimeMillis();
        if (String.valueOf(time).length() < String.valueOf(curtime).length()) {
            time = time * 1000;
        }
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        SimpleDateFormat replace_simpleFormat = new SimpleDateFormat("MM-dd ");

        SimpleDateFormat year_simpleFormat = new SimpleDateFormat("yyyy-");

        String newtime = replace_simpleFormat.format(System.currentTimeMillis());

        String newyear = year_simpleFormat.format(System.currentTimeMillis());

        // Today's "MM-dd " is removed before the year, trailing space included. A time from today
        // therefore prints as just "HH:mm", and another day this year as "MM-dd HH:mm".
        String date = simpleFormat.format(time).replace(newtime, "").replace(newyear, "");

        return date;
    }
    /**
     * <pre>
     * 
     * 同 formatFullTime, 再去掉末尾的 " HH:mm"
     * 
     * @param time
     * @return
     */
    public static String formatMonthTime(long time) {
        long curtime = System.currentTimeMillis();
        if (String.valueOf(time).length() < String.valueOf(curtime).length()) {
            time = time * 1000;
        }
       
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        SimpleDateFormat replace_simpleFormat = new SimpleDateFormat("MM-dd ");

        SimpleDateFormat year_simpleFormat = new SimpleDateFormat("yyyy-");

        String newtime = replace_simpleFormat.format(System.currentTimeMillis());

        String newyear = year_simpleFormat.format(System.currentTimeMillis());

        String date = simpleFormat.format(time).replace(newtime, "").replace(newyear, "");
        // Cuts the last six characters, which are " HH:mm". For example, the 11-character "MM-dd
        // HH:mm" becomes "MM-dd", while today's "HH:mm" has only 5 characters and is returned
        // whole.
        if(date.length()>=6)
        	date = date.substring(0,date.length()-6);
        return date;
    }
    public static String formatNeedMonthTime(long time) {
        long curtime = System.currentTimeMillis();
        if (String.valueOf(time).length() < String.valueOf(curtime).length()) {
            time = time * 1000;
        }
       
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");

        String date = simpleFormat.format(time);
        
        return date;
    }
    
    public static String getNormalTime() {

        // Underscores take the place of the usual separators, so the result has no spaces, dashes
        // or colons.
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm");

        String date = simpleFormat.format(System.currentTimeMillis());

        return date;

    }
    public static String getMonth() {
        // The pattern "M" gives the month without a leading zero, from "1" to "12".
        SimpleDateFormat simpleFormat = new SimpleDateFormat("M");
        String date = simpleFormat.format(System.currentTimeMillis());
        return date;
    }
    public static int getYear() {
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy");
        String date = simpleFormat.format(System.currentTimeMillis());
        return Integer.parseInt(date);
    }
    public static String getTime() {

        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

        String date = simpleFormat.format(System.currentTimeMillis());

        return date;

    }
}
