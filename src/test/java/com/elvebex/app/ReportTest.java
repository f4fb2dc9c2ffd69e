/*
 * Opens the report screen and checks its two order rows from the server: Persian-calendar dates,
 * requested and remaining counts, status text, and the coin readout in Persian digits.
 */
package com.elvebex.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.MOHSEN007485.InstaFalower.R;

import org.junit.Test;

public class ReportTest extends AppTestSupport {

    @Test
    public void ordersShowWithPersianDatesCountsAndStatus() {
        Activity report = open(home(), R.id.btn_report);
        ListView list = (ListView) report.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter() != null);
        // Two rows, the later date first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("تاریخ سفارش : 1405/01/01", row(list, 0, R.id.tv_remain));
        assertEquals("تعداد درخواست : 500", row(list, 0, R.id.tv_count));
        assertEquals("در انتظار تایید", row(list, 0, R.id.TXTCheck));
        assertEquals("باقیمانده : 500", row(list, 0, R.id.tv_order_count));
        assertEquals("تاریخ سفارش : 1404/10/01", row(list, 1, R.id.tv_remain));
        assertEquals("انجام شده", row(list, 1, R.id.TXTCheck));
        assertEquals("۱۵۰ سکه لایـک", text(report, R.id.c1));
    }
}
