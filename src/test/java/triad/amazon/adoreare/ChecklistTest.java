/*
 * Drives the app's checklist, survey, audit, feedback, price-promotion and learning screens in
 * Robolectric against the test backend, then checks both what the user is shown and the JSON
 * records the backend stored. Each test logs in through the base class and moves between screens
 * with open or the bottom navigation. Controls are found through screen() and v(), which always
 * look inside the fragment currently in the main container. Dynamic forms are addressed by
 * question number through q(). Dialogs are reached through ShadowDialog's latest dialog, so a
 * dialog helper must run right after the click that opens it. Every test sets main before any
 * helper reads it.
 */
package triad.amazon.adoreare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.fragment.*;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.stubs.Backend;
import triad.amazon.adoreare.utility.PreferenceConfigration;

/** Checklists (SOD, EOD, kiosk), surveys, audit, Echo feedback, TPR and learn (issue 6). */
@Config(qualifiers = "w411dp-h731dp-hdpi")
public class ChecklistTest extends AppTestBase {
    /**
     * The activity of the current login; login replaces it, so tests that log in twice read
     * screens from the newer activity.
     */
    private MainActivity main;

    /**
     * The expected string joins answers by question id, where question n of this form has id
     * 100+n. An answer with a follow-up is written as answer*extra, multi-selects become comma
     * lists, and the photo question stores its own id 107.
     */
    @Test
    public void sodSubmitIsStoredAndNextLoginReportsIt() throws Exception {
        loginAtStore();
        open(R.id.checklist);
        click(v(R.id.support_fsn_cardview));
        assertTrue(screen() instanceof SODdynamicFragment);
        // Question 1 is stored under id 101, question 2 under 102, and so on.
        tap(q(1), "No");
        type(q(2), "Shutter stuck");
        tap(q(3), "No");
        // The extra control only matters after No; it opens a dialog, and the option picked there
        // follows the asterisk in 103.
        q(3).findViewById(R.id.question_extra).performClick();
        pick(dialogList(), 0);
        tap(q(4), "No");
        ((EditText) q(4).findViewById(R.id.edittext_extra)).setText("Echo Show");
        // Tapping All selects every option, which is why 105 holds the whole list
        // Counter,Shelf,Banner,All.
        tap(q(5), "All");
        tap(q(6), "Standee");
        // Question 8 is a single choice from a dialog; index 1 is stored as Medium.
        q(8).findViewById(R.id.question).performClick();
        pick(dialogList(), 1);
        q(9).findViewById(R.id.question).performClick();
        // Both picks go to the same open list, so question 9 is a multi-select and 109 becomes
        // Bank offer,Bundle offer.
        ListView offers = dialogList();
        pick(offers, 0);
        pick(offers, 3);
        tap(q(10), "Yes");
        tap(q(11), "Yes");
        q(11).findViewById(R.id.question_extra).performClick();
        // Ticks the first product with quantity 2, stored as Yes*B0ECHODOT5*2 under 111.
        quantity(dialogList(), 0, 2);
        type(q(12), "3");
        // Question 7, the photo, is still unanswered, so this submit must stop there and name it
        // in a toast.
        click(v(R.id.btn));
        assertEquals("Answer question no 7", ShadowToast.getTextOfLatestToast());
        // Nothing may reach the backend while a required answer is missing.
        assertTrue(backend.list("checklists").isEmpty());
        q(7).findViewById(R.id.question).performClick();
        // Clicking question 7 opens a dialog holding the camera control; the form keeps its photo
        // target path in the field cam_pathOfPic.
        camera(ShadowDialog.getLatestDialog().findViewById(R.id.camera), "cam_pathOfPic");
        click(v(R.id.btn));
        assertTrue(shown(main).contains("SOD checklist submitted"));
        // The answers are one object inside the questions array, keyed by question id.
        JsonObject c = backend.list("checklists").get(0), a = c.getAsJsonArray("questions").get(0).getAsJsonObject();
        assertEquals("sod dynamic ST001", s(c, "type") + " " + s(c, "form") + " " + s(c, "store_id"));
        assertEquals("No|Shutter stuck|No*Echo Show|Counter,Shelf,Banner,All|Standee|107|Medium|Bank offer,Bundle offer|Yes*B0ECHODOT5*2|3",
                String.join("|", s(a, "101"), s(a, "102"), s(a, "104"), s(a, "105"), s(a, "106"), s(a, "107"), s(a, "108"), s(a, "109"), s(a, "111"), s(a, "112")));
        assertTrue(s(a, "103").startsWith("No*"));
        // The uploaded photo is listed under files by its question id, with a positive number.
        assertTrue(c.getAsJsonObject("files").get("107").getAsInt() > 0);

        // A fresh login must learn from the backend that today's SOD exists and set the
        // SOD_Submitted preference, which then blocks the form.
        main = login("ARE1001", "are@1001");
        assertEquals("1", PreferenceConfigration.getPreference("SOD_Submitted"));
        open(R.id.checklist);
        click(v(R.id.support_fsn_cardview));
        assertTrue(shown(main).contains("SOD already submitted for this day."));
    }

