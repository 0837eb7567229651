/*
 * Drives the main activity's secondary screens against the stub backend and checks both what they
 * show and what they write back. Each test seeds rows into the backend's lists, logs in, and opens
 * a screen through the menu grid id, a drawer item or the toolbar menu. It then reads the laid-out
 * texts of the fragment in the main container, joined with " | ". The helpers build on each other:
 * screen finds the current fragment, see waits for a fragment class and returns its texts, and
 * child and clickRow find a list row by its texts. redeem chains see, the submit button and the
 * confirm dialog for the burn tests.
 */
package triad.amazon.adoreare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.fragment.*;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.stubs.Backend;
import triad.amazon.adoreare.utility.ShowProgressDialog;

/**
 * Activities, leads, sales history, scheme, burn points, stock reorder and FAQs, opened from the
 * menu grid, the drawer and the toolbar as the app does, against the stubs backend. A tall screen
 * shows every row of the short lists, so a row missing from the texts is one not listed.
 */
@Config(qualifiers = "w411dp-h1400dp")
public class MoreTest extends AppTestBase {

    /**
     * Both sale and walk-in data have one row dated today and one on a fixed earlier date, and
     * every list reached from the activity must count only today's rows. So the stock row reads a
     * sell-out of 1, the serial list holds only the serial ending in 02, and the walk-in list
     * shows 14 but not 3.
     */
    @Test
    public void activityDashboardShowsStockSelloutDsnsWalkinsAndLeads() {
        String today = backend.today().toString();
        // sell also drops each serial from the backend's stock list, so neither sold serial is
        // left in stock, whatever its sale date.
        sell("ST001", "ARE1001", "B0FTV4K001", "G070FT4K00000002", today);
        sell("ST001", "ARE1001", "B0FTV4K001", "G070FT4K00000009", "2024-05-20"); // before the activity
        walkin("ARE1001", today, "14");
        walkin("ARE1001", "2024-05-20", "3");
        MainActivity main = login("ARE1001", "are@1001");
        main.onMenuItemSelected(R.id.activity);
        String list = see(main, ActivityFragment.class);
        assertTrue(list, list.contains("ACT-KIN-0624 | Running") && list.contains("ACT-ECH-0124 | Completed"));
        assertFalse(list, list.contains("ACT-FTV-0624")); // another store's

        // clickRow builds rows from the adapter rather than reading attached children, so the
        // match does not depend on what has been laid out yet.
        clickRow(main, R.id.activity_listview, "ACT-KIN-0624");
        see(main, ActivityDashboardFragment.class);
        screen(main).getView().findViewById(R.id.Stock).performClick();
        see(main, ProductSelectionFragment.class);
        // child only searches the grid's attached children, which exist because see has already
        // idled and laid the screen out.
        RecyclerView grid = screen(main).getView().findViewById(R.id.my_recycler_view);
        child(grid, "Fire TV").performClick();
        String stock = see(main, ActivityStockFragment.class);
        assertTrue(stock, stock.contains("Fire TV Stick 4K | Stock: 1 | Sell-out: 1"));

        clickRow(main, R.id.activity_stock_listview, "Fire TV Stick 4K");
        String dsns = see(main, ActivityFSnListFragment.class);
        assertTrue(dsns, dsns.contains("G070FT4K00000002") && !dsns.contains("G070FT4K00000009"));

        // With flags 0, popBackStackImmediate pops every entry above the one named "Activity
        // Dashboard" and leaves that entry on top, so the dashboard's buttons are reachable again
        // without re-opening the activity.
        main.getSupportFragmentManager().popBackStackImmediate("Activity Dashboard", 0);
        screen(main).getView().findViewById(R.id.Walkin).performClick();
        String walkins = see(main, ActivityWalkinListFragment.class);
        // The padded " 3 " only matches a field standing alone between separators, so a 3 inside a
        // date or phone number does not trip the check that the earlier walk-in is hidden.
        assertTrue(walkins, walkins.contains("Asha Rao") && walkins.contains("14") && !walkins.contains(" 3 "));

        main.getSupportFragmentManager().popBackStackImmediate("Activity Dashboard", 0);
        screen(main).getView().findViewById(R.id.Lead).performClick();
        String leads = see(main, ActivityLeaadListFragment.class);
        assertTrue(leads, leads.contains("9845012345") && !leads.contains("9900112233"));
    }

    @Test
    public void leadsListTheUsersCallLogs() {
        MainActivity main = login("ARE1001", "are@1001");
        // drawer fetches the item from the navigation view's own menu, so the handler gets the
        // real MenuItem a tap would deliver.
        main.onNavigationItemSelected(drawer(main, R.id.nav_customer));
        String leads = see(main, CustomerFragment.class);
        assertTrue(leads, leads.contains("9845012345") && leads.contains("95sec") && leads.contains("9900112233"));
        assertFalse(leads, leads.contains("9811223344")); // another user's
    }

