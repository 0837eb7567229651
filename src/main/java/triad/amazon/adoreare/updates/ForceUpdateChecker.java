/*
 * Reads the newest version number stored under "update_no" and the installed version code, then
 * calls the listener with the app's Play Store page when the stored number is higher. It is used
 * fluently: with(context), then onUpdateNeeded(listener), then check(). check() returns quietly
 * when the stored value is not a whole number or the package cannot be found, and does nothing
 * when no listener was set.
 */
package triad.amazon.adoreare.updates;

import android.content.Context;
import android.content.pm.PackageManager;

import triad.amazon.adoreare.utility.PreferenceConfigration;

/**
 * Compares the app's version code with "update_no", the newest version the login answer names,
 * and tells the listener when the app is older.
 */
public class ForceUpdateChecker {

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);
    }

    private final Context context;
    private OnUpdateNeededListener onUpdateNeededListener;

    private ForceUpdateChecker(Context context) {
        this.context = context;
    }

    public static ForceUpdateChecker with(Context context) {
        return new ForceUpdateChecker(context);
    }

    public ForceUpdateChecker onUpdateNeeded(OnUpdateNeededListener listener) {
        this.onUpdateNeededListener = listener;
        return this;
    }

    public void check() {
        int latest;
        try {
            // Surrounding spaces are trimmed, and any value that is not a plain integer ends the
            // check without a callback.
            latest = Integer.parseInt(PreferenceConfigration.getPreference("update_no").trim());
        } catch (NumberFormatException e) {
            return;
        }
        int current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        // For example, a stored 12 against an installed 10 calls the listener, while equal or
        // lower numbers do nothing.
        if (latest > current && onUpdateNeededListener != null) {
            onUpdateNeededListener.onUpdateNeeded("https://play.google.com/store/apps/details?id=" + context.getPackageName());
        }
    }
}
