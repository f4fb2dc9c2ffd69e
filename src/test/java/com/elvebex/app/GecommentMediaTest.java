/*
 * Covers the comment-order screen reached by tapping the account's first media. The tests check
 * the price and count readouts as the boxes change and the empty-choice toast. They also cover a
 * private account, a placed order with its reloaded balance, a short balance, and an account the
 * server did not know.
 */
package com.elvebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.SeekBar;

import com.MOHSEN007485.InstaFalower.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Fixes the screen at 360 by 800 dp, so the grids lay out the same children in each run.
 */
@Config(qualifiers = "w360dp-h800dp")
public class GecommentMediaTest extends AppTestSupport {

    /** Signs in, opens the account's own media and taps the first, as the app does. */
    private Activity openOrder(String username, String password) {
        Activity media = open(home(username, password), R.id.btn_comments);
        waitFor(() -> grid(media, R.id.rv_get_like_order_profile).getChildCount() > 0);
        grid(media, R.id.rv_get_like_order_profile).getChildAt(0).performClick();
        Activity order = next(media);
        // Both the five comments and a closed loading dialog must hold before a test touches the
        // screen; either alone may come first.
        waitFor(() -> grid(order, R.id.listv).getCount() == 5 && !((GecommentMedia) order).loadingDialog.isShowing());
        return order;
    }

    /**
     * Positions index the grid's laid-out children, so each must be on screen; a click toggles
     * that comment's box.
     */
    private static void choose(Activity order, int... positions) {
        GridView comments = grid(order, R.id.listv);
        for (int position : positions) {
            ((CheckBox) comments.getChildAt(position)).performClick();
        }
    }

