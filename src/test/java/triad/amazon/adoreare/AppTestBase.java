package triad.amazon.adoreare;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import triad.amazon.adoreare.activities.LoginActivity;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.stubs.Backend;

/**
 * Starts the stubs/ backend for each test, points OKhttpConnect at it and grants the permissions a
 * user would; helpers to log in through the login screen and to wait for the backend's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty(OKhttpConnect.BACKEND_PROPERTY, backend.url());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS);
        // one external storage with the public folders on it, as on a device, the same for every
        // test: FileProvider keeps the roots it first saw for the whole process
        Path sdcard = Files.createDirectories(Paths.get("target", "sdcard").toAbsolutePath());
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
        // a new process: the snackbar manager forgets a bar the last test left showing (its
        // timeout went with that test's looper, so it would hold every new bar back)
        Class<?> snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager");
        Method instance = snackbars.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        for (String bar : new String[]{"currentSnackbar", "nextSnackbar"}) {
            Field f = snackbars.getDeclaredField(bar);
            f.setAccessible(true);
            f.set(instance.invoke(null), null);
        }
    }

    @After
    public void stopBackend() {
        System.clearProperty(OKhttpConnect.BACKEND_PROPERTY);
        backend.stop();
    }

    /** Idles the main looper until cond holds (the backend answers on OkHttp's threads). */
    protected static void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean())
                return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The activity the given one started last, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }

    /** Logs in through LoginActivity and returns the MainActivity it opens, set up and settled. */
    protected MainActivity login(String id, String password) {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = c.get();
        ((EditText) login.findViewById(R.id.login_id_et)).setText(id);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        waitUntil("MainActivity started", () -> started(login) != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        settle();
        return activity;
    }

    /** Lets pending requests finish: idles until no call is running for a moment. */
    protected static void settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 20000;
        while (quiet < 8 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = OKhttpConnect.client.dispatcher().runningCallsCount() == 0 ? quiet + 1 : 0;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text shown (visible TextViews) under root, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }

    protected static String shown(Activity a) {
        return String.join(" | ", texts(a.getWindow().getDecorView()));
    }
}