    /**
     * Two sales by this user and one by a colleague at the same store, all today: the user's tab
     * must count 2 and the store tab 3. The stock tab must no longer list the sold model.
     */
    @Test
    public void salesHistoryShowsRecordedSalesAndStock() {
        String today = backend.today().toString();
        sell("ST001", "ARE1001", "B0ECHODOT5", "G090DOT500000001", today);
        sell("ST001", "ARE1001", "B0ECHODOT5", "G090DOT500000002", today);
        sell("ST001", "ARE1002", "B0ECHODOT5", "G090DOT500000003", today);
        MainActivity main = login("ARE1001", "are@1001");
        main.onMenuItemSelected(R.id.sales_history);
        String mine = see(main, KRSSalesHistoryFragment.class);
        // The row text on this tab keeps a space before the opening parenthesis, while the store
        // tab's row has none; each assertion matches its own tab's format.
        assertTrue(mine, mine.contains("Echo Dot 5th Gen Blue,\n (Rate: 5499) | 2 | 2 | 2"));
        screen(main).getView().findViewById(R.id.tab_store_sellout).performClick();
        String store = see(main, KRSSalesHistoryFragment.class);
        assertTrue(store, store.contains("Echo Dot 5th Gen Blue,\n(Rate: 5499) | 3 | 3 | 3"));
        screen(main).getView().findViewById(R.id.tab_stock).performClick();
        String stock = see(main, KRSSalesHistoryFragment.class);
        assertTrue(stock, stock.contains("Kindle Paperwhite 8GB Black,\n (Rate: 13999) | 3") && !stock.contains("Echo Dot 5th Gen Blue"));
    }

    /**
     * The second device of the first product loses its rate, then its row is built from a recycled
     * view that last showed the first row. The result must hold only the quantity "2", so no name
     * or rate from the earlier row may be left in the reused view.
     */
    @Test
    public void salesHistoryStockRowWithoutRateShowsNoOtherName() {
        backend.find("catalogue", "category", "Kindle").getAsJsonArray("product").get(0).getAsJsonObject()
                .getAsJsonArray("device").get(1).getAsJsonObject().addProperty("mrp", ""); // Paperwhite 16GB, 2 in stock
        MainActivity main = login("ARE1001", "are@1001");
        main.onMenuItemSelected(R.id.sales_history);
        see(main, KRSSalesHistoryFragment.class);
        screen(main).getView().findViewById(R.id.tab_stock).performClick();
        see(main, KRSSalesHistoryFragment.class);
        ListView list = screen(main).getView().findViewById(R.id.sales_history_listview);
        View row = child(list, "Kindle Paperwhite 8GB Black");
        // a scroll hands the first row's view to the 16GB row
        assertEquals("2", String.join(" | ", texts(list.getAdapter().getView(1, row, list))));
    }

    @Test
    public void schemeListsRunningSchemes() {
        MainActivity main = login("ARE1001", "are@1001");
        main.onMenuItemSelected(R.id.scheme);
        String schemes = see(main, Schemefragment.class);
        assertTrue(schemes, schemes.contains("Echo Smart Home Days") && schemes.contains("End Date : 31 Dec, 2030"));
        assertFalse(schemes, schemes.contains("Kindle Summer Reading")); // ended
    }

    /**
     * Worked points: the user starts at 450, the 120-point item leaves 450 - 120 = 330 both on
     * screen and in the backend, and a single redemption row is written. The voucher that follows
     * costs more than 330. The app must refuse it with "Not enough points" and leave both the
     * points and the redemption count unchanged.
     */
    @Test
    public void burnRedeemLowersPointsAndRefusesWhatTheyDoNotCover() {
        MainActivity main = login("ARE1001", "are@1001");
        main.onNavigationItemSelected(drawer(main, R.id.nav_burn));
        assertTrue(see(main, BurnCategoryFragment.class).contains("Total Points : 450"));
        clickRow(main, R.id.burn_category_grid, "Electronics");
        String items = see(main, BurnCategoryFragment.class);
        assertTrue(items, items.contains("Bluetooth Speaker | Physical gift | 120 points."));
        clickRow(main, R.id.burn_items_listview, "Bluetooth Speaker");
        redeem(main);
        assertTrue(see(main, BurnCategoryFragment.class).contains("Total Points : 330"));
        JsonObject user = backend.find("users", "uniquecode", "ARE1001");
        assertEquals("330", user.get("total_points").getAsString());
        assertEquals("P101", backend.state.get("redemptions").get(0).get("product_id").getAsString());

        clickRow(main, R.id.burn_category_grid, "Vouchers");
        see(main, BurnCategoryFragment.class);
        clickRow(main, R.id.burn_items_listview, "Holiday Voucher");
        redeem(main);
        assertTrue(shown(main), shown(main).contains("Not enough points"));
        assertEquals("330", user.get("total_points").getAsString());
        assertEquals(1, backend.state.get("redemptions").size());
    }

