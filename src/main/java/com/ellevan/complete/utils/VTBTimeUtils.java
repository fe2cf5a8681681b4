/*
 * Returns the current wall-clock time in epoch milliseconds.
 */
package com.ellevan.complete.utils;

public class VTBTimeUtils {
    /** The current time in milliseconds. */
    public static long currentDateParserLong() {
        return System.currentTimeMillis();
    }
}
