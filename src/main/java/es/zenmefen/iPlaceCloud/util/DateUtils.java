/*
 * Converts epoch-millisecond timestamps to local-time display strings and parses "yyyy-MM-dd
 * HH:mm:ss" text, optionally followed by ".0", back to milliseconds, using three static formatters
 * shared by every caller.
 */
package es.zenmefen.iPlaceCloud.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Only letters are pattern symbols, so ".0" here is literal text that must follow the seconds.
     */
    private static SimpleDateFormat simpleDateFormatWithDecimal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
    private static SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd MMM HH:mm");


    public static String getUpdateDateString(Long date) {


        // Zero is treated like null and gives an empty string.
        if (date != null && date != 0) {

            return simpleDateFormat.format(new Date(date));
        } else {
            return "";
        }


    }

    public static String getShortDateString(Long date) {


        if (date != null ) {

            return shortDateFormat.format(new Date(date));
        } else {
            return "";
        }


    }

    public static long getTimeMillisFromDateString(String dateString) {

        // The current time is returned for null, blank or unparseable input, so callers never get
        // an error.
        long res = System.currentTimeMillis();

        if (dateString == null || dateString.trim().isEmpty()) {
            return res;
        } else if (dateString.contains(".0")) {
            try {
                res = simpleDateFormatWithDecimal.parse(dateString).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            try {
                res = simpleDateFormat.parse(dateString).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return res;
    }


}