    /**
     * The Vouchers list is opened first, so its second row, which costs 900 against 450 points, is
     * drawn in that position before Electronics' 200-point second row. Both text colours of that
     * row must end up black.
     */
    @Test
    public void burnItemsTheyCanAffordKeepThePlainColours() {
        MainActivity main = login("ARE1001", "are@1001"); // 450 points
        main.onNavigationItemSelected(drawer(main, R.id.nav_burn));
        see(main, BurnCategoryFragment.class);
        clickRow(main, R.id.burn_category_grid, "Vouchers"); // second row: Holiday Voucher, 900
        see(main, BurnCategoryFragment.class);
        clickRow(main, R.id.burn_category_grid, "Electronics"); // second row: Power Bank, 200
        see(main, BurnCategoryFragment.class);
        View row = child(screen(main).getView().findViewById(R.id.burn_items_listview), "Power Bank");
        assertEquals(main.getColor(R.color.black), ((TextView) row.findViewById(R.id.product_name)).getCurrentTextColor());
        assertEquals(main.getColor(R.color.black), ((TextView) row.findViewById(R.id.product_cost)).getCurrentTextColor());
    }

    /**
     * Covers two failure paths in turn. First the backend property points at the address the
     * inline comment calls unreachable. Then it is restored and the stored token is changed, so
     * the backend answers status "-1". After each, the progress dialog must be closed and no
     * redemption stored.
     */
    @Test
    public void burnRedeemThatFailsClosesItsProgressDialog() {
        MainActivity main = login("ARE1001", "are@1001");
        main.onNavigationItemSelected(drawer(main, R.id.nav_burn));
        see(main, BurnCategoryFragment.class);
        clickRow(main, R.id.burn_category_grid, "Electronics");
        see(main, BurnCategoryFragment.class);
        clickRow(main, R.id.burn_items_listview, "Bluetooth Speaker");
        System.setProperty(OKhttpConnect.BACKEND_PROPERTY, "http://127.0.0.1:1"); // server unreachable
        redeem(main);
        assertFalse(ShowProgressDialog.isShowing());
        // Restoring the real backend URL is needed so the second attempt reaches the stub and gets
        // its "-1" answer instead of failing to connect again.
        System.setProperty(OKhttpConnect.BACKEND_PROPERTY, backend.url());
        backend.find("users", "uniquecode", "ARE1001").addProperty("token", "signed-in-elsewhere"); // status "-1"
        redeem(main);
        assertFalse(ShowProgressDialog.isShowing());
        assertEquals(0, backend.list("redemptions").size());
    }

    @Test
    public void stockReorderSubmittedIsListed() {
        // The indent drawer item's visibility follows the store's trade type, so the MT store's
        // user must not see it and the GT store's user must.
        assertFalse(drawer(login("ARE1001", "are@1001"), R.id.nav_indentform).isVisible()); // ST001 trades MT
        MainActivity main = login("ARS2001", "ars@2001");
        assertTrue(drawer(main, R.id.nav_indentform).isVisible()); // ST002 trades GT
        main.onMenuItemSelected(R.id.stock_reorder);
        see(main, IndentViewFragment.class);
        Spinner rd = screen(main).getView().findViewById(R.id.retailer_spinner);
        // The retailer spinner must offer two entries.
        assertEquals(2, rd.getCount());
        screen(main).getView().findViewById(R.id.new_indent).performClick();
        see(main, IntentFormFragment.class);
        View form = screen(main).getView();
        Spinner items = form.findViewById(R.id.item_spinner);
        assertEquals("Kindle Paperwhite 8GB Black (Black)", items.getItemAtPosition(1));
        // Each pair is a spinner position and a quantity, added as one order line: two units at
        // position 1 and one unit at position 3.
        for (int[] line : new int[][]{{1, 2}, {3, 1}}) {
            items.setSelection(line[0]);
            ((EditText) form.findViewById(R.id.item_qty)).setText(String.valueOf(line[1]));
            form.findViewById(R.id.add_item).performClick();
        }
        form.findViewById(R.id.view_stock).performClick();
        assertTrue(see(main, ViewStockFragment.class).contains("Fire TV Stick 4K"));
        screen(main).getView().findViewById(R.id.proceed).performClick();
        // 33997 is consistent with two units at 13999, the rate shown for that model in the
        // sales-history stock tab, plus one unit at 5999: 27998 + 5999 = 33997.
        assertTrue(see(main, IntentFormSubmitFragment.class).contains("Order value : 33997"));
        screen(main).getView().findViewById(R.id.submit_indent).performClick();
        // The submit request has to finish before the list is awaited, and the backend must then
        // hold exactly one indent with both lines and the chosen retailer's code.
        settle();
        String list = see(main, IndentViewFragment.class);
        assertTrue(list, list.contains("Metro Distributors") && list.contains("33997") && list.contains("Pending"));
        List<JsonObject> indents = backend.state.get("indents");
        assertEquals(1, indents.size());
        assertEquals("RD2001", indents.get(0).get("rd_code").getAsString());
        assertEquals(2, indents.get(0).getAsJsonArray("items").size());
    }

