package triad.amazon.adoreare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import triad.amazon.adoreare.Dialog.DialogSubCategorySelection;
import triad.amazon.adoreare.activities.MainActivity;

public class StockAndSaleTest extends AppTestBase {
    private MainActivity main;

    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.mFragmentContainer);
    }

    private View v(int id) {
        return screen().getView().findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) v(id)).setText(text);
    }

    private void click(int id) {
        v(id).performClick();
        settle();
    }

    /** Taps row pos of a list as a finger would (its row click listener reads touches). */
    private void tapRow(RecyclerView rv, int pos) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View row = rv.getLayoutManager().findViewByPosition(pos);
        System.out.println("ROWS " + rv.getChildCount() + " w=" + rv.getWidth() + " row=" + row);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Opens the stock screen of a category's sub-category through the product picker. */
    private void openStock(int category, int sub) {
        main.onMenuItemSelected(R.id.nav_stock_sales);
        settle();
        RecyclerView grid = (RecyclerView) v(R.id.my_recycler_view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        System.out.println("GRID " + grid.getChildCount() + " w=" + grid.getWidth());
        grid.getLayoutManager().findViewByPosition(category).performClick();
        DialogSubCategorySelection d = (DialogSubCategorySelection) ShadowDialog.getLatestDialog();
        d.listView.performItemClick(null, sub, sub);
        settle();
    }

    @Test
    public void stockInDevice() {
        main = login("ARE1001", "are@1001");
        openStock(0, 0);
        System.out.println("SCREEN " + screen() + " " + shown(main));
        click(R.id.option_manual);
        System.out.println("SCREEN " + screen() + " " + shown(main));
        type(R.id.code, "G000PW0800000004");
        type(R.id.remarks, "New arrival");
        click(R.id.bt_submit_product);
        System.out.println("SCREEN " + screen() + " " + shown(main));
        assertTrue(backend.find("stock", "dsn", "G000PW0800000004") != null);
    }
}
