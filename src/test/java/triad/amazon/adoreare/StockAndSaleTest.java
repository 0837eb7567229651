/*
 * Covers the stock and sales screens end to end against the backend. Most tests log in, open a
 * screen from a menu and drive it through small helpers, then check both the backend's stored
 * records and the snackbar or toast the app shows. The helpers share the main field: v looks a
 * view up in the fragment now in the container before the whole activity, and click, select, tap
 * and answer each end with frames, which advances the main looper so layout and backend replies
 * land before the next step. Snackbars are recorded through watchSnacks, so one already gone when
 * seeSnack checks is still found. The offline tests instead start activities from the splash
 * screen's intents, read the outgoing SMS from the shadow SmsManager and feed the gateway's answer
 * back as a hand-built SMS_RECEIVED broadcast.
 */
package triad.amazon.adoreare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import triad.amazon.adoreare.Dialog.DialogSubCategorySelection;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.activities.SplashActivity;
import triad.amazon.adoreare.fragment.SaleInSubmitFragment;
import triad.amazon.adoreare.fragment.SelloutFragment;
import triad.amazon.adoreare.fragment.StockInFragment;
import triad.amazon.adoreare.fragment.StockInFsnFragment;
import triad.amazon.adoreare.fragment.SupportFsnIssueFragment;
import triad.amazon.adoreare.fragment.TicketRaiseFragment;
import triad.amazon.adoreare.offline.SellOutOffline;
import triad.amazon.adoreare.offline.StockInOfflineActivity;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.stubs.Backend;
import triad.amazon.adoreare.stubs.SmsGateway;
import triad.amazon.adoreare.utility.Constants;
import triad.amazon.adoreare.utility.UtilityMethods;

/** Stock-in, DSN lists, sell-out, product list, DSN issues/tickets and the offline SMS jobs. */
@Config(qualifiers = "w411dp-h900dp")
public class StockAndSaleTest extends AppTestBase {
    /**
     * The activity under test; openStock or an explicit assignment sets it in each test before any
     * helper that reads it (screen, v, row, assertTabs, seeSnack).
     */
    private MainActivity main;

    // ---- stock-in ----

    @Test
    public void stockInOfADeviceByDsn() {
        // Sub-category position 0 of the Kindle card leads to the device stock-in form; position 1
        // is used for bundles further down.
        openStock("Kindle", 0);
        click(R.id.option_manual);
        // A 16-character DSN, the length the form demands; the refusal test below submits 15
        // characters to hit that check.
        type(R.id.code, "G000PW0800000004");
        type(R.id.remarks, "New arrival");
        click(R.id.bt_submit_product);
        JsonObject s = backend.find("stock", "dsn", "G000PW0800000004");
        // Store and ASIN are joined into one string so a failure shows both.
        assertEquals("ST001 B0KPW00008", Backend.str(s, "store_id") + " " + Backend.str(s, "asin"));
        seeSnack("Stock in successful: Kindle Paperwhite 8GB Black");
        assertTrue(screen() instanceof StockInFragment);
        // The stock screen reloads after the stock-in, and the Paperwhite 8GB row's texts now
        // include 4.
        assertTrue(texts(row(R.id.stock_in_hand_listview2, "Paperwhite 8GB")).contains("4"));
    }

    /**
     * The form checks in a fixed order, seen through the toasts: DSN length first, then the manual
     * remark, and only then the backend's duplicate check.
     */
    @Test
    public void duplicateDsnIsRefusedAndTheFormIsChecked() {
        openStock("Kindle", 0);
        click(R.id.option_manual);
        type(R.id.code, "G000PW080000000");
        click(R.id.bt_submit_product);
        // "G000PW080000000" has 15 characters, one short, so nothing reaches the backend yet.
        assertEquals("Enter 16 digit DSN no.", ShadowToast.getTextOfLatestToast());
        type(R.id.code, "G000PW0800000001");
        click(R.id.bt_submit_product);
        // The 16-character DSN passes the length rule, but the remarks field is still empty.
        assertEquals("Enter reason for Manual Stock In.", ShadowToast.getTextOfLatestToast());
        type(R.id.remarks, "Recount");
        click(R.id.bt_submit_product);
        seeSnack("This DSN is already stock in");
        // After the refusal the app shows DialogSubCategorySelection over SaleInSubmitFragment.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogSubCategorySelection);
        assertTrue(screen() instanceof SaleInSubmitFragment);
        // where returns every matching record; exactly one means the refused DSN was not stored a
        // second time.
        assertEquals(1, backend.where("stock", "dsn", "G000PW0800000001").size());
    }

    @Test
    public void stockInOfAnAccessoryByScannedUpcAndQuantity() {
        openStock("Kindle", 0);
        click(R.id.acc_layout);
        click(R.id.option_barcode);
        // The barcode option starts a scanner for a result; the test answers that same intent with
        // a SCAN_RESULT extra, as a scanner app would.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "840080512345"));
        frames();
        // The scanned UPC is looked up and its ASIN written into the field before the count is
        // typed.
        assertEquals("B0KPWCOVER", ((EditText) v(R.id.asinEdt)).getText().toString());
        type(R.id.accessoryCount, "2");
        click(R.id.bt_submit_product);
        // 7 is the backend's 5 of this cover plus the 2 typed; the accessory sell-out test starts
        // from the same 5 and leaves 4.
        assertEquals(7, Backend.num(backend.find("stock", "upc", "840080512345"), "qty"));
        seeSnack("2 x Paperwhite Fabric Cover stocked in");
    }

