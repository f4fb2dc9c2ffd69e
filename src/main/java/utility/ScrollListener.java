/*
 * Between scroll events the only state is the loading flag and countAtLoad. A load sets both. The
 * next onScrolled that sees more items than countAtLoad clears the flag, so a load that adds
 * nothing keeps later requests held back.
 */
package utility;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore once when the last visible item comes within threshold items of the end, and
 * again only after more items have arrived.
 */
public abstract class ScrollListener extends RecyclerView.OnScrollListener {
    private static final int THRESHOLD = 3;
    private final StaggeredGridLayoutManager layoutManager;
    private final int threshold;
    private boolean loading;
    private int countAtLoad;

    public ScrollListener(StaggeredGridLayoutManager layoutManager, int threshold, RecyclerView recyclerView) {
        this.layoutManager = layoutManager;
        this.threshold = threshold;
    }

    public static int getThreshold() {
        return THRESHOLD;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = layoutManager.getItemCount();
        if (loading && count > countAtLoad) {
            loading = false;
        }
        int lastVisible = -1;
        // Each span reports its own last visible position and the largest is kept; -1 stays when
        // nothing is visible.
        for (int position : layoutManager.findLastVisibleItemPositions(null)) {
            lastVisible = Math.max(lastVisible, position);
        }
        // Example: with threshold 3 and 18 items, a load fires once position 15 is visible, since
        // 15 + 3 >= 18; an empty grid never fires.
        if (!loading && count > 0 && lastVisible + threshold >= count) {
            loading = true;
            countAtLoad = count;
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
