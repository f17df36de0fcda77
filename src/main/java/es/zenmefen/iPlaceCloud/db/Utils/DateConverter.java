/*
 * Converts between Date and epoch-millisecond Long, passing null through both ways so nullable
 * columns stay null.
 */
package es.zenmefen.iPlaceCloud.db.Utils;

import java.util.Date;

public class DateConverter {

    public static Date toDate(Long timestamp) {

        return timestamp == null ? null : new Date(timestamp);
    }

    public static Long toTimestamp(Date date) {

        return date == null ? null : date.getTime();
    }
}
