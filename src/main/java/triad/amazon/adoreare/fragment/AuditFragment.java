/*
 * Shows one audit phase as a column of two-choice questions and posts the answers to the backend.
 * onCreateView reads the audit id, the first question number and the already answered numbers from
 * the arguments. It then walks AuditPhaseFragment.questionArray from that number, building one row
 * and one RadioGroup per question until it has added a question whose "end" is "true".
 * submitRequest maps each group back to its question number through the same offset, skips done
 * questions and posts the rest. An accepted submit adds those numbers to the static sets and pops
 * back to the previous screen.
 */
package triad.amazon.adoreare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * The questions of one audit phase, from question number "phase" up to the first one marked
 * "end", answered and sent together. An answer equal to the question's "label" earns its points.
 */
public class AuditFragment extends Fragment {
    /**
     * Question numbers answered in the open audit: seeded from the "array" argument and grown by
     * every accepted submit. AuditPhaseFragment counts from it when shown again.
     */
    public static HashSet<Integer> sets = new HashSet<>();
    private View rootView;
    private String audit_id;
    private int first;
    /**
     * One group per question of the phase, in order: entry i is question first + i.
     */
    private ArrayList<RadioGroup> groups = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once per instance, so coming back from the back stack reuses it and
        // the rows and groups are not added a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_audit, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Audit");
            audit_id = getArguments().getString("audit");
            // The "phase" argument is a string, and a value that is not an integer throws here.
            // Numbers are 1-based, matching index n - 1 below.
            first = Integer.parseInt(getArguments().getString("phase"));
            // The "array" argument is a JSON array of number strings: ["1","2"] adds 1 and 2 to
            // sets. A missing argument makes Gson return null, which adds nothing.
            String[] done = new Gson().fromJson(getArguments().getString("array"), String[].class);
            if (done != null) {
                for (String no : done) {
                    sets.add(Integer.parseInt(no));
                }
            }
            LinearLayout questionContainer = rootView.findViewById(R.id.audit_container);
            ArrayList<HashMap<String, String>> questions = AuditPhaseFragment.questionArray;
            // The loop stops past the end of the list or at a null entry. Otherwise it runs until
            // the break below, which comes after the "end" row has been added. For example, first
            // 5 with question 7 marked "end" gives rows 5, 6 and 7.
            for (int n = first; n <= questions.size() && questions.get(n - 1) != null; n++) {
                HashMap<String, String> q = questions.get(n - 1);
                View row = inflater.inflate(R.layout.audit_question_item, questionContainer, false);
                ((TextView) row.findViewById(R.id.question)).setText(n + ". " + q.get("q"));
                RadioButton r1 = row.findViewById(R.id.r1);
                RadioButton r2 = row.findViewById(R.id.r2);
                // Only the "front" label renames the buttons; any other label keeps the layout's
                // texts.
                if (q.get("label").equals("front")) {
                    r1.setText("Front");
                    r2.setText("Back");
                }
                // A question answered before is shown but cannot be answered again.
                if (sets.contains(n)) {
                    r1.setEnabled(false);
                    r2.setEnabled(false);
                    ((TextView) row.findViewById(R.id.status)).setText("Done");
                }
                // The group is added even for a done question, so that group index i keeps
                // matching question first + i in submitRequest.
                groups.add((RadioGroup) row.findViewById(R.id.answer_group));
                questionContainer.addView(row);
                if (q.get("end").equals("true")) break;
            }
            rootView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitRequest();
                }
            });
        }
        return rootView;
    }

    /**
     * Every open question of the phase must be answered; the first unanswered one is named in a
     * toast and nothing is sent.
     */
    private void submitRequest() {
        final ArrayList<Integer> answered = new ArrayList<>();
        JSONArray answers = new JSONArray();
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i < groups.size(); i++) {
                int no = first + i;
                // Done questions are skipped rather than checked, so a phase whose questions are
                // all done reaches the empty check below.
                if (sets.contains(no)) continue;
                RadioGroup group = groups.get(i);
                if (group.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(MainActivity.context, "Answer question no " + no, Toast.LENGTH_SHORT).show();
                    return;
                }
                String answer = ((RadioButton) group.findViewById(group.getCheckedRadioButtonId())).getText().toString();
                HashMap<String, String> q = AuditPhaseFragment.questionArray.get(no - 1);
                JSONObject item = new JSONObject();
                item.put("question_no", no + "");
                item.put("answer", answer);
                // The comparison ignores case, so the button text "Front" earns the points for
                // label "front", while "Back" for that label sends "0".
                item.put("points", answer.equalsIgnoreCase(q.get("label")) ? q.get("points") : "0");
                answers.put(item);
                answered.add(no);
            }
            if (answered.isEmpty()) {
                Toast.makeText(MainActivity.context, "This phase is already done", Toast.LENGTH_SHORT).show();
                return;
            }
            body.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            body.put("token", UtilityMethods.tokenValue());
            body.put("device", PreferenceConfigration.getPreference("device"));
            body.put("audit_id", audit_id);
            body.put("answers", answers);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error sends nothing.
            return;
        }
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://backend.example/api/are/audit/submit", body.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    // A response without "status" or "message" throws and is only logged, so
                    // nothing changes on screen.
                    final String status = result.getString("status");
                    final String message = result.getString("message");
                    // On status "1" the answers are stored: they count as done and the form closes.
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UtilityMethods.ShowSnackBarNotification(message);
                            if (status.equals("1")) {
                                sets.addAll(answered);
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
