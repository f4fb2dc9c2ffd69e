package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for the support library's AlertDialog and its Builder, with the builder's shortened
 * member names. The builder hands every call on to the platform's AlertDialog.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final AlertDialog dialog;

        public Builder(Context context) {
            dialog = new AlertDialog(context);
        }

        /** setCancelable */
        public Builder a(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        /** setView */
        public Builder b(View view) {
            dialog.setView(view);
            return this;
        }

        /** setMessage from a string resource */
        public Builder a(int message) {
            return b(dialog.getContext().getText(message));
        }

        /** setMessage */
        public Builder b(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        /** setPositiveButton from a string resource */
        public Builder a(int text, DialogInterface.OnClickListener listener) {
            return a(dialog.getContext().getText(text), listener);
        }

        /** setPositiveButton */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        /** setNegativeButton from a string resource */
        public Builder b(int text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, dialog.getContext().getText(text), listener);
            return this;
        }

        /** create */
        public AlertDialog b() {
            return dialog;
        }

        /** show */
        public AlertDialog c() {
            dialog.show();
            return dialog;
        }
    }
}
