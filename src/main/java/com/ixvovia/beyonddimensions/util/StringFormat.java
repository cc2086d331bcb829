package com.ixvovia.beyonddimensions.util;

public class StringFormat {
    private static final String[] UNITS = {"K", "M", "G", "T", "P", "E"};
    private static final double[] SCALES = {1e3, 1e6, 1e9, 1e12, 1e15, 1e18};

    /**
     * Formats a count with base-1000 SI units (K..E). Counts below 1000 are shown as is; below 10 of
     * a unit one decimal place is kept (truncated), otherwise the whole number of units is shown.
     */
    public static String formatCompact(long count) {
        if (count < 1000) {
            return Long.toString(count);
        }
        // Scans down from the largest unit; it always stops at index 0 because count is at least
        // 1000.
        int unit = SCALES.length - 1;
        while (count < SCALES[unit]) {
            unit--;
        }
        double scaled = count / SCALES[unit];
        if (scaled < 10) {
            // Truncates, not rounds: 1999 gives 1.9K, 2000 gives 2K.
            long tenths = (long) (scaled * 10);
            return tenths % 10 == 0 ? (tenths / 10) + UNITS[unit] : (tenths / 10) + "." + (tenths % 10) + UNITS[unit];
        }
        // Also truncates: 999999 gives 999K.
        return ((long) scaled) + UNITS[unit];
    }

    /**
     * Formats a millibucket volume as whole buckets in compact form; less than one bucket is shown as "<1".
     */
    public static String formatBucket(long mB) {
        if (mB < 1000) {
            return "<1";
        }
        // Whole buckets only: 1500 mB shows as 1.
        return formatCompact(mB / 1000);
    }
}