    @Test
    public void stockInOfABundleByAsinAndQuantity() {
        // Sub-category 1 of the Kindle card opens the bundle form, with ASIN and quantity spinners
        // in place of a DSN field.
        openStock("Kindle", 1);
        click(R.id.option_manual);
        select(R.id.bundle_asin_spinner, "Paperwhite 8GB + Cover Bundle");
        select(R.id.quantity_spinner, "3");
        type(R.id.remarks, "Festive stock");
        click(R.id.bt_submit_product);
        // 5 is the 2 bundles already held plus the 3 chosen; the next test ends on the same 5.
        assertEquals(5, Backend.num(backend.find("stock", "asin", "B0KPWBNDL1"), "qty"));
        seeSnack("3 x Paperwhite 8GB + Cover Bundle stocked in");
    }

    @Test
    public void bundleStockInAnsweredAfterTheFormIsLeft() {
        openStock("Kindle", 1);
        click(R.id.option_manual);
        select(R.id.bundle_asin_spinner, "Paperwhite 8GB + Cover Bundle");
        select(R.id.quantity_spinner, "3");
        type(R.id.remarks, "Festive stock");
        // performClick without click's frames, so the backend reply has not been handled yet when
        // Back is pressed.
        v(R.id.bt_submit_product).performClick();
        main.onBackPressed(); // before the answer is shown
        main.getSupportFragmentManager().executePendingTransactions();
        // The reply arrives after the form's fragment has been popped, yet the snackbar still
        // shows and the stock was written.
        seeSnack("3 x Paperwhite 8GB + Cover Bundle stocked in");
        assertEquals(5, Backend.num(backend.find("stock", "asin", "B0KPWBNDL1"), "qty"));
        assertTrue(screen() instanceof StockInFragment);
    }

    @Test
    public void stockInOfACombo() {
        main = watchSnacks(login("ARE1001", "are@1001"));
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // The drawer's stock-in entry is used here instead of openStock's menu item; the same card
        // picker follows.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_stock_in));
        frames();
        pick("Echo", 1);
        click(R.id.option_manual);
        ViewGroup rows = (ViewGroup) v(R.id.container);
        // The combo sub-category shows one DSN row per unit of the combo, two here.
        assertEquals(2, rows.getChildCount());
        ((EditText) rows.getChildAt(0).findViewById(R.id.dtn)).setText("G0C0DOT500000003");
        ((EditText) rows.getChildAt(1).findViewById(R.id.dtn)).setText("G0C0PLUG00000003");
        type(R.id.remarks, "Combo delivery");
        click(R.id.bt_submit_product);
        // Both DSNs are stored in one stock record, joined by ';' in row order.
        assertEquals("B0DOTPLUG1", Backend.str(backend.find("stock", "dsn", "G0C0DOT500000003;G0C0PLUG00000003"), "asin"));
        seeSnack("Stock in successful: Echo Dot + Smart Plug Combo");
        assertTrue(screen() instanceof StockInFragment);
    }

    // ---- DSN list and sell-out ----

    @Test
    public void dsnListOfAProductFromTheDashboard() {
        main = watchSnacks(login("ARE1001", "are@1001"));
        main.findViewById(R.id.navigation_home).performClick();
        // tap searches the decor view for the first list with this id holding the text, since
        // dashboard pages share list ids.
        tap(R.id.stock_in_hand_listview, "Kindle Paperwhite 8GB Black");
        assertTrue(screen() instanceof StockInFsnFragment);
        String list = String.join(" ", texts(v(R.id.fsn_recycler_view)));
        // The list holds only the 8GB model's DSNs; PW16 would come from the 16GB model.
        assertTrue(list, list.contains("G000PW0800000001") && list.contains("G000PW0800000003") && !list.contains("PW16"));
        // Searching "0003" narrows the list to the one DSN containing it.
        type(R.id.et_search_fsn, "0003");
        frames();
        assertEquals("G000PW0800000003", String.join(" ", texts(v(R.id.fsn_recycler_view))));
        tap(R.id.fsn_recycler_view, "G000PW0800000003");
        assertTrue(screen() instanceof SelloutFragment);
        // Tapping a DSN opens the sell-out form with that DSN already filled in.
        assertEquals("G000PW0800000003", ((EditText) v(R.id.code)).getText().toString());
    }

    @Test
    public void sellOutOfADeviceLeavesStockAndShowsOnTheDashboard() {
        openStock("Kindle", 0);
        tap(R.id.stock_in_hand_listview2, "Paperwhite 8GB");
        tap(R.id.fsn_recycler_view, "G000PW0800000002");
        // Two customer-question dialogs come one after the other; each answer checks one radio
        // button and submits.
        answer(R.id.for_gifting);
        answer(R.id.que1);
        sell("Regular Sale");
        // The sale removes the DSN from stock and adds a sales record under the same DSN.
        assertNull(backend.find("stock", "dsn", "G000PW0800000002"));
        JsonObject sale = backend.find("sales", "dsn", "G000PW0800000002");
        // Five fields are joined so one comparison shows them all, with "|" between the two
        // question answers.
        assertEquals("ST001 B0KPW00008 Regular Sale for  Gifting|Plays huge role", Backend.str(sale, "store_id") + " "
                + Backend.str(sale, "asin") + " " + Backend.str(sale, "remark") + " " + Backend.str(sale, "question1") + "|" + Backend.str(sale, "question2"));
        seeSnack("Sale submitted successfully");
        // After the sale the DSN list comes back without the sold DSN.
        assertTrue(screen() instanceof StockInFsnFragment);
        assertFalse(String.join(" ", texts(v(R.id.fsn_recycler_view))).contains("G000PW0800000002"));
        main.findViewById(R.id.navigation_home).performClick();
        frames();
        // The checks below match the category summary, the model's stock row, and the sell-out
        // table, whose FTD, MTD and QTD columns each hold the one sale.
        String dash = shown(main);
        assertTrue(dash, dash.contains("Kindle | 10 | 1 | 10.0 %") && dash.contains("Kindle Paperwhite 8GB Black | 2 |")
                && dash.contains("Sell Out | Model | FTD | MTD | QTD | Kindle Paperwhite 8GB Black | 1 | 1 | 1"));
    }

