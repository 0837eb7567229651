/*
 * Lists the user's demo unit requests and opens one on tap. Every onCreateView, including a return
 * from the back stack, calls getRequestList, which posts the user's identity and role through
 * UtilityMethods.fillRows. Each returned row becomes a map of seven fields, four of which the
 * SimpleAdapter shows. A tap passes all seven fields of that row as string arguments to
 * AddDemoUnitFragment.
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
 * The user's demo unit requests with their status. A row opens AddDemoUnitFragment for that
 * request; the new request button opens DemoUnitRequestFragment. The list is fetched again each
 * time the screen is shown.
 */
public class DemoUnitRequestListFragment extends Fragment {

    /**
     * These map keys are matched by position to the row's view ids: request id, date, product
     * category and status.
     */
    private static final String[] KEYS = {"getRequest_id", "getRequested_date", "getProduct_category", "getStatus"};
    private View rootView;
    private ArrayList<HashMap<String, String>> requestList = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Demo Unit Requests");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the views and listeners are built once; the fetch below sits outside this block.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_demo_unit_request_list, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Demo Unit Requests");
            ListView listView = rootView.findViewById(R.id.request_listview);
            adapter = new SimpleAdapter(MainActivity.context, requestList, R.layout.list_item_demo_request, KEYS,
                    new int[]{R.id.req_id, R.id.req_date, R.id.req_product, R.id.req_status});
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AddDemoUnitFragment fragment = new AddDemoUnitFragment();
                    Bundle bundle = new Bundle();
                    // Copies every key of the row map, including asin, sub_category and
                    // display_unit_mark, which the row does not show. The argument names keep the
                    // "get" prefix.
                    for (String key : requestList.get(position).keySet())
                        bundle.putString(key, requestList.get(position).get(key));
                    fragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "AddDemoUnitFragment", "AddDemoUnitFragment");
                }
            });
            rootView.findViewById(R.id.new_request).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) MainActivity.context).replaceFragment(new DemoUnitRequestFragment(), true, "DemoUnitRequestFragment", "DemoUnitRequestFragment");
                }
            });
        }
        getRequestList();
        return rootView;
    }

    /**
     * Status "1" replaces the rows with "data", "0" and "2" show the message.
     */
    private void getRequestList() {
        JSONStringer jsonData = null;
        try {
            jsonData = new JSONStringer()
                    .object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("role").value(PreferenceConfigration.getPreference("KRE_TYPE"))
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonData == null) return;
        UtilityMethods.fillRows("https://backend.example/api/are/demo_unit_request/list", jsonData.toString(), requestList, new UtilityMethods.RowReader<HashMap<String, String>>() {
            @Override
            public HashMap<String, String> read(JSONObject row) throws JSONException {
                // The keys carry a "get" prefix that the response fields lack; KEYS and the
                // arguments of the detail screen use these prefixed names.
                HashMap<String, String> map = new HashMap<>();
                map.put("getRequest_id", row.getString("request_id"));
                map.put("getRequested_date", row.getString("requested_date"));
                map.put("getStatus", row.getString("status"));
                map.put("getAsin", row.getString("asin"));
                map.put("getProduct_category", row.getString("product_category"));
                map.put("getSub_category", row.getString("sub_category"));
                map.put("getDisplay_unit_mark", row.getString("display_unit_mark"));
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
