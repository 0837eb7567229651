/*
 * Collects a stock deletion ticket and posts it to the backend. The subject spinner lists
 * MainActivity.ticketSubject, whose entry 0 is not a real subject, so subject details come from
 * ticketSubjectListDetails at the spinner position minus one. Selecting a subject rebuilds one DSN
 * field per DSN that subject needs. The submit button checks the fields, the subject and the
 * reason in that order, then hands the joined DSNs to submit, which adds the subject id, the
 * "option" argument and the user's role. The response status decides between a dialog, a message,
 * or a message followed by a return to the previous screen.
 */
package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.IOException;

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
 * New stock deletion request: a ticket subject, the DSNs the subject asks for and a reason, posted
 * as a ticket with the "option" argument.
 */
public class DeleteDSNListFragment extends Fragment {

    private View rootView;
    private Spinner subjectSpinner;
    private LinearLayout dsnContainer;
    private EditText reason;
    /**
     * Null when no arguments were passed; it is sent as "option".
     */
    private String option;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Delete DSNs");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its listeners are built once per instance and reused when coming back from
        // the back stack.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_delete_dsn_list, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Delete DSNs");
            if (getArguments() != null)
                option = getArguments().getString("option");
            subjectSpinner = rootView.findViewById(R.id.delete_subject_spinner);
            dsnContainer = rootView.findViewById(R.id.delete_dsn_container);
            reason = rootView.findViewById(R.id.delete_reason);
            subjectSpinner.setAdapter(new ArrayAdapter<>(MainActivity.context, R.layout.spinner_tile, MainActivity.ticketSubject));
            subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // One DSN field per DSN the subject asks for, at least one.
                    int count = 1;
                    // Position 0 has no details entry, so it keeps one field. Position p reads
                    // entry p - 1; for example, position 3 reads entry 2.
                    if (position != 0) {
                        try {
                            // A "no_of_dsn" of "3" gives three fields, while "0" or a negative
                            // number gives one. A missing or non-numeric value, or a missing
                            // entry, is caught and also keeps one field.
                            count = Math.max(1, Integer.parseInt(MainActivity.ticketSubjectListDetails.get(position - 1).get("no_of_dsn")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Changing the subject discards any DSNs already typed.
                    dsnContainer.removeAllViews();
                    for (int i = 0; i < count; i++) {
                        EditText dsn = new EditText(MainActivity.context);
                        dsn.setHint("DSN " + (i + 1));
                        dsn.setSingleLine(true);
                        dsnContainer.addView(dsn);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            rootView.findViewById(R.id.delete_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String dsns = "";
                    for (int i = 0; i < dsnContainer.getChildCount(); i++) {
                        String dsn = ((EditText) dsnContainer.getChildAt(i)).getText().toString().trim();
                        // Each field must be exactly 16 characters after trimming. An empty field
                        // also fails, so nothing is sent until every field is filled.
                        if (dsn.length() != 16) {
                            Toast.makeText(MainActivity.context, "Please Enter 16 digit DSN", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Each DSN is followed by ";", so two DSNs A and B give "A;B;" with a
                        // trailing separator.
                        dsns = dsns + dsn + ";";
                    }
                    // The DSN fields are checked first, so with no subject chosen the single empty
                    // field reports the DSN message before the subject message.
                    if (subjectSpinner.getSelectedItemPosition() <= 0) {
                        Toast.makeText(MainActivity.context, "Select Subject", Toast.LENGTH_SHORT).show();
                    } else if (reason.getText().toString().trim().isEmpty()) {
                        Toast.makeText(MainActivity.context, "Enter reason", Toast.LENGTH_SHORT).show();
                    } else {
                        submit(dsns);
                    }
                }
            });
        }
        return rootView;
    }

    /**
     * Posts the request. Status "1" shows the message and goes back to the ticket list, "0" shows
     * the message and "-1" the request dialog.
     */
    private void submit(String dsns) {
        JSONStringer jsonData = null;
        try {
            jsonData = new JSONStringer()
                    .object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("subject_id").value(MainActivity.ticketSubjectListDetails.get(subjectSpinner.getSelectedItemPosition() - 1).get("id"))
                    .key("subject").value(subjectSpinner.getSelectedItem().toString())
                    .key("dsn").value(dsns)
                    .key("reason").value(reason.getText().toString())
                    .key("option").value(option)
                    .key("role").value(PreferenceConfigration.getPreference("KRE_TYPE"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonData == null) return;

        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/are/ticket/dsn_delete_from_stock", jsonData.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    final String message = jsonObject.getString("message");
                    // Statuses other than "-1", "0" and "1", and any parse error, leave the screen
                    // as it is.
                    if (status.equals("-1")) {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.requestDialog(message);
                            }
                        });
                    } else if (status.equals("0")) {
                        UtilityMethods.ShowSnackBarNotification(message);
                    } else if (status.equals("1")) {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                                // getFragmentManager is null if the fragment was detached before
                                // the response arrived; then only the message shows.
                                if (getFragmentManager() != null)
                                    getFragmentManager().popBackStack();
                            }
                        });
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
