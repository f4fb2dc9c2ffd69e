/*
 * Checks when ScrollListener asks for more items, on a RecyclerView with three columns of
 * 100-pixel items in a 300-pixel view, so nine items show at a time. The test scrolls the grid
 * inside the RecyclerView with setSelection, then lays the list out again, which makes the grid
 * report a scroll, and counts the onLoadMore calls. It expects one call when the end comes near,
 * no second call while the count stays 20, and one more only after the adapter grows to 40 items
 * and the grid reaches the new end.
 */
package utility;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollListenerTest {
    /**
     * Item count and load count live in one-element arrays so the anonymous adapter and listener
     * can read and change them.
     */
    private final int[] count = {20};
    private final int[] loads = {0};

    /** Lays the list out 300 pixels high: three rows of three 100-pixel items. */
    private static void layout(RecyclerView list) {
        int size = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 300, 300);
    }

    @Test
    public void loadsOnceWithinTheThresholdAndAgainOnlyAfterMoreItems() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);
        list.setOnScrollListener(new ScrollListener(layoutManager, ScrollListener.getThreshold(), list) {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setMinimumHeight(100);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count[0];
            }
        };
        list.setAdapter(adapter);
        // The RecyclerView's only child is the GridView that lays out its items, so scrolling goes
        // through that grid.
        GridView grid = (GridView) list.getChildAt(0);
        layout(list);
        // Three rows of three show positions 0 to 8, and this first layout doesn't call
        // onLoadMore.
        assertEquals(8, grid.getLastVisiblePosition());
        assertEquals(0, loads[0]);
        grid.setSelection(16);
        layout(list);
        assertEquals(1, loads[0]);
        // Scrolling further while the count is still 20 does not load again.
        grid.setSelection(19);
        layout(list);
        assertEquals(1, loads[0]);
        // Growing to 40 items alone doesn't load, since the last visible item is then far from the
        // new end; only scrolling to 39 gives the second load.
        count[0] = 40;
        adapter.notifyDataSetChanged();
        layout(list);
        assertEquals(1, loads[0]);
        grid.setSelection(39);
        layout(list);
        assertEquals(2, loads[0]);
    }
}
