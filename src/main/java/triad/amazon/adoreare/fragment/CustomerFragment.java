package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.CallLogsAdapter;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.models.CallLogsModel;
import triad.amazon.adoreare.server.OKhttpConnect;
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
    private String activity_code;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Leads");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/are/leads/list", jsonData.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        final ArrayList<CallLogsModel> list = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject row = data.getJSONObject(i);
                            CallLogsModel model = new CallLogsModel();
                            model.Mobile_No = row.getString("mobile_no");
                            model.Call_Date = row.getString("call_date");
                            model.Time = row.getString("time");
                            model.Duration = row.getString("duration");
                            model.Call_type = row.getString("call_type");
                            list.add(model);
                        }
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                leadList.clear();
                                leadList.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }
}
