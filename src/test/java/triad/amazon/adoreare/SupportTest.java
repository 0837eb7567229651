/*
 * Robolectric tests drive MainActivity through its menu into the support ticket, walk-in,
 * competition and demo unit screens, then check both what the views show and what was written to
 * the backend. Each test logs in, opens a screen with a menu id, taps views and calls settle()
 * before it reads the fragment now in mFragmentContainer. The field main holds the activity and is
 * shared by the helpers. tickets() logs in only while main is null, so a second call reuses the
 * same session. Row texts come from rendering each adapter position and joining its texts with " |
 * ".
 */
package triad.amazon.adoreare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.fragment.AddDemoUnitFragment;
import triad.amazon.adoreare.fragment.CompetitionAddFragment;
import triad.amazon.adoreare.fragment.CompetitionListFragment;
import triad.amazon.adoreare.fragment.CustomerWalkinFragment;
import triad.amazon.adoreare.fragment.CustomerWalkinListFragment;
import triad.amazon.adoreare.fragment.DeleteDSNListFragment;
import triad.amazon.adoreare.fragment.DeleteDSNViewTicketFragment;
import triad.amazon.adoreare.fragment.DemoUnitListfragment;
import triad.amazon.adoreare.fragment.DemoUnitRequestFragment;
import triad.amazon.adoreare.fragment.DemoUnitRequestListFragment;
import triad.amazon.adoreare.fragment.SupportViewTicketEscalationFragment;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.UtilityMethods;

/** Support hub tickets, walk-ins, competition and demo units, from the menu grid. */
public class SupportTest extends AppTestBase {

    /**
     * Activity under test, set by login() in each test or by tickets() on first use, and read by
     * current(), open() and the shown() checks.
     */
    private MainActivity main;

    @Test
    public void ticketListFiltersByStatus() {
        // The seeded tickets give one pending and one closed, so the list starts with 2 rows.
        View v = tickets();
        assertEquals("Open : \t0", text(v, R.id.view_ticket_status_open_tv));
        assertEquals("Pending : \t1", text(v, R.id.view_ticket_status_pending_tv));
        assertEquals("Close : \t1", text(v, R.id.view_ticket_status_close_tv));
        ListView list = v.findViewById(R.id.view_ticket_attached_view);
        assertEquals(2, list.getAdapter().getCount());
        select(v.findViewById(R.id.raise_ticket_status_spinner), "Closed");
        // waitUntil polls because the filter may update the adapter after the spinner selection
        // returns.
        waitUntil("filtered", () -> list.getAdapter().getCount() == 1);
        // The whole row list is the failure message, so a wrong filter shows what was listed.
        assertTrue(rows(list).toString(), rows(list).get(0).contains("Delete DSN from stock") && rows(list).get(0).contains("Closed"));
    }

    @Test
    public void ticketIsEscalated() {
        ListView list = tickets().findViewById(R.id.view_ticket_attached_view);
        // Picks the first Pending row; get() throws if there is none, which fails the test there.
        int row = rows(list).indexOf(rows(list).stream().filter(r -> r.contains("Pending")).findFirst().get());
        // The row index is passed as both position and id, with no child view.
        list.performItemClick(null, row, row);
        settle();
        // The cast throws if the click opened any other fragment.
        View v = ((SupportViewTicketEscalationFragment) current()).getView();
        assertTrue(shown(main), shown(main).contains("With the app team"));
        v.findViewById(R.id.button_escalate_ticket).performClick();
        settle();
        assertEquals(View.GONE, v.findViewById(R.id.button_escalate_ticket).getVisibility());
        assertTrue(shown(main), shown(main).contains("Escalated To SM"));
        // The escalation must reach the stored ticket, not only hide the button.
        assertEquals("Yes", backend.find("tickets", "ticket_id", "TKT202406100002").get("escalated").getAsString());
    }

