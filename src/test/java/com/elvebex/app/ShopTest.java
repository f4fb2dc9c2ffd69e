/*
 * Checks the store. With the billing flag unset, a purchase leaves 150 coins and shows the unpaid
 * message. With it set, pack 0 adds 100 coins on the server.
 */
package com.elvebex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import billing.BillingClient;

import com.MOHSEN007485.InstaFalower.R;

import org.junit.Test;

import utility.ViewHelper;

public class ShopTest extends AppTestSupport {

    @Test
    public void buyingAnswersUnpaidAndTheScreenSaysSo() throws Exception {
        Activity shop = open(home(), R.id.btn_shop);
        shadowOf((ListView) shop.findViewById(R.id.shop_list)).performItemClick(1);
        assertEquals(shop.getString(R.string.purchase_unpaid), text(shop, R.id.shop_status));
        assertEquals(150, server.balances.get("1001").getInt("coin"));
    }

    @Test
    public void aPaidPackIsCreditedOnTheBackend() throws Exception {
        Activity shop = open(home(), R.id.btn_shop);
        // The flag is set before the click; startServer resets it to unpaid for every test.
        BillingClient.paid = true;
        shadowOf((ListView) shop.findViewById(R.id.shop_list)).performItemClick(0);
        waitFor(() -> text(shop, R.id.shop_status).equals(ViewHelper.formatNumber("100 سکه به حساب شما اضافه شد")));
        assertEquals(250, server.balances.get("1001").getInt("coin"));
    }
}
