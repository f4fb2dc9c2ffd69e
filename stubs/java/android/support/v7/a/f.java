package android.support.v7.a;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/** Stand-in for the support library's dialog under its shortened name; f.a_2 is its builder. */
public class f {
    public static class a_2 extends AlertDialog.Builder {
        public a_2(Context context) {
            super(context);
        }
    }
}