    @Test
    public void deleteDsnRequestIsListedWithCounts() {
        // The floating button on the ticket list opens the deletion request form.
        tickets().findViewById(R.id.fab).performClick();
        settle();
        View v = ((DeleteDSNListFragment) current()).getView();
        select(v.findViewById(R.id.delete_subject_spinner), "Delete DSN from stock");
        // The DSN field is taken as the first child of the container, so that child must be an
        // EditText.
        EditText dsn = (EditText) ((LinearLayout) v.findViewById(R.id.delete_dsn_container)).getChildAt(0);
        dsn.setText("G001PW0800000001"); // another store's stock
        ((EditText) v.findViewById(R.id.delete_reason)).setText("Screen cracked");
        v.findViewById(R.id.delete_submit).performClick();
        settle();
        // A DSN from another store's stock is refused with a message and no ticket is stored.
        assertTrue(shown(main), shown(main).contains("is not in your store's stock"));
        dsn.setText("G000PW0800000001");
        v.findViewById(R.id.delete_submit).performClick();
        settle();
        // The stored dsn field carries a trailing ";" after the number, so the lookup must include
        // it.
        JsonObject t = backend.find("tickets", "dsn", "G000PW0800000001;");
        // Option, status and category are joined with "|" so that one assertion checks all three.
        assertEquals("delete|Open|Kindle", t.get("option").getAsString() + "|" + t.get("status").getAsString() + "|" + t.get("product_category").getAsString());
        assertTrue(current() instanceof DeleteDSNViewTicketFragment);
        View list = tickets(); // opened again from the hub, as the list loads on opening
        // Open goes from 0 to 1 once the new request exists.
        assertEquals("Open : \t1", text(list, R.id.view_ticket_status_open_tv));
        assertTrue(rows(list.findViewById(R.id.view_ticket_attached_view)).get(0).contains("Delete DSN from stock"));
    }

    @Test
    public void walkinAddedIsListed() {
        main = login("ARE1001", "are@1001");
        // The walk-in menu opens the list; its add card opens the entry form.
        open(R.id.walkin).findViewById(R.id.add_walkin_cardview).performClick();
        settle();
        View v = ((CustomerWalkinFragment) current()).getView();
        v.findViewById(R.id.tv_set_date_walkin).performClick();
        // Idling the main looper lets the date picker dialog show before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.now().minusDays(1);
        // DatePickerDialog months are zero-based, so March (3) is passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The field shows the chosen day in LocalDate's yyyy-MM-dd form.
        assertEquals(day.toString(), text(v, R.id.tv_set_date_walkin));
        ((EditText) v.findViewById(R.id.et_walkin)).setText("17");
        v.findViewById(R.id.button_submit_walkin).performClick();
        settle();
        assertTrue(current() instanceof CustomerWalkinListFragment);
        assertTrue(rows(current().getView().findViewById(R.id.walkin_listview)).toString().contains("17"));
        assertEquals(day.toString(), backend.list("walkins").get(0).get("date").getAsString());
    }

    @Test
    public void walkinListEmptiesOnTheMainThread() throws InterruptedException {
        main = login("ARE1001", "are@1001");
        // Seeds one walk-in for this user and store, dated today, so the list opens with one row.
        backend.list("walkins").add(row("uniquecode", "ARE1001", "store_id", "ST001", "date", LocalDate.now().toString(), "walkin", "12"));
        View v = open(R.id.walkin);
        ListView list = v.findViewById(R.id.walkin_listview);
        assertEquals(1, list.getAdapter().getCount());
        v.findViewById(R.id.add_walkin_cardview).performClick();
        settle();
        backend.list("walkins").clear(); // the list now answers status "2", no walk-in
        // Popping the back stack returns to the list, which reloads from the backend.
        main.getSupportFragmentManager().popBackStackImmediate();
        // Polls every 25 ms, for up to 20 seconds, until OkHttp has no running calls, so the reply
        // has arrived but the main looper has not yet run.
        long end = System.currentTimeMillis() + 20000;
        while (OKhttpConnect.client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end)
            Thread.sleep(25);
        // With the reply in but the looper not run, the adapter count must still match what the
        // ListView last saw, so the adapter data was not changed off the main thread.
        assertEquals(list.getCount(), list.getAdapter().getCount());
        settle();
        // After the looper runs, the empty reply clears the list.
        assertEquals(0, list.getCount());
    }

