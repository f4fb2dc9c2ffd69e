package utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's text style: the platform's sans-serif face, right to left. The context argument may be
 * null; what is needed is taken from the view.
 */
public class ViewHelper {
    private static final String PERSIAN_DIGITS = "۰۱۲۳۴۵۶۷۸۹";

    /** Sets the app's typeface and keeps the view's bold or italic style. */
    public static void applyFont(Context context, TextView view) {
        Typeface current = view.getTypeface();
        view.setTypeface(Typeface.create(Typeface.SANS_SERIF, current == null ? Typeface.NORMAL : current.getStyle()));
    }

    public static void applyRtl(Context context, TextView view) {
        view.setTextDirection(View.TEXT_DIRECTION_RTL);
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    /** The font and the direction of the app's text, set again. */
    public static void refreshTextStyle(Context context, TextView view) {
        applyFont(context, view);
        applyRtl(context, view);
    }

    /** applyFont on every text inside layout. */
    public static void applyLayoutFont(Context context, ViewGroup layout) {
        styleTexts(context, layout, false);
    }

    /** refreshTextStyle on every text inside layout. */
    public static void refreshLayoutStyle(Context context, ViewGroup layout) {
        styleTexts(context, layout, true);
    }

    private static void styleTexts(Context context, ViewGroup layout, boolean withDirection) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof ViewGroup) {
                styleTexts(context, (ViewGroup) child, withDirection);
            } else if (child instanceof TextView && withDirection) {
                refreshTextStyle(context, (TextView) child);
            } else if (child instanceof TextView) {
                applyFont(context, (TextView) child);
            }
        }
    }

    /** The number's digits in Persian, for the Persian sentence it goes into. */
    public static String formatNumber(String number) {
        StringBuilder persian = new StringBuilder(number.length());
        for (char c : number.toCharArray()) {
            persian.append(c >= '0' && c <= '9' ? PERSIAN_DIGITS.charAt(c - '0') : c);
        }
        return persian.toString();
    }

    public static void showOrderSuccess(Activity activity) {
        Toast.makeText(activity, "سفارش شما با موفقیت ثبت شد", Toast.LENGTH_LONG).show();
    }
}
