/*
 * Shows a three-question survey, checks that every question is answered, and posts the answers as
 * JSON together with stored user details. onCreateView inflates once and calls bindView, which
 * finds the views, links each checkbox pair and wires submit. submitRequest posts the JSON, reads
 * the "data" string from the reply and moves to the UI thread to call onSubmitted. The dialog then
 * either resets the form or leaves the screen.
 */
package triad.amazon.adoreare.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * Three-question store survey in the e-reader survey's pattern: questions 1 and 3 are checkbox
 * pairs that act like radio buttons, question 2 a spinner whose position 0 counts as unanswered.
 */
public class SurveyShoppersStopFragment extends Fragment {
    /**
     * Cached so the layout is inflated and bindView runs only once per fragment instance.
     */
    private View mRootView;
    /**
     * c11/c12 answer question 1 and c31/c32 answer question 3; submitRequest treats the first box
     * of each pair as "Yes".
     */
    CheckBox c11, c12, c31, c32;
    private Spinner spinner;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Shoppers Stop");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_survey_shoppers_stop, container, false);
            bindView();
        }
        return mRootView;
    }

    public void bindView() {
        spinner = (Spinner) mRootView.findViewById(R.id.m_spinner);
        c11 = (CheckBox) mRootView.findViewById(R.id.c11);
        c12 = (CheckBox) mRootView.findViewById(R.id.c12);
        c31 = (CheckBox) mRootView.findViewById(R.id.c31);
        c32 = (CheckBox) mRootView.findViewById(R.id.c32);
        // A pair can still have both boxes unchecked; the submit checks below catch that.
        exclusive(c11, c12);
        exclusive(c31, c32);

        mRootView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first unanswered question, so only one toast is shown per
                // tap.
                if (!c11.isChecked() && !c12.isChecked()) {
                    Toast.makeText(MainActivity.context, "Answer 1st question", Toast.LENGTH_SHORT).show();
                } else if (spinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(MainActivity.context, "Answer 2nd question", Toast.LENGTH_SHORT).show();
                } else if (!c31.isChecked() && !c32.isChecked()) {
                    Toast.makeText(MainActivity.context, "Answer 3rd question", Toast.LENGTH_SHORT).show();
                } else {
                    submitRequest();
                }
            }
        });
    }

    /**
     * Checking one box of the pair clears the other.
     */
    private void exclusive(final CheckBox first, final CheckBox second) {
        first.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the other box fires its listener with isChecked false, which does
                // nothing, so the two listeners do not call each other in a loop.
                if (isChecked) second.setChecked(false);
            }
        });
        second.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) first.setChecked(false);
            }
        });
    }

    private void submitRequest() {
        JSONObject request = new JSONObject();
        try {
            request.put("uniquecode", PreferenceConfigration.getPreference("uniquecode").toString());
            request.put("token", UtilityMethods.tokenValue());
            request.put("device", PreferenceConfigration.getPreference("device").toString());
            // Only the first box is read. Validation ensured one box of the pair is checked, so
            // c11 unchecked means c12 is checked and "No" is sent.
            request.put("question1", c11.isChecked() ? "Yes" : "No");
            // Sends the spinner's label text, not its position.
            request.put("question2", spinner.getSelectedItem().toString());
            request.put("question3", c31.isChecked() ? "Yes" : "No");
            request.put("survey", "Shoppers Stop Survey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On failure nothing happens, and the answers stay in the form.
        OKhttpConnect.doPosttRequestWithLoader("https://survey-api.example/api/kre-app/offline_survey.php", request.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException throwable) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be JSON with a string "data"; otherwise the exception is
                    // caught and no dialog appears.
                    final String message = new JSONObject(response).getString("data");
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onSubmitted(message);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * "Yes" clears the form for the next customer; "No, thanks" goes back to the survey list.
     */
    public void onSubmitted(String message) {
        // Not cancelable, so the user has to pick one of the two buttons.
        new AlertDialog.Builder(MainActivity.context)
                .setTitle(message)
                .setMessage("Thank You! Do you want to fill up survey again?")
                .setCancelable(false)
                .setPositiveButton("Yes ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        c11.setChecked(false);
                        c12.setChecked(false);
                        c31.setChecked(false);
                        c32.setChecked(false);
                        // Position 0 is the spinner's unanswered state, so the reset form fails
                        // validation until it is answered again.
                        spinner.setSelection(0);
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                    }
                })
                .show();
    }
}
