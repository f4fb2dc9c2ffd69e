package com.elvebex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.MOHSEN007485.InstaFalower.R;
import com.elvebex.app.MainActivity.MainActivity;

import model.MediaData;

import org.junit.Test;

public class MediaGridTest extends AppTestSupport {

    /** The first page fills the grid; scrolling to its end brings the next one. */
    private static void pagesOnScrolling(Activity screen, int total) {
        waitFor(() -> grid(screen, R.id.rv_get_like_order_profile).getCount() == 18);
        GridView grid = grid(screen, R.id.rv_get_like_order_profile);
        assertEquals(0, grid.getFirstVisiblePosition());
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
        assertEquals("1001_" + (25 - grid.getFirstVisiblePosition()), media.getId());
    }

    @Test
    public void ownMediaSignsInAgainAfterLoginRequired() throws Exception {
        MainActivity home = home();
        server.stop();
        server = stubserver.StubServer.start();
        Activity screen = open(home, R.id.btn_comments);
        waitFor(() -> grid(screen, R.id.rv_get_like_order_profile).getCount() == 18);
    }

    @Test
    public void otherAccountMediaPageOnScrolling() {
        Activity screen = open(home(), R.id.btn_media);
        pagesOnScrolling(screen, 25);
    }
}
