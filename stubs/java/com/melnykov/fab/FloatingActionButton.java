package com.melnykov.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;

/**
 * Stand-in for the floating action button library: an image button that, attached to a list,
 * hides while the list scrolls down and shows again when it scrolls back up.
 */
public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachToListView(ListView listView) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastFirst;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (first != lastFirst) {
                    setVisibility(first > lastFirst ? View.GONE : View.VISIBLE);
                    lastFirst = first;
                }
            }
        });
    }
}