    @Test
    public void cancelledProofPhotoIsNotSent() {
        openStock("Kindle", 0);
        tap(R.id.stock_in_hand_listview2, "Paperwhite 8GB");
        tap(R.id.fsn_recycler_view, "G000PW0800000002");
        answer(R.id.not_aplicable);
        click(R.id.button_upload_sr);
        // The upload dialog's camera option starts an ACTION_IMAGE_CAPTURE activity for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancel comes back with no data, so there is no photo to attach.
        shadowOf(main).receiveResult(camera, Activity.RESULT_CANCELED, null);
        sell("Regular Sale");
        JsonObject sale = backend.find("sales", "dsn", "G000PW0800000002");
        // The sale still goes through, but its files object has no sale_proof part.
        assertFalse(sale.toString(), sale.getAsJsonObject("files").has("sale_proof"));
    }

    @Test
    public void sellOutFormRulesBackdatedAndPreBookedSale() {
        openStock("Kindle", 0);
        tap(R.id.stock_in_hand_listview2, "Paperwhite 8GB");
        tap(R.id.fsn_recycler_view, "G000PW0800000001");
        answer(R.id.not_aplicable);
        // Submitted before sell fills the invoice field, so the invoice rule fires first.
        click(R.id.bt_submit_product);
        assertEquals("Please enter Invoice No.", ShadowToast.getTextOfLatestToast());
        select(R.id.remarks_spinner, "Pre-Booked Sale");
        // sell(null) fills invoice, name and payment but leaves the Pre-Booked Sale choice in
        // place, so the ticket rule fires next.
        sell(null);
        assertEquals("Select Ticket ID", ShadowToast.getTextOfLatestToast());
        select(R.id.ticketId_spinner, "PB20240601001");
        // Position 1 of the backdated spinner; the date check below shows it means the day before
        // the backend's today.
        selectAt(R.id.backdated_spinner, 1);
        click(R.id.bt_submit_product);
        assertEquals("Enter backdated reason", ShadowToast.getTextOfLatestToast());
        select(R.id.backdated_reason_spinner, "Network issue");
        click(R.id.bt_submit_product);
        JsonObject sale = backend.find("sales", "dsn", "G000PW0800000001");
        // The stored date is the backend's today minus one day, together with the chosen reason
        // and the question answer.
        assertEquals(backend.today().minusDays(1) + " Network issue Not Applicable", Backend.str(sale, "date") + " "
                + Backend.str(sale, "reason") + " " + Backend.str(sale, "question1"));
        JsonObject ticket = backend.find("prebookings", "ticket_id", "PB20240601001");
        // Submitting a pre-booked sale closes its ticket and records the sold DSN on it.
        assertEquals("Closed G000PW0800000001", Backend.str(ticket, "status") + " " + Backend.str(ticket, "dsn"));
    }

    @Test
    public void sellOutFormOpenedWhileTheServerIsUnreachable() {
        openStock("Kindle", 0);
        tap(R.id.stock_in_hand_listview2, "Paperwhite 8GB");
        // The form's requests go to the address in this system property, so a loopback port makes
        // the ones it sends from now on fail.
        System.setProperty(OKhttpConnect.BACKEND_PROPERTY, "http://127.0.0.1:9"); // nothing answers there
        tap(R.id.fsn_recycler_view, "G000PW0800000001");
        answer(R.id.not_aplicable);
        // Ten frames calls idle the looper for at least 800 ms (two 40 ms idles each, plus
        // settle); the toast count must stay the same over that span.
        int toasts = ShadowToast.shownToastCount();
        for (int i = 0; i < 10; i++)
            frames(); // the form does not keep asking at once
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Submitted while the form still lacks its backdated days, the sale is refused with a
        // generic toast.
        sell("Regular Sale"); // before the backdated days are known
        assertEquals("Something went Wrong", ShadowToast.getTextOfLatestToast());
        System.setProperty(OKhttpConnect.BACKEND_PROPERTY, backend.url());
        // With the real address back, five seconds of looper time let the form fetch what it
        // missed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        frames();
        sell("Regular Sale");
        // The sale date is today, as no backdated choice was made.
        assertEquals(backend.today().toString(), Backend.str(backend.find("sales", "dsn", "G000PW0800000001"), "date"));
        seeSnack("Sale submitted successfully");
    }

