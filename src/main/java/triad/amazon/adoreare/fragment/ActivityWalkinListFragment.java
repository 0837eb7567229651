/*
 * Shows the walk-ins recorded during one activity. The first onCreateView reads activity_code,
 * start_date and end_date from the arguments, attaches an ActivityWalkinListAdapter over
 * walkinList and calls getWalkinList. That request posts the activity, date range and user
 * details. Its row reader turns each server row into a WalkInModel from are_name, role, walkin and
 * on_date, and the finish callback notifies the adapter.
 */
package triad.amazon.adoreare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.ActivityWalkinListAdapter;
import triad.amazon.adoreare.models.WalkInModel;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * Walk-ins recorded at the store during one activity, from the walk-in list with its activity_id
 * and date range.
 */
public class ActivityWalkinListFragment extends Fragment {

    private View rootView;
    private ArrayList<WalkInModel> walkinList = new ArrayList<>();
    private ActivityWalkinListAdapter adapter;
    /**
     * Filled from the arguments and left null when none are given.
     */
    private String activity_code, start_date, end_date;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Walk-in");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once per fragment instance, so returning to it shows the same rows without
        // refetching.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_activity_walkin_list, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Activity Walk-in");
            if (getArguments() != null) {
                activity_code = getArguments().getString("activity_code");
                start_date = getArguments().getString("start_date");
                end_date = getArguments().getString("end_date");
            }
            // The adapter holds walkinList itself, which is never reassigned, so rows added to it
            // show after notifyDataSetChanged.
            adapter = new ActivityWalkinListAdapter(MainActivity.context, walkinList);
            ((ListView) rootView.findViewById(R.id.activity_walkin_listview)).setAdapter(adapter);
            getWalkinList();
        }
        return rootView;
    }

    /**
     * Status "1" fills the rows from "data"; other statuses show the message.
     */
    private void getWalkinList() {
        JSONStringer jsonData = null;
        try {
            jsonData = new JSONStringer().object()
                    .key("activity_id").value(activity_code)
                    .key("start_date").value(start_date)
                    .key("end_date").value(end_date)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // jsonData is null only when building it threw; then no request is sent.
        if (jsonData == null) return;
        UtilityMethods.fillRows("https://walkin.example/api/are/walkin/walkin_list", jsonData.toString(), walkinList, new UtilityMethods.RowReader<WalkInModel>() {
            @Override
            public WalkInModel read(JSONObject row) throws JSONException {
                // Only these four fields are copied; any other field of the row is ignored.
                WalkInModel model = new WalkInModel();
                model.setAre_name(row.getString("are_name"));
                model.setRole(row.getString("role"));
                model.setWalkin(row.getString("walkin"));
                model.setOn_date(row.getString("on_date"));
                return model;
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Redraws the list from walkinList after the load.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
