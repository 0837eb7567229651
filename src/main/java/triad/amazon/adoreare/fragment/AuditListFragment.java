/*
 * Shows the user's audits as a RecyclerView list. The view is inflated once and kept; each time it
 * is created or shown again, the shared list is emptied and refilled from a POST to the audit list
 * endpoint. fetchAuditList builds the request body from stored preferences and turns each returned
 * audit into a string map in dataList. It then tells AuditListAdapter, which holds that same list
 * object, to redraw on the UI thread.
 */
package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.AuditListAdapter;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.models.AuditListModel;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

public class AuditListFragment extends Fragment{

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private View rootView;
    private ArrayList<String> myDataset = new ArrayList<>();
    private boolean loading = true;
    int pastItem, visibleItem, totalitem;
    /**
     * Backs the adapter directly: setUpRecyclerView hands this exact list to AuditListAdapter, so
     * it is only cleared and appended to, never replaced, or the adapter would keep drawing a
     * different list.
     */
    public ArrayList<HashMap<String, String>> dataList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so returning to this fragment skips inflation and setup.
        // The list is cleared and the adapter notified before refetching, because results are
        // appended and would otherwise duplicate the old rows.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_audit_list, container, false);
            UtilityMethods.backButtonWithHeading(rootView,"Audit");
            setUpRecyclerView();
            fetchAuditList();
        }else {

            dataList.clear();
            mAdapter.notifyDataSetChanged();
            fetchAuditList();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar is a static on MainActivity, so the title is set again whenever this
        // fragment is attached to a newly created activity.
        MainActivity.toolbar.setTitle("Audit");
    }

    /**
     * Must run before fetchAuditList, since the response handler calls notifyDataSetChanged on
     * mAdapter.
     */
    private void setUpRecyclerView(){
        mRecyclerView = rootView.findViewById(R.id.my_recycler_view);

        mLayoutManager = new LinearLayoutManager(MainActivity.context);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter =  new AuditListAdapter(dataList);

        mRecyclerView.setAdapter(mAdapter);
    }


    public void fetchAuditList() {

        JSONStringer stringer = null;

        try {
            stringer = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode").toString())
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If building the body throws JSONException the stringer stays null and no request is
        // sent.
        if (stringer == null) return;

        OKhttpConnect.doPostRequestWithLoaderWithCases("https://backend.example/api/are/audit/lists", stringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // The whole body is parsed into AuditListModel; anything thrown from here to
                    // the end of the loop, such as a malformed body or a missing status, is only
                    // printed and nothing is shown to the user.
                    AuditListModel auditListModel = new Gson().fromJson(response,
                            new TypeToken<AuditListModel>() {
                            }.getType());
                    String status = auditListModel.getStatus();
                    String resultmsg = auditListModel.getMessage();


                    // Only status "1", compared ignoring case, fills the list; any other status
                    // does nothing, and resultmsg is not displayed.
                    if (status.equalsIgnoreCase("1")){

                        AuditListModel.Data[] dataArray=auditListModel.getData();
                        for (int i = 0; i < dataArray.length; i++) {
                            if(dataArray.length!=0){
                                    // Each audit becomes one map of strings. For example,
                                    // start_date S and end_date E give date_time "S - E", a null
                                    // are_status becomes the text "null" through the
                                    // concatenation, and ques_array is stored re-encoded as a JSON
                                    // string under "array".
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("title", dataArray[i].getAudit_id());
                                    map.put("message", "" + dataArray[i].getAre_status());
                                    map.put("date_time", dataArray[i].getStart_date() + " - " + dataArray[i].getEnd_date());
                                    map.put("question_no", dataArray[i].getQues_count());
                                    map.put("score", dataArray[i].getScore());
                                    map.put("master", dataArray[i].getMaster_audit_id());
                                    map.put("array", new Gson().toJson(dataArray[i].getQues_array()));
                                    dataList.add(map);

                            }

                        }
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A success with an empty data array still reaches here, so
                                    // the user gets a snackbar instead of a silently empty screen.
                                    if (dataList != null && dataList.size() > 0) {
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        UtilityMethods.ShowSnackBarNotification("There is no Audit");
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });

                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A network failure is not reported, and the list keeps whatever it held, which is
            // nothing once onCreateView has cleared it.
            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }
}