    @Test
    public void sellOutOfAnAccessory() {
        openStock("Kindle", 0);
        click(R.id.acc_layout);
        tap(R.id.stock_in_hand_listview2, "Fabric Cover");
        // Tapping a cover row fills the form with its ASIN instead of a DSN.
        assertEquals("B0KPWCOVER", ((EditText) v(R.id.asinEdt)).getText().toString());
        sell(null);
        // Accessories are counted: the backend's 5 covers drop to 4 after one sale.
        assertEquals(4, Backend.num(backend.find("stock", "upc", "840080512345"), "qty"));
        // The accessory sale is filed by UPC.
        assertEquals("B0KPWCOVER", Backend.str(backend.find("sales", "upc", "840080512345"), "asin"));
        seeSnack("Sale submitted successfully");
    }

    @Test
    public void stockScreenComesBackOnTheDeviceTabWithoutSoldOutRows() {
        openStock("Kindle", 0);
        click(R.id.acc_layout);
        tap(R.id.stock_in_hand_listview2, "Fabric Cover");
        // Drops every stock record whose ASIN begins with B0KPW000, which covers B0KPW00008 and
        // B0KPW00016 but not B0KPWCOVER or B0KPWBNDL1.
        backend.list("stock").removeIf(s -> Backend.str(s, "asin").startsWith("B0KPW000")); // every Paperwhite sold meanwhile
        // Going back from the sell-out form must reload the stock screen, open on the device tab,
        // and leave out the model now out of stock.
        main.getSupportFragmentManager().popBackStackImmediate();
        frames();
        assertTabs(R.id.product, R.id.accessories);
        String rows = String.join(" ", texts(v(R.id.stock_in_hand_listview2)));
        assertFalse(rows, rows.contains("Paperwhite"));
    }

    @Test
    public void stockScreenResumesWithoutTheCatalogue() {
        openStock("Kindle", 0);
        click(R.id.acc_layout);
        tap(R.id.stock_in_hand_listview2, "Fabric Cover");
        // MainActivity.ProductData is static, so clearing it here affects the screen that comes
        // back; the stock screen must still appear.
        MainActivity.ProductData = null; // as after the process was restored: MainActivity fetches it anew
        main.getSupportFragmentManager().popBackStackImmediate();
        frames();
        assertTrue(screen() instanceof StockInFragment);
    }

    @Test
    public void saleThatCannotBeReadInFullIsNotSent() {
        // an accessory with an 8-digit code goes the device way, where it has no sale date
        JsonObject strap = JsonParser.parseString("{asin: B0KPWSTRAP, upc: '96385074', description: 'Paperwhite Strap', mrp: '499'}").getAsJsonObject();
        // Appends the strap to the accessory list of the first Kindle product in the backend's
        // catalogue, so the app sees it as a Kindle accessory.
        backend.find("catalogue", "category", "Kindle").getAsJsonArray("product").get(0).getAsJsonObject().getAsJsonArray("accessory").add(strap);
        // Gives store ST001 two straps in stock so its row appears.
        backend.list("stock").add(JsonParser.parseString("{store_id: ST001, asin: B0KPWSTRAP, upc: '96385074', qty: 2}").getAsJsonObject());
        openStock("Kindle", 0);
        click(R.id.acc_layout);
        tap(R.id.stock_in_hand_listview2, "Paperwhite Strap");
        sell(null);
        // The sale is refused with the generic toast, and no sales record is written.
        assertEquals("Something went Wrong", ShadowToast.getTextOfLatestToast());
        assertNull(backend.find("sales", "upc", "96385074"));
    }

    @Test
    public void sellOutOfACombo() {
        // Sub-category 1 of the Echo card lists combos.
        openStock("Echo", 1);
        tap(R.id.stock_in_hand_listview2, "Smart Plug Combo");
        tap(R.id.fsn_recycler_view, "G0C0PLUG00000001");
        sell("Regular Sale");
        assertNull(backend.find("stock", "dsn", "G0C0PLUG00000001"));
        // The sale of one combo DSN is tagged "combo" in the bundle field.
        assertEquals("combo", Backend.str(backend.find("sales", "dsn", "G0C0PLUG00000001"), "bundle"));
        seeSnack("Sale submitted successfully");
    }

    @Test
    public void comboSaleIsNotSentBeforeTheFormIsComplete() {
        openStock("Echo", 1);
        tap(R.id.stock_in_hand_listview2, "Smart Plug Combo");
        // Only the requests made while the DSN is tapped and the form opens go to the dead
        // address.
        System.setProperty(OKhttpConnect.BACKEND_PROPERTY, "http://127.0.0.1:9"); // the form's first requests fail
        tap(R.id.fsn_recycler_view, "G0C0PLUG00000001");
        System.setProperty(OKhttpConnect.BACKEND_PROPERTY, backend.url());
        sell("Regular Sale"); // before the backdated days are asked again
        // Refused with the generic toast; the next check shows the combo DSN is still in stock.
        assertEquals("Something went Wrong", ShadowToast.getTextOfLatestToast());
        assertNotNull(backend.find("stock", "dsn", "G0C0PLUG00000001"));
    }

