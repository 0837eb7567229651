/*
 * Lets the user record a number of walk-ins for a chosen date and post it to the server. Each time
 * the view is created, getBackdatedWalkin asks the server how many days back a date may be picked
 * and stores that count in the static backdated_days_allowed. Until the answer arrives the value
 * stays -1, and both the date field and the submit button only show a wait toast. The nested
 * SelectDateFragment reads that count and the stored server time (the "Time" preference) to bound
 * its picker, then writes the chosen date into the static tv_set_date_walkin. walkinSubmit sends
 * the date and count; on success it clears the stored walk-in count and pops the back stack.
 */
package triad.amazon.adoreare.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

public class CustomerWalkinFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static so that the static nested SelectDateFragment, which holds no reference to this
     * fragment, can write the picked date into it. It points at the view of the most recently
     * inflated instance.
     */
    static AppCompatTextView tv_set_date_walkin;
    /**
     * Formats the picked day as yyyy-MM-dd, which is the exact text walkinSubmit later sends as
     * selecteddate.
     */
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Number of days before the server date that the picker may go back. The value -1 means the
     * server's answer has not arrived yet, and it blocks both picking and submitting. Being
     * static, it is shared by every instance and by the dialog.
     */
    static int backdated_days_allowed = -1;
    AppCompatButton button_submit_walkin;
    EditText et_walkin;
    private String mParam1;
    private String mParam2;
    private Context mCtx;
    private View rootView;

    public CustomerWalkinFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CustomerWalkinFragment.
     */
    public static CustomerWalkinFragment newInstance(String param1, String param2) {
        // Puts both strings into the argument bundle so onCreate can read them back, including
        // after the system recreates the fragment.
        CustomerWalkinFragment fragment = new CustomerWalkinFragment();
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
        MainActivity.toolbar.setTitle("Add Walkin");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and wired only once per fragment instance. When the fragment
        // returns from the back stack, the cached rootView is returned with its listeners still
        // attached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_customer_walkin, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Add Walkin");
            // Reset here so that a value left by an earlier instance cannot enable the picker
            // before this screen's own request has answered.
            backdated_days_allowed = -1;
            mCtx = getActivity();
            tv_set_date_walkin = rootView.findViewById(R.id.tv_set_date_walkin);
            et_walkin = rootView.findViewById(R.id.et_walkin);
            button_submit_walkin = rootView.findViewById(R.id.button_submit_walkin);
            tv_set_date_walkin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Any exception while opening the dialog is swallowed, so the tap simply
                        // does nothing.
                        if (backdated_days_allowed == -1) {
                            Toast.makeText(MainActivity.context, "Wait fetching dates", Toast.LENGTH_SHORT).show();
                        } else {
                            SelectDateFragment fragment_walkin = new SelectDateFragment();
                            fragment_walkin.show(getFragmentManager(), "DatePicker");
                        }
                    } catch (Exception e) {
                    }
                }
            });
            button_submit_walkin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checks run in order: server answer first, then date, then count, and the
                    // request is sent only when all three pass. An empty date opens the picker at
                    // once, through the activity's support fragment manager.
                    if (backdated_days_allowed == -1) {
                        Toast.makeText(MainActivity.context, "Wait fetching dates", Toast.LENGTH_SHORT).show();
                    } else if (tv_set_date_walkin.getText().toString() == null || tv_set_date_walkin.getText().toString().isEmpty()) {
                        Toast.makeText(MainActivity.context, "Choose Date", Toast.LENGTH_SHORT).show();
                        SelectDateFragment fragment_walkin = new SelectDateFragment();
                        fragment_walkin.show(((MainActivity) MainActivity.context).getSupportFragmentManager(), "DatePicker");
                    } else if (et_walkin.getText().toString() == null || et_walkin.getText().toString().isEmpty()) {
                        Toast.makeText(MainActivity.context, "Enter number of walkIns", Toast.LENGTH_SHORT).show();
                    } else {
                        walkinSubmit();
                    }
                }
            });
        }
        // Runs on every view creation, including returns from the back stack, so the allowed-days
        // value is fetched again each time the screen is shown.
        getBackdatedWalkin();
        return rootView;
    }

    /**
     * Posts uniquecode, token and device to the backdated-days endpoint and stores the integer
     * under data in backdated_days_allowed. If building the JSON fails, nothing is sent. If the
     * request fails or the reply has no integer data, the value is left unchanged, usually -1, so
     * the screen keeps asking the user to wait.
     */
    public void getBackdatedWalkin() {
        String url = "https://walkin.example/api/are/walkin/backdated_allow_days";
        JSONStringer dataStringer = null;
        try {
            dataStringer = new JSONStringer().object()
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
        OKhttpConnect.doPosttRequestWithLoader(url, dataStringer.toString(), new HTTPcallback() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json_object = new JSONObject(response);
                    // For example, a reply whose data is 3 lets the picker start three days before
                    // the server date.
                    backdated_days_allowed = json_object.getInt("data");
                } catch (Exception e) {
                    ;
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }

    /**
     * Sends the count exactly as typed, along with the date text from tv_set_date_walkin and the
     * stored uniquecode, token and device. The count is not parsed here, so any non-empty text is
     * posted.
     */
    private void walkinSubmit() {
        String mUniqueId = PreferenceConfigration.getPreference("uniquecode");
        String url = "https://walkin.example/api/are/walkin/walkin_form";

        JSONStringer dataStringer = null;
        try {
            dataStringer = new JSONStringer().object()
                    .key("uniquecode").value(mUniqueId)
                    .key("selecteddate").value(tv_set_date_walkin.getText().toString())
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("walkin").value(et_walkin.getText().toString())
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

                // An empty body is reported as a failed submission, unless the screen was left
                // meanwhile. A request failure shows nothing.
                if (response == null || response.isEmpty()) {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UtilityMethods.ShowSnackBarNotification("Error in submission");
                        }
                    });
                } else {

                    try {
                        JSONObject responseObject = new JSONObject(response);

                        String status = responseObject.getString("status");
                        final String msg = responseObject.getString("message");

                        // Status 2 is the success case. The data field is shown as a snackbar,
                        // then on the main thread the stored WalkinCount is set to 0 and this
                        // screen is popped off the back stack. Status 0 shows the server's
                        // message. Any other status, and any parse error, shows nothing.
                        if (status.equals("2")) {
                            UtilityMethods.ShowSnackBarNotification(responseObject.getString("data"));
                            if (MainActivity.context != null) {
                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // If the stored WalkinCount is not a valid integer,
                                            // parseInt throws, and the catch below also skips
                                            // popBackStack, leaving the user on this screen.
                                            int walkinCount = Integer.parseInt(PreferenceConfigration.getPreference("WalkinCount"));
                                            if (walkinCount != 0) {
                                                PreferenceConfigration.setPreference("WalkinCount", "0");
                                            }
                                            if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        } else if (status.equals("0")) {
                            // If the screen has already been left, getActivity() returns null here
                            // and the catch below swallows the error, so no message appears.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(msg);
                                }
                            });
                        }
                    } catch (Exception e) {
                        ;
                    }
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Date picker dialog bounded by the stored server time. As a static nested class, it reaches
     * the host only through the static tv_set_date_walkin and backdated_days_allowed.
     */
    public static class SelectDateFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c;
            DatePickerDialog datepicker = null;
            try {
                c = Calendar.getInstance();
                // The stored Time has the date and the time run together with no separator,
                // yyyy-MM-dd directly followed by HH:mm:ss. Any parse failure lands in the empty
                // catch, and null is returned as the dialog.
                SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.ENGLISH);
                java.util.Date d = dfDate.parse(PreferenceConfigration.getPreference("Time"));
                c.setTime(d);
                int yy = c.get(Calendar.YEAR);
                int mm = c.get(Calendar.MONTH);
                int dd = c.get(Calendar.DAY_OF_MONTH);
                datepicker = new DatePickerDialog(
                        getActivity(), this, yy, mm, dd);
                // The max date is the full server timestamp, so no day after the server's date can
                // be chosen.
                Calendar maxdate = Calendar.getInstance();
                maxdate.setTime(d);
                datepicker.getDatePicker().setMaxDate(maxdate.getTimeInMillis());
                Calendar mindate = Calendar.getInstance();
                mindate.setTime(d);
                // The min date is the server time minus backdated_days_allowed days. With 3, the
                // picker spans the server day and the three days before it; with 0, the
                // subtraction is skipped and only the server day remains.
                if (backdated_days_allowed != 0) {
                    mindate.add(Calendar.DAY_OF_MONTH, -backdated_days_allowed);
                }
                datepicker.getDatePicker().setMinDate(mindate.getTimeInMillis());
            } catch (Exception e) {
            }
            return datepicker;
        }

        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            // Today's date (server time) is accepted only after 18:00; earlier dates are always accepted.

            Calendar c = Calendar.getInstance();
            // c holds the picked day with the current clock time. It is compared by its yyyy-MM-dd
            // text against the day part of the stored Time.
            c.set(yy, mm, dd);
            try {
                DateFormat dateFormat = new DateFormat();
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.ENGLISH);
                Date time1 = dfDate.parse(PreferenceConfigration.getPreference("Time"));
                dfDate = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.ENGLISH);
                Date d = dfDate.parse(PreferenceConfigration.getPreference("Time"));
                cal.setTime(d);
                // time2 is 18:00:00 on the server day and time1 is the server time itself, so the
                // branch below tests whether the stored time is past six in the evening. For
                // example, a stored time of 17:30 goes to the else branch.
                cal.set(Calendar.HOUR_OF_DAY, 18);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                Date time2 = cal.getTime();
                // Past 18:00, the same-day and earlier-day branches both set the text the same
                // way, so any day the picker allows is written into the field.
                if (time1.after(time2)) {
                    if (dateFormat.format("yyyy-MM-dd", c.getTime()).toString().equals(UtilityMethods.formateDateFromstring("yyyy-MM-ddHH:mm:ss", "yyyy-MM-dd", PreferenceConfigration.getPreference("Time")))) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(yy, mm, dd);
                        if (tv_set_date_walkin != null) {
                            tv_set_date_walkin.setText(dateFormatter.format(calendar.getTime()));
                        }
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(yy, mm, dd);
                        if (tv_set_date_walkin != null) {
                            tv_set_date_walkin.setText(dateFormatter.format(calendar.getTime()));
                        }
                    }
                } else {
                    // Rejecting here only skips setText, so a date chosen earlier stays in the
                    // field and can still be submitted.
                    if (dateFormat.format("yyyy-MM-dd", c.getTime()).toString().equals(UtilityMethods.formateDateFromstring("yyyy-MM-ddHH:mm:ss", "yyyy-MM-dd", PreferenceConfigration.getPreference("Time")))) {
                        //show toast
                        Toast.makeText(getActivity(), "Kindly update your current date walkins data at the end of the day.", Toast.LENGTH_LONG).show();
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(yy, mm, dd);
                        if (tv_set_date_walkin != null) {
                            tv_set_date_walkin.setText(dateFormatter.format(calendar.getTime()));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
