/*
 * Shows a user's leave records by posting the stored unique code, a token and a device value to
 * the server. It then fills four count labels, a pie chart, a status spinner, a horizontal status
 * strip and a vertical leave list from the response. onCreateView inflates the layout once and
 * calls bindView, which wires views and listeners and starts the first getLeaveListData request; a
 * swipe-refresh gesture repeats that request. The response handler refills the shared fields
 * viewList, statusList and the four count strings, then posts the label, adapter and chart updates
 * to the activity's UI thread. Tapping an accepted or pending leave that is not cancelled opens a
 * viewer fragment through the host's AddFragmentCallBack, which onAttach stores; cancelled or
 * rejected leaves show a snackbar instead.
 */
package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.ViewLeaveRecyclerAdapter;
import triad.amazon.adoreare.interfaces.AddFragmentCallBack;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.models.ViewLeaveModel;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.RecyclerItemClickListener;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * The class is both the spinner's selection listener (registered in bindView) and an AdapterView
 * item-click listener; the RecyclerView rows use their own touch listener set in bindView.
 */
public class SupportLeaveFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Unique code read from preferences and sent as the "uniquecode" field of the leave request;
     * onResume rereads it, while the refresh gesture reads the preference directly.
     */
    private String uniquecode;

    private PieChart mChart;
    private Context mCtx;


    /**
     * Host activity cast to AddFragmentCallBack in onAttach and nulled in onDetach; every
     * navigation path in this class calls replaceFragment on it.
     */
    private AddFragmentCallBack mListener;

    private RecyclerView listView;
    private LinearLayout applyLeaveLayout;
    private SwipeRefreshLayout refreshLayout;
    private TextView mApprovedStatusTextView, mRejectStatusTextView, mPendingStatusTextView, mCancelledStatusTextView;
    /**
     * Counts arrive as strings from the response keys "approved", "pending", "cancel" and
     * "reject"; setData compares them with "0" and parses the others as floats.
     */
    String approvedStatus = "", pendingStatus = "", cancelledStatus = "", rejectStatus = "";
    private ArrayAdapter<String> statusAdapterList;
    private Spinner mStatusListSpinner;
    private RecyclerView mFilterList;

    /**
     * Still null when bindView hands it to mFilterList; each successful response replaces it with
     * a new adapter over statusList.
     */
    private LeaveFilterAdapter mSampleAdapter;
    /**
     * Cached so that onCreateView inflates and binds only once per fragment instance; later calls
     * return the same view with its listeners and data intact.
     */
    private View rootView;
    private ViewLeaveModel viewLeaveModel;
    private ViewLeaveRecyclerAdapter mAdapter;
    /**
     * Backing list for mAdapter; the response handler clears and refills this same list, so the
     * adapter shows the new rows after notifyDataSetChanged.
     */
    private ArrayList<ViewLeaveModel> viewList = new ArrayList<ViewLeaveModel>();
    /**
     * Backs both the spinner adapter and the status-strip adapter; when the server sends a status
     * array, index 0 holds the "Select Leave Status" prompt.
     */
    private ArrayList<String> statusList = new ArrayList<String>();


    public SupportLeaveFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both strings into the arguments bundle so they survive the framework re-creating the
     * fragment, then onCreate copies them into fields.
     */
    public static SupportLeaveFragment newInstance(String param1, String param2) {
        SupportLeaveFragment fragment = new SupportLeaveFragment();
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity main = (MainActivity) getActivity();

        // Writes the title to the toolbar held statically by MainActivity, so the title is reset
        // whenever this fragment's activity is created.
        MainActivity.toolbar.setTitle("Attendance");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // Inflation must come before bindView, because bindView looks up every view inside
            // rootView; the list adapter is then built over the shared viewList.
            rootView = inflater.inflate(R.layout.fragment_support_leave_new, container, false);
            bindView();
            mAdapter = new ViewLeaveRecyclerAdapter(MainActivity.context, viewList);
            if (listView != null) {
                listView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
        return rootView;
    }

    /*-- set data to pie chart --*/
    private void setData() {
        // Adds one slice per non-zero count. For example, approved "3", pending "0", cancelled "1"
        // and reject "0" give two slices: 3 "Approved" and 1 "Cancelled". When all four are "0",
        // the chart receives an empty data set.
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        if (!approvedStatus.equals("0") || !pendingStatus.equals("0") || !cancelledStatus.equals("0") || !rejectStatus.equals("0")) {
            if (!approvedStatus.equals("0"))
                entries.add(new PieEntry(Float.parseFloat(approvedStatus), "Approved"));
            if (!pendingStatus.equals("0"))
                entries.add(new PieEntry(Float.parseFloat(pendingStatus), "Pending"));
            if (!cancelledStatus.equals("0"))
                entries.add(new PieEntry(Float.parseFloat(cancelledStatus), "Cancelled"));
            if (!rejectStatus.equals("0"))
                entries.add(new PieEntry(Float.parseFloat(rejectStatus), "Rejected"));
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        // Colours are handed out in slice order, not per status. Because zero counts are skipped,
        // a zero approved count means pending takes the first (red) colour.
        int first = ContextCompat.getColor(MainActivity.context, R.color.red);
        int second = ContextCompat.getColor(MainActivity.context, R.color.login_btn_color);
        int third = ContextCompat.getColor(MainActivity.context, R.color.chat_green);
        int fourth = ContextCompat.getColor(MainActivity.context, R.color.colorPrimaryDark);

        dataSet.setDrawIcons(false);

        // Puts the entry labels outside the slices, so the white value text inside each slice does
        // not collide with them.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        dataSet.setSliceSpace(1f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        dataSet.setColors(first, second, third, fourth);
        PieData data = new PieData(dataSet);
        // Values are drawn as whole numbers with grouping, through the formatter defined at the
        // bottom of this class.
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);

        Description description = new Description();
        description.setText("Leaves Status");
        mChart.setDescription(null);
        // undo all highlights
        mChart.highlightValues(null);
        mChart.invalidate();

    }

    private void bindView() {

        mCtx = getActivity();
        applyLeaveLayout = (LinearLayout) this.rootView.findViewById(R.id.support_leave_apply_ll);
        refreshLayout = (SwipeRefreshLayout) this.rootView.findViewById(R.id.support_leave_refresh_layout);
        mApprovedStatusTextView = (TextView) this.rootView.findViewById(R.id.view_leave_status_approved_tv);
        mPendingStatusTextView = (TextView) this.rootView.findViewById(R.id.view_leave_status_pending_tv);
        mCancelledStatusTextView = (TextView) this.rootView.findViewById(R.id.view_leave_status_cancel_tv);
        mRejectStatusTextView = (TextView) this.rootView.findViewById(R.id.view_leave_status_reject_tv);

        mStatusListSpinner = (Spinner) this.rootView.findViewById(R.id.support_leave_status_spinner);
        // The ArrayAdapter wraps statusList itself, so refilling that list and calling
        // notifyDataSetChanged is enough to update the spinner.
        statusAdapterList = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, statusList);
        mStatusListSpinner.setAdapter(statusAdapterList);
        mStatusListSpinner.setOnItemSelectedListener(this);

        mFilterList = (RecyclerView) this.rootView.findViewById(R.id.support_leave_recyclerview);
        // Horizontal strip of status names. Its adapter is set again after each successful
        // response, because mSampleAdapter does not exist yet at this point.
        LinearLayoutManager myLayoutManager1 = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        mFilterList.setLayoutManager(myLayoutManager1);
        mFilterList.setAdapter(mSampleAdapter);

        mChart = (PieChart) this.rootView.findViewById(R.id.chart_pie_leave);

        listView = (RecyclerView) rootView.findViewById(R.id.support_leave_listview);
        listView.setHasFixedSize(true);
        LinearLayoutManager myLayoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(myLayoutManager);

        // Row taps on the leave list are detected by RecyclerItemClickListener, since RecyclerView
        // has no built-in item-click callback.
        listView.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps are refused with a toast when the "KRE_TYPE" preference is "ars" and
                // "ars_in_or_not" is "no"; the apply button below uses the same check.
                if (PreferenceConfigration.getPreference("KRE_TYPE").equals("ars") && PreferenceConfigration.getPreference("ars_in_or_not").equals("no")) {
                    Toast.makeText(MainActivity.context, R.string.ARS_ATTENDANCE_NOT, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The empty-list check stops lookups on a cleared list, and position indexes
                // viewList directly because that list backs mAdapter.
                if (viewList.size() != 0) {
                    String leaveId = viewList.get(position).getLeave_id();
                    String reason = viewList.get(position).getLeave_reason();
                    // Both dates are reformatted from the server's yyyy-MM-dd pattern into the dd
                    // MMM, yy pattern before they are passed on.
                    String fromDate = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yy", viewList.get(position).getLeave_from());
                    String toDate = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yy", viewList.get(position).getLeave_to());
                    String leaveDays = viewList.get(position).getLeave_days();
                    String leaveTime = viewList.get(position).getLeave_time();

                    // The status and cancel-flag pairs exclude one another, so at most one branch
                    // runs. Accepted or Pending with "No" open the viewer with the same six bundle
                    // keys, while "Rejected" is matched case-sensitively, unlike the other
                    // statuses.
                    if (viewList.get(position).getStatus().equalsIgnoreCase("Accepted") && viewList.get(position).getCancel_leave().equalsIgnoreCase("No")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Leave Id", leaveId);
                        bundle.putString("Reason", reason);
                        bundle.putString("From Date", fromDate);
                        bundle.putString("To Date", toDate);
                        bundle.putString("Day Type", leaveDays);
                        bundle.putString("Time Type", leaveTime);

                        AppliedLeaveViewerFragment fragment = new AppliedLeaveViewerFragment();
                        fragment.setArguments(bundle);
                        // Navigation goes through the host activity, with "Leave" passed as both
                        // string arguments.
                        mListener.replaceFragment(fragment, true, "Leave", "Leave");
                    }
                    if (viewList.get(position).getStatus().equalsIgnoreCase("Accepted") && viewList.get(position).getCancel_leave().equalsIgnoreCase("Yes")) {
                        UtilityMethods.ShowSnackBarNotification("Approved Leave Cancelled");
                    }
                    if (viewList.get(position).getStatus().equalsIgnoreCase("Pending") && viewList.get(position).getCancel_leave().equalsIgnoreCase("No")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Leave Id", leaveId);
                        bundle.putString("Reason", reason);
                        bundle.putString("From Date", fromDate);
                        bundle.putString("To Date", toDate);
                        bundle.putString("Day Type", leaveDays);
                        bundle.putString("Time Type", leaveTime);

                        AppliedLeaveViewerFragment fragment = new AppliedLeaveViewerFragment();
                        fragment.setArguments(bundle);
                        mListener.replaceFragment(fragment, true, "Leave", "Leave");
                    }
                    if (viewList.get(position).getStatus().equalsIgnoreCase("Pending") && viewList.get(position).getCancel_leave().equalsIgnoreCase("Yes")) {
                        UtilityMethods.ShowSnackBarNotification("Leave Cancelled");
                    }
                    if (viewList.get(position).getStatus().equals("Rejected")) {
                        UtilityMethods.ShowSnackBarNotification("Leave is Rejected");
                    }
                }

            }
        }));

        // Opens the apply-leave screen behind the same preference gate; any exception raised while
        // doing so is printed and swallowed.
        applyLeaveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (PreferenceConfigration.getPreference("KRE_TYPE").equals("ars") && PreferenceConfigration.getPreference("ars_in_or_not").equals("no")) {
                        Toast.makeText(MainActivity.context, R.string.ARS_ATTENDANCE_NOT, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ApplyLeaveFragment fragment = new ApplyLeaveFragment();
                    mListener.replaceFragment(fragment, true, "ApplyLeave", "ApplyLeave");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 200 ms before issuing the request, then stops the refresh spinner as soon
                // as the request is started, not when the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getLeaveListData(PreferenceConfigration.getPreference("uniquecode"));
                        refreshLayout.setRefreshing(false);

                    }
                }, 200);


            }

        });

        // The first load runs as part of binding, so it happens only when rootView is first
        // inflated; later visits that reuse the cached view do not refetch.
        uniquecode = PreferenceConfigration.getPreference("uniquecode");
        getLeaveListData(uniquecode);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only refreshes the stored code; no request is made here.
        uniquecode = PreferenceConfigration.getPreference("uniquecode");
    }

    /**
     * Builds the JSON body {uniquecode, token, device} and posts it. If building the JSON fails,
     * the method returns without sending. The response is handled by status: "0" shows the server
     * message in a snackbar, "-1" shows it in a dialog, "1" refills the data and views, and any
     * other value is ignored.
     */
    public void getLeaveListData(String uniquecode) {
        JSONStringer leaveListStr = null;
        try {
            leaveListStr = new JSONStringer().object()
                    .key("uniquecode").value(uniquecode)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (leaveListStr == null) return;
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/are/leave/view", leaveListStr.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String response) {

                // A null or empty body shows a toast and leaves the current data untouched.
                if (response == null || response.isEmpty()) {
                    Toast.makeText(getActivity(), "Error No Data found", Toast.LENGTH_SHORT).show();

                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing "status" or "message" key makes getString throw; the outer
                        // catch prints the error and nothing is shown to the user.
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        if (status.equals("0")) {
                            UtilityMethods.ShowSnackBarNotification(message);

                        } else if (status.equals("-1")) {
                            // The dialog is shown on the UI thread of the activity stored in
                            // MainActivity.context.
                            final String restartAppMsg = jsonObject.getString("message");
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (status.equals("1")) {
                            // The list is cleared before parsing. If a later getJSONArray or item
                            // parse throws, the rows parsed so far remain in viewList, but the UI
                            // update below is never posted.
                            viewList.clear();
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            // The server names the cancelled and rejected counts "cancel" and
                            // "reject".
                            approvedStatus = dataObject.getString("approved");
                            cancelledStatus = dataObject.getString("cancel");
                            rejectStatus = dataObject.getString("reject");
                            pendingStatus = dataObject.getString("pending");

                            JSONArray leavesArray = dataObject.getJSONArray("leaves");
                            JSONArray statusArray = dataObject.getJSONArray("status");

                            try {
                                if (leavesArray != null && !leavesArray.equals("")) {
                                    // Each leave maps "leave_description" to the reason and
                                    // "leave_type" to the day type; a missing key throws and ends
                                    // parsing at that item.
                                    for (int i = 0; i < leavesArray.length(); i++) {
                                        JSONObject leaveDetailsObj = leavesArray.getJSONObject(i);
                                        viewLeaveModel = new ViewLeaveModel();
                                        viewLeaveModel.setLeave_id(leaveDetailsObj.getString("leave_id"));
                                        viewLeaveModel.setLeave_from(leaveDetailsObj.getString("leave_from"));
                                        viewLeaveModel.setLeave_to(leaveDetailsObj.getString("leave_to"));
                                        viewLeaveModel.setStatus(leaveDetailsObj.getString("status"));
                                        viewLeaveModel.setCancel_leave(leaveDetailsObj.getString("cancel_leave"));
                                        viewLeaveModel.setLeave_reason(leaveDetailsObj.getString("leave_description"));
                                        viewLeaveModel.setLeave_days(leaveDetailsObj.getString("leave_type"));
                                        viewLeaveModel.setLeave_time(leaveDetailsObj.getString("leave_time"));

                                        viewList.add(viewLeaveModel);


                                    }
                                }

                                // Rebuilt from scratch with the prompt first, which matches the
                                // setSelection(0) reset below.
                                statusList.clear();
                                /*-- status array list --*/
                                if (statusArray != null && !statusArray.equals("")) {
                                    statusList.add("Select Leave Status");
                                    for (int i = 0; i < statusArray.length(); i++) {
                                        statusList.add(statusArray.getString(i));
                                    }

                                }

                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            mApprovedStatusTextView.setText("Approved  : " + approvedStatus);
                                            mCancelledStatusTextView.setText("Cancelled : " + cancelledStatus);
                                            mRejectStatusTextView.setText("Rejected : " + rejectStatus);
                                            mPendingStatusTextView.setText("Pending  : " + pendingStatus);

                                            statusAdapterList.notifyDataSetChanged();
                                            mStatusListSpinner.setSelection(0);

                                            // A fresh strip adapter is made over the same
                                            // statusList, which holds the new status names.
                                            mSampleAdapter = new LeaveFilterAdapter(statusList);
                                            if (mFilterList != null) {
                                                mFilterList.setAdapter(mSampleAdapter);
                                                mSampleAdapter.notifyDataSetChanged();
                                            }
                                            // The chart is rebuilt and animated over 1400 ms, and
                                            // the leave list is notified of its refilled backing
                                            // list.
                                            if (listView != null) {
                                                setData();
                                                mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                                                int color = ContextCompat.getColor(MainActivity.context, R.color.colorPrimary);
                                                mChart.setEntryLabelColor(Color.BLACK);
                                                mChart.setEntryLabelTextSize(12f);
                                                mChart.notifyDataSetChanged();
                                                mAdapter.notifyDataSetChanged();
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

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

    /**
     * Reads the row model through the parent's adapter and casts it to ViewLeaveModel. Unlike the
     * RecyclerView tap handler, it passes the dates unformatted and skips the preference gate; any
     * exception, including a failed cast, is printed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Stores the tapped model in the shared viewLeaveModel field, the same field the
            // response parser writes into.
            viewLeaveModel = (ViewLeaveModel) parent.getItemAtPosition(position);

            String leaveId = viewLeaveModel.getLeave_id();
            String reason = viewLeaveModel.getLeave_reason();
            String fromDate = viewLeaveModel.getLeave_from();
            String toDate = viewLeaveModel.getLeave_to();
            String leaveDays = viewLeaveModel.getLeave_days();
            String leaveTime = viewLeaveModel.getLeave_time();

            // Uses the same status and cancel-flag rules as the RecyclerView tap handler in
            // bindView.
            if (viewLeaveModel.getStatus().equalsIgnoreCase("Accepted") && viewLeaveModel.getCancel_leave().equalsIgnoreCase("No")) {
                Bundle bundle = new Bundle();
                bundle.putString("Leave Id", leaveId);
                bundle.putString("Reason", reason);
                bundle.putString("From Date", fromDate);
                bundle.putString("To Date", toDate);
                bundle.putString("Day Type", leaveDays);
                bundle.putString("Time Type", leaveTime);

                AppliedLeaveViewerFragment fragment = new AppliedLeaveViewerFragment();
                fragment.setArguments(bundle);
                mListener.replaceFragment(fragment, true, "Leave", "Leave");

            } if (viewLeaveModel.getStatus().equalsIgnoreCase("Accepted") && viewLeaveModel.getCancel_leave().equalsIgnoreCase("Yes")) {
                UtilityMethods.ShowSnackBarNotification("Approved Leave Cancelled");
            } if (viewLeaveModel.getStatus().equalsIgnoreCase("Pending") && viewLeaveModel.getCancel_leave().equalsIgnoreCase("No")) {
                Bundle bundle = new Bundle();
                bundle.putString("Leave Id", leaveId);
                bundle.putString("Reason", reason);
                bundle.putString("From Date", fromDate);
                bundle.putString("To Date", toDate);
                bundle.putString("Day Type", leaveDays);
                bundle.putString("Time Type", leaveTime);

                AppliedLeaveViewerFragment fragment = new AppliedLeaveViewerFragment();
                fragment.setArguments(bundle);
                mListener.replaceFragment(fragment, true, "Leave", "Leave");

            } if (viewLeaveModel.getStatus().equalsIgnoreCase("Pending") && viewLeaveModel.getCancel_leave().equalsIgnoreCase("Yes")) {
                UtilityMethods.ShowSnackBarNotification("Leave Cancelled");
            } if (viewLeaveModel.getStatus().equals("Rejected")) {
                UtilityMethods.ShowSnackBarNotification("Leave is Rejected");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement AddFragmentCallBack; otherwise attaching throws, because all
        // navigation from this screen depends on it.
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
        // Dropped so the fragment holds no reference to the activity after it is detached.
        mListener = null;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String selectedStatus = parent.getItemAtPosition(position).toString();
        // Exact match on the prompt text that getLeaveListData puts at index 0; choosing it only
        // redraws the full list.
        if (selectedStatus.equals("Select Leave Status")) {
            mAdapter.notifyDataSetChanged();
        } else {
            for (int index = 0; index < viewList.size(); index++) {
                if (viewList.get(index).getStatus().equals(selectedStatus)) {
                    break;
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Non-static, so its click handler can reach the fragment's viewList, mAdapter and listView.
     * It keeps the list it is given rather than its own copy.
     */
    public class LeaveFilterAdapter extends RecyclerView.Adapter<LeaveFilterAdapter.MyViewHolder> {
        //Similar to the regular ArrayAdapter we pass the constructor a list and it's objects.
        private List<String> filterList;

        public LeaveFilterAdapter(List<String> filterList) {
            this.filterList = filterList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            if (filterList.size() > 0) {
                holder.txtView.setText(filterList.get(position));
                // Selection is reset on every bind because holders are recycled, and a reused
                // holder could otherwise keep another item's highlight.
                holder.txtView.setSelected(false);
                holder.txtView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        // A status entry is highlighted when at least one leave has exactly that
                        // status. The prompt entry clears the highlight and rebuilds the list over
                        // the full viewList.
                        String filterText = holder.txtView.getText().toString();

                        if (!holder.txtView.getText().toString().equals("Select Leave Status")) {
                            for (int index = 0; index < viewList.size(); index++) {
                                if (viewList.get(index).getStatus().equals(filterText)) {
                                    holder.txtView.setSelected(true);
                                    return;
                                }
                            }
                        } else {
                            holder.txtView.setSelected(false);
                            // Replaces the fragment's mAdapter field, so later
                            // notifyDataSetChanged calls from the response handler reach this new
                            // adapter.
                            mAdapter = new ViewLeaveRecyclerAdapter(MainActivity.context, viewList);
                            listView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        }


                    }
                });
            } else {
                holder.txtView.setText("No Leaves applied");
            }
        }

        // This method returns our number of items. We are using our array list's size method to get the length.
        @Override
        public int getItemCount() {
            // Includes the prompt entry, so the strip has one more item than the server's status
            // array.
            return filterList.size();
        }

        // The viewholder class simply retrieves our textfields from our layout xml file.
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txtView;

            public MyViewHolder(View view) {
                super(view);
                // Each strip item is a single TextView found by lblListItem in the list_item
                // layout.
                txtView = (TextView) view.findViewById(R.id.lblListItem);

            }
        }
    }

    /**
     * Static nested class, so it keeps no reference to the fragment and can be created freely in
     * setData.
     */
    public static class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            // Rounds to a whole number with groups of three digits, using the default locale's
            // symbols; for example, 1234.6 becomes "1,235" in an English locale.
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                        ViewPortHandler viewPortHandler) {
            // Concatenating with "" just turns the formatted result into the String the chart
            // expects.
            return "" + mFormat.format(value);
        }
    }
}
