package com.elvebex.app.poshtibani;

import java.util.Locale;

/** A date, yyyy/mm/dd through toString(); convert() turns a Gregorian date into the Persian (Jalali) one. */
public class DateConverter {
    private static final int[] DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
    private final int year;
    private final int month;
    private final int day;

    public DateConverter(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Counts the days from a fixed origin by the Gregorian leap rules, then lays them out in the
     * Jalali calendar's 33-year cycles: months 1 to 6 have 31 days, 7 to 11 have 30.
     */
    public DateConverter convert() {
        int leapYear = month > 2 ? year + 1 : year;
        long days = 355666 + 365L * year + (leapYear + 3) / 4 - (leapYear + 99) / 100 + (leapYear + 399) / 400
                + day + DAYS_BEFORE_MONTH[month - 1];
        long jalaliYear = -1595 + 33 * (days / 12053);
        days %= 12053;
        jalaliYear += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jalaliYear += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        if (days < 186) {
            return new DateConverter((int) jalaliYear, (int) (1 + days / 31), (int) (1 + days % 31));
        }
        return new DateConverter((int) jalaliYear, (int) (7 + (days - 186) / 30), (int) (1 + (days - 186) % 30));
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%04d/%02d/%02d", year, month, day);
    }
}
