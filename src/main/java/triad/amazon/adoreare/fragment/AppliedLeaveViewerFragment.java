/*
 * Shows the details of one applied leave passed in the fragment arguments and lets the user cancel
 * it after confirming in a dialog. onAttach requires the host to implement AddFragmentCallBack.
 * onCreateView inflates the layout once and bindView fills the fields, and the dialog's "Yes"
 * button sends the cancel through cancelLeaveRequest. Once the activity is created, the toolbar
 * title is set to "Leave" through the static MainActivity.toolbar.
 */
package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.text.ParseException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.interfaces.AddFragmentCallBack;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AppliedLeaveViewerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AppliedLeaveViewerFragment extends Fragment {
    /**
     * Argument keys used by newInstance; onCreate reads the two values back into mParam1 and
     * mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private TextView mReasonTextView, mDaysEditText, mDateEditText, mTimeEditText, mLeaveIdTv;
    private LinearLayout mTimeLayout;
    private Button mCancelButton;
    private boolean mLeaveStatus = false;
    TextView date_day, date_mon;
    /**
     * Leave details read in bindView from the argument keys "Reason", "Leave Id", "From Date", "To
     * Date", "Day Type" and "Time Type". The keys include spaces and must match the caller's
     * exactly.
     */
    String mReason, mLeaveId, mFromDate, mToDate, mDays, mTime;
    /**
     * Host activity captured in bindView and used as the context for the cancel dialog.
     */
    private Context mCtx;
    private String mParam1;
    private String mParam2;
    private View mRootView;

    /**
     * Host callback, set in onAttach and cleared in onDetach so the fragment holds no reference to
     * a detached activity.
     */
    private AddFragmentCallBack mListener;

    /**
     * The framework recreates fragments through this constructor, so all data has to arrive
     * through the arguments bundle.
     */
    public AppliedLeaveViewerFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AppliedLeaveViewerFragment.
     */
    public static AppliedLeaveViewerFragment newInstance(String param1, String param2) {
        // Stores param1 and param2 under ARG_PARAM1 and ARG_PARAM2, not under the keys bindView
        // reads. The leave details must therefore be put into the arguments by the caller
        // separately.
        AppliedLeaveViewerFragment fragment = new AppliedLeaveViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity mainActivity = (MainActivity) getActivity();
        // The title goes to the static MainActivity.toolbar, which must already be set when this
        // fragment's activity is created.
        MainActivity.toolbar.setTitle("Leave");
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // The view is built and bound only once. A later call returns the same view with its
            // listeners.
            if (mRootView == null) {
                mRootView = inflater.inflate(R.layout.fragment_applied_leave_viewer,container,false);
                // set title
                UtilityMethods.backButtonWithHeading(mRootView,"Applied Leave");
                bindView();
            }
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return mRootView;
    }

    private void bindView() {
        mCtx = getActivity();
        mTimeLayout = (LinearLayout) mRootView.findViewById(R.id.applied_leave_time_ll);
        mReasonTextView = (TextView) mRootView.findViewById(R.id.applied_leave_reason_tv);
        mDaysEditText = (TextView) mRootView.findViewById(R.id.applied_leave_days_et);
        mDateEditText = (TextView) mRootView.findViewById(R.id.applied_leave_date_et);
        mTimeEditText = (TextView) mRootView.findViewById(R.id.applied_leave_time_et);
        mCancelButton = (Button) mRootView.findViewById(R.id.applied_leave_cancel_button);
        mLeaveIdTv = mRootView.findViewById(R.id.applied_leave_leave_id_tv);
        date_day = mRootView.findViewById(R.id.date_day);
        date_mon = mRootView.findViewById(R.id.date_mon);

        Bundle bundle = getArguments();
        // An empty bundle is treated like no bundle. The detail fields keep their current values,
        // which are null on the first binding.
        if (bundle != null && !bundle.isEmpty()) {
            mReason = bundle.getString("Reason");
            mLeaveId = bundle.getString("Leave Id");
            mFromDate = bundle.getString("From Date");
            mToDate = bundle.getString("To Date");
            mDays = bundle.getString("Day Type");
            mTime = bundle.getString("Time Type");
        }


        // The day type, compared ignoring case, picks the layout. "Half Day" shows the time row
        // with one date, "Multiple Days" shows the from and to dates joined by " to ", and "Full
        // Day" shows one date without time. Any other value, or none, fills none of the text
        // fields.
        if ("Half Day".equalsIgnoreCase(mDays)) {
            mTimeLayout.setVisibility(View.VISIBLE);
            mReasonTextView.setText(mReason);
            mDaysEditText.setText(mDays);
            mDateEditText.setText(mFromDate);
            // Only the half-day branch fills the time text, taken from the "Time Type" argument.
            mTimeEditText.setText(mTime);
            mLeaveIdTv.setText(mLeaveId);

        }

        if ("Multiple Days".equalsIgnoreCase(mDays)) {
            mTimeLayout.setVisibility(View.GONE);
            mReasonTextView.setText(mReason);
            mDaysEditText.setText(mDays);
            // mToDate is used only in this branch; a missing one prints as "null" after " to ".
            mDateEditText.setText(mFromDate + " to " + mToDate);
            mLeaveIdTv.setText(mLeaveId);

        }

        if ("Full Day".equalsIgnoreCase(mDays)) {
            mTimeLayout.setVisibility(View.GONE);
            mReasonTextView.setText(mReason);
            mDaysEditText.setText(mDays);
            mDateEditText.setText(mFromDate);
            mLeaveIdTv.setText(mLeaveId);

        }

        // The date badge shows the month and day of the start date. A ParseException, or no start
        // date, leaves the badge unset.
        try {
            if (mFromDate != null) {
                // Both helpers parse mFromDate, so its format must be one that getMonth_ and
                // getDateDay_ accept.
                date_mon.setText(UtilityMethods.getMonth_(mFromDate));
                date_day.setText(UtilityMethods.getDateDay_(mFromDate));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built on mCtx, the activity captured at bind time. "Yes" sends the
                // cancel with the stored unique code and mLeaveId, then closes the dialog without
                // waiting for the reply; "No" only closes it.
                AlertDialog alertDialog = new AlertDialog.Builder(mCtx).create();
                alertDialog.setTitle("Leave");
                alertDialog.setMessage("Are you sure you want to cancel your leave?");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelLeaveRequest(PreferenceConfigration.getPreference("uniquecode"), mLeaveId);
                                dialog.dismiss();
                            }
                        });

                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement AddFragmentCallBack fails at once with a
        // RuntimeException, so every host activity must implement it.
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


    /**
     * Posts the cancel for mLeaveReqID. Status "2" shows the message and returns to the previous
     * screen if this one is still shown; "0" only shows the message; "-1" passes it to
     * requestDialog. Empty replies, other statuses and network failures are ignored.
     */
    private void cancelLeaveRequest(String mUniqueCodeStr, String mLeaveReqID) {

        JSONStringer jsonStringer = null;
        try {

            jsonStringer = new JSONStringer()
                    .object()
                    .key("uniquecode").value(mUniqueCodeStr)
                    .key("leave_id").value(mLeaveReqID)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If the body could not be built, the request is skipped rather than posted.
        if (jsonStringer == null) return;
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/are/leave/cancel", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.isEmpty()) {

                    try {
                        // Parse errors and missing keys raise a JSONException, which is printed
                        // and otherwise ignored.
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        final String statusMessage = jsonObject.getString("message");

                        if (status.equals("0")) {
                            UtilityMethods.ShowSnackBarNotification(statusMessage);
                        } else if (status.equals("-1")) {
                            final String restartAppMsg = jsonObject.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });

                        } else if (status.equals("2")) {
                            final String message = jsonObject.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(message);
                                    // Pop fragment, unless the user has already left it
                                    if (isAdded() && getFragmentManager().getBackStackEntryCount() >= 1) {
                                        getFragmentManager().popBackStack();
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }
}
