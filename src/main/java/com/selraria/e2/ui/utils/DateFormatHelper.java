/*
 * Static helpers for day boundaries, date strings and printf-style duration text, all using the
 * default time zone and locale. An instance adds a reusable Date with an optional
 * SimpleDateFormat, plus a stored duration format for getTime.
 */
package com.selraria.e2.ui.utils;

import com.selraria.e2.R;
import com.selraria.e2.app.SelraRia;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatHelper {
    /**
     * Equals 3,600,000 ms.
     */
    public static final long ONE_HOUR_MILLISECONDS = 60 * 60 * 1000;

    private SimpleDateFormat simpleDateFormat;
    private String format;
    private Date date;

    public DateFormatHelper() {
        this(null);
    }

    public DateFormatHelper(SimpleDateFormat simpleDateFormat) {
        this.simpleDateFormat = simpleDateFormat;
        this.date = new Date();
    }

    /**
     * Returns the same calendar day at 23:59:59.000.
     */
    public static long get23Hour(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    public static String getDateFormat() {
        return SelraRia.baseContext.getString(R.string.date_format);
    }

    public static String getDateTimeFormat() {
        return SelraRia.baseContext.getString(R.string.date_time_format);
    }

    /**
     * Counts every '%' character, so "%%" counts as two. getTime uses this count to choose how
     * many values to pass.
     */
    private static int getFormatValues(String format) {
        int cnt = 0;

        for (int i = 0; i < format.length(); i++) {
            if (format.charAt(i) == '%')
                cnt++;
        }

        return cnt;
    }

    public static String getFormattedDate(String format, long timeInMillis) {
        return new SimpleDateFormat(format).format(new Date(timeInMillis));
    }

    public static String getMinSecFormat() {
        return "mm:ss";
    }

    public static String getTime(long timeInMillis, String format) {
        return getTime(timeInMillis, format, false);
    }

    /**
     * Three placeholders give hours, minutes within the hour and seconds within the minute.
     * Otherwise isWithHours picks hours and minutes, or else minutes and seconds. For example,
     * 3,725,000 ms with "%02d:%02d" and false gives "02:05", and the hour is dropped. All values
     * are longs, so the format needs %d.
     */
    public static String getTime(long timeInMillis, String format, boolean isWithHours) {
        String result;

        if (getFormatValues(format) == 3) {
            result = String.format(format, (timeInMillis / ONE_HOUR_MILLISECONDS), (timeInMillis / (60 * 1000) % 60), timeInMillis / 1000 % 60);
        } else if (isWithHours) {
            result = String.format(format, (timeInMillis / ONE_HOUR_MILLISECONDS), (timeInMillis / (60 * 1000) % 60));
        } else {
            result = String.format(format, (timeInMillis / (60 * 1000) % 60), timeInMillis / 1000 % 60);
        }

        return result;
    }

    public static String getTimeFormat() {
        // "kk" counts hours 1 to 24, so midnight shows as 24.
        return "kk:mm";
    }

    /**
     * The month is zero-based, and seconds and milliseconds are kept from the current time.
     */
    public static long getTimestampByDate(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);

        return calendar.getTimeInMillis();
    }

    public static int getTimezoneOffset() {
        // The raw offset leaves out daylight saving. A zone at UTC+2 gives 120.
        return Calendar.getInstance().getTimeZone().getRawOffset() / 1000 / 60;
    }

    public static long getZeroHour(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * Compares the yyyyMMdd strings, so two timestamps a minute apart can still differ across
     * midnight.
     */
    public static boolean isSameDay(long timestampStart, long timestampEnd) {
        Date start = new Date(timestampStart);
        Date end = new Date(timestampEnd);

        SimpleDateFormat shortDateFormat = new SimpleDateFormat("yyyyMMdd");
        String startDate = shortDateFormat.format(start);
        String endDate = shortDateFormat.format(end);

        return startDate.equals(endDate);
    }

    /**
     * Reuses one Date object, so an instance should not be shared across threads. Returns null
     * when no SimpleDateFormat was given.
     */
    public String getDate(long timestamp) {
        date.setTime(timestamp);

        return simpleDateFormat != null ? simpleDateFormat.format(date) : null;
    }

    /**
     * Needs setFormat first, because the format is null until then.
     */
    public String getTime(long timestamp) {
        return getTime(timestamp, this.format);
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
