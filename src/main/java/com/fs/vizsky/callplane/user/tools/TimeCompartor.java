/*
 * Compares two maps by their "time" value, parsed with the pattern yyyy-MM-dd HH:mm:ss, so that a
 * sort puts the newest entry first: a later first time returns -1 and an earlier one returns 1. If
 * either parse throws, the stack trace is printed and the pair is treated as equal.
 */
package com.fs.vizsky.callplane.user.tools;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;

/**
 * 时间排序使用
 */
public class TimeCompartor implements Comparator<Map<String, String>> {
    @SuppressLint("SimpleDateFormat")
    @Override
    public int compare(Map<String, String> o1, Map<String, String> o2) {
        int flag = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = sdf.parse(o1.get("time"));
            Date date2 = sdf.parse(o2.get("time"));

            long time1 = date1.getTime();
            long time2 = date2.getTime();
            if (time1 > time2) {
                flag = -1;
            } else if (time1 < time2) {
                flag = 1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

}
