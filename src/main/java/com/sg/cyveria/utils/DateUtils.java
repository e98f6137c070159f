/*
 * Converts between epoch milliseconds and day-level date text in the device's default locale.
 * formatDateLong and parseDateString share the dd MMMM yyyy pattern, so formatting and then
 * parsing keeps the day but returns local midnight.
 */
package com.sg.cyveria.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatDateLong(long mTime){
        try{
            SimpleDateFormat sdf;
            sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
            Date d = new Date(mTime);
            return sdf.format(d);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Text that cannot be parsed returns 0 instead of throwing.
     */
    public static long parseDateString(String dateString){
        DateFormat formatter;
        formatter = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        try {
            Date date = formatter.parse(dateString);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Date(String) throws IllegalArgumentException on text it cannot read, and this method does
     * not catch it.
     */
    public static String formatDateShort(String sDate) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        Date d = new Date(sDate);
        return sdf.format(d);
    }
}
