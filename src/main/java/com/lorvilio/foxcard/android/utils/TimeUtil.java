/*
 * Works with timestamps counted in whole seconds since the Unix epoch: it reads the current time
 * in seconds, formats a seconds value as a date string, and checks whether a stored expiry string,
 * also in seconds, has not yet passed.
 */
package com.lorvilio.foxcard.android.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {


    /**
     * 获取时间戳 单位为秒
     *
     * @return 时间戳
     */
    public static long getTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 时间戳转日期
     *
     * @param time   时间戳
     * @param format 输出日期格式 如果为null或""输出 yyyy-MM-dd
     * @return 日期 String
     */
    public static String Time2Date2(long time, String format) {
        String f = format == null ? "yyyy-MM-dd" :
                (format.isEmpty() ? "yyyy-MM-dd" : format);
        SimpleDateFormat sdf = new SimpleDateFormat(f);
        // Date expects milliseconds, so the seconds value is scaled first: 1700000000 becomes
        // 1700000000000.
        time *= 1000;
        return sdf.format(new Date(time));
    }

    public static boolean IsVip(String vip) {
        if(TextUtils.isEmpty(vip))return false;
        long l=System.currentTimeMillis()/1000;
        // A non-numeric, non-empty string makes parseLong throw NumberFormatException.
        long time=Long.parseLong(vip);
        // An expiry equal to the current second still counts as valid.
        return l<=time;
    }


}
