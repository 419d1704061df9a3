package com.eltania.zhwmtransfer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getCurrentDate() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(new Date());
    }

    /**
     * Splits a date such as "2019-05-20" into {year, month, day}.
     */
    public static int[] getYMDArray(String date, String separator) {
        String[] items = date.split(separator);
        return new int[]{Integer.parseInt(items[0]), Integer.parseInt(items[1]), Integer.parseInt(items[2])};
    }
}
