/*
 * Checks the own-media and other-account media grids: 18 items first, more up to 25 on scrolling,
 * and a tap that opens the order screen with that media. Failures must end the loading dialog with
 * a connection-error toast.
 */
package com.elvebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.MOHSEN007485.InstaFalower.R;
import com.elvebex.app.MainActivity.MainActivity;

import model.MediaData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MediaGridTest extends AppTestSupport {

    /** The first page fills the grid; scrolling to its end brings the next one. */
    private static void pagesOnScrolling(Activity screen, int total) {
        waitFor(() -> grid(screen, R.id.rv_get_like_order_profile).getCount() == 18);
        GridView grid = grid(screen, R.id.rv_get_like_order_profile);
        assertEquals(0, grid.getFirstVisiblePosition());
        // Selecting position 17, the last of 18, scrolls the grid to its end, which must bring the
        // next page.
        grid.setSelection(17);
        waitFor(() -> grid(screen, R.id.rv_get_like_order_profile).getCount() == total);
    }

    @Test
    public void ownMediaPageOnScrollingAndOpenTheOrderScreen() {
        Activity screen = open(home(), R.id.btn_comments);
        pagesOnScrolling(screen, 25);
        GridView grid = grid(screen, R.id.rv_get_like_order_profile);
        grid.getChildAt(0).performClick();
        Intent order = shadowOf(screen).getNextStartedActivity();
        assertEquals(GecommentMedia.class.getName(), order.getComponent().getClassName());
        MediaData media = order.getParcelableExtra("MEDIA_DATA_BUNDLE_GET_LIKE_PHOTO_TAG");
        // Ids count down from 1001_25 at the top, so the first visible child's id is 25 minus its
        // position.
        assertEquals("1001_" + (25 - grid.getFirstVisiblePosition()), media.getId());
    }

    @Test
    public void ownMediaSignsInAgainAfterLoginRequired() throws Exception {
        MainActivity home = home();
        // A restarted server holds no session from the earlier sign-in, so the grid fills only if
        // the screen signs in again with the stored credentials.
        server.stop();
        server = stubserver.StubServer.start();
        Activity screen = open(home, R.id.btn_comments);
        waitFor(() -> grid(screen, R.id.rv_get_like_order_profile).getCount() == 18);
    }

    /** A failed page, or credentials that can't be read, end the wait, once, with no crash. */
    @Test
    public void ownMediaFailuresEndTheWait() throws Exception {
        MainActivity home = home();
        GetcommentActivity screen = (GetcommentActivity) open(home, R.id.btn_comments);
        waitFor(() -> grid(screen, R.id.rv_get_like_order_profile).getCount() == 18);
        server.stop();
        ShadowToast.reset();
        grid(screen, R.id.rv_get_like_order_profile).setSelection(17);
        // With the server down two toasts are expected, the latest being the connection error, and
        // the dialog must be closed.
        waitFor(() -> ShadowToast.shownToastCount() == 2 && !screen.loadingDialog.isShowing());
        assertEquals(screen.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
        server = stubserver.StubServer.start();
        // An empty JSON object in place of the stored credentials can't be read as them, and the
        // next screen must still close its dialog.
        home.getSharedPreferences("UserAuthentication", Context.MODE_PRIVATE).edit().putString("credentials", "{}").commit();
        GetcommentActivity again = (GetcommentActivity) open(home, R.id.btn_comments);
        waitFor(() -> !again.loadingDialog.isShowing());
    }

    @Test
    public void otherAccountMediaWithoutAnIdEndsTheWait() {
        MainActivity home = home();
        // Without a media id the screen ends the wait during setup, which the asserts right after
        // rely on, since no looper runs first.
        Get0therLikeActivity.mediaId = null;
        Get0therLikeActivity screen = (Get0therLikeActivity) open(home, R.id.btn_media);
        assertFalse(screen.loadingDialog.isShowing());
        assertEquals(screen.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherAccountMediaPageOnScrolling() {
        Activity screen = open(home(), R.id.btn_media);
        pagesOnScrolling(screen, 25);
    }
}
