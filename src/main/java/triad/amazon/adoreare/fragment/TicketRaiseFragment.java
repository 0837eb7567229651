/*
 * Screen for raising a support ticket from a subject picked in the shared
 * MainActivity.ticketSubject list, a DSN and remarks. The view is inflated once and kept in
 * rootView, so a later onCreateView returns the same widgets with their text still in them. On
 * submit the checks run in a fixed order: a subject is chosen, then the DSN length when the ticket
 * is DSN-related, then non-empty remarks. Only then does submitTicket build the JSON body and pass
 * it, with this fragment, to UtilityMethods.raise.
 */
package triad.amazon.adoreare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * Raises a support ticket: a subject from MainActivity.ticketSubject, a DSN and remarks. With
 * "FsnRelated" = "true" (a refused stock-in) the 16 character DSN is required.
 */
public class TicketRaiseFragment extends Fragment {

    private View rootView;
    Spinner subject_spinner;
    EditText dsn, remarks;
    ArrayAdapter<String> subjectAdapter;
    /**
     * Read from the arguments only when the view is first built; a missing bundle, or any value
     * other than "true", leaves the DSN optional.
     */
    boolean fsnRelated;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Raise Ticket");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because of this guard the adapter and the submit listener are attached only once per
        // fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_ticket_raise, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Raise Ticket");
            fsnRelated = getArguments() != null && "true".equals(getArguments().getString("FsnRelated"));
            subject_spinner = rootView.findViewById(R.id.subject_spinner);
            dsn = rootView.findViewById(R.id.ticket_dsn);
            remarks = rootView.findViewById(R.id.ticket_remarks);
            // Bound to the shared list itself, which MainActivity.ticketSubject() fills in place.
            subjectAdapter = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, MainActivity.ticketSubject);
            subject_spinner.setAdapter(subjectAdapter);
            rootView.findViewById(R.id.bt_submit_ticket).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 is the placeholder row, and -1 is what the spinner reports with
                    // nothing selected, so both are rejected here.
                    if (subject_spinner.getSelectedItemPosition() <= 0) {
                        Toast.makeText(MainActivity.context, "Select Subject", Toast.LENGTH_SHORT).show();
                    } else if (fsnRelated && dsn.getText().toString().length() != 16) {
                        Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_SHORT).show();
                    } else if (remarks.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.context, "Mention remarks", Toast.LENGTH_SHORT).show();
                    } else {
                        submitTicket();
                    }
                }
            });
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subjects may have arrived after the screen opened.
        subjectAdapter.notifyDataSetChanged();
    }

    private void submitTicket() {
        JSONObject ticket = new JSONObject();
        try {
            // At least 1 here, because the click handler rejects 0 and -1 before calling this
            // method.
            int position = subject_spinner.getSelectedItemPosition();
            ticket.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            ticket.put("role", PreferenceConfigration.getPreference("KRE_TYPE"));
            ticket.put("subject", MainActivity.ticketSubject.get(position));
            // The details list has no "Select Subject" row, so it is one behind the spinner.
            ticket.put("subject_id", MainActivity.ticketSubjectListDetails.get(position - 1).get("id"));
            ticket.put("dsn", dsn.getText().toString());
            ticket.put("remarks", remarks.getText().toString());
            ticket.put("token", UtilityMethods.tokenValue());
            ticket.put("device", PreferenceConfigration.getPreference("device").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        UtilityMethods.raise(this, "https://backend.example/api/are/ticket/raise", ticket.toString());
    }
}
