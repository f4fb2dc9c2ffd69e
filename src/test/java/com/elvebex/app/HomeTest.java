/*
 * Checks the home screen after sign-in: the gem and coin readouts in Persian digits, the screen
 * each of six buttons starts, and the 40 coins given to an account new to the server.
 */
package com.elvebex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.MOHSEN007485.InstaFalower.R;
import com.elvebex.app.MainActivity.MainActivity;
import com.elvebex.app.poshtibani.qouestion;

import org.junit.Test;

import utility.ViewHelper;

public class HomeTest extends AppTestSupport {

    @Test
    public void showsBalanceAndEachButtonOpensItsScreen() {
        MainActivity home = home();
        // Waiting on the gems readout lets the balance answer arrive, so the coins readout can
        // then be asserted directly.
        waitFor(() -> text(home, R.id.main_gems).equals(ViewHelper.formatNumber("100 سکه فالوئر")));
        assertEquals(ViewHelper.formatNumber("150 سکه"), text(home, R.id.main_coins));
        int[] buttons = {R.id.btn_comments, R.id.btn_media, R.id.btn_followers, R.id.btn_report, R.id.btn_support, R.id.btn_shop};
        Class<?>[] screens = {GetcommentActivity.class, Get0therLikeActivity.class, otherfalowerGet.class,
                view_report.class, qouestion.class, ShopTab.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass reads only the
            // start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals("1001", Get0therLikeActivity.mediaId);
    }

    @Test
    public void unknownAccountIsRegisteredWithTheStartingBalance() {
        MainActivity home = home("nima.new", "nima-1234");
        assertEquals(40, server.balances.get("1003").optInt("coin"));
        waitFor(() -> text(home, R.id.main_coins).equals(ViewHelper.formatNumber("40 سکه")));
    }
}
