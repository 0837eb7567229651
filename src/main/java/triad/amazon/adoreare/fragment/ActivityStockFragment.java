/*
 * Lists stock and sell-out per model for one product within one activity. The first onCreateView
 * reads activity_code, sku, skusubname, position and subPosition from the arguments, wires a
 * SimpleAdapter over modelList and calls getStock. getStock posts the product, sub-category,
 * activity and user details. Its row reader turns each server row into a map with labelled stock
 * and sell-out texts, and the callback notifies the adapter. Tapping a row passes the same
 * activity, product and positions, plus that row's model_number and the user's code and role, to a
 * new ActivityFSnListFragment.
 */
package triad.amazon.adoreare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * Stock and sell-out per model of one product during an activity. A row opens the model's DSNs
 * sold in the activity (ActivityFSnListFragment).
 */
public class ActivityStockFragment extends Fragment {

    /**
     * Only these three keys are shown; each map also carries model_number, which is not displayed
     * but is read by the click handler.
     */
    private static final String[] KEYS = {"description", "stock", "sellout"};
    private View rootView;
    /**
     * Filled from the arguments; without arguments the strings stay null and the ints stay 0.
     */
    private String activity_code, sku, skusubname;
    private int position, subPosition;
    private ArrayList<HashMap<String, String>> modelList = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Activity Stock");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_activity_stock, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Activity Stock");
            Bundle bundle = getArguments();
            if (bundle != null) {
                activity_code = bundle.getString("activity_code");
                sku = bundle.getString("sku");
                skusubname = bundle.getString("skusubname");
                // getInt gives 0 for a missing key. Both positions are only passed on to the DSN
                // list, not used here.
                position = bundle.getInt("position");
                subPosition = bundle.getInt("subPosition");
            }
            ListView listView = rootView.findViewById(R.id.activity_stock_listview);
            adapter = new SimpleAdapter(MainActivity.context, modelList, R.layout.list_item_activity_stock, KEYS,
                    new int[]{R.id.as_model, R.id.as_stock, R.id.as_sellout});
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
                    ActivityFSnListFragment fragment = new ActivityFSnListFragment();
                    Bundle args = new Bundle();
                    // krecode gets the same preference value that the request sends as uniquecode.
                    args.putString("krecode", PreferenceConfigration.getPreference("uniquecode"));
                    args.putString("activity_code", activity_code);
                    args.putString("sku", sku);
                    args.putInt("subPosition", subPosition);
                    args.putInt("position", position);
                    args.putString("role", PreferenceConfigration.getPreference("KRE_TYPE"));
                    // row indexes modelList directly, which works because the adapter shows
                    // modelList in order.
                    args.putString("model_number", modelList.get(row).get("model_number"));
                    fragment.setArguments(args);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Activity DSNs", "Activity DSNs");
                }
            });
            getStock();
        }
        return rootView;
    }

    /**
     * Status "1" fills one row per model from "data"; other statuses show the message.
     */
    private void getStock() {
        JSONStringer jsonData = null;
        try {
            jsonData = new JSONStringer()
                    .object()
                    .key("sku").value(sku)
                    .key("sub_category").value(skusubname)
                    .key("option").value("device")
                    .key("activity_id").value(activity_code)
                    .key("role").value(PreferenceConfigration.getPreference("KRE_TYPE"))
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // jsonData is null only when building it threw; then no request is sent.
        if (jsonData == null) return;
        UtilityMethods.fillRows("https://backend.example/api/are/activity/sellout_data", jsonData.toString(), modelList, new UtilityMethods.RowReader<HashMap<String, String>>() {
            @Override
            public HashMap<String, String> read(JSONObject row) throws JSONException {
                HashMap<String, String> map = new HashMap<>();
                // Each getString throws JSONException when the field is absent, and read declares
                // that exception to its caller.
                map.put("model_number", row.getString("model_number"));
                map.put("description", row.getString("description"));
                // Labels are added here so the row shows e.g. "Stock: 12" and "Sell-out: 3" for a
                // stock of 12 and a sellout of 3.
                map.put("stock", "Stock: " + row.getString("stock"));
                map.put("sellout", "Sell-out: " + row.getString("sellout"));
                return map;
            }
        }, new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }
}