    @Test
    public void sellOutOfASoftBundleOfTwoDsns() {
        openStock("Echo", 0);
        // The soft-bundle switch lets several models be chosen, each tap on a model row adding
        // one.
        click(R.id.softBundle);
        tap(R.id.stock_in_hand_listview2, "Echo Dot");
        tap(R.id.stock_in_hand_listview2, "Echo Pop");
        // Continue opens one DSN list for the chosen models.
        click(R.id.Continue);
        tap(R.id.fsn_recycler_view, "G090DOT500000001");
        tap(R.id.fsn_recycler_view, "G090POP100000002");
        tap(R.id.fsn_recycler_view, "G090DOT500000001"); // unticked: its slot takes the next pick
        tap(R.id.fsn_recycler_view, "G090DOT500000003");
        // Continuez sends the two ticked DSNs on to the sell-out form.
        click(R.id.Continuez);
        sell("Regular Sale");
        // The unticked DSN stays in stock.
        assertNotNull(backend.find("stock", "dsn", "G090DOT500000001"));
        // Each DSN of the bundle leaves stock and gets its own sales record tagged "soft".
        for (String dsn : new String[]{"G090DOT500000003", "G090POP100000002"}) {
            assertNull(backend.find("stock", "dsn", dsn));
            assertEquals("soft", Backend.str(backend.find("sales", "dsn", dsn), "bundle"));
        }
        seeSnack("Sale submitted successfully");
    }

    @Test
    public void softBundleScreenComesBackOnTheDeviceTab() {
        openStock("Echo", 0);
        click(R.id.acc_layout);
        // On the accessory tab the soft-bundle switch is hidden but keeps its space (INVISIBLE,
        // not GONE).
        assertEquals(View.INVISIBLE, v(R.id.softBundle).getVisibility());
        tap(R.id.stock_in_hand_listview2, "Wall Mount");
        main.getSupportFragmentManager().popBackStackImmediate();
        frames();
        // Back from the accessory sell-out form, the screen opens on the device tab with the
        // switch shown again and device rows listed.
        assertTabs(R.id.product, R.id.accessories);
        assertEquals(View.VISIBLE, v(R.id.softBundle).getVisibility());
        assertTrue(String.join(" ", texts(v(R.id.stock_in_hand_listview2))).contains("Echo Pop"));
    }

    @Test
    public void softBundleSearchListsEachDsnOnceAndSellsTheFoundOnes() {
        openStock("Echo", 0);
        click(R.id.softBundle);
        tap(R.id.stock_in_hand_listview2, "Echo Dot");
        tap(R.id.stock_in_hand_listview2, "Echo Pop");
        click(R.id.Continue);
        // Focus goes to the search field before text is typed into it.
        v(R.id.et_search_fsn).requestFocus();
        type(R.id.et_search_fsn, "G090");
        frames();
        // Across the two models' lists, the sorted texts must name each of the five DSNs exactly
        // once.
        List<String> rows = texts(v(R.id.fsn_recycler_view));
        Collections.sort(rows); // the two lists may come in either order
        assertEquals("G090DOT500000001 G090DOT500000002 G090DOT500000003 G090POP100000001 G090POP100000002", String.join(" ", rows));
        // A narrower search keeps only Echo Dot DSNs, and two of those found are ticked and sold.
        type(R.id.et_search_fsn, "DOT5");
        frames();
        tap(R.id.fsn_recycler_view, "G090DOT500000001");
        tap(R.id.fsn_recycler_view, "G090DOT500000002");
        click(R.id.Continuez);
        sell("Regular Sale");
        assertEquals("soft", Backend.str(backend.find("sales", "dsn", "G090DOT500000002"), "bundle"));
    }

    @Test
    public void softBundleOfAComboListsItsDsns() {
        // Sets no_of_fsn to "2" on the first Echo product in the backend's catalogue; the
        // soft-bundle list must still show one row per DSN.
        backend.find("catalogue", "category", "Echo").getAsJsonArray("product").get(0).getAsJsonObject().addProperty("no_of_fsn", "2");
        openStock("Echo", 0);
        click(R.id.softBundle);
        tap(R.id.stock_in_hand_listview2, "Echo Dot");
        click(R.id.Continue);
        assertEquals("G090DOT500000001 G090DOT500000002 G090DOT500000003", String.join(" ", texts(v(R.id.fsn_recycler_view))));
    }

    // ---- product list, DSN issue, ticket ----

    @Test
    public void productListOfTheCatalogue() {
        main = watchSnacks(login("ARE1001", "are@1001"));
        // onMenuItemSelected with the product_master id opens the product list directly.
        main.onMenuItemSelected(R.id.product_master);
        frames();
        String all = String.join(" ", texts(v(R.id.product_listview)));
        assertTrue(all, all.contains("Kindle Paperwhite 8GB Black"));
        // The Kindle card opens a sub-category chooser, in which position 0 is picked.
        tap(R.id.mrecyclerView, "Kindle");
        ((DialogSubCategorySelection) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 0, 0);
        frames();
        String kindle = String.join(" ", texts(v(R.id.product_listview)));
        // After the choice, the list holds Kindle devices only: no Echo models and no covers.
        assertTrue(kindle, kindle.contains("Kindle Paperwhite 16GB Green") && !kindle.contains("Echo") && !kindle.contains("Cover"));
        // The accessory tab switches the same list to accessories.
        click(R.id.acc_layout);
        assertTrue(String.join(" ", texts(v(R.id.product_listview))).contains("Paperwhite Fabric Cover"));
    }

