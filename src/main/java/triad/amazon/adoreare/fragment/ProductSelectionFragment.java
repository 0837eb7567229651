/*
 * Shows MainActivity.ProductList as a two-column grid and, when the adapter reports a product pick
 * through ProductSelectionInterface, sends the user to a stock screen. The arguments fragmentName,
 * activity_code and status are read once, when the view is first built; they choose the route and
 * are passed on. The picked SKU, sub-category position and name are also written to public static
 * fields, so other classes can read the most recent choice. Navigation goes through
 * MainActivity.replaceFragment with a bundle of the pick's details.
 */
package triad.amazon.adoreare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.ProductsSelectionAdapter;
import triad.amazon.adoreare.interfaces.ProductSelectionInterface;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

public class ProductSelectionFragment extends Fragment implements ProductSelectionInterface {

    private View rootView;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private GridLayoutManager mLayoutManager;
    /**
     * Last picked SKU id; being static, it outlives this instance and is shared with every reader.
     */
    public static String sku;
    public static String skuSubName;
    public static int skuPosition, subcategoryskuPosition;
    String fragmentName, activity_code, status;


    int isForDeleteDSN = 0;

    public ProductSelectionFragment() {
        // Required empty public constructor
    }

    public ArrayList<HashMap<String, String>> hashMapArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view and arguments are set up only once; a cached root view is returned as is.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_product_selection, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Products");
            // Arguments must be set, and fragmentName must be present, since CallBack calls equals
            // on it.
            fragmentName = getArguments().getString("fragmentName");
            activity_code = getArguments().getString("activity_code");
            status = getArguments().getString("status");
            setUpRecyclerView();
        }
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Products");

    }
    private void setUpRecyclerView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        // The grid's own size does not depend on its content, so adapter changes need no full
        // relayout.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(MainActivity.context, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Passes this fragment as the interface, so taps on grid items arrive in CallBack.
        mAdapter = new ProductsSelectionAdapter(MainActivity.ProductList, this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Checked in order: an attendance rule first blocks navigation with a toast; then fragmentName
     * "Stock" opens a stock-in screen; any other name opens ActivityStockFragment. Example:
     * fragmentName "Stock" with a subCategory matching the literal below, ignoring case, goes to
     * the soft-bundle screen.
     */
    @Override
    public void CallBack(int subcategoryskuPosition, int position, String id, String image, String subCategory) {
        sku = id;
        this.subcategoryskuPosition = subcategoryskuPosition;
        this.skuSubName = subCategory;
        // Both preference values must match for the toast. The static fields are updated before
        // this check, so they change even when navigation is blocked.
        if (PreferenceConfigration.getPreference("KRE_TYPE").equals("ars") && PreferenceConfigration.getPreference("ars_in_or_not").equals("no")) {
            Toast.makeText(MainActivity.context, R.string.ARS_ATTENDANCE_NOT, Toast.LENGTH_SHORT).show();
        } else if (fragmentName.equals("Stock")) {
            // Case-insensitive, so the sub-category name matches whatever its letter case.
            if (skuSubName.equalsIgnoreCase("Echo")) {
                StockInSoftBundleRecyclerFragment startAfragment = new StockInSoftBundleRecyclerFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("sku", sku);
                // This screen reads the sub-category index under "skusub", while the other two
                // screens use "subPosition".
                bundle.putInt("skusub", subcategoryskuPosition);
                bundle.putString("skusubname", skuSubName);
                bundle.putString("isActivity", "true");
                bundle.putString("img", image);
                startAfragment.setArguments(bundle);
                ((MainActivity) MainActivity.context).replaceFragment(startAfragment, true, "Stock'n Sale", "Stock'n Sale");
            } else {
                StockInFragment startAfragment = new StockInFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("sku", sku);
                // A null image leaves "img" absent; an empty one is stored as an empty
                // string.
                if (image != null) {
                    if (!image.isEmpty()) {
                        bundle.putString("img", image);
                    }else {
                        bundle.putString("img", "");
                    }
                }
                bundle.putInt("subPosition", subcategoryskuPosition);
                bundle.putString("skusubname", skuSubName);

                startAfragment.setArguments(bundle);
                ((MainActivity) MainActivity.context).replaceFragment(startAfragment, true, "Stock'n Sale", "Stock'n Sale");
            }
        } else {
            // Non-stock flow: passes activity_code and status from this fragment's own arguments
            // along with the pick.
            ActivityStockFragment startAfragment = new ActivityStockFragment();
            Bundle bundle = new Bundle();
            bundle.putString("activity_code", activity_code);
            bundle.putString("status", status);
            bundle.putInt("position", position);
            bundle.putInt("subPosition", subcategoryskuPosition);
            bundle.putString("skusubname", skuSubName);
            bundle.putString("sku", sku);
            startAfragment.setArguments(bundle);
            ((MainActivity) MainActivity.context).replaceFragment(startAfragment, true, "Activity stock", "Activity stock");
        }
    }

    /**
     * No action for this overload; only the five-argument form drives navigation here.
     */
    @Override
    public void CallBack(String id, int position, String title) {

    }

    @Override
    public void CallBack(String id, int position, String title, String img) {

    }
}
