/*
 * Drives the follower-order screen opened from home. A test picks a pack, types an account in the
 * dialog and presses its button once to check the name. After the label changes, a second press
 * orders. The tests then read the gem balance and the order list kept by the test server.
 */
package com.elvebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.MOHSEN007485.InstaFalower.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FollowerOrderTest extends AppTestSupport {

    /** Picks a pack, names the account and presses the check button. */
    private AlertDialog check(int pack, String account) {
        Activity screen = open(home(), R.id.btn_followers);
        ListView packs = (ListView) screen.findViewById(R.id.coinlist);
        // Position 0 is the pack of 10 that costs 25 gems, going by the first test: 100 gems fall
        // to 75.
        shadowOf(packs).performItemClick(pack);
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.tv_content)).setText(account);
        // This press only checks the name; the same button confirms the order once its label has
        // changed.
        dialog.findViewById(R.id.btn_cancell).performClick();
        return dialog;
    }

    private static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void aCheckedAccountShowsItsPictureAndAConfirmedOrderTakesTheGems() throws Exception {
        AlertDialog dialog = check(0, "nima.new");
        // The label changes once the server has found the account, which is the signal that a
        // second press will place the order.
        waitFor(() -> ((TextView) dialog.findViewById(R.id.textcancell)).getText().toString().equals("تایید"));
        ImageView picture = (ImageView) dialog.findViewById(R.id.iv_gift);
        // Waits for a bitmap exactly 120 pixels wide, so a drawable of any other kind or size does
        // not end the wait.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 120);
        dialog.findViewById(R.id.btn_cancell).performClick();
        waitFor(() -> message(latestDialog()).contains("نام کاربری : nima.new"));
        assertEquals(75, server.balances.get("1001").getInt("gem"));
        JSONObject order = server.orders.get(0);
        assertEquals("10", order.getString("count"));
        assertEquals("sara.art", order.getString("admin"));
    }

    @Test
    public void anUnknownNameIsRefused() {
        check(0, "nobody.here");
        waitFor(() -> "نام کاربری اشتباه است".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tooFewGemsOpenTheStore() throws Exception {
        // Pack 3 costs more than the 100 gems the account holds, so the confirm press is refused
        // and both the balance and the order list stay as they were.
        AlertDialog dialog = check(3, "nima.new");
        waitFor(() -> ((TextView) dialog.findViewById(R.id.textcancell)).getText().toString().equals("تایید"));
        dialog.findViewById(R.id.btn_cancell).performClick();
        waitFor(() -> message(latestDialog()).equals(dialog.getContext().getString(R.string.not_enough_gems)));
        assertEquals(100, server.balances.get("1001").getInt("gem"));
        assertTrue(server.orders.isEmpty());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-thread work so the start from the dialog's button is recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShopTab.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
