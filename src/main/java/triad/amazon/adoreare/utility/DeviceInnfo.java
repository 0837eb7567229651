/*
 * Builds one "label : value" line of device data for an index from 12 to 19. It reads build
 * constants, the current screen size in pixels, the app's version name and App.android_id, and any
 * other index yields an empty string.
 */
package triad.amazon.adoreare.utility;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import triad.amazon.adoreare.activities.App;

/**
 * One "label : value" line about the device per index; SplashActivity sends 12 to 19 as the
 * "device" of every request.
 */
public class DeviceInnfo {

    public static String getDeviceInfo(Context context, int index) {
        switch (index) {
            case 12:
                return "Manufacturer : " + Build.MANUFACTURER;
            case 13:
                return "Model : " + Build.MODEL;
            case 14:
                return "Brand : " + Build.BRAND;
            case 15:
                return "OS Version : " + Build.VERSION.RELEASE;
            case 16:
                return "SDK : " + Build.VERSION.SDK_INT;
            case 17:
                // Width and height come from the context's current display metrics, so a 1080 by
                // 2220 pixel display gives "Screen : 1080x2220".
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                return "Screen : " + metrics.widthPixels + "x" + metrics.heightPixels;
            case 18:
                return "App Version : " + UtilityMethods.getVersionName(context);
            case 19:
                return "Android Id : " + App.android_id;
            default:
                return "";
        }
    }
}