    /** Presses the order button and confirms. */
    private static void submit(Activity order) {
        order.findViewById(R.id.regchanal).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void priceFollowsTheBoxes() throws Exception {
        Activity order = openOrder("sara.art", "sara-1234");
        // 150 coins at 2 a comment: 100 / 2 comments
        assertEquals(" کامنت50", text(order, R.id.photo_with_like_like_count));
        // The coin readout is count times price, 50 × 2 = 100, not the whole balance.
        assertEquals(" سکه100", text(order, R.id.get_like_media_like_count));
        ((CheckBox) order.findViewById(R.id.get_like_enable_des_check_box)).performClick();
        // The description box raises the price to 3 a comment; 50 × 3 = 150 still fits the
        // balance, so the count stays.
        assertEquals(" سکه150", text(order, R.id.get_like_media_like_count));
        // 5 a comment: the count falls to what the balance affords, 150 / 5
        ((CheckBox) order.findViewById(R.id.get_like_enable_sex_check_box)).performClick();
        assertEquals(" کامنت30", text(order, R.id.photo_with_like_like_count));
        assertEquals(" سکه150", text(order, R.id.get_like_media_like_count));
        // Turning gender on checks the girl box first; pressing boy then unchecks it.
        assertTrue(((CheckBox) order.findViewById(R.id.get_like_girl_sex_check_box)).isChecked());
        ((CheckBox) order.findViewById(R.id.get_like_boy_sex_check_box)).performClick();
        assertTrue(!((CheckBox) order.findViewById(R.id.get_like_girl_sex_check_box)).isChecked());
        ((CheckBox) order.findViewById(R.id.get_like_enable_sex_check_box)).performClick();
        // Gender off leaves 3 a comment for the 30 comments: 30 × 3 = 90.
        assertEquals(" سکه90", text(order, R.id.get_like_media_like_count));
        ((CheckBox) order.findViewById(R.id.get_like_enable_des_check_box)).performClick();
    }

    /** Each screen loads the comments, starts with none chosen and counts what the balance affords. */
    @Test
    public void eachScreenStartsAnewWithACountForTheBalance() throws Exception {
        // Each pair is a coin balance and the count the screen should offer: 60 coins at 2 a
        // comment give 30, while 250 give 100 rather than 125, so the count stops at 100.
        int[][] coinsAndCount = {{60, 30}, {250, 100}};
        for (int[] expected : coinsAndCount) {
            server.balances.get("1001").put("coin", expected[0]);
            Activity order = openOrder("sara.art", "sara-1234");
            assertEquals("عالی بود", ((CheckBox) grid(order, R.id.listv).getChildAt(0)).getText().toString());
            assertEquals(" کامنت" + expected[1], text(order, R.id.photo_with_like_like_count));
            // Clears earlier toasts so the one read next comes from this press.
            ShadowToast.reset();
            order.findViewById(R.id.regchanal).performClick();
            assertEquals("هیچ کامنتی انتخاب نشده است !", ShadowToast.getTextOfLatestToast());
            // A comment chosen on the first pass lets the second pass show that a newly opened
            // screen starts with none chosen.
            choose(order, 0);
        }
    }

    @Test
    public void aPrivateAccountGetsTheNotice() {
        // This account answers as private, so submitting shows the set_public_des_like notice and
        // no order reaches the server.
        Activity order = openOrder("reza.shop", "reza-1234");
        choose(order, 0);
        submit(order);
        waitFor(() -> shadowOf(latestDialog()).getMessage().toString().equals(order.getString(R.string.set_public_des_like)));
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void anOrderTakesCountTimesPriceAndTheBalanceReloads() throws Exception {
        Activity order = openOrder("sara.art", "sara-1234");
        // Positions 0 and 2 are chosen; the order carries them as comment_ids 0,0 with count 50 at
        // 2 a comment.
        choose(order, 0, 2);
        submit(order);
        // A readout of 50 shows the balance was reloaded after the charge: 150 − 50 × 2 = 50.
        waitFor(() -> text(order, R.id.c2).equals("50"));
        JSONObject placed = server.orders.get(0);
        assertEquals(50, placed.getInt("count"));
        assertEquals(2, placed.getInt("cost"));
        assertEquals("0,0", placed.getString("comment_ids"));
        // -1 is what is sent when the gender box is off.
        assertEquals(-1, placed.getInt("gender"));
        assertEquals(50, server.balances.get("1001").getInt("coin"));
        assertEquals("سفارش شما با موفقیت ثبت شد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShortBalanceGetsNotEnoughCoins() throws Exception {
        Activity order = openOrder("sara.art", "sara-1234");
        choose(order, 1);
        // The balance is cut after the screen has loaded its count, so the submit meets 10 coins
        // on the server, short of the 50 × 2 it needs.
        server.balances.get("1001").put("coin", 10);
        submit(order);
        waitFor(() -> order.getString(R.string.not_enough_coins).equals(String.valueOf(shadowOf(latestDialog()).getMessage())));
        assertTrue(server.orders.isEmpty());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void anUnknownAccountIsRegistered() {
        Activity media = open(home(), R.id.btn_comments);
        waitFor(() -> grid(media, R.id.rv_get_like_order_profile).getChildCount() > 0);
        // Removing the balance makes the account unknown when the order screen opens, and the
        // screen then registers it with 40 coins.
        server.balances.remove("1001");
        grid(media, R.id.rv_get_like_order_profile).getChildAt(0).performClick();
        GecommentMedia order = (GecommentMedia) next(media);
        waitFor(() -> server.balances.containsKey("1001"));
        assertEquals(40, server.balances.get("1001").optInt("coin"));
        // the new balance is loaded and the screen opens
        waitFor(() -> text(order, R.id.c2).equals("40") && !order.loadingDialog.isShowing());
    }

    /** The description's coin is paid with the order, and the boxes keep the price after it. */
    @Test
    public void aDescribedOrderPaysItsPriceAndThePriceStaysWithTheBoxes() throws Exception {
        Activity order = openOrder("sara.art", "sara-1234");
        CheckBox description = (CheckBox) order.findViewById(R.id.get_like_enable_des_check_box);
        description.performClick();
        ((SeekBar) order.findViewById(R.id.get_like_media_seekBar)).setProgress(10);
        choose(order, 0);
        submit(order);
        waitFor(() -> text(order, R.id.c2).equals("120"));
        assertEquals(3, server.orders.get(0).getInt("cost"));
        // Unchecking after the order must bring the price back to 2 a comment, whatever count the
        // new balance allows.
        description.performClick();
        long count = Long.parseLong(text(order, R.id.photo_with_like_like_count).replace(" کامنت", ""));
        assertEquals(" سکه" + 2 * count, text(order, R.id.get_like_media_like_count));
    }
}
