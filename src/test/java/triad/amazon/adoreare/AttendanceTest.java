/*
 * Drives the attendance and leave screens end to end under Robolectric against the stub backend
 * that AppTestBase starts for each test. A typical test logs in, finds the AttendanceFragment
 * inside the AttendanceLeaveFragment host, pushes a simulated GPS fix, taps In/Out and plays the
 * camera app. It then checks what the backend recorded in its "punches" or "leaves" lists, what
 * went into preferences and what the screen shows. Steps that start requests are followed by
 * settle() so OkHttp calls finish before assertions. The offline path sends an SMS through the
 * shadow SmsManager, has the backend's gateway compute a reply, and feeds it back as hand-built
 * PDUs.
 */
package triad.amazon.adoreare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.activities.SplashActivity;
import triad.amazon.adoreare.fragment.*;
import triad.amazon.adoreare.offline.AttendanceOffline;
import triad.amazon.adoreare.stubs.Backend;
import triad.amazon.adoreare.stubs.SmsGateway;
import triad.amazon.adoreare.utility.Constants;
import triad.amazon.adoreare.utility.PreferenceConfigration;

/** Attendance and leave: In/Out with place, location and photo, week off, leaves, offline attendance by SMS. */
@Config(qualifiers = "w411dp-h731dp-hdpi")
public class AttendanceTest extends AppTestBase {
    /** Store ST001 of ARE1001 (seed.json). */
    private static final double LAT = 12.9352, LON = 77.6245;

    /** The phone: location on. */
    @Before
    public void phone() throws Exception {
        // Each test starts with location services reported on, so the attendance screen receives
        // the fixes that locate() simulates.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLocationEnabled(true);
    }

    @Test
    public void marksInAtTheStoreWithPhotoAndOpensSod() throws Exception {
        // The first MainActivity after login opens on attendance because today has no punch yet;
        // attendance() asserts that host.
        MainActivity main = login("ARE1001", "are@1001");
        AttendanceFragment att = attendance(main); // opened at start: today not marked
        View v = att.getView(); // kept by the fragment while later screens cover it
        assertEquals("In", text(v, R.id.in_out_tv));
        locate(main, LAT, LON);
        // The address is filled from the fix asynchronously, so this polls the fragment's private
        // field until it is non-empty. Tapping In earlier would send the punch without the
        // geocoded text that the "dev" check below expects.
        waitUntil("reverse geocode", () -> !ReflectionHelpers.getField(att, "addressText").toString().isEmpty());
        Intent camera = markWithPhoto(main, att);
        // Android's CameraInfo.CAMERA_FACING_FRONT is 1, so this asserts the capture intent asks
        // for the front camera that markWithPhoto registered.
        assertEquals(1, camera.getIntExtra("android.intent.extras.CAMERA_FACING", 0));
        JsonObject p = only("punches");
        assertEquals("ARE1001 In At store", s(p, "uniquecode") + " " + s(p, "status") + " " + s(p, "mode"));
        assertTrue(s(p, "dev").contains("Koramangala")); // the geocoded address went with it
        // The capture URI's last segment names a file in the public Downloads folder. Equating its
        // length with the uploaded "image" size shows the upload carried that file as it is on
        // disk, not the 1280x960 JPEG written by markWithPhoto.
        File small = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        assertEquals(small.length(), p.getAsJsonObject("files").get("image").getAsLong()); // the compressed copy
        assertEquals("Out", text(v, R.id.in_out_tv));
        assertEquals("Out", pref("attendanceStatus"));
        assertEquals("At store", pref("attendanceMode"));
        assertEquals(MainActivity.currentDate, pref("attendDate"));
        // After an In with no SOD yet today, the container holds the SOD form with an argument
        // marking where it came from.
        Fragment sod = screen(main); // SOD not submitted today
        assertTrue(sod instanceof SODdynamicFragment);
        assertEquals("yes", sod.getArguments().getString("from_attendance_fragment"));
    }

