package triad.amazon.adoreare.activities;

import android.app.Application;
import android.provider.Settings;

/**
 * The application. Keeps the device's Android id, which every JSON request carries, and gives
 * the preferences their context before any screen starts.
 */
public class App extends Application {

    public static String android_id;

    @Override
    public void onCreate() {
        super.onCreate();
        MainActivity.applicationContext = getApplicationContext();
        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
