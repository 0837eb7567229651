/*
 * Shows the user's activities in a ListView backed by a SimpleAdapter over activityList. The view
 * is built once: the first onCreateView wires the list and click handler, then getActivityList
 * posts the user's code, role, token and device and hands activityList to UtilityMethods.fillRows
 * with a reader made from KEYS. Its callback notifies the adapter. Tapping a row copies that row's
 * four values into the arguments of a new ActivityDashboardFragment and passes it to
 * MainActivity.replaceFragment.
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
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * The user's activities (code, status, dates). A row opens ActivityDashboardFragment for it.
 */
public class ActivityFragment extends Fragment {

    /**
     * Order matters: the i-th key fills the i-th view id in the SimpleAdapter. The same keys build
     * the row reader and name the dashboard's arguments.
     */
    private static final String[] KEYS = {"activity_code", "status", "start_date", "end_date"};
    private View rootView;
    /**
     * Never reassigned, so the adapter built on it sees the rows the loader adds.
     */
    private ArrayList<HashMap<String, String>> activityList = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Activities");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView persists as long as the fragment instance, so coming back to it reuses the list
        // without building or fetching again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_activity, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Activities");
            ListView listView = rootView.findViewById(R.id.activity_listview);
            adapter = new SimpleAdapter(MainActivity.context, activityList, R.layout.list_item_activity, KEYS,
                    new int[]{R.id.act_code, R.id.act_status, R.id.act_start, R.id.act_end});
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ActivityDashboardFragment fragment = new ActivityDashboardFragment();
                    Bundle bundle = new Bundle();
                    for (String key : KEYS)
                        bundle.putString(key, activityList.get(position).get(key));
                    fragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Activity Dashboard", "Activity Dashboard");
                }
            });
            getActivityList();
        }
        return rootView;
    }

    /**
     * Status "1" fills the rows from "data"; other statuses show the message.
     */
    private void getActivityList() {
        JSONStringer jsonData = null;
        try {
            jsonData = new JSONStringer()
                    .object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("role").value(PreferenceConfigration.getPreference("KRE_TYPE"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // jsonData is null only when building it threw; then no request is sent.
        if (jsonData == null) return;
        UtilityMethods.fillRows("https://backend.example/api/are/activity/list", jsonData.toString(), activityList, UtilityMethods.byKeys(KEYS), new Runnable() {
            @Override
            public void run() {
                // Redraws the ListView from activityList after the load.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