    @Test
    public void locationUpdatesAreAskedOnceAndEndWithTheScreen() {
        MainActivity main = login("ARE1001", "are@1001");
        attendance(main);
        ShadowLocationManager lm = shadowOf(main.getSystemService(LocationManager.class));
        // Opening the screen registers exactly one location listener.
        assertEquals(1, lm.getLocationUpdateListeners().size());
        // Two OK results from the settings prompt must not register further listeners. The count
        // is still 1 afterwards, so a repeated result does not stack duplicates.
        for (int i = 0; i < 2; i++) // the user turns location on at the settings prompt
            shadowOf(main).callOnActivityResult(199, Activity.RESULT_OK, null);
        assertEquals(1, lm.getLocationUpdateListeners().size());
        // Leaving for the home tab ends the attendance screen, and every listener it registered
        // must be removed with it.
        MainActivity.navigation.setSelectedItemId(R.id.navigation_home);
        settle();
        assertTrue(lm.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void arsWithNoStoredStoresGetsAnEmptyStorePicker() {
        login("ARS2001", "ars@2001");
        // The preference is cleared after login, so the MainActivity rebuilt below reads an empty
        // store list when its attendance fragment starts.
        PreferenceConfigration.setPreference("KRE_STORES", ""); // no store list kept
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // the app opened again
        settle();
        Spinner stores = attendance(main).getView().findViewById(R.id.spinner_krs);
        assertEquals(1, stores.getCount()); // "Select Store"
    }

    @Test
    public void marksOutAtTheSamePlaceAndOpensEod() throws Exception {
        // Seeds today's In punch directly in the backend list, using the backend's own date,
        // before login. The app then sees today as marked and opens on the dashboard.
        JsonObject in = new JsonObject();
        for (String[] kv : new String[][]{{"uniquecode", "ARE1001"}, {"status", "In"}, {"mode", "At store"},
                {"store_id", "ST001"}, {"time", "09:30"}, {"date", backend.today().toString()}})
            in.addProperty(kv[0], kv[1]);
        backend.list("punches").add(in);
        MainActivity main = login("ARE1001", "are@1001");
        assertTrue(screen(main) instanceof DashboardMainFragment); // today is marked
        MainActivity.navigation.setSelectedItemId(R.id.navigation_attendance);
        settle();
        AttendanceFragment att = attendance(main);
        View v = att.getView();
        assertEquals("Out", text(v, R.id.in_out_tv));
        locate(main, LAT, LON);
        // Choosing head office while the In was at the store must be refused before any camera
        // request. camera() below returns null because nothing was asked since login.
        v.findViewById(R.id.headoffice_ll).performClick();
        v.findViewById(R.id.in_out_tv).performClick();
        assertEquals("select \"At store\" for attendance", ShadowToast.getTextOfLatestToast());
        assertNull(camera(main));
        v.findViewById(R.id.store_ll).performClick();
        // Switching back to "At store" lets the same tap go through the photo flow and append a
        // second punch.
        markWithPhoto(main, att);
        List<JsonObject> punches = backend.list("punches");
        assertEquals(2, punches.size());
        JsonObject out = punches.get(1);
        assertEquals("Out At store", s(out, "status") + " " + s(out, "mode"));
        assertTrue(out.getAsJsonObject("files").has("image"));
        assertEquals("In", text(v, R.id.in_out_tv));
        assertEquals("In", pref("attendanceStatus"));
        assertTrue(screen(main) instanceof EODCheckListKioskFragment); // check "2", store with kiosk EOD
        // The reminder is a DialogFragment under tag "Msg"; its text is read from the dialog
        // window's own view tree, not the activity's.
        DialogFragment msg = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Msg");
        assertTrue(texts(msg.getDialog().getWindow().getDecorView()).contains("Fill today's EOD checklist before you leave the store"));
    }

    @Test
    public void weekOffNeedsMessageAndBlocksFurtherMarksThatDay() {
        MainActivity main = login("ARE1001", "are@1001");
        AttendanceFragment att = attendance(main);
        View v = att.getView();
        // The week off mode shows a message field and its own button. An empty message is refused
        // with a toast before any request.
        v.findViewById(R.id.weekoff_ll).performClick();
        v.findViewById(R.id.weekoffBtn).performClick();
        assertEquals("type your Message", ShadowToast.getTextOfLatestToast());
        ((EditText) v.findViewById(R.id.weekoffedit)).setText("Sunday rest");
        v.findViewById(R.id.weekoffBtn).performClick();
        settle();
        JsonObject p = only("punches");
        assertEquals("Week off Sunday rest", s(p, "mode") + " " + s(p, "msg"));
        // After a week off, In/Out is blocked for the same date with a toast and no camera
        // request. The backend still holds only the single week off punch after settling.
        assertEquals("Marked Week off on " + MainActivity.currentDate, text(v, R.id.date));
        assertEquals("Week off", pref("attendanceMode"));
        assertEquals(MainActivity.currentDate, pref("attendDate"));
        v.findViewById(R.id.store_ll).performClick();
        locate(main, LAT, LON);
        v.findViewById(R.id.in_out_tv).performClick();
        assertEquals("You have marked off for today on " + MainActivity.currentDate, ShadowToast.getTextOfLatestToast());
        assertNull(camera(main));
        settle();
        assertEquals(1, backend.list("punches").size());
    }

    @Test
    public void inBeyondOneKmOfTheStoreIsRefused() {
        MainActivity main = login("ARE1001", "are@1001");
        AttendanceFragment att = attendance(main);
        // 0.02 degrees of latitude is about 2.2 km, beyond the distance the screen accepts. The
        // tap is refused locally: no camera, no punch, and the button still reads In.
        locate(main, LAT + 0.02, LON); // about 2.2 km north
        att.getView().findViewById(R.id.in_out_tv).performClick();
        assertEquals("You are not at store", ShadowToast.getTextOfLatestToast());
        assertNull(camera(main));
        settle();
        assertTrue(backend.list("punches").isEmpty());
        assertEquals("In", text(att.getView(), R.id.in_out_tv));
    }

    @Test
    public void appliedLeaveIsListedPending() {
        MainActivity main = login("ARE1001", "are@1001");
        leaves(main);
        // The summary counts are read from all visible texts under the host fragment; the double
        // space after "Pending" is part of the screen's label.
        assertTrue(shownLeaves(main).contains("Pending  : 0"));
        main.findViewById(R.id.support_leave_apply_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment form = screen(main);
        assertTrue(form instanceof ApplyLeaveFragment);
        // A week ahead keeps the date in the future whatever day the test runs.
        LocalDate day = LocalDate.now().plusDays(7);
        form.getView().findViewById(R.id.apply_leave_from_tv).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are 0-based while LocalDate's are 1-based, so a July date is
        // passed as month 6.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.getView().findViewById(R.id.apply_leave_reason_et)).setText("Doctor visit");
        form.getView().findViewById(R.id.apply_leave_submit_button).performClick();
        settle();
        // Index 2 expects the new leave to be appended after two leaves already in the backend
        // list for this run.
        JsonObject l = backend.list("leaves").get(2);
        assertEquals("Full Day " + day + " Pending", s(l, "leave_type") + " " + s(l, "from_date") + " " + s(l, "status"));
        // leaves() reselects the tab and settles, so the list shows the refetched data with the
        // new leave in row 0.
        RecyclerView list = leaves(main); // back on the leave tab, fetched again
        assertTrue(shownLeaves(main).contains("Pending  : 1"));
        List<String> row = texts(list.getChildAt(0));
        assertTrue(row.toString(), row.contains("Doctor visit") && row.contains("Pending"));
    }

    @Test
    public void viewedLeaveIsCancelledAndListedCancelled() {
        // Seeds a pending leave three days ahead; as the newest entry it is expected in row 0.
        JsonObject l = new JsonObject();
        String from = LocalDate.now().plusDays(3).toString();
        for (String[] kv : new String[][]{{"id", "3"}, {"uniquecode", "ARE1001"}, {"from_date", from}, {"to_date", from},
                {"leave_type", "Full Day"}, {"leave_time", ""}, {"leave_description", "Wedding"}, {"status", "Pending"}, {"cancel_leave", "No"}})
            l.addProperty(kv[0], kv[1]);
        backend.list("leaves").add(l);
        MainActivity main = login("ARE1001", "are@1001");
        tap(leaves(main), 0); // newest first
        Fragment viewer = screen(main);
        assertTrue(viewer instanceof AppliedLeaveViewerFragment);
        assertTrue(texts(viewer.getView()).containsAll(List.of("Wedding", "3", "Full Day")));
        viewer.getView().findViewById(R.id.applied_leave_cancel_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The assertion reads the same JsonObject added above, so it holds only if the backend
        // updates stored entries in place.
        assertEquals("Cancelled Yes", s(l, "status") + " " + s(l, "cancel_leave"));
        RecyclerView list = leaves(main);
        assertTrue(shownLeaves(main).contains("Cancelled : 1"));
        assertTrue(texts(list.getChildAt(0)).containsAll(List.of("Wedding", "Cancelled")));
    }

    @Test
    public void leaveViewerOpensWithoutLeaveDetails() {
        MainActivity main = login("ARE1001", "are@1001");
        // Empty arguments: the viewer must still open and show its "Applied Leave" title instead
        // of failing on missing details.
        main.replaceFragment(AppliedLeaveViewerFragment.newInstance("", ""), true, "Leave", "Leave");
        settle();
        assertTrue(screen(main) instanceof AppliedLeaveViewerFragment);
        assertTrue(texts(screen(main).getView()).contains("Applied Leave"));
    }

    @Test
    public void cancelAnsweredAfterGoingBackKeepsTheLeaveTab() {
        MainActivity main = login("ARE1001", "are@1001");
        cancelLeaveOne(main);
        // Popping the back stack before settle() makes the cancel answer arrive after the viewer
        // has gone. The leave tab must remain the current screen and the cancel must still be
        // recorded.
        main.getSupportFragmentManager().popBackStackImmediate(); // back before the answer
        settle();
        assertEquals("Cancelled", s(backend.find("leaves", "id", "1"), "status"));
        assertTrue(screen(main) instanceof AttendanceLeaveFragment);
    }

    @Test
    public void sessionEndAnsweredAfterTheUserWentBackIsShown() {
        CountDownLatch wentBack = new CountDownLatch(1);
        // The handler blocks on the latch until the test has gone back, so the session-expired
        // answer always arrives after the viewer has left the screen.
        backend.route("are/leave/cancel", r -> { // the session ends before the answer comes
            wentBack.await();
            return Backend.answer("-1", "Session expired, please login again", null);
        });
        MainActivity main = login("ARE1001", "are@1001");
        cancelLeaveOne(main);
        main.getSupportFragmentManager().popBackStackImmediate();
        wentBack.countDown();
        // The dialog is shown from OkHttp's answer, so this polls; the latest dialog's window must
        // carry the backend's message.
        waitUntil("session dialog", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Session expired, please login again"));
    }

    @Test
    public void offlineAttendanceGoesBySmsAndShowsTheReply() throws Exception {
        // Only the stored uniquecode is needed; the offline screen is reached from the splash
        // screen without logging in.
        PreferenceConfigration.setPreference("uniquecode", "ARE1001"); // left by an earlier login
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.attendance).performClick();
        Intent open;
        // Skips any other activities the splash screen started until the AttendanceOffline intent
        // comes up, then builds that activity from it.
        while (!(open = shadowOf(splash).getNextStartedActivity()).getComponent().getClassName().equals(AttendanceOffline.class.getName()))
            ;
        AttendanceOffline off = Robolectric.buildActivity(AttendanceOffline.class, open).setup().get();
        off.findViewById(R.id.send_message).performClick(); // In, At store
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(Constants.SMS_GATEWAY_NUMBER, sms.getDestinationAddress());
        // The SMS goes to the fixed gateway number and carries an "ATT " command without the plain
        // uniquecode. The backend's gateway resolves it back to ARE1001, as the punch check shows.
        assertTrue(sms.getText().startsWith("ATT ") && !sms.getText().contains("ARE1001"));
        String reply = backend.sms.receive(sms.getText()); // the gateway's part
        JsonObject p = only("punches");
        assertEquals("ARE1001 In At store", s(p, "uniquecode") + " " + s(p, "status") + " " + s(p, "mode"));
        assertTrue(reply, reply.startsWith("Attendance In marked at"));
        deliverSms(off, SmsGateway.SENDER, reply);
        assertTrue(shown(off).contains(reply));
        off.findViewById(R.id.send_message).performClick(); // In again: a longer answer, in two parts
        String again = backend.sms.receive(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertTrue(again, again.startsWith("Attendance In already marked at"));
        // The 20-character split sends the reply as two concatenated parts. The screen must show
        // the whole text joined, not just the last part.
        deliverSms(off, SmsGateway.SENDER, again.substring(0, 20), again.substring(20));
        assertTrue(shown(off), shown(off).contains(again));
    }

    // ---- helpers ----

    private static Fragment screen(MainActivity main) {
        // The fragment currently in the activity's main container, or null if none.
        return main.getSupportFragmentManager().findFragmentById(R.id.mFragmentContainer);
    }

    /**
     * Asserts the attendance/leave host is showing, then returns its child in the inner container.
     * That child is the attendance tab when that tab is selected.
     */
    private static AttendanceFragment attendance(MainActivity main) {
        Fragment host = screen(main);
        assertTrue(String.valueOf(host), host instanceof AttendanceLeaveFragment);
        return (AttendanceFragment) host.getChildFragmentManager().findFragmentById(R.id.attendance_leave_container);
    }

    /** The leave tab of the attendance screen, once its list has come and been laid out. */
    private static RecyclerView leaves(MainActivity main) {
        // Selects tab 1, the leave tab, then settles so the list request completes.
        Fragment host = screen(main);
        assertTrue(String.valueOf(host), host instanceof AttendanceLeaveFragment);
        ((TabLayout) host.getView().findViewById(R.id.attendance_leave_tabs)).getTabAt(1).select();
        settle();
        View root = main.getWindow().getDecorView();
        // Advances the main looper 1.5 s of simulated time so delayed posts run before layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Under the hdpi qualifier the density is 1.5, so 411dp is 616 px. The 4000 px height lets
        // the RecyclerView lay out rows so getChildAt finds them.
        root.measure(View.MeasureSpec.makeMeasureSpec(616, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 616, 4000);
        return main.findViewById(R.id.support_leave_listview);
    }

    /**
     * All visible texts under the current screen, joined with " | ", for substring checks on the
     * leave summary.
     */
    private static String shownLeaves(MainActivity main) {
        return String.join(" | ", texts(screen(main).getView()));
    }

    /**
     * Position is a child index, which matches the list order only while the list is unscrolled,
     * as leaves() leaves it.
     */
    private static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        // Touches the centre of the row; getX and getY are relative to the list, the coordinate
        // space dispatchTouchEvent expects.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down then an up 40 ms later goes through the list's own touch handling, so an item
        // listener driven by touch sees a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens leave 1 (accepted) from the leave list and confirms its cancel. */
    private static void cancelLeaveOne(MainActivity main) {
        // Index 1 is the second newest leave; the seed's "Family function" leave is expected
        // there, and the check below fails otherwise.
        tap(leaves(main), 1); // newest first
        Fragment viewer = screen(main);
        assertTrue(texts(viewer.getView()).contains("Family function"));
        viewer.getView().findViewById(R.id.applied_leave_cancel_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The device's position as the location service reports it. */
    private static void locate(Activity a, double lat, double lon) {
        // A GPS fix with 5 m accuracy and the current time, so a check on age or accuracy would
        // not drop it.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        // The shadow passes the fix to the listeners registered for that provider; settle() then
        // lets the geocode or other requests it starts finish.
        shadowOf(a.getSystemService(LocationManager.class)).simulateLocation(l);
        settle();
    }

    /**
     * Taps In/Out; as the front camera app, writes a JPEG where the fragment asked and returns
     * OK; waits for the upload. Returns the camera intent.
     */
    private static Intent markWithPhoto(MainActivity main, AttendanceFragment att) throws Exception {
        // Registers camera 0 as front-facing so the screen finds a front camera when it builds the
        // capture intent.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // Asserting a non-null capture request reports the latest toast on failure, which is how
        // the screen explains a refusal.
        att.getView().findViewById(R.id.in_out_tv).performClick();
        ShadowActivity.IntentForResult shot = camera(main);
        assertNotNull(ShadowToast.getTextOfLatestToast(), shot);
        Uri target = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a blank 1280x960 JPEG to the URI the fragment passed as EXTRA_OUTPUT, as a camera
        // app would before returning.
        try (OutputStream out = main.getContentResolver().openOutputStream(target)) {
            ImageIO.write(new BufferedImage(1280, 960, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        // Delivers RESULT_OK for that request; settle() then waits for the upload started by the
        // result.
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        settle();
        return shot.intent;
    }

    /** The camera app the screen asked for since the last look, or null. */
    private static ShadowActivity.IntentForResult camera(Activity a) {
        // Drains the started-for-result queue, discarding non-camera intents. Each request can be
        // seen only once, so a later call returns null unless a new capture was asked.
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(a).getNextStartedActivityForResult()) != null)
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction()))
                return next;
        return null;
    }

    /**
     * An SMS-DELIVER from an alphanumeric sender, UCS-2 text, as the radio hands it to the app: one
     * PDU per part, each of several parts with a concatenation header (reference, count, number).
     */
    private static void deliverSms(Activity a, String from, String... parts) {
        // The sender is packed 7 bits per character, so 5 characters take 35 bits and (35 + 7) / 8
        // = 5 bytes.
        byte[] addr = new byte[(from.length() * 7 + 7) / 8];
        for (int i = 0; i < from.length(); i++) { // GSM 7-bit packed
            // Each character starts at bit i*7: i=1 starts at bit 7, so its lowest bit lands in
            // bit 7 of byte 0.
            int bit = i * 7, c = from.charAt(i) & 0x7f;
            addr[bit / 8] |= (byte) (c << (bit % 8));
            // The spill goes into the next byte only when the character crosses a byte boundary.
            // With offset 1 (i=7), c << 1 still fits in 8 bits; with offset 7 (i=1), c >> 1
            // carries the remaining six bits.
            if (bit % 8 > 1)
                addr[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
        }
        Object[] pdus = new Object[parts.length];
        for (int n = 0; n < parts.length; n++) {
            ByteArrayOutputStream pdu = new ByteArrayOutputStream();
            // A single part gets no header. Parts of a multi-part message share reference 1 and
            // carry the total count and their 1-based number, so the receiver can join them in
            // order.
            byte[] udh = parts.length == 1 ? new byte[0] : new byte[]{0x05, 0x00, 0x03, 0x01, (byte) parts.length, (byte) (n + 1)};
            // UTF-16BE gives two bytes per character, so the 20-character first part takes 40
            // bytes.
            byte[] text = parts[n].getBytes(StandardCharsets.UTF_16BE);
            // The second byte differs only when a header is present. The third is (length * 7 + 3)
            // / 4, the packed address size in 4-bit units rounded up: 9 for a 5-character sender.
            pdu.writeBytes(new byte[]{0x00, (byte) (udh.length == 0 ? 0x04 : 0x44), (byte) ((from.length() * 7 + 3) / 4), (byte) 0xD0});
            pdu.writeBytes(addr);
            // The last byte here is the user data length in bytes, header included: for the
            // 40-byte part with its 6-byte header, 46.
            pdu.writeBytes(new byte[]{0x00, 0x08, 0x42, 0x10, 0x10, 0x00, 0x00, 0x00, 0x00, (byte) (udh.length + text.length)});
            pdu.writeBytes(udh);
            pdu.writeBytes(text);
            pdus[n] = pdu.toByteArray();
        }
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", pdus).putExtra("format", "3gpp");
        // Sent as a system SMS broadcast with its "pdus" and "format" extras, then the looper is
        // idled so receivers run before the test reads the screen.
        a.sendBroadcast(sms, Manifest.permission.BROADCAST_SMS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails with the whole list in the message unless the backend holds exactly one entry of that
     * kind.
     */
    private JsonObject only(String kind) {
        List<JsonObject> all = backend.list(kind);
        assertEquals(all.toString(), 1, all.size());
        return all.get(0);
    }

    /**
     * The shown text of the TextView with the given id under v.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads a field as the backend reports it, so test comparisons use the same conversion as the
     * stub.
     */
    private static String s(JsonObject o, String key) {
        return triad.amazon.adoreare.stubs.Backend.str(o, key);
    }

    /**
     * Reads the app's stored preference for key, the values the screens save after a mark.
     */
    private static String pref(String key) {
        return PreferenceConfigration.getPreference(key);
    }
}
