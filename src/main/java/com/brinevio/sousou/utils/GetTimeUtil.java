package com.brinevio.sousou.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具。
 * Formatters take milliseconds unless noted; every *Timestamp* parser and the start/end helpers
 * return seconds as a String, the unit the server uses. Parsing is not zero-pad strict, so
 * "2023-7-1" reads like "2023-07-01".
 */
public class GetTimeUtil {

    //年-月，如 2023-07
    public static String getYMTime(long time) {
        // A new SimpleDateFormat is made per call because the class is not thread-safe; every
        // format here uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM").format(new Date(time));
    }

    /**
     * @param date  yyyy-MM
     * @param months months to move, e.g. -1 for the month before
     * @return yyyy-MM
     */
    public static String addMonths(String date, int months) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        Calendar calendar = Calendar.getInstance();
        try {
            // If date cannot be read, the calendar keeps the current time, so the result counts
            // from this month.
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Parsing yyyy-MM sets day 1, so adding months never clamps a day. Years roll over:
        // "2023-01" with -1 gives "2022-12".
        calendar.add(Calendar.MONTH, months);
        return format.format(calendar.getTime());
    }

    //某年某月的天数，month 为 1-12
    public static int getDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months start at 0; getDay(2024, 2) gives 29.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * @param date yyyy-MM-d, e.g. 2023-07-1
     * @return seconds at 00:00:00 of that day, "" if the date cannot be read
     */
    public static String getStartTimeByDate(String date) {
        try {
            return ymd2Timestamp1(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @param date yyyy-MM-dd, e.g. 2023-07-31
     * @return seconds at 23:59:59 of that day, "" if the date cannot be read
     */
    public static String getEndTimeByDate(String date) {
        try {
            // The time is appended so the pattern yields the day's last second: "2023-07-31" gives
            // 23:59:59 local time.
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date + " 23:59:59");
            return String.valueOf(d.getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    //yyyy-M-d 转秒
    public static String ymd2Timestamp1(String date) throws ParseException {
        // Trailing text is ignored, so "2023-07-01 12:00" also gives midnight. Lenient parsing
        // rolls month 13 into the next year.
        Date d = new SimpleDateFormat("yyyy-MM-dd").parse(date);
        return String.valueOf(d.getTime() / 1000);
    }

    //当天 00:00:00 的秒数
    public static String getStartTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Zeroing milliseconds makes the division by 1000 exact.
        calendar.set(Calendar.MILLISECOND, 0);
        return String.valueOf(calendar.getTimeInMillis() / 1000);
    }

    //当天 23:59:59 的秒数
    public static String getEndTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // Milliseconds are zeroed, so the result is the second 23:59:59, one less than the next
        // day's start.
        calendar.set(Calendar.MILLISECOND, 0);
        return String.valueOf(calendar.getTimeInMillis() / 1000);
    }

    //显示用，如 2023.07.05
    public static String getYMDTimeD(long time) {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(time));
    }

    //如 2023/07/05，调用方按 "/" 截取
    public static String getYMDTime1(long time) {
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date(time));
    }

    //yyyy/M/d HH/mm/ss（时间部分也用 "/"）转秒
    public static String ymdhms2Timestamp(String date) throws ParseException {
        Date d = new SimpleDateFormat("yyyy/MM/dd HH/mm/ss").parse(date);
        return String.valueOf(d.getTime() / 1000);
    }

    //如 2023-07-05 09:30
    public static String getYMDHM(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    //参数为秒，如 2023-07-05 09:30
    public static String long2StringHHmm2(long time) {
        // time is in seconds; multiplying by 1000 gives the milliseconds getYMDHM expects.
        return getYMDHM(time * 1000);
    }

    //时间选择器的 yyyy-M-d HH:mm 转秒
    public static String ymdhm2Timestamp2(String date) throws ParseException {
        Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date);
        return String.valueOf(d.getTime() / 1000);
    }

    /**
     * Reads the server's jiedan_time_name, which is in the getYMDHM form yyyy-MM-dd HH:mm.
     */
    public static String ymdhm2Timestamp4(String date) throws ParseException {
        Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date);
        return String.valueOf(d.getTime() / 1000);
    }
}