    /**
     * The menu grid's FAQ entry and the toolbar's FAQ action open two different fragments. The
     * toolbar one must also set the title to "FAQ".
     */
    @Test
    public void faqsFromTheMenuGridAndTheToolbar() {
        MainActivity main = login("ARE1001", "are@1001");
        main.onMenuItemSelected(R.id.faqs);
        assertTrue(see(main, FaqsNewFragment.class).contains("What if a DSN is not found? | Raise a DSN issue"));
        main.onOptionsItemSelected(MainActivity.toolbar.getMenu().findItem(R.id.action_faq)); // the toolbar's menu item
        String faq = see(main, FAQFragment.class);
        assertTrue(faq, faq.contains("How do I add a device to stock?") && "FAQ".equals(MainActivity.toolbar.getTitle().toString()));
    }

    // ---- helpers ----

    private void sell(String store, String user, String asin, String dsn, String date) {
        // A serial is taken out of stock before it is recorded as sold, so the same serial never
        // sits in both lists; calling sell twice with one serial still leaves two sale rows.
        backend.list("stock").removeIf(s -> dsn.equals(Backend.str(s, "dsn")));
        JsonObject s = new JsonObject();
        for (String[] kv : new String[][]{{"store_id", store}, {"uniquecode", user}, {"asin", asin}, {"dsn", dsn}, {"date", date}})
            s.addProperty(kv[0], kv[1]);
        s.addProperty("qty", 1);
        backend.list("sales").add(s);
    }

    /**
     * The walk-in's store_id is copied from the user's backend row, so the user must exist there.
     * The count is stored as a string.
     */
    private void walkin(String user, String date, String count) {
        JsonObject w = new JsonObject();
        w.addProperty("uniquecode", user);
        w.addProperty("store_id", backend.find("users", "uniquecode", user).get("store_id").getAsString());
        w.addProperty("date", date);
        w.addProperty("walkin", count);
        backend.list("walkins").add(w);
    }

    private static Fragment screen(MainActivity main) {
        // Returns whatever fragment currently fills the main container; this is null until a
        // fragment has been placed there.
        return main.getSupportFragmentManager().findFragmentById(R.id.mFragmentContainer);
    }

    /** Waits for the screen of the given class and its answers, lays it out, returns its texts. */
    private static String see(MainActivity main, Class<? extends Fragment> type) {
        // The view check matters because the fragment can already be in the container before its
        // view is created, and reading texts then would fail. Idling the main looper for 100 ms
        // afterwards runs work posted with a short delay, so lists are filled before their texts
        // are read.
        waitUntil(type.getSimpleName(), () -> type.equals(screen(main).getClass()) && screen(main).getView() != null);
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return String.join(" | ", texts(screen(main).getView()));
    }

    private static android.view.MenuItem drawer(MainActivity main, int id) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }

    /** The child of a list or grid whose texts contain text. */
    private static View child(ViewGroup list, String text) {
        // Only attached children are searched, so a row below the visible area is not found; the
        // tall screen qualifier keeps the short lists fully on screen.
        for (int i = 0; i < list.getChildCount(); i++)
            if (String.join(" | ", texts(list.getChildAt(i))).contains(text))
                return list.getChildAt(i);
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    /** Clicks the row of a list or grid whose texts contain text, as a tap on it would. */
    private static void clickRow(MainActivity main, int listId, String text) {
        // Each row is built fresh with no recycled view, so any position in the adapter can match.
        // Only the first matching row is clicked. performItemClick passes that position and its
        // item id to the list's click listener, then the looper is idled to run what the listener
        // posted.
        AdapterView<?> list = screen(main).getView().findViewById(listId);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (String.join(" | ", texts(row)).contains(text)) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** Submits the shown burn item with the prefilled address and confirms. */
    private static void redeem(MainActivity main) {
        // The confirm button is taken from the newest dialog, so submit must have opened it. The
        // settle and 100 ms idle let the redeem request and its screen update finish before the
        // caller checks.
        see(main, BurnItemDetailsFragment.class);
        screen(main).getView().findViewById(R.id.bt_submit_product).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.bt_dialog_confirm).performClick();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
