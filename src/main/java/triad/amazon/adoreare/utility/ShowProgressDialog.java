/*
 * Holds at most one non-cancellable progress dialog in a static field. Show() dismisses any
 * previous dialog before creating the next, and Dismiss() closes it and clears the field so that
 * isShowing() turns false.
 */
package triad.amazon.adoreare.utility;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One app-wide blocking "please wait" dialog.
 */
public class ShowProgressDialog {

    private static ProgressDialog dialog;

    public static void Show(Context context, String message) {
        Dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void Dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