    @Test
    public void productListOpensOnDevicesAndEmptiesItsListWithNotice() {
        main = watchSnacks(login("ARE1001", "are@1001"));
        main.onMenuItemSelected(R.id.product_master);
        frames();
        ListView list = (ListView) v(R.id.product_listview);
        // Scrolls to the last row so the end of the device list is laid out and read.
        list.setSelection(list.getCount() - 1); // scrolled to the end
        frames();
        String end = String.join(" ", texts(list));
        // The device list ends with Fire TV Stick 4K and holds no accessories.
        assertTrue(end, end.contains("Fire TV Stick 4K") && !end.contains("Voice Remote") && !end.contains("Fabric Cover"));
        assertTabs(R.id.product, R.id.accessories);
        tap(R.id.mrecyclerView, "Kindle"); // two sub-groups: the chooser shows
        ShadowDialog.getLatestDialog().cancel();
        frames();
        // Once the chooser is cancelled, the ListView's own count must equal its adapter's, so the
        // view is in step with its data.
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    @Test
    public void unknownDsnLeadsToARaisedDsnIssue() {
        openStock("Kindle", 0);
        click(R.id.option_manual);
        type(R.id.code, "G000PW0899999999");
        type(R.id.remarks, "Box label");
        click(R.id.bt_submit_product);
        // The backend does not know this DSN, so the refusal offers a DSN issue in a dialog whose
        // heading confirm checks.
        seeSnack("DSN entered does not exist");
        confirm("Raise DSN issue !");
        assertTrue(screen() instanceof SupportFsnIssueFragment);
        select(R.id.product_spinner, "Kindle");
        ((DialogSubCategorySelection) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 0, 0);
        frames();
        // Position 1 of the ASIN spinner, which the check below shows is B0KPW00008.
        selectAt(R.id.spinner_asin_list, 1);
        type(R.id.fsn_et, "G000PW0899999999");
        type(R.id.et_fsn_remarks, "Unit in hand, not in system");
        click(R.id.submit_fsn_issue);
        JsonObject issue = backend.find("dsn_issues", "dsn", "G000PW0899999999");
        // A new DSN issue is stored with status Pending.
        assertEquals("B0KPW00008 Pending", Backend.str(issue, "asin") + " " + Backend.str(issue, "status"));
        seeSnack("DSN issue raised successfully");
    }

    @Test
    public void otherStockInRefusalLeadsToARaisedTicket() {
        openStock("Kindle", 0);
        click(R.id.option_manual);
        // The G001 prefix instead of G000 gives a DSN the backend reports as dispatched to another
        // store, a different refusal.
        type(R.id.code, "G001PW0800000003");
        type(R.id.remarks, "Transfer");
        click(R.id.bt_submit_product);
        seeSnack("was dispatched to another store");
        confirm("Raise Ticket !");
        assertTrue(screen() instanceof TicketRaiseFragment);
        select(R.id.subject_spinner, "DSN not found in system");
        type(R.id.ticket_dsn, "G001PW0800000003");
        type(R.id.ticket_remarks, "Unit came from ST002");
        click(R.id.bt_submit_ticket);
        JsonObject t = backend.find("tickets", "dsn", "G001PW0800000003");
        // The chosen subject is stored by its id, 1 here, and the ticket starts as Open.
        assertEquals("1 Open", Backend.str(t, "subject_id") + " " + Backend.str(t, "status"));
        // The snackbar names the ticket id the backend generated.
        seeSnack("Ticket " + Backend.str(t, "ticket_id") + " raised successfully");
    }

    // ---- offline by SMS ----

    @Test
    public void offlineStockInByBarcodeSms() {
        Activity splash = splash();
        splash.findViewById(R.id.stockin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.option_barcode).performClick();
        // The permission is denied before the activity is built, so its setup requests the camera
        // with request code 2.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        StockInOfflineActivity a = Robolectric.buildActivity(StockInOfflineActivity.class, next(splash, StockInOfflineActivity.class)).setup().get();
        assertEquals(2, shadowOf(a).getLastRequestedPermission().requestCode);
        // Drains every activity started so far, so the next one read is the scanner opened by the
        // grant.
        while (shadowOf(a).getNextStartedActivityForResult() != null) {
            // the scan opened at the start and the permission request
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is delivered by calling the callback directly with the same request code.
        a.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("the scanner opens on the grant", scan);
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "G000PW1600000003"));
        // The SMS body is "SIN " followed by the encrypted "unique code-DSN-Barcode-true" string,
        // and sms compares it exactly.
        String reply = sms("SIN " + UtilityMethods.encrypt("ARE1001-G000PW1600000003-Barcode-true"), a);
        assertEquals("Stock in successful: Kindle Paperwhite 16GB Green", reply);
        assertEquals("B0KPW00016", Backend.str(backend.find("stock", "dsn", "G000PW1600000003"), "asin"));
    }

    @Test
    public void offlineSellOutBySms() {
        Activity splash = splash();
        // The stockout button on the splash starts SellOutOffline.
        splash.findViewById(R.id.stockout).performClick();
        SellOutOffline a = Robolectric.buildActivity(SellOutOffline.class, next(splash, SellOutOffline.class)).setup().get();
        ((EditText) a.findViewById(R.id.code)).setText("G090POP100000001");
        ((EditText) a.findViewById(R.id.reason)).setText("Arjun");
        a.findViewById(R.id.send_message).performClick();
        // For a sell-out the body is "SOUT " and the encrypted "unique code-DSN-customer name".
        String reply = sms("SOUT " + UtilityMethods.encrypt("ARE1001-G090POP100000001-Arjun"), a);
        assertEquals("Sale submitted successfully", reply);
        assertNull(backend.find("stock", "dsn", "G090POP100000001"));
        assertEquals("Arjun", Backend.str(backend.find("sales", "dsn", "G090POP100000001"), "cus_name"));
    }

    // ---- helpers ----

