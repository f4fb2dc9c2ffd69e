/*
 * Converts each Gregorian year, month, day to the Jalali date at the same index, printed
 * zero-padded as yyyy/MM/dd; the pairs include the year edge 2025-03-20 as 1403/12/30, then
 * 1404/01/01.
 */
package com.elvebex.app.poshtibani;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateConverterTest {

    @Test
    public void gregorianDatesBecomeTheirJalaliDates() {
        int[][] dates = {{2026, 3, 21}, {2025, 3, 20}, {2025, 3, 21}, {2025, 12, 22}, {2000, 2, 29}, {1979, 2, 11}, {2026, 12, 17}};
        String[] jalali = {"1405/01/01", "1403/12/30", "1404/01/01", "1404/10/01", "1378/12/10", "1357/11/22", "1405/09/26"};
        for (int i = 0; i < dates.length; i++) {
            assertEquals(jalali[i], new DateConverter(dates[i][0], dates[i][1], dates[i][2]).convert().toString());
        }
    }
}
