/*
 * Shows four Yes/No radio-group questions and a remarks box, and on the button sends the answers
 * with the stored device identifiers to the end-of-day checklist endpoint. The view is inflated
 * once and kept in mRootView, so answers stay on screen when the fragment is shown again, and
 * submitRequest reads them straight from that view. The reply is parsed in the callback, and the
 * snackbar and back-stack pop are then posted to the UI thread through MainActivity.context.
 */
package triad.amazon.adoreare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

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
 * Fixed end-of-day checklist, used when "eod kiosk check" is "0": a few Yes/No questions and a
 * remark, all sent together.
 */
public class EODchecklistFragment extends Fragment {
    private View mRootView;
    /**
     * Order matters: index i is sent as "question" + (i + 1) and named as question i + 1 in the
     * toast, so R.id.q3 at index 2 becomes "question3" and "Answer question no 3".
     */
    private static final int[] questions = {R.id.q1, R.id.q2, R.id.q3, R.id.q4};

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("EOD Checklist");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only the first time; later calls reuse the same view, so its radio selections
        // and remark are kept.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_eodchecklist, container, false);
            UtilityMethods.backButtonWithHeading(mRootView, "EOD Checklist");
            mRootView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitRequest();
                }
            });
        }
        return mRootView;
    }

    /**
     * Every question needs an answer; the first unanswered one is named in a toast and nothing is
     * sent.
     */
    private void submitRequest() {
        JSONObject json = new JSONObject();
        try {
            // The identity fields go in first and the answers follow in the same JSONObject, so
            // returning on an unanswered question drops the whole object before any request is
            // made.
            json.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            json.put("token", UtilityMethods.tokenValue());
            json.put("device", PreferenceConfigration.getPreference("device"));
            json.put("store_id", PreferenceConfigration.getPreference("store_id"));
            for (int i = 0; i < questions.length; i++) {
                RadioGroup group = mRootView.findViewById(questions[i]);
                // RadioGroup reports -1 when no button in the group is checked.
                if (group.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(MainActivity.context, "Answer question no " + (i + 1), Toast.LENGTH_SHORT).show();
                    return;
                }
                RadioButton answer = group.findViewById(group.getCheckedRadioButtonId());
                // The value sent is the checked button's label text from the layout, not its id.
                json.put("question" + (i + 1), answer.getText().toString());
            }
            json.put("remarks", ((EditText) mRootView.findViewById(R.id.remarks)).getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/are/eod_check_list/submit", json.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    final String status = result.getString("status");
                    final String message = result.getString("message");
                    // "2" means stored: the message is shown and the form closes.
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UtilityMethods.ShowSnackBarNotification(message);
                            if (status.equals("2")) {
                                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }
}
