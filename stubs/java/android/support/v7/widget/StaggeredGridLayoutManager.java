package android.support.v7.widget;

/** Stand-in for the support library's StaggeredGridLayoutManager: spanCount vertical columns. */
public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount);
    }

    /** The last visible position of each span, -1 where a span shows nothing. */
    public int[] findLastVisibleItemPositions(int[] into) {
        int[] positions = into != null ? into : new int[spanCount];
        int last = lastVisiblePosition();
        for (int span = 0; span < spanCount; span++) {
            int position = last - ((last - span) % spanCount + spanCount) % spanCount;
            positions[span] = position < 0 ? -1 : position;
        }
        return positions;
    }
}