    /** Logs in (the offline screens read the stored unique code) and opens Splash. */
    private Activity splash() {
        // Only the stored code the login leaves behind is needed; the activity it returns is
        // dropped.
        login("ARE1001", "are@1001");
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Reads the started intents in order and returns the first that targets the class; the ones
     * skipped on the way are consumed, and an empty queue fails the test.
     */
    private static Intent next(Activity from, Class<?> target) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
            if (i.getComponent().getClassName().equals(target.getName()))
                return i;
        throw new AssertionError("not started: " + target);
    }

    /**
     * Checks the SMS the screen sent, lets the gateway stand-in answer it, delivers the answer as
     * the phone would (SMS_RECEIVED from DM-KINDLE) and checks the screen shows it.
     */
    private String sms(String expected, Activity a) {
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // Destination and text are joined so one assertion checks both.
        assertEquals(Constants.SMS_GATEWAY_NUMBER + " " + expected, sent.getDestinationAddress() + " " + sent.getText());
        // The gateway handles the sent text and returns the reply the phone would receive.
        String reply = backend.sms.receive(sent.getText());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BROADCAST_SMS);
        deliver(a, SmsGateway.SENDER, reply);
        // The gateway's reply must appear in a snackbar on that screen.
        seeSnack(a, reply);
        deliver(a, "AD-PROMO", "Promo offer");
        assertFalse(snack(a).contains("Promo offer")); // only the gateway's replies are shown
        return reply;
    }

    /** An incoming SMS as the phone broadcasts it (read by SmsReceiver). */
    private static void deliver(Activity a, String from, String text) {
        // SMS_RECEIVED carries a format extra and a pdus array, here with one PDU for the whole
        // message.
        Intent in = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp");
        a.sendBroadcast(in.putExtra("pdus", new Object[]{pdu(from, text)}));
        // frames lets the receiver run and the screen show the reply.
        frames();
    }

    /** An SMS-DELIVER PDU (GSM 7-bit) from an alphanumeric sender. */
    private static byte[] pdu(String from, String body) {
        // Fields go out in SMS-DELIVER order: a zero-length service-centre field, the first octet,
        // the sender's length and address type, the packed sender, zero protocol and coding bytes
        // (GSM 7-bit default), a fixed seven-byte timestamp, the body length, then the packed
        // body.
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] addr = pack(from), text = pack(body);
        o.write(0);
        o.write(4);
        // The sender length counts semi-octets of the packed address: (n*7+3)/4 rounds n*7 bits up
        // to whole nibbles, so the 8-character "AD-PROMO" gives (56+3)/4 = 14.
        o.write((from.length() * 7 + 3) / 4);
        o.write(0xD0);
        o.write(addr, 0, addr.length);
        o.write(0);
        o.write(0);
        o.write(new byte[]{0x42, 0x60, 0x10, 0x21, 0, 0, 0}, 0, 7);
        // The body length is counted in characters (septets), not bytes: "Promo offer" packs into
        // (77+7)/8 = 10 bytes but is written as 11.
        o.write(body.length());
        o.write(text, 0, text.length);
        return o.toByteArray();
    }

    /**
     * Packs each character's low 7 bits end to end, least significant bit first, with character i
     * starting at bit i*7; the array has (n*7+7)/8 bytes, so 8 characters fill exactly 7.
     */
    private static byte[] pack(String s) {
        byte[] out = new byte[(s.length() * 7 + 7) / 8];
        for (int i = 0; i < s.length(); i++) {
            int bit = i * 7, c = s.charAt(i) & 0x7f;
            // The low bits go into the byte where the character starts, and the cast drops
            // whatever lies above that byte.
            out[bit / 8] |= (byte) (c << (bit % 8));
            // A character starting at bit offset 2 to 7 spills into the next byte: at i=1 it
            // starts at bit 7, so one bit lands in byte 0 and the other six (c >> 1) in byte 1.
            // Offsets 0 and 1 fit in one byte.
            if (bit % 8 > 1)
                out[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
        }
        return out;
    }

    private void openStock(String category, int sub) {
        main = watchSnacks(login("ARE1001", "are@1001"));
        // nav_stock_sales opens the product-card picker for stock and sales.
        main.onMenuItemSelected(R.id.nav_stock_sales);
        frames();
        pick(category, sub);
    }

    /** A product card of the picker, then its sub-category in DialogSubCategorySelection. */
    private void pick(String category, int sub) {
        // row runs a frame and finds the card by its text; clicking it opens the chooser, where
        // sub is passed as both position and id.
        row(R.id.my_recycler_view, category).performClick();
        ((DialogSubCategorySelection) ShadowDialog.getLatestDialog()).listView.performItemClick(null, sub, sub);
        frames();
    }

    /** Fills the sell-out form and submits it. */
    private void sell(String typeOfSale) {
        // Fixed invoice and customer name; a null sale type keeps whatever the spinner already
        // shows.
        type(R.id.customer_purchase_invoice, "INV-7781");
        type(R.id.customer_name, "Meera Iyer");
        if (typeOfSale != null)
            select(R.id.remarks_spinner, typeOfSale);
        select(R.id.payment_spinner, "UPI");
        // click also runs frames, so the submission's reply is handled before the test goes on.
        click(R.id.bt_submit_product);
    }

    /** Answers a customer question dialog. */
    private void answer(int option) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((RadioButton) d.findViewById(option)).setChecked(true);
        // custom_quotation submits the checked answer and closes the question.
        d.findViewById(R.id.custom_quotation).performClick();
        frames();
    }

    /** Says YES in the retry dialog with the given heading. */
    private void confirm(String heading) {
        // Relies on the retry dialog being the last dialog shown.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(heading, ((TextView) d.findViewById(R.id.heading)).getText().toString());
        d.findViewById(R.id.yes).performClick();
        frames();
    }

    /** The first tab's label shows it chosen, the second's not. */
    private void assertTabs(int chosen, int other) {
        // The chosen tab's label uses colorPrimary and the other grayDark; the text colour is how
        // the selection shows.
        assertEquals(main.getResources().getColor(R.color.colorPrimary), ((TextView) v(chosen)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.grayDark), ((TextView) v(other)).getCurrentTextColor());
    }

    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.mFragmentContainer);
    }

    private View v(int id) {
        // The current fragment is searched first so an id repeated on other pages resolves to the
        // shown screen; views outside it, such as the bottom navigation, are found through the
        // activity.
        View v = screen().getView().findViewById(id);
        return v != null ? v : main.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) v(id)).setText(text);
    }

    private void click(int id) {
        v(id).performClick();
        frames();
    }

    private void select(int id, String item) {
        Spinner s = (Spinner) v(id);
        Adapter a = s.getAdapter();
        // Items are matched by String.valueOf, so plain strings and objects with a toString both
        // work; the first match wins, and a missing item fails the test with its name.
        for (int i = 0; i < a.getCount(); i++)
            if (String.valueOf(a.getItem(i)).equals(item)) {
                selectAt(id, i);
                return;
            }
        fail(item + " not offered");
    }

    private void selectAt(int id, int position) {
        ((Spinner) v(id)).setSelection(position);
        // frames lets the new selection reach the form before the next step.
        frames();
    }

    /** Lets layout run (a frame) and the backend answer. */
    private static void frames() {
        // The first idle runs layout and posted work, settle waits for pending backend calls, and
        // the second idle lets the screen act on their replies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
    }

    /** The row showing text in a list of that id (the dashboard's pages share list ids). */
    private View row(int listId, String text) {
        // Runs a frame first so rows added by a just-finished action are laid out.
        frames();
        View row = row(main.getWindow().getDecorView(), listId, text);
        // The failure message lists the texts of the list v finds, to show what was there.
        if (row == null)
            throw new AssertionError("no row " + text + " in " + texts(v(listId)));
        return row;
    }

    private static View row(View v, int listId, String text) {
        // Only direct children of a RecyclerView with that id count as rows; the first whose texts
        // contain the text is returned.
        if (v.getId() == listId && v instanceof RecyclerView)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (String.join(" ", texts(((ViewGroup) v).getChildAt(i))).contains(text))
                    return ((ViewGroup) v).getChildAt(i);
        // Goes depth-first through every child, including those of a matching list where no row
        // matched, so the first match in layout order wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = row(((ViewGroup) v).getChildAt(i), listId, text);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Taps a list row as a finger does (the lists' RecyclerItemClickListener reads touches). */
    private void tap(int listId, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350)); // no double tap
        View row = row(listId, text);
        // row returns a direct child of a RecyclerView, so its parent is the list, and left and
        // top are in the list's coordinates.
        RecyclerView rv = (RecyclerView) row.getParent();
        // The touch lands in the row's centre: a row at left 0 with width 400 is touched at x 200.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up share one timestamp, which reads as a quick tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        frames();
    }

    /** Waits for a snackbar with text: one still showing holds the next back until its time is up. */
    private void seeSnack(String text) {
        seeSnack(main, text);
    }

    private static void seeSnack(Activity a, String text) {
        // Up to 40 rounds of settle plus a 250 ms idle, about 10 s of looper time, stopping as
        // soon as the text is seen.
        for (int i = 0; i < 40 && !snack(a).contains(text); i++) {
            settle(); // the answer may still be on its way
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        // On failure, the message is every snackbar text collected.
        assertTrue(snack(a), snack(a).contains(text));
    }

    /**
     * Keeps the text of each snackbar the window shows: a short one may come and go while a wait
     * idles (the looper's clock can run ahead of the wait's own steps).
     */
    private static <T extends Activity> T watchSnacks(T a) {
        final StringBuilder seen = new StringBuilder();
        ViewGroup content = a.findViewById(android.R.id.content);
        // Storing the builder as a tag on the content view lets the static snack find it from the
        // activity alone.
        content.setTag(R.id.snackbar_text, seen);
        // Each view added straight into the content frame is scanned at once, so its snackbar text
        // is kept even after it is removed; views added deeper down do not trigger this.
        content.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                snacks(child, seen);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return a;
    }

    /** The texts of the snackbars shown in a window, and of those it showed while watched. */
    private static String snack(Activity a) {
        StringBuilder out = new StringBuilder();
        // Remembered texts come first, then those still on screen, so one snackbar may appear
        // twice; callers only test with contains.
        Object seen = a.findViewById(android.R.id.content).getTag(R.id.snackbar_text);
        if (seen != null)
            out.append(seen);
        snacks(a.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void snacks(View v, StringBuilder out) {
        // Each snackbar text is followed by " | " as a separator.
        if (v.getId() == R.id.snackbar_text)
            out.append(((TextView) v).getText()).append(" | ");
        // Recurses depth-first through every descendant.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                snacks(((ViewGroup) v).getChildAt(i), out);
    }
}