    @Test
    public void competitionAddedIsListed() {
        main = login("ARE1001", "are@1001");
        open(R.id.competition).findViewById(R.id.add_walkin_cardview).performClick();
        settle();
        View v = ((CompetitionAddFragment) current()).getView();
        // Position 2 of the week spinner is chosen.
        select(v.findViewById(R.id.week_spinner), 2); // last week
        int[] ids = {R.id.et_tablet, R.id.et_speaker, R.id.et_chromecast, R.id.et_airtel_box, R.id.et_airtel_stick, R.id.et_smps, R.id.et_smarttv};
        // Fields get 3, 4, 5 and so on in order, so the third field, chromecast, holds 5.
        for (int i = 0; i < ids.length; i++)
            ((EditText) v.findViewById(ids[i])).setText(String.valueOf(i + 3));
        v.findViewById(R.id.button_submit_walkin).performClick();
        settle();
        JsonObject c = backend.list("competition").get(0);
        // Expected date: Monday of this week, then seven days back; a Wednesday gives the Monday
        // two days before, minus a week.
        assertEquals(LocalDate.now().with(java.time.DayOfWeek.MONDAY).minusWeeks(1).toString(), c.get("date").getAsString());
        assertEquals("5", c.get("chromecast").getAsString());
        // Back is pressed because submitting leaves the form open.
        main.onBackPressed(); // last week's count is in, so the form stays open
        settle();
        String row = rows(((CompetitionListFragment) current()).getView().findViewById(R.id.walkin_listview)).get(0);
        // matches() covers the whole row: the 4 and 3 typed into the second and first fields, then
        // the date reformatted as dd MMM yyyy.
        assertTrue(row, row.matches("4 \\| 3 \\| " + UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", c.get("date").getAsString())));
    }

    @Test
    public void competitionListKeepsTheChosenTabOnResume() {
        main = login("ARE1001", "are@1001");
        // One seeded competition row for this user and store gives the list something to show on
        // the chosen tab.
        backend.list("competition").add(row("uniquecode", "ARE1001", "store_id", "ST001", "date", LocalDate.now().toString(),
                "speaker_home", "3", "speaker_mini", "4", "chromecast", "5", "smart_tv", "9"));
        View v = open(R.id.competition);
        // Switches to the smp tab before the row text is captured.
        v.findViewById(R.id.smp).performClick();
        ListView list = v.findViewById(R.id.walkin_listview);
        String shown = rows(list).get(0);
        Fragment f = current(); // the user leaves the app briefly and comes back
        // Lowering the max state to STARTED pauses the fragment, and RESUMED brings it back, as a
        // brief leave and return would.
        for (Lifecycle.State state : new Lifecycle.State[]{Lifecycle.State.STARTED, Lifecycle.State.RESUMED})
            main.getSupportFragmentManager().beginTransaction().setMaxLifecycle(f, state).commitNow();
        settle();
        assertTrue(v.findViewById(R.id.smp).isSelected());
        // After the resume the same tab stays selected and the same first row is shown.
        assertEquals(shown, rows(list).get(0));
    }

    @Test
    public void demoUnitRequestIsListed() {
        View v = requests();
        v.findViewById(R.id.new_request).performClick();
        settle();
        View f = ((DemoUnitRequestFragment) current()).getView();
        select(f.findViewById(R.id.product_spinner), "Fire TV");
        // Position 1 of the ASIN list is the one expected below, B0FTV4K001.
        select(f.findViewById(R.id.spinner_asin_list), 1);
        // One click on each of the five listed buttons answers the form before it is submitted.
        for (int id : new int[]{R.id.r11, R.id.r22, R.id.r31, R.id.r41, R.id.r52})
            f.findViewById(id).performClick();
        f.findViewById(R.id.submit_fsn_issue).performClick();
        settle();
        JsonObject q = backend.find("demo_requests", "status", "Pending");
        assertEquals("B0FTV4K001|Yes|No", q.get("asin").getAsString() + "|" + q.get("question1").getAsString() + "|" + q.get("question2").getAsString());
        assertTrue(current() instanceof DemoUnitRequestListFragment);
        // The new request's row begins with its id followed by the " | " separator.
        assertTrue(rows(v.findViewById(R.id.request_listview)).get(0).contains(q.get("request_id").getAsString() + " | "));
        assertTrue(rows(v.findViewById(R.id.request_listview)).get(0).contains("Pending"));
    }

    @Test
    public void dsnIsAttachedToApprovedRequest() {
        // Opens the seeded request DR202406030001 from the demo request list.
        View d = openRequest("DR202406030001");
        ((EditText) d.findViewById(R.id.code)).setText("G000PW0800000001"); // a Kindle, not the Echo requested
        d.findViewById(R.id.send_message).performClick();
        settle();
        // A device of another model is refused, and no demo unit is stored yet.
        assertTrue(shown(main), shown(main).contains("not of the requested model"));
        ((EditText) d.findViewById(R.id.code)).setText("G090DOT500000002");
        d.findViewById(R.id.send_message).performClick();
        settle();
        assertEquals("DR202406030001", backend.find("demo_units", "dsn", "G090DOT500000002").get("demo_unit_request_id").getAsString());
        // Exactly one unit is stored, so the refused attempt added nothing.
        assertEquals(1, backend.list("demo_units").size());
        RecyclerView units = ((DemoUnitListfragment) current()).getView().findViewById(R.id.recycler);
        assertEquals(1, units.getAdapter().getItemCount());
        // The holder is created and bound by hand for position 0 with view type 0, so its texts
        // can be read without a layout pass.
        RecyclerView.ViewHolder h = units.getAdapter().createViewHolder(units, 0);
        units.getAdapter().bindViewHolder(h, 0);
        assertTrue(texts(h.itemView).contains("G090DOT500000002"));
    }

    @Test
    public void rejectedRequestIsEscalated() {
        View d = openRequest("DR202406040002");
        // For this request the details layout is hidden, and only escalation is offered.
        assertEquals(View.GONE, d.findViewById(R.id.detailsLay).getVisibility());
        d.findViewById(R.id.send_escalation).performClick();
        settle();
        assertEquals("Escalated", backend.find("demo_requests", "request_id", "DR202406040002").get("status").getAsString());
        assertTrue(rows(((DemoUnitRequestListFragment) current()).getView().findViewById(R.id.request_listview)).toString().contains("Escalated"));
    }

    // ---- helpers ----

    private Fragment current() {
        // Returns null when no fragment is in the container, and callers then fail on getView().
        return main.getSupportFragmentManager().findFragmentById(R.id.mFragmentContainer);
    }

    private View open(int menuId) {
        // settle() lets the fragment transaction finish before the view is read.
        main.onMenuItemSelected(menuId);
        settle();
        return current().getView();
    }

    /** Logs in (once) and opens the stock deletion tickets from the support hub. */
    private View tickets() {
        // Logging in only when main is null lets a test call tickets() twice in one session.
        if (main == null)
            main = login("ARE1001", "are@1001");
        open(R.id.support).findViewById(R.id.support_delete_tickets).performClick();
        settle();
        return ((DeleteDSNViewTicketFragment) current()).getView();
    }

    private View requests() {
        // Unlike tickets(), this always logs in again and replaces main.
        main = login("ARE1001", "are@1001");
        open(R.id.display_unit).findViewById(R.id.create_demo).performClick();
        settle();
        return ((DemoUnitRequestListFragment) current()).getView();
    }

    private View openRequest(String id) {
        ListView list = requests().findViewById(R.id.request_listview);
        // Rows begin with the request id, so startsWith finds the row, and get() fails the test if
        // the id is absent.
        int row = rows(list).indexOf(rows(list).stream().filter(r -> r.startsWith(id)).findFirst().get());
        list.performItemClick(null, row, row);
        settle();
        return ((AddDemoUnitFragment) current()).getView();
    }

    /**
     * Arguments alternate key then value; an odd count throws on the last key.
     */
    private static JsonObject row(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2)
            o.addProperty(pairs[i], pairs[i + 1]);
        return o;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of each row the list's adapter shows. */
    private static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++)
            out.add(String.join(" | ", texts(a.getView(i, null, list))));
        return out;
    }

    private static void select(Spinner s, Object item) {
        // An Integer is taken as a position; any other item is matched by toString against each
        // entry, and pos stays -1 when nothing matches.
        int pos = item instanceof Integer ? (Integer) item : -1;
        for (int i = 0; pos < 0 && i < s.getCount(); i++)
            if (s.getItemAtPosition(i).toString().equals(item))
                pos = i;
        s.setSelection(pos);
        // settle() lets the selection listener run before the caller reads the result.
        settle();
    }
}
