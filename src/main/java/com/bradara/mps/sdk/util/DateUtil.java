/*
 * Parses a date string with a caller-supplied pattern in the default locale, turning null or
 * unparseable input into null instead of an exception.
 */
package com.bradara.mps.sdk.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private DateUtil() {
    }

    public static Date parseDate(final String format, final String date) {

        Date parsedDate = null;
        if (date != null) {
            try {
                DateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
                parsedDate = dateFormat.parse(date);
            } catch (ParseException e) {
                // A parse failure gives the same null as a null date, so callers cannot tell the
                // two cases apart.
                parsedDate = null;
            }
        }
        return parsedDate;
    }
}
