/*
 * Collects and sends a leave request. onCreateView builds the form once, fills both spinners from
 * string arrays, and shows the to-date row and half-day row only for the day types that need them.
 * It routes the date fields to pickDate and the button to applyLeave. pickDate stores the chosen
 * day in mFromDate or mToDate and shows it. applyLeave checks those fields, formats the dates as
 * yyyy-MM-dd and posts them with the reason and user details. Status 1 shows the message and pops
 * the back stack, -1 opens a dialog, and any other status shows a snackbar.
 */
package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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

/**
 * Form for applying for a leave: day type (Full Day, Half Day, Multiple Days), dates, the half for
 * a half day, and a reason. A leave that is accepted by the server then shows as Pending in
 * SupportLeaveFragment's list.
 */
public class ApplyLeaveFragment extends Fragment {

    private View rootView;
    private Spinner mDayTypeSpinner, mTimeSpinner;
    private TextView mFromDateTv, mToDateTv;
    private LinearLayout mToDateLayout, mTimeLayout;
    private EditText mReasonEt;
    // Picked dates, null until chosen.
    private Calendar mFromDate, mToDate;

    public ApplyLeaveFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Apply Leave");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once, so going back to this fragment keeps the picked dates and typed reason.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_apply_leave, container, false);
            mDayTypeSpinner = rootView.findViewById(R.id.apply_leave_type_spinner);
            mTimeSpinner = rootView.findViewById(R.id.apply_leave_time_spinner);
            mFromDateTv = rootView.findViewById(R.id.apply_leave_from_tv);
            mToDateTv = rootView.findViewById(R.id.apply_leave_to_tv);
            mToDateLayout = rootView.findViewById(R.id.apply_leave_to_ll);
            mTimeLayout = rootView.findViewById(R.id.apply_leave_time_ll);
            mReasonEt = rootView.findViewById(R.id.apply_leave_reason_et);
            Button submit = rootView.findViewById(R.id.apply_leave_submit_button);

            // Day-type items are later compared with "Multiple Days" and "Half Day", so
            // leave_day_type must use exactly those spellings.
            mDayTypeSpinner.setAdapter(new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.leave_day_type)));
            mTimeSpinner.setAdapter(new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.leave_half_day_time)));
            // The to-date is asked only for Multiple Days, the half only for Half Day.
            mDayTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Android also calls this for the initial selection when the spinner is laid
                    // out, so both optional rows start out matching the first day type.
                    String dayType = parent.getItemAtPosition(position).toString();
                    // A type that is neither, e.g. Full Day, hides both rows.
                    mToDateLayout.setVisibility(dayType.equals("Multiple Days") ? View.VISIBLE : View.GONE);
                    mTimeLayout.setVisibility(dayType.equals("Half Day") ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            mFromDateTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickDate(true);
                }
            });
            mToDateTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickDate(false);
                }
            });
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyLeave();
                }
            });
        }
        return rootView;
    }

    /**
     * Opens a date picker starting at today; isFrom decides which field receives the result.
     */
    private void pickDate(final boolean isFrom) {
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // Only year, month and day are set, so the Calendar keeps the current time of day.
                // The month is 0-based in both DatePicker and Calendar, so it passes straight
                // through.
                picked.set(year, month, dayOfMonth);
                // English month names are used whatever the device locale.
                String shown = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH).format(picked.getTime());
                if (isFrom) {
                    mFromDate = picked;
                    mFromDateTv.setText(shown);
                } else {
                    mToDate = picked;
                    mToDateTv.setText(shown);
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void applyLeave() {
        // Checks run in order: from-date, then the to-date only for Multiple Days, then the
        // reason. The first failure shows a toast and stops. A to-date left over from an earlier
        // Multiple Days choice is ignored for the other types.
        String dayType = mDayTypeSpinner.getSelectedItem().toString();
        String reason = mReasonEt.getText().toString().trim();
        if (mFromDate == null) {
            Toast.makeText(MainActivity.context, "Select date", Toast.LENGTH_SHORT).show();
            return;
        }
        // An English locale keeps the digits ASCII, so the server always gets yyyy-MM-dd.
        SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String from = serverFormat.format(mFromDate.getTime());
        // Single-day leaves send the from-date as leave_to as well, with an empty leave_time.
        String to = from;
        String time = "";
        if (dayType.equals("Multiple Days")) {
            if (mToDate == null) {
                Toast.makeText(MainActivity.context, "Select to date", Toast.LENGTH_SHORT).show();
                return;
            }
            to = serverFormat.format(mToDate.getTime());
            // Zero-padded yyyy-MM-dd strings sort like dates, so a string compare works. A to-date
            // on the same day as the from-date gives 0 and is refused too.
            if (to.compareTo(from) <= 0) {
                Toast.makeText(MainActivity.context, "To date must be after from date", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (dayType.equals("Half Day")) {
            // Read from the spinner's current item; for Full Day the time stays empty.
            time = mTimeSpinner.getSelectedItem().toString();
        }
        if (reason.isEmpty()) {
            Toast.makeText(MainActivity.context, "Enter reason", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("leave_type").value(dayType)
                    .key("leave_from").value(from)
                    .key("leave_to").value(to)
                    .key("leave_time").value(time)
                    .key("leave_description").value(reason)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // jsonStringer is null only when building it threw; then nothing is sent.
        if (jsonStringer == null) return;
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/are/leave/apply", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws for a missing status or message, and the catch below only
                    // prints the trace.
                    String status = jsonObject.getString("status");
                    final String message = jsonObject.getString("message");
                    if (status.equals("1")) {
                        // Back to the leave list, which fetches again and shows the new leave.
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                                // isAdded skips fragments already removed while the request ran,
                                // and the count check keeps popBackStack off an empty back stack.
                                if (isAdded() && getFragmentManager().getBackStackEntryCount() >= 1) {
                                    getFragmentManager().popBackStack();
                                }
                            }
                        });
                    } else if (status.equals("-1")) {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.requestDialog(message);
                            }
                        });
                    } else {
                        UtilityMethods.ShowSnackBarNotification(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // The form is left as filled, so the user can press submit again.
                UtilityMethods.ShowSnackBarNotification("Unable to apply leave, try again");
            }
        });
    }
}
