/*
 * Exercises app start, login and logout, password and profile changes, the dashboard,
 * notifications, the menu grid and the drawer against the stub backend. Most tests first add a
 * today's "In" attendance with punchToday so login lands on the dashboard; the ARS test skips it
 * and lands on attendance instead. Screens are read by laying the root out at a fixed 616 by 4000
 * px and joining its texts. Dialogs are found among Robolectric's shown dialogs by a view id they
 * contain. Several checks go through static fields of MainActivity and DashboardMainFragment, and
 * two use reflection to fire SwipeRefreshLayout's private refresh listener without a swipe.
 */
package triad.amazon.adoreare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import triad.amazon.adoreare.activities.LoginActivity;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.activities.SplashActivity;
import triad.amazon.adoreare.fragment.*;
import triad.amazon.adoreare.stubs.Backend;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/** Start and account jobs and the main screen (dashboard, notifications, menu grid, drawer). */
@Config(qualifiers = "w411dp-h731dp-hdpi")
public class StartAndMainTest extends AppTestBase {

    @Test
    public void splashLogsInWithStoredCredentials() {
        // The context and both stored credentials are set before the splash activity is built, so
        // its startup already finds the id and password in preferences.
        MainActivity.applicationContext = RuntimeEnvironment.getApplication();
        PreferenceConfigration.setPreference("id", "ARE1001");
        PreferenceConfigration.setPreference("password", "are@1001");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("main screen", () -> started(splash) != null);
        assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());
        // The backend records where the login came from, and a splash login must be marked as
        // such. The token the backend issued must also be the one saved in preferences.
        assertTrue(Backend.str(user("ARE1001"), "last_login").endsWith("splash"));
        assertEquals("ARE1001", PreferenceConfigration.getPreference("uniquecode"));
        assertEquals(Backend.str(user("ARE1001"), "token"), PreferenceConfigration.getPreference("token"));
    }

    /**
     * With only a password typed, the empty id is refused locally with its own toast. A wrong
     * password is sent to the backend and its message shown. In both cases no activity starts and
     * the user's token stays empty.
     */
    @Test
    public void loginRefusesEmptyFieldAndWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_password_et)).setText("x");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("Please enter user id", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.login_id_et)).setText("ARE1001");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("wrong");
        login.findViewById(R.id.login_btn).performClick();
        waitUntil("server's message", () -> "Invalid user id or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(login));
        assertEquals("", Backend.str(user("ARE1001"), "token"));
    }

    /**
     * Seeds today's attendance and two sales of one model, then reads the dashboard's targets,
     * stock-in-hand and sell-out sections in one joined text.
     */
    @Test
    public void loginOpensDashboardWithBackendFigures() {
        punchToday("ARE1001");
        sale("B0ECHODOT5", 2);
        MainActivity main = login("ARE1001", "are@1001");
        assertTrue(screen(main) instanceof DashboardMainFragment);
        String shown = shownAfterLayout(main);
        // targets: Echo 15, 2 sold this month; stock in hand: 3 Kindle Paperwhite 8GB; sell-out: 2 today
        assertTrue(shown, shown.contains("Echo | 15 | 2 | 13.333334 %"));
        assertTrue(shown, shown.contains("Kindle Paperwhite 8GB Black | 3"));
        assertTrue(shown, shown.contains("Echo Dot 5th Gen Blue | 2 | 2 | 2"));
        assertTrue(shown, shown.contains("B0REMOTE01 | 3"));
        assertEquals("1", PreferenceConfigration.getPreference("half_day"));
    }

    /**
     * Starts with the model absent from sell-out, adds one sale, and fires a refresh, after which
     * the row must show 1. The floating button then opens the product chooser, and tapping the
     * third tile must reduce stock to that category's rows plus the accessory row.
     */
    @Test
    public void dashboardRefreshesAndFiltersByProduct() throws Exception {
        punchToday("ARE1001");
        MainActivity main = login("ARE1001", "are@1001");
        assertFalse(shownAfterLayout(main).contains("Echo Dot 5th Gen Blue | 1 | 1 | 1"));
        sale("B0ECHODOT5", 1);
        // mListener is a private field of SwipeRefreshLayout; if the library renames it,
        // getDeclaredField throws NoSuchFieldException and the test fails here rather than in the
        // assertion.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(DashboardMainFragment.leadsSwipeRefreshLayout)).onRefresh();
        settle();
        assertTrue(shownAfterLayout(main).contains("Echo Dot 5th Gen Blue | 1 | 1 | 1"));

        screen(main).getView().findViewById(R.id.fab).performClick();
        RecyclerView products = dialogWith(R.id.my_recycler_view).findViewById(R.id.my_recycler_view);
        // The chooser's RecyclerView creates no children until it is measured and laid out, so
        // getChildAt(2) needs this call first.
        layout(products);
        products.getChildAt(2).performClick(); // Fire TV: one product, no sub-category chooser
        // The condition re-reads the laid-out screen on each check, so it passes once the filtered
        // answer has arrived and been drawn.
        waitUntil("Fire TV stock only", () -> {
            String shown = shownAfterLayout(main);
            return shown.contains("Fire TV Stick 4K | 2") && shown.contains("B0REMOTE01 | 3")
                    && !shown.contains("Kindle Paperwhite 8GB Black") && !shown.contains("B0KPWCOVER");
        });
    }

    /**
     * Blanks the rate of the only device in the third category. After filtering, its single stock
     * row reuses the view that showed a different model's row, and must show just the quantity
     * "2". The size check on stockListInHand confirms the filter has been applied before the row
     * is read.
     */
    @Test
    public void dashboardStockRowWithoutRateShowsNoOtherName() {
        backend.find("catalogue", "category", "Fire TV").getAsJsonArray("product").get(0).getAsJsonObject()
                .getAsJsonArray("device").get(0).getAsJsonObject().addProperty("mrp", ""); // Fire TV Stick 4K
        punchToday("ARE1001");
        MainActivity main = login("ARE1001", "are@1001");
        assertTrue(shownAfterLayout(main).contains("Kindle Paperwhite 8GB Black | 3"));
        screen(main).getView().findViewById(R.id.fab).performClick();
        RecyclerView products = dialogWith(R.id.my_recycler_view).findViewById(R.id.my_recycler_view);
        layout(products);
        products.getChildAt(2).performClick(); // Fire TV: its stock row takes the view of a Kindle row
        waitUntil("Fire TV stock only", () -> shownAfterLayout(main).contains("B0REMOTE01 | 3")
                && DashboardMainFragment.stockListInHand.size() == 1);
        RecyclerView stock = DashboardMainFragment.DashboardStockInHandFragment.stock_in_hand_listview;
        assertEquals("2", String.join(" | ", texts(stock.getChildAt(0))));
    }

    /**
     * Removing every target of this user after login and refreshing must drop the old target row
     * and show the empty message instead.
     */
    @Test
    public void dashboardTargetsEmptyWhenNoneAreLeft() throws Exception {
        punchToday("ARE1001");
        MainActivity main = login("ARE1001", "are@1001");
        assertTrue(shownAfterLayout(main).contains("Echo | 15"));
        backend.list("targets").removeIf(t -> Backend.str(t, "uniquecode").equals("ARE1001"));
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(DashboardMainFragment.leadsSwipeRefreshLayout)).onRefresh();
        String shown = shownAfterLayout(main);
        assertTrue(shown, !shown.contains("Echo | 15") && shown.contains("No target available"));
    }

    /**
     * The menu tab is selected before recreating, so the dashboard pages have to be built again
     * when Home is picked on the new instance. That instance is read from MainActivity.context,
     * because recreate replaces the object held in main.
     */
    @Test
    public void dashboardPagesComeBackAfterTheActivityIsRecreated() {
        punchToday("ARE1001");
        MainActivity main = login("ARE1001", "are@1001");
        MainActivity.navigation.setSelectedItemId(R.id.navigation_menu);
        settle();
        main.recreate(); // e.g. the device turned while the menu grid shows
        settle();
        MainActivity again = (MainActivity) MainActivity.context;
        MainActivity.navigation.setSelectedItemId(R.id.navigation_home);
        settle();
        assertTrue(screen(again) instanceof DashboardMainFragment);
        String shown = shownAfterLayout(again);
        assertTrue(shown, shown.contains("Kindle Paperwhite 8GB Black | 3"));
    }

    /**
     * Confirming logout must start the login activity, clear the token in the backend, and blank
     * the stored id.
     */
    @Test
    public void logoutReturnsToLoginAndEndsTheSession() {
        punchToday("ARE1001");
        MainActivity main = login("ARE1001", "are@1001");
        main.onMenuItemSelected(R.id.logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_confirm).performClick();
        waitUntil("login screen", () -> started(main) != null);
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        assertEquals("", Backend.str(user("ARE1001"), "token"));
        assertEquals("", PreferenceConfigration.getPreference("id"));
    }

    /**
     * An empty submit is refused locally first. A valid change is awaited in the backend, after
     * which the app must be back on the profile with the new password stored. A fresh login with
     * the new password must also succeed.
     */
    @Test
    public void changePasswordFromProfile() {
        punchToday("ARE1001");
        MainActivity main = login("ARE1001", "are@1001");
        main.onMenuItemSelected(R.id.profile_view);
        settle();
        assertTrue(screen(main) instanceof ViewProfileFragment);
        String profile = String.join(" | ", texts(screen(main).getView()));
        assertTrue(profile, profile.contains("Asha Rao  (ARE1001, are)") && profile.contains("ST001 (Store Id)"));
        screen(main).getView().findViewById(R.id.profile_changepassword_ll).performClick();
        settle();
        View v = screen(main).getView();
        assertTrue(screen(main) instanceof ChangePasswordFragment);
        v.findViewById(R.id.changepassword_submit_btn).performClick();
        assertEquals("Please enter current password", ShadowToast.getTextOfLatestToast());
        ((EditText) v.findViewById(R.id.changepassword_currentpass_et)).setText("are@1001");
        ((EditText) v.findViewById(R.id.changepassword_newpass_et)).setText("asha@2024");
        v.findViewById(R.id.changepassword_submit_btn).performClick();
        waitUntil("password stored", () -> Backend.str(user("ARE1001"), "password").equals("asha@2024"));
        settle();
        assertTrue(screen(main) instanceof ViewProfileFragment);
        assertEquals("asha@2024", PreferenceConfigration.getPreference("password"));
        assertNotNull(login("ARE1001", "asha@2024"));
    }

    /**
     * Going back before the backend answers leaves the profile on top. When the answer comes, the
     * stored password must still update and the profile must remain the current screen.
     */
    @Test
    public void passwordChangedAfterTheUserWentBackKeepsTheProfile() {
        punchToday("ARE1001");
        MainActivity main = login("ARE1001", "are@1001");
        main.onMenuItemSelected(R.id.profile_view);
        settle();
        screen(main).getView().findViewById(R.id.profile_changepassword_ll).performClick();
        settle();
        View v = screen(main).getView();
        ((EditText) v.findViewById(R.id.changepassword_currentpass_et)).setText("are@1001");
        ((EditText) v.findViewById(R.id.changepassword_newpass_et)).setText("asha@2024");
        v.findViewById(R.id.changepassword_submit_btn).performClick();
        main.getSupportFragmentManager().popBackStackImmediate(); // back before the answer
        settle();
        assertEquals("asha@2024", PreferenceConfigration.getPreference("password"));
        assertTrue(screen(main) instanceof ViewProfileFragment);
    }

    /**
     * A user whose password equals the id gets a forced dialog in three steps: password, e-mail,
     * then phone. A mismatched confirmation is refused with a toast. Once all steps are done, the
     * dialog closes and the backend and preferences hold the new values.
     */
    @Test
    public void forcedProfileDialogWhenPasswordIsTheId() {
        punchToday("ARE1002");
        login("ARE1002", "ARE1002");
        Dialog d = dialogWith(R.id.reveal_layout);
        type(d, R.id.new_paswword_et, "neha@123");
        type(d, R.id.confirm_paswword_et, "neha@124");
        d.findViewById(R.id.continue1).performClick();
        assertEquals("Password and Confirm Password don't match", ShadowToast.getTextOfLatestToast());
        type(d, R.id.confirm_paswword_et, "neha@123");
        d.findViewById(R.id.continue1).performClick();
        type(d, R.id.email_et, "neha.singh@example.com");
        type(d, R.id.confirm_email_et, "neha.singh@example.com");
        d.findViewById(R.id.continue2).performClick();
        type(d, R.id.phone_et, "9812345678");
        type(d, R.id.confirm_phone_et, "9812345678");
        d.findViewById(R.id.submit_button).performClick();
        waitUntil("dialog closed", () -> !d.isShowing());
        JsonObject u = user("ARE1002");
        assertEquals("neha@123 neha.singh@example.com 9812345678",
                Backend.str(u, "password") + " " + Backend.str(u, "email") + " " + Backend.str(u, "mobile"));
        assertEquals("neha@123", PreferenceConfigration.getPreference("password"));
    }

    /**
     * Submitting with nothing ticked is refused with a prompt for question 1. The ticked boxes are
     * then stored as Yes, No, Yes along with the remark, and the dialog closes. A second login
     * must not show the survey again.
     */
    @Test
    public void oneTimeSurveyIsStored() {
        punchToday("ARE1001");
        login("ARE1001", "are@1001");
        Dialog d = dialogWith(R.id.question_container1);
        d.findViewById(R.id.btn).performClick();
        assertEquals("Answer question no 1", ShadowToast.getTextOfLatestToast());
        ((CheckBox) d.findViewById(R.id.radio11)).setChecked(true);
        ((CheckBox) d.findViewById(R.id.radio22)).setChecked(true);
        ((CheckBox) d.findViewById(R.id.radio31)).setChecked(true);
        type(d, R.id.edit4, "More demo units");
        d.findViewById(R.id.btn).performClick();
        waitUntil("survey stored", () -> !backend.list("surveys").isEmpty());
        JsonObject s = backend.list("surveys").get(0);
        assertEquals("ARE1001 Yes No Yes More demo units", String.join(" ", Backend.str(s, "uniquecode"),
                Backend.str(s, "question_1"), Backend.str(s, "question_2"), Backend.str(s, "question_3"), Backend.str(s, "remarks")));
        waitUntil("answer shown", () -> "Thank you for your answers".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(d.isShowing());
        login("ARE1001", "are@1001");
        assertNull(shownWith(R.id.question_container1)); // one time only
    }

    @Test
    public void notificationsListAndBadge() {
        punchToday("ARE1001");
        JsonObject walkin = new JsonObject();
        walkin.addProperty("uniquecode", "ARE1001");
        walkin.addProperty("date", backend.today().minusDays(1).toString());
        backend.list("walkins").add(walkin);
        MainActivity main = login("ARE1001", "are@1001");
        // The notification item view has three children before the list is opened and two after,
        // so one child is there only while the badge shows.
        assertEquals(3, badgeHost(main).getChildCount());
        MainActivity.navigation.setSelectedItemId(R.id.navigation_notification);
        settle();
        assertTrue(screen(main) instanceof NotificationFragment);
        String shown = shownAfterLayout(main);
        assertTrue(shown, shown.contains("Stock received") && shown.contains("New scheme") && shown.contains("Welcome"));
        assertEquals(2, badgeHost(main).getChildCount());
        // Each stored notification's JSON must contain an array ending in this user's code, so
        // opening the list writes the user into every notification row.
        for (JsonObject n : backend.list("notifications"))
            assertTrue(n.toString(), n.toString().contains("ARE1001\"]"));
    }

    /**
     * Walks every menu grid item and every drawer item and checks which fragment each opens; the
     * failure message is the item's resource name. It then replays the re-selection cases
     * described inline and ends on the drawer's logout confirmation.
     */
    @Test
    public void menuGridAndDrawerOpenTheirScreens() {
        punchToday("ARE1001");
        MainActivity main = login("ARE1001", "are@1001");
        Object[][] grid = {{R.id.profile_view, ViewProfileFragment.class}, {R.id.nav_stock_sales, ProductSelectionFragment.class},
                {R.id.stock_reorder, IndentViewFragment.class}, {R.id.support, SupportFragment.class},
                {R.id.checklist, ChecklistFragment.class}, {R.id.scheme, Schemefragment.class}, {R.id.leads, CustomerFragment.class},
                {R.id.product_master, ProductListFragment.class}, {R.id.learn, NewLearnFragment.class},
                {R.id.walkin, CustomerWalkinListFragment.class}, {R.id.merchandise, AuditListFragment.class},
                {R.id.activity, ActivityFragment.class}, {R.id.competition, CompetitionListFragment.class},
                {R.id.echo_feedback, FeedbackFragment.class}, {R.id.tpr_prices, TPRFragment.class},
                {R.id.sales_history, KRSSalesHistoryFragment.class}, {R.id.faqs, FaqsNewFragment.class},
                {R.id.display_unit, DemoUnitListfragment.class}};
        for (Object[] g : grid) {
            MainActivity.navigation.setSelectedItemId(R.id.navigation_menu);
            settle();
            assertTrue(screen(main) instanceof MenuFragment);
            int id = (Integer) g[0];
            View item = screen(main).getView().findViewById(id);
            // For this user, stock reorder and sales history are the only grid items not VISIBLE.
            // performClick still fires their listeners, so they are opened and checked like the
            // rest.
            assertEquals(id != R.id.stock_reorder && id != R.id.sales_history, item.getVisibility() == View.VISIBLE);
            item.performClick();
            settle();
            assertEquals(main.getResources().getResourceEntryName((Integer) g[0]), g[1], screen(main).getClass());
        }
        NavigationView nav = main.findViewById(R.id.nav_view);
        Object[][] drawer = {{R.id.nav_dashboard, DashboardMainFragment.class}, {R.id.nav_attendance, AttendanceLeaveFragment.class},
                {R.id.nav_stock_in, ProductSelectionFragment.class}, {R.id.nav_product_accessaries_list, ProductListFragment.class},
                {R.id.nav_eod, EODchecklistFragment.class}, {R.id.nav_support, SupportFragment.class},
                {R.id.nav_customer, CustomerFragment.class}, {R.id.nav_walkin, CustomerWalkinListFragment.class},
                {R.id.nav_competition, CompetitionListFragment.class}, {R.id.nav_audit, AuditListFragment.class},
                {R.id.nav_activity, ActivityFragment.class}, {R.id.nav_learn, NewLearnFragment.class},
                {R.id.nav_scheme, Schemefragment.class}, {R.id.nav_burn, BurnCategoryFragment.class},
                {R.id.nav_indentform, IndentViewFragment.class}, {R.id.nav_sale_history, KRSSalesHistoryFragment.class},
                {R.id.nav_feedback, FeedbackFragment.class}};
        for (Object[] d : drawer) {
            main.onNavigationItemSelected(nav.getMenu().findItem((Integer) d[0]));
            settle();
            assertEquals(main.getResources().getResourceEntryName((Integer) d[0]), d[1], screen(main).getClass());
        }
        for (int i = 0; i < 2; i++) { // Leads, Home, drawer Leads: Home's dashboard names itself, so Leads opens again
            MainActivity.navigation.setSelectedItemId(R.id.navigation_home);
            settle();
            main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_customer));
            settle();
            assertTrue(screen(main) instanceof CustomerFragment);
        }
        for (int entry : new int[]{0, R.id.nav_competition, R.id.nav_eod}) { // Menu grid, Competition, EOD: each names itself, so Dashboard opens
            MainActivity.navigation.setSelectedItemId(entry == 0 ? R.id.navigation_menu : R.id.navigation_home);
            settle();
            if (entry != 0) main.onNavigationItemSelected(nav.getMenu().findItem(entry));
            settle();
            main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_dashboard));
            settle();
            assertTrue(screen(main) instanceof DashboardMainFragment);
        }
        nav.getHeaderView(0).findViewById(R.id.profile_view).performClick();
        settle();
        assertTrue(screen(main) instanceof ViewProfileFragment);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_logout));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_confirm));
    }

    /**
     * An ARS user without today's attendance starts on attendance, and Home and most grid items
     * answer with the not-marked-in toast. The profile still opens. The toast is reset first so
     * the earlier one cannot satisfy the support check.
     */
    @Test
    public void arsNotMarkedInIsSentToAttendanceFirst() {
        MainActivity main = login("ARS2001", "ars@2001");
        String notIn = main.getString(R.string.ARS_ATTENDANCE_NOT);
        assertTrue(screen(main) instanceof AttendanceLeaveFragment);
        MainActivity.navigation.setSelectedItemId(R.id.navigation_home);
        assertEquals(notIn, ShadowToast.getTextOfLatestToast());
        MainActivity.navigation.setSelectedItemId(R.id.navigation_menu);
        settle();
        View menu = screen(main).getView();
        assertEquals(View.GONE, menu.findViewById(R.id.audit).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.sales_history).getVisibility());
        ShadowToast.reset();
        menu.findViewById(R.id.support).performClick();
        settle();
        assertEquals(notIn, ShadowToast.getTextOfLatestToast());
        assertTrue(screen(main) instanceof MenuFragment);
        menu.findViewById(R.id.profile_view).performClick();
        settle();
        assertTrue(screen(main) instanceof ViewProfileFragment);
    }

    /**
     * A version row with code 2 makes login show an alert asking for an update, and its positive
     * button must start an activity whose data is the app's store page.
     */
    @Test
    public void newerAppVersionAsksForUpdate() {
        punchToday("ARE1001");
        JsonObject v = new JsonObject();
        v.addProperty("version_code", "2");
        backend.list("app_versions").add(v);
        MainActivity main = login("ARE1001", "are@1001");
        AlertDialog d = null;
        for (Dialog x : ShadowDialog.getShownDialogs())
            if (x instanceof AlertDialog && x.isShowing())
                d = (AlertDialog) x;
        assertNotNull(d);
        assertEquals("Please, update app to continue.", ((android.widget.TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=triad.amazon.adoreare", store.getDataString());
    }

    /**
     * The token is put in preferences by hand, then the static sender is called; the backend must
     * end up holding it as the user's device token.
     */
    @Test
    public void pushTokenIsRegistered() {
        punchToday("ARE1001");
        login("ARE1001", "are@1001");
        PreferenceConfigration.setPreference("FCMToken", "fcm-token-1");
        MainActivity.sendRegistrationToServer();
        waitUntil("token stored", () -> Backend.str(user("ARE1001"), "device_token").equals("fcm-token-1"));
    }

    /**
     * The reported url and response must be stored together with the logged-in user's code.
     */
    @Test
    public void errorReportIsStored() {
        punchToday("ARE1001");
        login("ARE1001", "are@1001");
        UtilityMethods.saveException("https://backend.example/api/x", "{\"a\":1}", "not json");
        waitUntil("report stored", () -> !backend.list("exceptions").isEmpty());
        JsonObject e = backend.list("exceptions").get(0);
        assertEquals("ARE1001 https://backend.example/api/x not json", Backend.str(e, "uniquecode") + " "
                + Backend.str(e, "url") + " " + Backend.str(e, "response"));
    }

    // ---- helpers ----

    private JsonObject user(String id) {
        // Looks the user up by username, not by uniquecode as other lookups in these tests do.
        return backend.find("users", "username", id);
    }

    /** An attendance "In" for today in the backend, so the app opens on the dashboard. */
    private void punchToday(String code) {
        // An "In" punch dated today, which lets login open on the dashboard rather than
        // attendance.
        JsonObject p = new JsonObject();
        p.addProperty("uniquecode", code);
        p.addProperty("status", "In");
        p.addProperty("mode", "At store");
        p.addProperty("date", backend.today().toString());
        p.addProperty("time", "09:30");
        backend.list("punches").add(p);
    }

    private void sale(String asin, int qty) {
        JsonObject s = new JsonObject();
        s.addProperty("store_id", "ST001");
        s.addProperty("uniquecode", "ARE1001");
        s.addProperty("asin", asin);
        // Quantity goes to the backend as a string, while the other sale fields are plain store,
        // user, model and today's date.
        s.addProperty("qty", String.valueOf(qty));
        s.addProperty("date", backend.today().toString());
        backend.list("sales").add(s);
    }

    private static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.mFragmentContainer);
    }

    private static BottomNavigationItemView badgeHost(MainActivity main) {
        // The bottom navigation's notification item view, whose child count reveals whether the
        // badge is attached.
        return main.findViewById(R.id.navigation_notification);
    }

    /** The showing dialog holding the given view, newest first, or null. */
    private static Dialog shownWith(int id) {
        // The list is walked from newest to oldest and dismissed dialogs are skipped, so a newer
        // showing dialog with the same view wins over an older one.
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--)
            if (all.get(i).isShowing() && all.get(i).findViewById(id) != null)
                return all.get(i);
        return null;
    }

    private static Dialog dialogWith(int id) {
        Dialog d = shownWith(id);
        // The failure message is the view id's resource name, so a missing dialog names the view
        // that was looked for.
        assertNotNull(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), d);
        return d;
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    private static void layout(View v) {
        // Idling 500 ms first runs delayed work that fills adapters. At hdpi, 411 dp is about 616
        // px, so the root is laid out at the screen's width but 4000 px tall, letting long lists
        // create rows well below one screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        v.getRootView().measure(View.MeasureSpec.makeMeasureSpec(616, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.getRootView().layout(0, 0, 616, 4000);
    }

    /** The texts of the current screen once its lists have been laid out. */
    private static String shownAfterLayout(MainActivity main) {
        // settle runs pending work before the layout, so the texts include answers that have
        // already arrived.
        settle();
        layout(main.findViewById(R.id.mFragmentContainer));
        return String.join(" | ", texts(screen(main).getView()));
    }
}
