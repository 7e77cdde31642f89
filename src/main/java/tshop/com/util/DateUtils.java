/*
 * Converts between Date objects, pattern-formatted strings and Unix timestamps in seconds, and
 * compares dates by day. Each formatting or parsing method builds its own SimpleDateFormat from
 * the pattern it is given. The timestamp methods multiply or divide by 1000 to move between
 * seconds and the milliseconds that Date holds.
 */
package tshop.com.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static final String TAG = "DateUtils";
    public static String DATE_TO_STRING_DETAIL_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static String DATE_TO_STRING_SHORT_PATTERN = "yyyyMMdd";
    public static String DATE_TO_STRING_SHORT_PATTERN2 = "yyyy年MM月dd日";
    public static String DATE_TO_STRING_SHORT_PATTERN3 = "yyyy年MM月dd日  HH:mm";
    public static String DATE_TO_STRING_SHORT_PATTERN4 = "MM月dd日  HH:mm";
    public static String DATE_TO_STRING_YEAR = "yyyy";
    private static SimpleDateFormat simpleDateFormat = null;

    /** 将Date根据pattern转成String **/
    public static synchronized String DateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** 将时间戳根据pattern转成String **/
    public static synchronized String timeStampToString(long timeStamp, String pattern) {
        java.text.DateFormat format = new SimpleDateFormat(pattern);
        // Seconds become milliseconds here: a timestamp of 1 gives a Date of 1000 ms.
        Date d = new Date(timeStamp * 1000);
        return format.format(d);
    }

    /** 将Date转成时间戳 **/
    public static long dateToTimeStamp(Date date) {
        Timestamp timeStamp = new Timestamp(date.getTime());
        // Integer division drops the milliseconds: a Date at 1999 ms gives 1.
        return timeStamp.getTime() / 1000;
    }

    /**
     * 将String根据pattern转成Date
     **/
    public static synchronized Date stringToDate(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date dt = null;
        try {
            dt = format.parse(date);// java.util.Date
        } catch (ParseException e) {
        }

        // Null when the text does not match the pattern.
        return dt;
    }

    /** 返回当前系统时间按pattern格式化后的String **/
    public static synchronized String currentFormatDate(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = new Date();
        return format.format(date);
    }

    /** 返回当前系统时间戳 **/
    public static long currentTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /** 相差天数计算 **/
    public static int differentDaysByDate(Date date1, Date date2) {
        // Whole days, truncated toward zero: date1 36 hours after date2 gives 1, and 36 hours
        // before gives -1.
        return (int) ((date1.getTime() - date2.getTime()) / (1000 * 3600 * 24));
    }

    /** 判断是否是今天 **/
    public static boolean isToday(Date date) {
        Date nowDate = new Date();

        // Compares day of month, month and year in the default time zone, ignoring the time of
        // day.
        return date.getDate() == nowDate.getDate() && date.getMonth() == nowDate.getMonth() && date.getYear() == nowDate.getYear();
    }
}