    /**
     * Before login, question 103 gets a photo row shown when the answer is No, and a password
     * question 13 is appended. The test then leaves the form and returns, and skips twice: first
     * against a backend that does not answer, then against the real one. It checks that the
     * answers typed before the skip are stored.
     */
    @Test
    public void sodShowsThePhotoRowMasksPasswordsAndSaysWhenSendingFails() {
        JsonObject display = backend.find("sod_questions", "id", "103"), wifi = new JsonObject();
        // With isCapture_image set and image_depand_on No, the extra rows under question 3 are
        // expected to appear once No is chosen.
        display.addProperty("isCapture_image", "yes");
        display.addProperty("image_depand_on", "No");
        wifi.addProperty("id", "113");
        wifi.addProperty("question_no", "13");
        wifi.addProperty("question_type", "edittext");
        wifi.addProperty("question", "Store Wi-Fi password");
        wifi.addProperty("input_type", "password");
        // Appended after the twelve seeded questions, it becomes question 13 for q(13).
        backend.list("sod_questions").add(wifi);
        loginAtStore();
        open(R.id.checklist);
        click(v(R.id.support_fsn_cardview));
        tap(q(3), "No");
        ViewGroup rows = q(3).findViewById(R.id.question_container);
        // The last two rows of question 3's container must both be visible after No.
        assertTrue(rows.getChildAt(rows.getChildCount() - 2).isShown() && rows.getChildAt(rows.getChildCount() - 1).isShown());
        assertTrue(((EditText) q(13).findViewById(R.id.edittext)).getTransformationMethod() instanceof PasswordTransformationMethod);
        q(8).findViewById(R.id.question).performClick();
        pick(dialogList(), 1);
        type(q(12), "3");
        type(q(13), "guest@123");
        // Opening another screen and popping back rebuilds the form's views; the final assertion
        // on 108 and 112 requires the earlier answers to survive that.
        open(R.id.tpr_prices);
        main.getSupportFragmentManager().popBackStackImmediate();
        settle();
        // Points the app at a backend address nothing listens on, so the skip's request fails and
        // the error message must be shown.
        System.setProperty(OKhttpConnect.BACKEND_PROPERTY, "http://127.0.0.1:1");
        skip("Store closed for audit");
        assertTrue(shown(main).contains("Error in submission"));
        // Restores the real backend; the form is still on screen, so the same skip can be
        // repeated.
        System.setProperty(OKhttpConnect.BACKEND_PROPERTY, backend.url());
        skip("Store closed for audit");
        JsonObject a = backend.list("checklists").get(0).getAsJsonArray("questions").get(0).getAsJsonObject();
        assertEquals("Medium 3", s(a, "108") + " " + s(a, "112"));
    }

