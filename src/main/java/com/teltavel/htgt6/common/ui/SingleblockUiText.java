package com.teltavel.htgt6.common.ui;

/**
 * Small formatting helpers for the singleblock terminal.
 */
public final class SingleblockUiText {

    private static final String[] UNITS = {"", "k", "M", "G", "T", "P", "E"};

    private SingleblockUiText() {
    }

    /**
     * Formats a value using SI prefixes up to E, with up to two fractional
     * digits and trailing zeros dropped.
     */
    public static String number(long value) {
        // Every negative value also lands here and is printed unscaled.
        if (value < 1000L) {
            return Long.toString(value);
        }

        long divisor = 1L;
        int unit = 0;
        // Stops at E, the last prefix. Long.MAX_VALUE gives about 9.22E.
        while (unit < UNITS.length - 1 && value / divisor >= 1000L) {
            divisor *= 1000L;
            unit++;
        }

        long whole = value / divisor;
        // Two fractional digits, truncated rather than rounded. 1234567 gives whole 1 and fraction
        // 23, so "1.23M". 1005 gives fraction 0, so "1k".
        long fraction = (value % divisor) / (divisor / 100L);
        String decimal;
        if (fraction == 0L) {
            decimal = "";
        } else if (fraction % 10L == 0L) {
            decimal = "." + (fraction / 10L);
        } else {
            decimal = "." + (fraction < 10L ? "0" : "") + fraction;
        }
        return whole + decimal + UNITS[unit];
    }

    /** Clamps a name to at most 32 characters, ending in "..." when cut. */
    public static String label(String value) {
        if (value == null) {
            return "";
        }
        if (value.length() <= 32) {
            return value;
        }
        // 29 characters plus "..." keeps the result at exactly 32.
        return value.substring(0, 29) + "...";
    }
}
