/*
 * Drives a fresh start under Robolectric from the splash screen through login to the main screen.
 * Each next activity is built from the intent its predecessor started, and the test checks that
 * intent's target class at every step. On each screen, save draws the window into an ARGB bitmap,
 * writes it as a PNG and prints the screen's texts. The fixed screen qualifier and native graphics
 * mode give the decor view a real size and real pixels when it is drawn.
 */
package triad.amazon.adoreare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import triad.amazon.adoreare.activities.LoginActivity;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.activities.SplashActivity;
import triad.amazon.adoreare.fragment.DashboardMainFragment;

/**
 * The start command (README): Splash with no stored login opens the login screen, which logs in
 * against the stubs backend and reaches the dashboard. Saves a PNG of each screen under
 * target/screens/ and prints the texts each shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-hdpi")
public class StartAppTest extends AppTestBase {

    @Test
    public void startsAndLogsInToTheDashboard() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("login screen", () -> started(splash) != null);
        save("1-splash", splash);
        Intent toLogin = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // Building from toLogin hands the login screen the same intent and extras the splash sent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.login_id_et)).setText("ARE1001");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("are@1001");
        save("2-login", login);
        login.findViewById(R.id.login_btn).performClick();
        // Waits until the login screen has started the next activity, which happens once the
        // backend has answered the login.
        waitUntil("main screen", () -> started(login) != null);
        Intent toMain = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // settle lets the main screen's startup work finish before it is first drawn.
        settle();
        // today is not marked yet, so the app opens Attendance over the dashboard; Home goes back to it
        save("3-attendance", main);
        main.findViewById(R.id.navigation_home).performClick();
        settle();
        save("4-dashboard", main);
        // Reading the fragment container proves the dashboard fragment is shown, not only that the
        // Home item was clicked.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mFragmentContainer) instanceof DashboardMainFragment);
    }

    private static void save(String name, Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        // Before layout the decor view can report zero size, and createBitmap rejects zero, so a
        // fixed fallback size is used then.
        int w = root.getWidth() > 0 ? root.getWidth() : 616;
        int h = root.getHeight() > 0 ? root.getHeight() : 1096;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Each screen's texts go to standard output under a SCREEN prefix.
        System.out.println("SCREEN " + name + ": " + shown(a));
    }
}