    /**
     * An empty submit names question 1. A skip with an empty reason is refused by a toast. A skip
     * with a reason becomes a checklist record with Skip Yes and the remarks, and the app returns
     * to the checklist list.
     */
    @Test
    public void sodSkipNeedsAReason() {
        loginAtStore();
        open(R.id.checklist);
        click(v(R.id.support_fsn_cardview));
        v(R.id.btn).performClick();
        assertEquals("Answer question no 1", ShadowToast.getTextOfLatestToast());
        click(v(R.id.btnSkip));
        Dialog d = ShadowDialog.getLatestDialog();
        // No settle is needed here, as the refusal toast is shown synchronously and the dialog
        // must stay open for the reason.
        d.findViewById(R.id.bt_dialog_confirm).performClick();
        assertEquals("Enter reason to skip.", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.remarks)).setText("Store closed for audit");
        click(d.findViewById(R.id.bt_dialog_confirm));
        JsonObject c = backend.list("checklists").get(0);
        assertEquals("sod Yes Store closed for audit", s(c, "type") + " " + s(c, "Skip") + " " + s(c, "remarks"));
        assertTrue(shown(main).contains("SOD checklist skipped"));
        assertTrue(screen() instanceof ChecklistFragment);
    }

    /**
     * EOD questions use ids 200+n, so question 1 is 201 and question 9 is 209. The form must be
     * stored as the dynamic EOD form and leave the user on the checklist list.
     */
    @Test
    public void eodDynamicSubmitWithEchoQuantities() {
        loginAtStore();
        open(R.id.checklist);
        // On this store the view-ticket card opens the dynamic EOD form; the plain EOD test shows
        // a different form when kiosk_eod is 0.
        click(v(R.id.support_view_ticket_cardview));
        assertTrue(screen() instanceof EODDynamicFragment);
        type(q(1), "14");
        tap(q(2), "No");
        type(q(3), "Rain all day");
        tap(q(4), "Yes");
        ((EditText) q(4).findViewById(R.id.edittext_extra)).setText("Late refund");
        tap(q(9), "Yes");
        q(9).findViewById(R.id.question_extra).performClick();
        // Ticks the second product with quantity 3, stored as Yes*B0ECHOPOP1*3.
        quantity(dialogList(), 1, 3);
        click(v(R.id.btn));
        JsonObject c = backend.list("checklists").get(0), a = c.getAsJsonArray("questions").get(0).getAsJsonObject();
        assertEquals("eod dynamic", s(c, "type") + " " + s(c, "form"));
        assertTrue(shown(main).contains("EOD checklist submitted"));
        assertEquals("14|No|Rain all day|Yes*Late refund|Yes*B0ECHOPOP1*3",
                String.join("|", s(a, "201"), s(a, "202"), s(a, "203"), s(a, "204"), s(a, "209")));
        assertTrue(screen() instanceof ChecklistFragment);
    }

    /**
     * Question 202 gains a photo row shown on Yes, and 206 becomes a required camera question, so
     * the form needs two photos. The first submit is refused at question 6. A failed send keeps
     * the form, and the retry stores both files with their choices intact.
     */
    @Test
    public void eodDynamicKeepsChoicesAndAsksForThePhotos() throws Exception {
        JsonObject sale = backend.find("eod_questions", "id", "202"), counter = backend.find("eod_questions", "id", "206");
        sale.addProperty("isCapture_image", "yes");
        sale.addProperty("image_depand_on", "Yes");
        counter.addProperty("isRequired", "yes");
        counter.addProperty("input_type", "camera");
        loginAtStore();
        open(R.id.checklist);
        click(v(R.id.support_view_ticket_cardview));
        type(q(1), "14");
        tap(q(2), "Yes");
        ViewGroup rows = q(2).findViewById(R.id.question_container);
        // The photo row is the container's last child; its extra control starts the camera.
        View imageRow = rows.getChildAt(rows.getChildCount() - 1);
        assertTrue(rows.getChildAt(rows.getChildCount() - 2).isShown() && imageRow.isShown());
        q(2).findViewById(R.id.question_extra).performClick();
        pick(dialogList(), 0);
        imageRow.findViewById(R.id.question_extra).performClick();
        camera(ShadowDialog.getLatestDialog().findViewById(R.id.camera), "cam_pathOfPic");
        // Question 7 is a single choice; index 1 is stored as Short.
        q(7).findViewById(R.id.question).performClick();
        pick(dialogList(), 1);
        // Leaving and returning rebuilds the view, so the later assertions check that choices and
        // the first photo survive it.
        open(R.id.tpr_prices);
        main.getSupportFragmentManager().popBackStackImmediate();
        settle();
        click(v(R.id.btn));
        assertEquals("Answer question no 6", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.list("checklists").isEmpty());
        q(6).findViewById(R.id.question).performClick();
        camera(ShadowDialog.getLatestDialog().findViewById(R.id.camera), "cam_pathOfPic");
        System.setProperty(OKhttpConnect.BACKEND_PROPERTY, "http://127.0.0.1:1");
        // The send fails while the answers stay in place, so the next click retries without
        // re-entering anything.
        click(v(R.id.btn));
        assertTrue(shown(main).contains("Error in submission"));
        System.setProperty(OKhttpConnect.BACKEND_PROPERTY, backend.url());
        click(v(R.id.btn));
        JsonObject c = backend.list("checklists").get(0), a = c.getAsJsonArray("questions").get(0).getAsJsonObject();
        assertTrue(s(a, "202").startsWith("Yes*"));
        assertEquals("Short", s(a, "207"));
        assertTrue(c.getAsJsonObject("files").has("202") && c.getAsJsonObject("files").has("206"));
    }

    /**
     * Holds the submit's HTTP call until the user has left the form, then lets it complete. It
     * then requires that no thread died with an uncaught exception, that exactly one checklist was
     * stored, and that the checklist list is on screen.
     */
    @Test
    public void eodReplyAfterTheFormIsLeftCrashesNothing() throws Exception {
        loginAtStore();
        open(R.id.checklist);
        click(v(R.id.support_view_ticket_cardview));
        type(q(1), "14");
        tap(q(2), "No");
        type(q(3), "Rain all day");
        // Filled from background threads, so a thread-safe list is used.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The shared client and default handler are both saved here and restored in finally, so
        // later tests get the normal ones even if this test fails.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        OkHttpClient client = OKhttpConnect.client;
        CountDownLatch left = new CountDownLatch(1);
        // the backend answers once the user has left the form
        OKhttpConnect.client = client.newBuilder().addInterceptor(chain -> {
            // The interceptor blocks the call's thread on the latch until the form is gone.
            try {
                left.await();
            } catch (InterruptedException e) {
                // Interceptors may only throw IOException, so an interrupt is wrapped in one.
                throw new IOException(e);
            }
            return chain.proceed(chain.request());
        }).build();
        // An uncaught exception on any thread lands in this list instead of being lost, so it can
        // be asserted.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            // No settle here: the request stays pending while the back stack is popped and the
            // form is removed, and only then is the latch opened.
            v(R.id.btn).performClick();
            main.getSupportFragmentManager().popBackStackImmediate();
            left.countDown();
            // Polls every 25 ms for up to 20 seconds until the client has no running calls.
            long end = System.currentTimeMillis() + 20000;
            while (OKhttpConnect.client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end)
                Thread.sleep(25);
            // The extra pause gives work started by the response time to run after the call no
            // longer counts as running.
            Thread.sleep(500);
        } finally {
            OKhttpConnect.client = client;
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing strings puts any caught throwables into the failure message.
        assertEquals("[]", crashes.toString());
        assertEquals(1, backend.list("checklists").size());
        assertTrue(screen() instanceof ChecklistFragment);
    }

    /**
     * With kiosk_eod 0 the card opens the plain EOD form. It stores fixed fields question1 to
     * question4 and remarks rather than an id-keyed answer object.
     */
    @Test
    public void plainEodChecklistWhenTheStoreHasNoKiosk() {
        backend.find("stores", "uniquecode", "ST001").addProperty("kiosk_eod", "0");
        loginAtStore();
        open(R.id.checklist);
        click(v(R.id.support_view_ticket_cardview));
        assertTrue(screen() instanceof EODchecklistFragment);
        v(R.id.btn).performClick();
        assertEquals("Answer question no 1", ShadowToast.getTextOfLatestToast());
        // Answers Yes to questions 1, 2 and 4 and No to question 3.
        for (int id : new int[]{R.id.q1, R.id.q2, R.id.q3, R.id.q4})
            tap(v(id), id == R.id.q3 ? "No" : "Yes");
        ((EditText) v(R.id.remarks)).setText("Two units short");
        click(v(R.id.btn));
        JsonObject c = backend.list("checklists").get(0);
        assertTrue(shown(main).contains("EOD checklist submitted"));
        assertEquals("eod plain Yes Yes No Yes Two units short", s(c, "type") + " " + s(c, "form") + " " + s(c, "question1")
                + " " + s(c, "question2") + " " + s(c, "question3") + " " + s(c, "question4") + " " + s(c, "remarks"));
        assertTrue(screen() instanceof ChecklistFragment);
    }

    /**
     * An Out punch from the attendance screen, with a GPS fix and a photo, must lead straight to
     * the kiosk EOD checklist. That checklist requires all 21 answers, and a failed send must keep
     * it on screen.
     */
    @Test
    public void kioskChecklistOpensAfterTheOutPunch() throws Exception {
        loginAtStore();
        // The navigation is reached statically on MainActivity, not through main.
        MainActivity.navigation.setSelectedItemId(R.id.navigation_attendance);
        settle();
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(12.9352);
        at.setLongitude(77.6245);
        at.setTime(System.currentTimeMillis());
        // Gives the activity's location manager a current GPS fix before the punch.
        shadowOf(main.getSystemService(LocationManager.class)).simulateLocation(at);
        settle();
        // The in/out control starts the camera; the attendance screen keeps its photo path in the
        // field pathOfPic.
        camera(main.findViewById(R.id.in_out_tv), "pathOfPic");
        assertTrue(screen() instanceof EODCheckListKioskFragment);
        v(R.id.btn).performClick();
        assertEquals("Answer all question to submit", ShadowToast.getTextOfLatestToast());
        // Clicks c11, c21 and so on up to c211, except question 5 which gets c52. That gives
        // question5 No and the others Yes, as asserted below. Ids are looked up by name because
        // they are built from the loop counter.
        for (int n = 1; n <= 21; n++)
            v(main.getResources().getIdentifier("c" + n + (n == 5 ? 2 : 1), "id", main.getPackageName())).performClick();
        System.setProperty(OKhttpConnect.BACKEND_PROPERTY, "http://127.0.0.1:1");
        click(v(R.id.btn));
        assertTrue(shown(main).contains("Error in submission"));
        assertTrue(screen() instanceof EODCheckListKioskFragment);
        System.setProperty(OKhttpConnect.BACKEND_PROPERTY, backend.url());
        click(v(R.id.btn));
        JsonObject c = backend.list("checklists").get(0);
        assertTrue(shown(main).contains("EOD checklist submitted"));
        assertEquals("eod kiosk Yes No Yes", s(c, "type") + " " + s(c, "form") + " " + s(c, "question1") + " " + s(c, "question5") + " " + s(c, "question21"));
        // Index 1 is the Out punch, after the In that loginAtStore added.
        assertEquals("Out", s(backend.list("punches").get(1), "status"));
    }

    /**
     * The Kindle survey refuses a blank submit, then stores the answers with the store id and
     * shows a dialog with today's count. The Shoppers Stop survey is checked the same way. Both
     * share customer_surveys, so the second survey is at index 1.
     */
    @Test
    public void ereaderAndShoppersStopSurveysAreStored() {
        loginAtStore();
        MainActivity.navigation.setSelectedItemId(R.id.navigation_menu);
        settle();
        click(v(R.id.survey));
        click(v(R.id.ereader));
        click(v(R.id.btn));
        assertEquals("Answer 1st question", ShadowToast.getTextOfLatestToast());
        // tap searches the whole screen and clicks the first visible Yes, which answers question
        // 1.
        tap(screen().getView(), "Yes");
        ((Spinner) v(R.id.m_spinner2)).setSelection(2);
        v(R.id.c31).performClick();
        v(R.id.c42).performClick();
        ((Spinner) v(R.id.m_spinner)).setSelection(1);
        click(v(R.id.btn));
        assertTrue(dialogText().startsWith("Kindle Survey saved (1 today)"));
        JsonObject e = backend.list("customer_surveys").get(0);
        assertEquals("Yes Yes Gifting ST001", s(e, "question1") + " " + s(e, "question3") + " " + s(e, "question4") + " " + s(e, "store_id"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        settle();

        MainActivity.navigation.setSelectedItemId(R.id.navigation_menu);
        settle();
        click(v(R.id.survey));
        click(v(R.id.shopperstop));
        v(R.id.c12).performClick();
        ((Spinner) v(R.id.m_spinner)).setSelection(1);
        click(v(R.id.btn));
        assertEquals("Answer 3rd question", ShadowToast.getTextOfLatestToast());
        v(R.id.c31).performClick();
        click(v(R.id.btn));
        assertTrue(dialogText().startsWith("Shoppers Stop Survey saved (1 today)"));
        JsonObject p = backend.list("customer_surveys").get(1);
        assertEquals("No Yes", s(p, "question1") + " " + s(p, "question3"));
        // Question 2 stores the spinner's selected text, whatever label position 1 holds.
        assertEquals(((Spinner) v(R.id.m_spinner)).getSelectedItem().toString(), s(p, "question2"));
    }

    /**
     * Clicking both boxes of a question leaves only the later one checked, so each pair acts as a
     * single choice that can be changed.
     */
    @Test
    public void ereaderSurveyAnswersCanBeChanged() {
        main = login("ARE1001", "are@1001");
        MainActivity.navigation.setSelectedItemId(R.id.navigation_menu);
        settle();
        click(v(R.id.survey));
        click(v(R.id.ereader));
        for (int id : new int[]{R.id.c11, R.id.c12, R.id.c31, R.id.c32, R.id.c41, R.id.c42})
            v(id).performClick();
        assertEquals("false true false true false true", checked(R.id.c11, R.id.c12, R.id.c31, R.id.c32, R.id.c41, R.id.c42));
    }

    /**
     * Opened directly through replaceFragment. Radio answers are stored as lowercase yes or no,
     * and the text answer as typed.
     */
    @Test
    public void oneTimeSurveyIsStored() {
        main = login("ARE1001", "are@1001");
        main.replaceFragment(new SurveyOneTimeFragment(), true, "Survey", "Survey");
        settle();
        v(R.id.radio11).performClick();
        v(R.id.btn).performClick();
        assertEquals("Answer question no 2", ShadowToast.getTextOfLatestToast());
        v(R.id.radio22).performClick();
        v(R.id.radio31).performClick();
        ((EditText) v(R.id.edit4)).setText("Needs more demo units");
        click(v(R.id.btn));
        assertTrue(shown(main).contains("Thank you for your answers"));
        JsonObject o = backend.list("surveys").get(0);
        assertEquals("yes no yes Needs more demo units", s(o, "question1") + " " + s(o, "question2") + " " + s(o, "question3") + " " + s(o, "question4"));
    }

    /**
     * Answering the five Attract questions, four with the first option and one with the second,
     * must raise the count to 5/5 and store five answers on the audit. The list row's score must
     * then go from 0 to 10 once the list is shown again.
     */
    @Test
    public void auditAnswersChangeTheListScore() {
        main = login("ARE1001", "are@1001");
        open(R.id.merchandise);
        assertEquals("AUD-ST001-0624 Score : 0 Pending", row());
        click(list().getLayoutManager().findViewByPosition(0));
        assertTrue(screen() instanceof AuditPhaseFragment);
        assertEquals("0/5", ((TextView) v(R.id.AttractCount)).getText().toString());
        click(v(R.id.attract_cv));
        ViewGroup qs = (ViewGroup) v(R.id.audit_container);
        assertEquals(5, qs.getChildCount());
        for (int i = 0; i < 5; i++)
            qs.getChildAt(i).findViewById(i == 1 ? R.id.r2 : R.id.r1).performClick();
        click(v(R.id.btn));
        assertEquals("5/5", ((TextView) v(R.id.AttractCount)).getText().toString());
        assertEquals(5, backend.find("audits", "audit_id", "AUD-ST001-0624").getAsJsonArray("answers").size());
        // popBackStack only schedules the pop; settle runs it.
        main.getSupportFragmentManager().popBackStack();
        settle();
        assertEquals("AUD-ST001-0624 Score : 10 Pending", row());
    }

    /**
     * In each pair cN1 and cN2, the first box stores true and the second false. For example, c12
     * gives type_of_fixture false and c21 gives third_side true. A second login must be refused by
     * a toast, leaving one record.
     */
    @Test
    public void echoFeedbackOnceThenRefused() {
        main = login("ARE1001", "are@1001");
        open(R.id.echo_feedback);
        assertTrue(screen() instanceof FeedbackFragment);
        v(R.id.CompletedBtn).performClick();
        assertEquals("Answer first question", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.c12, R.id.c21, R.id.c31, R.id.c42, R.id.c51, R.id.c61, R.id.c72})
            v(id).performClick();
        click(v(R.id.CompletedBtn));
        JsonObject f = backend.list("feedback").get(0);
        assertEquals("false true true false true true false", s(f, "type_of_fixture") + " " + s(f, "third_side") + " " + s(f, "received_stock")
                + " " + s(f, "received_demo") + " " + s(f, "demo_fixture") + " " + s(f, "wake_word") + " " + s(f, "required_skills"));
        assertTrue(shown(main).contains("Thank you, your feedback is saved"));

        main = login("ARE1001", "are@1001");
        open(R.id.echo_feedback);
        assertEquals("Feedback already submitted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.list("feedback").size());
    }

    /**
     * Clicking both boxes of a question leaves the later one checked, and the second question's
     * layout must be showing afterwards.
     */
    @Test
    public void echoFeedbackAnswersCanBeChanged() {
        main = login("ARE1001", "are@1001");
        open(R.id.echo_feedback);
        for (int id : new int[]{R.id.c11, R.id.c12, R.id.c31, R.id.c32})
            v(id).performClick();
        assertEquals("false true false true", checked(R.id.c11, R.id.c12, R.id.c31, R.id.c32));
        assertTrue(v(R.id.lay2).isShown());
    }

    @Test
    public void tprListOpensThePromotionsModels() {
        main = login("ARE1001", "are@1001");
        open(R.id.tpr_prices);
        ListView promos = (ListView) v(R.id.walkin_listview);
        assertEquals(2, promos.getAdapter().getCount());
        assertTrue(texts(promos.getAdapter().getView(0, null, promos)).contains("Echo Smart Home Days"));
        // Clicking the first promotion opens its models screen, titled with the same name.
        promos.performItemClick(null, 0, 0);
        settle();
        assertTrue(screen() instanceof TPR2Fragment);
        assertEquals("Echo Smart Home Days", ((TextView) v(R.id.promo_title)).getText().toString());
        ListView models = (ListView) v(R.id.model_listview);
        assertEquals(2, models.getAdapter().getCount());
        assertEquals("[Echo Dot 5th Gen Blue, B0ECHODOT5, \u20b9 4499, \u20b9 1000]", texts(models.getAdapter().getView(0, null, models)).toString());
    }

    /**
     * After returning from the models screen, the list's own count must match its adapter's count
     * even before the refetch result has been handled. After settle, both promotions must be
     * listed again.
     */
    @Test
    public void tprListKeepsItsRowsUntilTheRefetchIsShown() throws InterruptedException {
        main = login("ARE1001", "are@1001");
        open(R.id.tpr_prices);
        ((ListView) v(R.id.walkin_listview)).performItemClick(null, 0, 0);
        settle();
        main.getSupportFragmentManager().popBackStackImmediate();
        long end = System.currentTimeMillis() + 20000;
        // Waits up to 20 seconds for the refetch calls to finish, without running the main looper.
        while (OKhttpConnect.client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end)
            Thread.sleep(25);
        ListView promos = (ListView) v(R.id.walkin_listview);
        // A mismatch would mean the adapter changed its data without the list being told.
        assertEquals(promos.getCount(), promos.getAdapter().getCount());
        settle();
        assertEquals(2, promos.getAdapter().getCount());
    }

    /**
     * Clicking position 2 of the seven-image grid opens a dialog whose pager starts at page 2 and
     * holds all seven images.
     */
    @Test
    public void learnGridOpensAFullScreenImage() {
        main = login("ARE1001", "are@1001");
        open(R.id.learn);
        android.widget.GridView grid = (android.widget.GridView) v(R.id.gridview);
        assertEquals(7, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        settle();
        ViewPager pager = ShadowDialog.getLatestDialog().findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(7, pager.getAdapter().getCount());
        assertTrue(pager.getChildCount() > 0);
        // Each page the pager has created must hold a loaded drawable.
        for (int i = 0; i < pager.getChildCount(); i++)
            assertNotNull(((ImageView) pager.getChildAt(i)).getDrawable());
    }

    /**
     * Clicking the fifth thumbnail moves the pager to page 4. Leaving for another screen and
     * coming back must rebuild pages, and leaving for good must leave no slide fragments in the
     * activity.
     */
    @Test
    public void learnSlidesShowThumbnailsAndGoWithTheScreen() {
        main = login("ARE1001", "are@1001");
        main.replaceFragment(new LearnFragment(), true, "Learn", "Learn"); // nothing in the app opens it
        settle();
        ViewPager pager = (ViewPager) v(R.id.view_pager);
        ViewGroup thumbs = (ViewGroup) v(R.id.container);
        assertEquals(7, thumbs.getChildCount());
        click(thumbs.getChildAt(4).findViewById(R.id.img_thumb));
        assertEquals(4, pager.getCurrentItem());
        open(R.id.checklist);
        main.getSupportFragmentManager().popBackStackImmediate(); // back to the slides
        settle();
        assertTrue(pager.getChildCount() > 0);
        main.getSupportFragmentManager().popBackStackImmediate(); // and away from them
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            assertTrue(String.valueOf(f), !(f instanceof triad.amazon.adoreare.adapters.ImageAdapter.SlideFragment));
    }

    // ---- helpers ----

    /** An "At store" In today in the backend (the checklists need it), then the login. */
    private void loginAtStore() {
        // Dated with the backend's today and added before login, so the login finds today's In at
        // store ST001.
        JsonObject p = new JsonObject();
        p.addProperty("uniquecode", "ARE1001");
        p.addProperty("status", "In");
        p.addProperty("mode", "At store");
        p.addProperty("store_id", "ST001");
        p.addProperty("date", backend.today().toString());
        p.addProperty("time", "09:30");
        backend.list("punches").add(p);
        main = login("ARE1001", "are@1001");
    }

    private static String s(JsonObject o, String key) {
        return Backend.str(o, key);
    }

    /**
     * The fragment in the main container; every lookup goes through it, so the helpers follow
     * navigation.
     */
    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.mFragmentContainer);
    }

    /**
     * Searches only the current screen's views; views inside a dialog must be found through the
     * dialog.
     */
    private View v(int id) {
        return screen().getView().findViewById(id);
    }

    /**
     * Calls the activity's menu handler directly, then settle lets the fragment transaction run.
     */
    private void open(int menuId) {
        main.onMenuItemSelected(menuId);
        settle();
    }

    private static void click(View view) {
        view.performClick();
        settle();
    }

    /** Question no of a dynamic form. */
    private View q(int no) {
        // Questions are the container's children in order, so question n is child n-1; this holds
        // only while each question is a single child.
        return ((ViewGroup) v(R.id.main_container)).getChildAt(no - 1);
    }

    /** Clicks the views under root that show these texts, in order. */
    private static void tap(View root, String... labels) {
        // find returns null when no visible view shows the label, and the click then fails with a
        // NullPointerException.
        for (String label : labels)
            find(root, label).performClick();
        settle();
    }

    private static View find(View v, String text) {
        // Depth-first, first match wins; hidden views are skipped so a label in a collapsed
        // section is never clicked.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown())
            return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null)
                return f;
        }
        return null;
    }

    private static void type(View question, String text) {
        // Every text-entry question uses the child with id edittext.
        EditText e = question.findViewById(R.id.edittext);
        e.setText(text);
    }

    /** The option or product list of the dialog on top, once filled. */
    private static ListView dialogList() {
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.product_listview);
        // The dialog's list is filled asynchronously, so this waits until it has an adapter.
        waitUntil("the dialog's list", () -> lv.getAdapter() != null);
        return lv;
    }

    private static void pick(ListView lv, int pos) {
        // A freshly built row is passed in, since the list may not have laid out its children yet.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    /** Ticks a product row and enters its quantity in the row's number picker. */
    private static void quantity(ListView lv, int pos, int qty) {
        View row = lv.getAdapter().getView(pos, null, lv);
        // The row comes from the adapter rather than the list; clicking lay ticks the product.
        row.findViewById(R.id.lay).performClick();
        EditText in = first((ViewGroup) row.findViewById(R.id.numberPicker));
        in.setText(String.valueOf(qty));
        // The quantity is read when the field loses focus, so that listener is called directly, as
        // no real focus change happens here.
        in.getOnFocusChangeListener().onFocusChange(in, false);
    }

    /**
     * Returns null when the picker has no EditText child.
     */
    private static EditText first(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++)
            if (g.getChildAt(i) instanceof EditText)
                return (EditText) g.getChildAt(i);
        return null;
    }

    /**
     * Clicks what starts the camera, then does the camera app's part: a JPEG at the path the
     * screen made (its field pathField) and RESULT_OK.
     */
    private void camera(View trigger, String pathField) throws Exception {
        trigger.performClick();
        settle();
        ShadowActivity.IntentForResult shot;
        // Takes started activities off the queue until the image-capture intent; null means the
        // camera was never started.
        do
            shot = shadowOf(main).getNextStartedActivityForResult();
        while (shot != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(shot.intent.getAction()));
        assertNotNull("camera started", shot);
        // When the screen hosts child fragments, its first child is taken as the owner of the path
        // field.
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.mFragmentContainer);
        if (!f.getChildFragmentManager().getFragments().isEmpty())
            f = f.getChildFragmentManager().getFragments().get(0);
        // getDeclaredField finds only fields of that exact class, not of its superclasses.
        Field path = f.getClass().getDeclaredField(pathField);
        path.setAccessible(true);
        // Writes a blank 320x240 RGB JPEG at the path the screen chose, so a real image file
        // exists there.
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", new File((String) path.get(f)));
        // Returns RESULT_OK with an empty intent, because the photo is already at the path the
        // screen gave.
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        settle();
    }

    /** Skips the SOD checklist with this reason. */
    private void skip(String reason) {
        // Unlike sodSkipNeedsAReason, it checks no toast and simply fills the reason and confirms.
        click(v(R.id.btnSkip));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.remarks)).setText(reason);
        click(d.findViewById(R.id.bt_dialog_confirm));
    }

    /** Whether each of these boxes is checked, space-separated. */
    private String checked(int... ids) {
        // For example, one checked and one unchecked box give "true false".
        StringBuilder out = new StringBuilder();
        for (int id : ids)
            out.append(out.length() > 0 ? " " : "").append(((CompoundButton) v(id)).isChecked());
        return out.toString();
    }

    private static String dialogText() {
        // All texts in the dialog's window, joined by " | "; the tests check how it starts.
        return String.join(" | ", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    private androidx.recyclerview.widget.RecyclerView list() {
        return (androidx.recyclerview.widget.RecyclerView) v(R.id.my_recycler_view);
    }

    /** The first audit row as shown: id, score and status. */
    private String row() {
        // Measures and lays out the list by hand so that findViewByPosition(0) has a view to
        // return.
        list().measure(0, 0);
        list().layout(0, 0, 1000, 2000);
        View r = list().getLayoutManager().findViewByPosition(0);
        // For example, AUD-ST001-0624 Score : 0 Pending.
        return ((TextView) r.findViewById(R.id.firstLine)).getText() + " " + ((TextView) r.findViewById(R.id.score)).getText()
                + " " + ((TextView) r.findViewById(R.id.tv_set_date)).getText();
    }
}
