package utility;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/** ViewHelper's text style under the names that the other screens call. */
public class ViewUtils extends ViewHelper {
    public static void styleText(Context context, TextView view) {
        refreshTextStyle(context, view);
    }

    /** A counter: its digits in Persian, in bold. */
    public static void styleCounter(Context context, TextView view) {
        view.setText(formatNumber(view.getText().toString()));
        applyBoldFont(context, view);
    }

    public static void applyBoldFont(Context context, TextView view) {
        view.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
    }
}
