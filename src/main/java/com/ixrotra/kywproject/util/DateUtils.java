/*
 * Date helpers built on yyyy-MM-dd strings. toRelativeDay compares shifted dates with today() to
 * label today and yesterday. The other methods format Date values or read the current time.
 */
package com.ixrotra.kywproject.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间处理工具类
 */

public class DateUtils {

    // 将日期转换为与当前日期相差1天的描述；相差两天以上，用日期文字表示。
    public static String toRelativeDay(String date) {
        if (date == null || date.equals("")) {
            return date;
        }
        // Shifting by 0 reformats the input, so an unpadded month or day still matches today's
        // padded string. A date that equals today after adding one day was yesterday.
        if (shiftDate(date, 0).equals(today())) {
            date = "今天";
        } else if (shiftDate(date, 1).equals(today())) {
            date = "昨天";
        }
        return date;
    }

    /**
     * Expects year, month and day separated by '-'. The deprecated Date constructor takes years
     * since 1900 and a zero-based month, hence the subtractions. Calendar.add carries across month
     * and year ends, and a negative deltaDays moves backwards.
     */
    public static String shiftDate(String date, int deltaDays) {
        if (date == null || date.equals("")) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        String[] elems = date.trim().split("-");
        cal.setTime(new Date(Integer.parseInt(elems[0]) - 1900,
                Integer.parseInt(elems[1]) - 1, Integer.parseInt(elems[2])));
        cal.add(Calendar.DATE, deltaDays);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    public static String formatDateTime(Date date) {
        String result = null;
        if (date != null) {
            try {
                result = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static Timestamp currentTimestamp() {
        return new Timestamp(System.currentTimeMillis());
    }

    public static String today() {
        // 日期格式为 yyyy-MM-dd HH:mm:ss.s ，不需要后面的时分秒
        return currentTimestamp().toString().substring(0, 10);
    }

    /**
     * Null input gives null; otherwise the result is 14 digits with no separators.
     */
    public static String formatCompact(Date date) {
        String result = null;
        if (date != null) {
            try {
                result = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
