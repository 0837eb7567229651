/*
 * Fetches the call leads for the user and lists them. onCreateView builds the list once and calls
 * getLeads. getLeads posts the user's identity and the optional activity code through
 * UtilityMethods.fillRows, which turns each returned row into a CallLogsModel in leadList before
 * the adapter is redrawn.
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
import triad.amazon.adoreare.adapters.CallLogsAdapter;
import triad.amazon.adoreare.models.CallLogsModel;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * Leads: the customer calls recorded for the user, or for one activity when an "activity_code"
 * argument is given.
 */
public class CustomerFragment extends Fragment {

    private View rootView;
    private ArrayList<CallLogsModel> leadList = new ArrayList<>();
    private CallLogsAdapter adapter;
    /**
     * Null when the fragment has no arguments or no "activity_code"; the value goes into the
     * request under "activity_id".
     */
    private String activity_code;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Leads");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so leads are fetched once per instance and not again when returning
        // from the back stack.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_customer, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Leads");
            if (getArguments() != null)
                activity_code = getArguments().getString("activity_code");
            adapter = new CallLogsAdapter(leadList);
            ((ListView) rootView.findViewById(R.id.leads_listview)).setAdapter(adapter);
            getLeads();
        }
        return rootView;
    }

    /**
     * Status "1" fills the rows from "data"; other statuses show the message.
     */
    private void getLeads() {
        JSONStringer jsonData = null;
        try {
            jsonData = new JSONStringer().object()
                    .key("activity_id").value(activity_code)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonData == null) return;
        // fillRows is given the list to fill, a reader that maps one response row to a model, and
        // a Runnable that redraws the list.
        UtilityMethods.fillRows("https://backend.example/api/are/leads/list", jsonData.toString(), leadList, new UtilityMethods.RowReader<CallLogsModel>() {
            @Override
            public CallLogsModel read(JSONObject row) throws JSONException {
                // A row missing any of the five fields makes read throw JSONException.
                CallLogsModel model = new CallLogsModel();
                model.Mobile_No = row.getString("mobile_no");
                model.Call_Date = row.getString("call_date");
                model.Time = row.getString("time");
                model.Duration = row.getString("duration");
                model.Call_type = row.getString("call_type");
                return model;
            }
        }, new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }
}
