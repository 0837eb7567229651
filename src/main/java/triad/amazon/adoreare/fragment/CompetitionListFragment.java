/*
 * Shows a list of competition entries loaded from a backend, with two tabs, ss and smp, that
 * decide which header columns are visible and which mode (1 or 2) the adapter is built in.
 * onCreateView inflates the layout, wires both tabs and calls bindView to find the list and the
 * add button. Each onResume then posts the stored uniquecode, token and device to the server. On
 * status "1" the returned rows are parsed into mWalkinList on the UI thread and the adapter is
 * rebuilt for the selected tab. The tab handlers and the network callback share mWalkinList, so
 * every adapter built here wraps that same list.
 */
package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.CompetitionListAdapter;
import triad.amazon.adoreare.customfonts.MyTextView;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.models.CompetitionListModel;
import triad.amazon.adoreare.models.WalkInModel;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

public class CompetitionListFragment extends Fragment {
    private View rootView;

    private FloatingActionButton mAddWalkinCardView;
    private ListView mWalkinListView;
    /**
     * Every adapter created in this fragment gets this same list instance, so clearing or filling
     * it changes what the current adapter shows once it is notified.
     */
    private ArrayList<CompetitionListModel.Data>  mWalkinList=new ArrayList<>();
    WalkInModel mWalkinModel;
    /**
     * Status and Message are overwritten by each response, so they only reflect the latest reply.
     */
    String Status="";
    String Message="";
    private String status;
    private CompetitionListAdapter mAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on MainActivity having already set its static toolbar before this fragment's
        // activity is created.
        MainActivity.toolbar.setTitle("Competition");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_competition_list, container, false);

        UtilityMethods.backButtonWithHeading(rootView,"Competition");
        final MyTextView t1=(MyTextView)rootView.findViewById(R.id.t1);
        final MyTextView t2=(MyTextView)rootView.findViewById(R.id.t2);
        final MyTextView t3=(MyTextView)rootView.findViewById(R.id.t3);
        final MyTextView t4=(MyTextView)rootView.findViewById(R.id.t4);
        final MyTextView t5=(MyTextView)rootView.findViewById(R.id.t6);
        final MyTextView ss=(MyTextView)rootView.findViewById(R.id.ss);
        final MyTextView smp=(MyTextView)rootView.findViewById(R.id.smp);



                // Selecting ss builds a mode 1 adapter and shows columns t3 and t4, hiding t1, t2
                // and t5 (t5 is bound to R.id.t6).
                ss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAdapter = new CompetitionListAdapter(MainActivity.context, mWalkinList,1);
                        t1.setVisibility(View.GONE);
                        t2.setVisibility(View.GONE);
                        t3.setVisibility(View.VISIBLE);
                        t4.setVisibility(View.VISIBLE);
                        t5.setVisibility(View.GONE);

                        // mWalkinListView is assigned in bindView, which runs before the view is
                        // returned, so it is set by the time a tab can be clicked.
                        mWalkinListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();

                        ss.setSelected(true);
                        smp.setSelected(false);
                    }
                });

        // Selecting smp is the mirror case: mode 2 adapter, with columns t1, t2 and t5 shown and
        // t3, t4 hidden.
        smp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter = new CompetitionListAdapter(MainActivity.context, mWalkinList,2);

                t3.setVisibility(View.GONE);
                t4.setVisibility(View.GONE);
                t5.setVisibility(View.VISIBLE);
                t1.setVisibility(View.VISIBLE);
                t2.setVisibility(View.VISIBLE);
                mWalkinListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                ss.setSelected(false);
                smp.setSelected(true);
            }
        });

        // getWakinListData reads smp's selected state to choose the mode, so this default makes a
        // fresh load build a mode 1 adapter.
        ss.setSelected(true);
        smp.setSelected(false);
        // bindView has to run here because both the tab handlers and the response handler use
        // mWalkinListView.
        bindView();

        return rootView;
    }
    private void bindView() {
        mAddWalkinCardView = (FloatingActionButton) rootView.findViewById(R.id.add_walkin_cardview);
        mWalkinListView = (ListView) rootView.findViewById(R.id.walkin_listview);
        // The add button opens CompetitionAddFragment with an empty argument bundle through
        // MainActivity.
        mAddWalkinCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompetitionAddFragment competitionAddFragment=new CompetitionAddFragment();
                Bundle bundle=new Bundle();
                competitionAddFragment.setArguments(bundle);
                ((MainActivity) MainActivity.context).replaceFragment(competitionAddFragment, true, "Add Competition", "Add Competition");

            }
        });

    }
    /**
     * Clears the current rows, then posts a JSON body of the form
     * {"uniquecode":…,"token":…,"device":…} and fills the list from the reply.
     */
    public void getWakinListData() {
        // The response appends rows, so without this clear each resume would duplicate the old
        // entries. The clear is skipped while no adapter exists yet, as on the first load.
        if (mAdapter != null) {
            mWalkinList.clear();
            mAdapter.notifyDataSetChanged();
        }
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object().key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode")).key("token").value(UtilityMethods.tokenValue()).key("device").value(PreferenceConfigration.getPreference("device").toString()).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the body could not be built, no request is sent and the list stays as cleared.
        if (jsonStringer == null) {
            return;
        }
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/are/competition/get_data", jsonStringer.toString(), new HTTPcallback() {
            // A network failure leaves the list as cleared and says so.
            public void onFailure(Request request, IOException e) {
                UtilityMethods.ShowSnackBarNotification("Unable to load competition entries, try again");
            }

            // Dispatches on the "status" string: "-1" opens a dialog, "0" and "2" show a snackbar,
            // and "1" loads rows. Any other value does nothing.
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Status = jsonObject.getString("status");
                    Message = jsonObject.getString("message");
                    if (Status.equals("-1")) {
                        // The dialog is shown on the UI thread through MainActivity.context, which
                        // must be an Activity for this cast to work.
                        final String restartAppMsg = jsonObject.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            public void run() {
                                UtilityMethods.requestDialog(restartAppMsg);
                            }
                        });
                    } else if (Status.equals("0")) {
                        UtilityMethods.ShowSnackBarNotification(Message);
                    } else if (Status.equals("1")) {
                        // getJSONArray throws if "data" is missing or not an array. The outer
                        // catch then absorbs it and the list stays empty.
                        final JSONArray walkinListArr = jsonObject.getJSONArray("data");
                        if (walkinListArr != null && !walkinListArr.equals("null") && !walkinListArr.equals("")) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                // Parsing and adding to mWalkinList happen on the UI thread, the
                                // same thread the ListView reads the list from.
                                public void run() {
                                    try {
                                        for (int i = 0; i < walkinListArr.length(); i++) {
                                            // A row missing any of these keys throws
                                            // JSONException, which ends the loop at that row.
                                            // Earlier rows stay in the list, but the adapter
                                            // rebuild below is skipped.
                                            JSONObject walkObject = walkinListArr.getJSONObject(i);
                                            CompetitionListModel competitionListModel=new CompetitionListModel();
                                            CompetitionListModel.Data data=competitionListModel.new Data();
                                            data.setAm_code(walkObject.getString("chromecast"));
                                            data.setSpeakers(walkObject.getString("speaker_home"));
                                            data.setTablet(walkObject.getString("speaker_mini"));
                                            data.setStore_code(walkObject.getString("retailer_code"));
                                            data.setStore_name(walkObject.getString("retailer_name"));

                                            data.setAm_name(walkObject.getString("smart_tv"));
                                            data.setChromecast(walkObject.getString("other_internet_enabled_smps"));
                                            // The server date is reformatted from the yyyy-MM-dd
                                            // pattern to the dd MMM yyyy pattern for display.
                                            data.setWeek(UtilityMethods.formateDateFromstring("yyyy-MM-dd","dd MMM yyyy",walkObject.getString("date")));
                                            mWalkinList.add(data);
                                        }
                                        // If the view has not been bound, the rows are still
                                        // stored but not shown until a tab click sets an adapter.
                                        if (mWalkinListView != null) {
                                            // After a reload the adapter is rebuilt in the mode of
                                            // the selected tab.
                                            mAdapter = new CompetitionListAdapter(MainActivity.context, mWalkinList,rootView.findViewById(R.id.smp).isSelected() ? 2 : 1);

                                            mWalkinListView.setAdapter(mAdapter);
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                    else if (Status.equals("2")) {
                        // For status "2" the text to show comes from "data", not from "message".
                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("data"));
                    }

                } catch (Exception e) {
                    // Any parse failure is only printed, so the screen keeps the cleared list.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up entries added from CompetitionAddFragment when this
        // fragment returns to the foreground.
        getWakinListData();
    }
}
