/*
 * Shows the DSN issues for the stored unique code in a list, with a status filter spinner, and
 * fills both from one POST request. bindView wires the views once per inflated layout and starts
 * the first fetch. Swipe-to-refresh and onResume fetch again. getFSNListListData rebuilds the
 * shared arrayList and statusList from a status "1" response and pushes them to the adapters on
 * the UI thread. onItemSelected then filters the list adapter by the chosen status, and the
 * floating button opens SupportFsnIssueFragment through the AddFragmentCallBack taken in onAttach.
 */
package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import triad.amazon.adoreare.adapters.FSNIssueListAdapter;
import triad.amazon.adoreare.interfaces.AddFragmentCallBack;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.models.FSNIssueModel;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SupportFsnIssueListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SupportFsnIssueListFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private Context mCtx;
    private View rootView;
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    /**
     * Rebuilt on every successful load and whenever the "Select Status" entry is chosen; it stays
     * null until the first status "1" response reaches the UI thread.
     */
    private FSNIssueListAdapter mAdapter;

    private CardView mAddFSNIssueCardView;

    /**
     * Holds the model being parsed; each issue gets a fresh instance, so the entries added to
     * arrayList are distinct objects.
     */
    private FSNIssueModel mIssueModel;
    private ListView mFSNIssueListView;
    private Spinner mStatusListSpinner;
    /**
     * Issues from the latest status "1" response; this same list object is passed to each new
     * FSNIssueListAdapter.
     */
    private ArrayList<FSNIssueModel> arrayList = new ArrayList();
    /**
     * Backs statusAdapterList; after a load it holds "Select Status" first, then the server's
     * filter names in their original order.
     */
    private ArrayList<String> statusList = new ArrayList();


    /**
     * Host activity, cast in onAttach and cleared in onDetach; the floating button's click handler
     * depends on it.
     */
    private AddFragmentCallBack mListener;
    private SwipeRefreshLayout ticketsSwipeRefreshLayout;
    FloatingActionButton fab;
    ArrayAdapter<String> statusAdapterList;
    /**
     * Status and message of the most recent list response, assigned inside the HTTP callback.
     */
    String Status="",Message="";

    public SupportFsnIssueListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SupportFsnIssueListFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static SupportFsnIssueListFragment newInstance(String param1, String param2) {
        // The arguments travel in a Bundle so the framework can restore them when it recreates the
        // fragment through the empty constructor.
        SupportFsnIssueListFragment fragment = new SupportFsnIssueListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This cast throws ClassCastException unless the host activity is MainActivity.
        MainActivity activity = (MainActivity) getActivity();
        MainActivity.toolbar.setTitle("Support");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated and bound only once per fragment instance. Coming back from the
        // back stack reuses rootView, so bindView and its first fetch do not run again; onResume
        // refreshes instead.
        if (rootView == null){
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_support_fsn_issue_list, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "DSN Issue");
            bindView();
        }
        return rootView;
    }

    private void bindView() {
        mCtx = getActivity();

        mAddFSNIssueCardView = (CardView) rootView.findViewById(R.id.add_fsnissue_cardview);
        mFSNIssueListView = (ListView) rootView.findViewById(R.id.fsn_issue_listview);
        mStatusListSpinner = (Spinner) rootView.findViewById(R.id.fsn_issue_filter_spinner);
        // The ArrayAdapter wraps statusList itself, so later changes to that list appear once
        // notifyDataSetChanged is called.
        statusAdapterList = new ArrayAdapter<String>(
                MainActivity.context,
                android.R.layout.simple_spinner_dropdown_item, statusList);

        mStatusListSpinner.setAdapter(statusAdapterList);
        mStatusListSpinner.setOnItemSelectedListener(this);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new SupportFsnIssueFragment();
                mListener.replaceFragment(fragment,true,"FSN Issue","FSN Issue");
            }
        });

        //Swipe refresh Layout To fetch latest Tickets
        ticketsSwipeRefreshLayout=(SwipeRefreshLayout)rootView.findViewById(R.id.fsn_issue_swipe_refresh_layout);
        ticketsSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        ticketsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //Refreshes the list after 200ms
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getFSNListListData(PreferenceConfigration.getPreference("uniquecode"));
                        ticketsSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 200);
            }
        });

        // First load, keyed by the unique code stored in preferences.
        getFSNListListData(PreferenceConfigration.getPreference("uniquecode"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches only after a status "1" response has filled both lists. A resume that comes
        // before any data arrived therefore does not start a second request next to the one
        // bindView began.
        if (!arrayList.isEmpty() && !statusList.isEmpty()){
            getFSNListListData(PreferenceConfigration.getPreference("uniquecode"));
        }


    }

    /**
     * Posts the unique code, token and device preference as JSON. Status "0" shows the message as
     * a snackbar, "-1" opens a dialog with it on the UI thread, and "1" rebuilds both lists and
     * the adapters. Any other status, and an empty or null response apart from its toast, leaves
     * the screen as it was.
     */
    public void getFSNListListData(String uniqueCode){
        JSONStringer stringer = null;

        try {
            stringer = new JSONStringer()
                    .object()
                    .key("uniquecode")
                    .value(uniqueCode)
                    .key("token")
                    .value(UtilityMethods.tokenValue())
                    .key("device")
                    .value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON fails, stringer stays null and no request is sent.
        if (stringer == null)
            return;

        OKhttpConnect.doPosttRequestWithLoader("https://portal.example/api/are/dsn_issue/lists",stringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                if(response != null && !response.isEmpty())
                {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        Status = jsonObject.getString("status");
                        Message = jsonObject.getString("message");

                        if (Status.equals("0")) {
                            UtilityMethods.ShowSnackBarNotification(Message);
                        }else if (Status.equals("-1")) {
                            final String s = jsonObject.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if(s.equalsIgnoreCase(s))
                                    {
                                        UtilityMethods.requestDialog(s); // Restart Dialog
                                    }
                                }
                            });
                        }else if (Status.equals("1")) {
                            // Cleared before parsing, so a refresh replaces the issues instead of
                            // appending to them.
                            arrayList.clear();
                            JSONObject mainResp = jsonObject.getJSONObject("data");
                            JSONArray issuesArray = mainResp.getJSONArray("issues");
                            JSONArray filterArray = mainResp.getJSONArray("filter");

                            if(issuesArray != null && !issuesArray.equals("null") && !issuesArray.equals("")) {
                                // In each issue, the dsn key fills the fsn number and the category
                                // key fills the product field.
                                for (int i = 0; i < issuesArray.length(); i++) {
                                    JSONObject jObj = issuesArray.getJSONObject(i);
                                    mIssueModel = new FSNIssueModel();
                                    mIssueModel.setAsin(jObj.getString("asin"));
                                    mIssueModel.setFsn_no(jObj.getString("dsn"));
                                    mIssueModel.setDate(jObj.getString("date"));
                                    mIssueModel.setStatus(jObj.getString("status"));
                                    mIssueModel.setProduct(jObj.getString("category"));
                                    arrayList.add(mIssueModel);
                                }

                            }

                            // Example: a filter array of "Open" and "Closed" gives the entries
                            // "Select Status", "Open", "Closed"; an empty array gives only "Select
                            // Status".
                            statusList.clear();
                            if(filterArray != null && !filterArray.equals("null") && !filterArray.equals("")) {
                                statusList.add("Select Status");
                                for (int i = 0; i < filterArray.length(); i++) {
                                    statusList.add(filterArray.getString(i));
                                }

                            }

                            //This block or Code will run after above All Operations Are Completed
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    // The spinner is reset to its placeholder, and a new list
                                    // adapter over arrayList replaces any filtered one from
                                    // before.
                                    if (mStatusListSpinner != null) {

                                        statusAdapterList.notifyDataSetChanged();
                                        mStatusListSpinner.setSelection(0);
                                        mAdapter = new FSNIssueListAdapter(MainActivity.context, arrayList);
                                        mFSNIssueListView.setAdapter(mAdapter);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "Error No Data found", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Request request, IOException exception) {

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement AddFragmentCallBack; any other host makes attaching fail with a
        // RuntimeException.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A status filter is applied only if at least one loaded issue has exactly that status;
        // otherwise the adapter keeps its current rows. Choosing "Select Status" swaps in a fresh
        // adapter over the full list. Example: if every issue is "Open", choosing "Closed" changes
        // nothing.
        String selectedItem = parent.getItemAtPosition(position).toString();
        if (!selectedItem.equals("Select Status")){

            for (int i=0;i<arrayList.size();i++){

                if (arrayList.get(i).getStatus().equals(selectedItem)){
                    mAdapter.getFilter().filter(selectedItem);
                    break;
                }
            }
        }else {
            mAdapter = new FSNIssueListAdapter(MainActivity.context, arrayList);
            mFSNIssueListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }



}
