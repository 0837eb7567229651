/*
 * Shows the walk-in entries the server returns for the current user in a pull-to-refresh list, and
 * opens CustomerWalkinFragment from an add card. The list is loaded in onResume and on each pull,
 * but only when the fragment was given no activity_code argument. getWakinListData posts the
 * request; its callback clears mWalkinList and, for status 1, refills it from the data array on
 * the main thread. The adapter shares that same list. An optional status argument other than
 * "Active" blocks the add card.
 */
package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.WalkinListAdapter;
import triad.amazon.adoreare.interfaces.AddFragmentCallBack;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.models.WalkInModel;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

public class CustomerWalkinListFragment extends Fragment {

    private AddFragmentCallBack mListener;

    private View rootView;
    private Context mCtx;
    private LinearLayout mAddWalkinCardView;
    private ListView mWalkinListView;
    private WalkinListAdapter mAdapter;
    /**
     * Backing list handed to WalkinListAdapter in bindView. It is changed only inside
     * runOnUiThread blocks, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<WalkInModel> mWalkinList = new ArrayList<>();
    private SwipeRefreshLayout walkinSwipeRefreshLayout;
    private String activity_code;
    WalkInModel mWalkinModel;
    /**
     * Status and Message keep the status and message of the last response that was non-empty and
     * parsed as JSON.
     */
    String Status = "";
    String Message = "";
    /**
     * Taken from the status argument. A null value counts as active, so without that argument the
     * add card always opens the add screen.
     */
    private String status;

    public CustomerWalkinListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Both values are optional. When activity_code is present, the automatic loading in
            // onResume and on refresh is skipped.
            activity_code = getArguments().getString("activity_code");
            status = getArguments().getString("status");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity ma = (MainActivity) getActivity();
        MainActivity.toolbar.setTitle("Walk-in");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated and bound once per instance. Returning from the back stack reuses the view,
        // list and adapter, while onResume reloads the data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_customer_walkin_list, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Walk In");
            bindView();
        }
        return rootView;
    }

    private void bindView(){
        mCtx = getActivity();
        mAddWalkinCardView = rootView.findViewById(R.id.add_walkin_cardview);
        mWalkinListView = rootView.findViewById(R.id.walkin_listview);
        walkinSwipeRefreshLayout = rootView.findViewById(R.id.walkinlist_swipe_refresh_layout);
        mAddWalkinCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any value other than exactly "Active" is treated as expired. When present,
                    // activity_code is passed on in the new fragment's arguments under the same
                    // key.
                    if (status != null && !status.equals("Active")) {
                        Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();
                    } else {
                        CustomerWalkinFragment walkinfragment = new CustomerWalkinFragment();
                        if (activity_code != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("activity_code", activity_code);
                            walkinfragment.setArguments(bundle);
                        }
                        ((MainActivity) MainActivity.context).replaceFragment(walkinfragment, true, "Add Walkin", "Add Walkin");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        walkinSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        walkinSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 200 ms delay the load is started and the spinner is stopped at once. The
                // spinner does not wait for the response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activity_code == null) {
                            getWakinListData();
                        }
                        walkinSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 200);
            }
        });
        // The adapter is built over mWalkinList itself, so later clears and adds to that list are
        // what it displays.
        mAdapter = new WalkinListAdapter(MainActivity.context, mWalkinList);
        mWalkinListView.setAdapter(mAdapter);
    }

    /**
     * Posts activity_id, uniquecode, token and device to the list endpoint. Both callers only load
     * when activity_code is null, so activity_id is sent as JSON null.
     */
    public void getWakinListData() {
        String url = "https://walkin.example/api/are/walkin/walkin_list";
        JSONStringer dataStringer = null;
        try {
            dataStringer = new JSONStringer().object()
                    .key("activity_id").value(activity_code)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (dataStringer == null) {
            return;
        }

        OKhttpConnect.doPostRequestWithLoaderWithCases(url, dataStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String response) {
                // An empty body only shows a toast and leaves the current rows in place.
                if (response == null || response.isEmpty()) {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "Error No Data found", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    try {
                        // Cleared on the main thread, with the adapter told, on every non-empty
                        // response before the status is read. Only status "1" refills it.
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mWalkinList.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                        JSONObject responseObject = new JSONObject(response);
                        Status = responseObject.getString("status");
                        Message = responseObject.getString("message");
                        // Status 1 fills the list from data. Status 2 shows data as a snackbar,
                        // and the list stays empty after the clear above; any other status also
                        // leaves it empty.
                        if (Status.equals("1")) {
                            final JSONArray walkinListArr = responseObject.getJSONArray("data");
                            if (walkinListArr != null && !walkinListArr.equals("null") && !walkinListArr.equals("")) {
                                try {
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Cleared again here, so that two loads in flight
                                            // (resume and a pull) do not both add their rows.
                                            mWalkinList.clear();
                                            // Each element becomes a new WalkInModel holding
                                            // are_name, walkin and on_date. An element missing any
                                            // of these fields throws before it is added, so it is
                                            // skipped while the rest are still added.
                                            for (int i = 0; i < walkinListArr.length(); i++) {
                                                try {
                                                    JSONObject jsonObject = walkinListArr.getJSONObject(i);
                                                    mWalkinModel = new WalkInModel();
                                                    mWalkinModel.setAre_name(jsonObject.getString("are_name"));
                                                    mWalkinModel.setWalkin(jsonObject.getString("walkin"));
                                                    mWalkinModel.setOn_date(jsonObject.getString("on_date"));
                                                    mWalkinList.add(mWalkinModel);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            if (mWalkinListView != null)
                                                mAdapter.notifyDataSetChanged();
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        } else if (Status.equals("2")) {
                            UtilityMethods.ShowSnackBarNotification(responseObject.getString("data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, including after the add screen is popped, so a
        // newly submitted entry can appear.
        if (activity_code == null) {
            getWakinListData();
        }
    }
}
