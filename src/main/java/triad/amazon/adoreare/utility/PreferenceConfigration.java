package triad.amazon.adoreare.utility;

import android.content.Context;
import android.content.SharedPreferences;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;

/**
 * String preferences of the app, kept in the SharedPreferences file named by R.string.app_name,
 * the file MainActivity clears on logout.
 */
public class PreferenceConfigration {

    private static SharedPreferences preferences() {
        Context context = MainActivity.applicationContext;
        return context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    public static void setPreference(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * The stored value, or "" when the key was never set or holds null.
     */
    public static String getPreference(String key) {
        String value = preferences().getString(key, "");
        return value == null ? "" : value;
    }
}
