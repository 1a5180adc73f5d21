/*
 * Static date helpers that build a new SimpleDateFormat on every call, using the device's default
 * time zone and locale. The parsers take "yyyy-MM-dd HH:mm:ss" text, print any parse error, and
 * fall back to a default value: the current time, false, or an empty string. The duration
 * formatters treat a millisecond count as an instant in GMT, so the clock fields read as elapsed
 * time.
 */
package cn.cylaro.jrqx.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtil {

    public static String formatTime2mm(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    public static String formatTime2MM(Date date) {
        return new SimpleDateFormat("yyyy-MM").format(date);
    }

    /**
     * Drops the seconds, so "13:05:42" becomes "13:05"; unparseable text gives the current time
     * instead of an exception.
     */
    public static String formatTime2mm(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(time);
            return formatTime2mm(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatTime2mm(new Date());
    }


    public static boolean isBeforeNow(Date time) {
        // An instant equal to now counts as before now.
        return time.getTime() <= System.currentTimeMillis() ;
    }

    public static boolean isBeforeNow(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(time);
            return isBeforeNow(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when the start is at or before the end; if either string fails to parse, the result is
     * false.
     */
    public static boolean isBeforeTime(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = format.parse(startTime);
            Date date2 = format.parse(endTime);
            return d1.getTime() <= date2.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Both sides are formatted to a day string in the default zone, so the time of day is ignored.
     */
    public static boolean isToday(Calendar calendar) {
        Date time1 = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String pointTime = dateFormat.format(time1);
        return TextUtils.equals(dateFormat.format(new Date()), pointTime);
    }


    public static String formatDateYear(Calendar calendar) {
        Date time1 = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(time1);
    }

    //时间戳相关
    public static String getCurrentSecond() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(new Date());
    }

    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    public static String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }

    public static String getCurrentDatePoint() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(new Date());
    }


    /**
     * DecimalFormat rounds half-even, so 1500 ms gives "2" and 2500 ms also gives "2".
     */
    public static String formatDuration2Number(long duration) {
        DecimalFormat df = new DecimalFormat("0");
        return df.format(duration / 1000.0);
    }

    public static String formatDuration2Time(long duration) {
        // The hour field is used only above one hour: 90000 ms gives "01:30" and 3723000 ms gives
        // "01:02:03".
        String mTimeFormat = duration > 1000 * 60 * 60 ? "HH:mm:ss" : "mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(mTimeFormat);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return sdf.format(duration);
    }

    public static String formatCutTime(long duration) {
        // Same hour rule with milliseconds added: 1234 ms gives "00:01.234".
        String mTimeFormat = duration > 1000 * 60 * 60 ? "HH:mm:ss.SSS" : "mm:ss.SSS";
        SimpleDateFormat sdf = new SimpleDateFormat(mTimeFormat);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return sdf.format(duration);
    }

    /**
     * Formats the weekday in the default locale and shortens a Chinese "星期一" to "周一"; other
     * locales pass through unchanged, and bad input gives "".
     */
    public static String getWeek(String time) {
        String week = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(time);
            sdf.applyPattern("EEEE");
            week = sdf.format(date);
            week = week.replaceAll("星期", "周");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return week;
    }

    public static ArrayList<String> getWeeks(ArrayList<String> times) {
        ArrayList<String> dayInWeek = new ArrayList<>();
        for (int i = 0; i < times.size(); i++) {
            dayInWeek.add(getWeek(times.get(i)));
        }

        return dayInWeek;
    }

    /**
     * Counting starts at 1, so today is excluded; 3 yields the next three days, and zero or a
     * negative count yields an empty list.
     */
    public static ArrayList<String> getNextDays(int dayNum) {
        ArrayList<String> times = new ArrayList<>();
        for (int i = 1; i <= dayNum; i++) {
            String pastDate = getPastDate(i);
            times.add(pastDate);
        }
        return times;
    }

    public static String getPastDate(int past) {
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient, so a day of year past the year's end rolls into the next year;
        // positive values move forward in time.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + past);
        Date today = calendar.getTime();
        return new SimpleDateFormat("yyyy-MM-dd").format(today);
    }
}
