package com.melnykov.fab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;

/**
 * Stand-in for the floating action button library: an image button that, attached to a list,
 * hides while the list scrolls down and shows again when it scrolls back up. Its content
 * description is written on it as its word.
 */
public class FloatingActionButton extends ImageButton {
    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        wordPaint.setColor(Color.WHITE);
        wordPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() == null) {
            return;
        }
        String word = getContentDescription().toString();
        wordPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        wordPaint.setTextSize(wordPaint.getTextSize() * Math.min(1, 0.7f * getWidth() / wordPaint.measureText(word)));
        float baseline = (getHeight() - wordPaint.ascent() - wordPaint.descent()) / 2;
        canvas.drawText(word, getWidth() / 2f, baseline, wordPaint);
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
