/*
 * Shows a yes/no feedback questionnaire made of groups of check boxes, makes each group act as a
 * single choice, and posts the answers as JSON to a backend. onCreateView inflates the layout once
 * and keeps it in the view field. On that first call it binds every box, wires the listeners that
 * clear sibling boxes, and sets up a completion button. That button checks the required groups in
 * order and calls submit only when each group has a checked box. submit combines the box states
 * with stored preferences and a token, sends them through OKhttpConnect and shows the server's
 * reply in a snackbar. On a parsed reply it pops the back stack on the UI thread and clears
 * MainActivity.flagForFeedback.
 */
package triad.amazon.adoreare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONObject;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

public class FeedbackFragment extends Fragment {
    /**
     * Boxes that share a prefix form one question group; the fixtureType group has three answers
     * and every other group has two. Apart from thirdSide, submit encodes each two-answer group by
     * the state of its Yes box alone.
     */
    CheckBox fixtureTypeTrue, fixtureTypeFalse, fixtureTypeNone, thirdSideTrue, thirdSideFalse, stockReceivedYes, stockReceivedNo, demoReceivedYes, demoReceivedNo, demoFixtureYes, demoFixtureNo,
            wakeWordYes, wakeWordNo, skillsRequiredYes, skillsRequiredNo;
    LinearLayout lay2;
    ScrollView mainlay;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Writes the title into the static toolbar that MainActivity holds, after the fragment's
        // view has been created.
        MainActivity.toolbar.setTitle("Feedback");
    }

    /**
     * The inflated layout is kept across onCreateView calls, so the checked answers and the
     * listeners stay in place when the fragment shows its view again.
     */
    private View view;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public FeedbackFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates and wires the views; every later call skips this block and
        // returns the same view object.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_feedback, container, false);
            UtilityMethods.backButtonWithHeading(view, "FeedBack");
            lay2 = view.findViewById(R.id.lay2);
            mainlay=view.findViewById(R.id.mainlayout);
            // The ids follow c<question><answer>: c11 to c13 are the three fixture answers,
            // c21/c22 the third-side pair, and so on up to c71/c72 for required skills.
            fixtureTypeTrue = view.findViewById(R.id.c11);
            fixtureTypeFalse = view.findViewById(R.id.c12);
            fixtureTypeNone = view.findViewById(R.id.c13);
            thirdSideTrue = view.findViewById(R.id.c21);
            thirdSideFalse = view.findViewById(R.id.c22);
            stockReceivedYes = view.findViewById(R.id.c31);
            stockReceivedNo = view.findViewById(R.id.c32);
            demoReceivedYes = view.findViewById(R.id.c41);
            demoReceivedNo = view.findViewById(R.id.c42);
            demoFixtureYes = view.findViewById(R.id.c51);
            demoFixtureNo = view.findViewById(R.id.c52);
            wakeWordYes = view.findViewById(R.id.c61);
            wakeWordNo = view.findViewById(R.id.c62);
            skillsRequiredYes = view.findViewById(R.id.c71);
            skillsRequiredNo = view.findViewById(R.id.c72);
            // Each listener clears the other boxes of its question when its own box becomes
            // checked, so clearing a box leaves the newly checked one as it is.
            fixtureTypeTrue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Only a check event clears the siblings. If the user unchecks a box, the
                    // whole group is left empty, and the completion button then reports that
                    // group.
                    if (b) {
                        // Calling setChecked(false) fires the sibling's listener with b false, and
                        // that listener does nothing, so the mutual clearing never loops.
                        fixtureTypeFalse.setChecked(false);
                        fixtureTypeNone.setChecked(false);
                    }
                }
            });
            fixtureTypeFalse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        fixtureTypeTrue.setChecked(false);
                        fixtureTypeNone.setChecked(false);
                    }
                    // The follow-up section is only shown when the fixture answer is "false"
                    if (fixtureTypeFalse.isChecked()) {

                        // The lay2 section follows only the "false" fixture box. Hiding it leaves
                        // the third-side boxes as they were, and submit() reads them only while
                        // that box is checked.
                        lay2.setVisibility(View.VISIBLE);
                    } else
                        lay2.setVisibility(View.GONE);

                }
            });
            fixtureTypeNone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        // Unchecking fixtureTypeFalse here runs its listener, which hides lay2;
                        // checking fixtureTypeTrue hides lay2 the same way.
                        fixtureTypeTrue.setChecked(false);
                        fixtureTypeFalse.setChecked(false);
                    }
                }
            });

            // The completion button never requires this pair, even while lay2 is visible.
            thirdSideTrue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b)
                        thirdSideFalse.setChecked(false);
                }
            });
            thirdSideFalse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b)
                        thirdSideTrue.setChecked(false);
                    if (thirdSideFalse.isChecked()) {

                    }
                }
            });
            stockReceivedYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b)
                        stockReceivedNo.setChecked(false);
                }
            });
            stockReceivedNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b)
                        stockReceivedYes.setChecked(false);
                    if (stockReceivedNo.isChecked()) {

                    }
                }
            });
            demoReceivedYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b)
                        demoReceivedNo.setChecked(false);
                }
            });
            demoReceivedNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b)
                        demoReceivedYes.setChecked(false);
                }
            });
            demoFixtureYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b)
                        demoFixtureNo.setChecked(false);
                }
            });
            demoFixtureNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b)
                        demoFixtureYes.setChecked(false);
                }
            });
            wakeWordYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b)
                        wakeWordNo.setChecked(false);
                }
            });
            wakeWordNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b)
                        wakeWordYes.setChecked(false);
                }
            });
            skillsRequiredYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b)
                        skillsRequiredNo.setChecked(false);
                }
            });
            skillsRequiredNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b)
                        skillsRequiredYes.setChecked(false);
                }
            });
            // Checks the groups in question order and stops at the first group with no checked
            // box, showing only that group's message.
            view.findViewById(R.id.CompletedBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // For example, if the fixture and stock questions are answered but neither
                    // demo-received box is checked, the user sees "Answer third question" and
                    // submit is not called. The numbering counts only the six required groups and
                    // skips the third-side pair, so "second question" means stock received.
                    if (!fixtureTypeTrue.isChecked() && !fixtureTypeFalse.isChecked() && !fixtureTypeNone.isChecked())
                        Toast.makeText(MainActivity.context, "Answer first question", Toast.LENGTH_SHORT).show();
                    else if (!stockReceivedYes.isChecked() && !stockReceivedNo.isChecked())
                        Toast.makeText(MainActivity.context, "Answer second question", Toast.LENGTH_SHORT).show();
                    else if (!demoReceivedYes.isChecked() && !demoReceivedNo.isChecked())
                        Toast.makeText(MainActivity.context, "Answer third question", Toast.LENGTH_SHORT).show();
                    else if (!demoFixtureYes.isChecked() && !demoFixtureNo.isChecked())
                        Toast.makeText(MainActivity.context, "Answer forth question", Toast.LENGTH_SHORT).show();
                    else if (!wakeWordYes.isChecked() && !wakeWordNo.isChecked())
                        Toast.makeText(MainActivity.context, "Answer fifth question", Toast.LENGTH_SHORT).show();
                    else if (!skillsRequiredYes.isChecked() && !skillsRequiredNo.isChecked())
                        Toast.makeText(MainActivity.context, "Answer sixth question", Toast.LENGTH_SHORT).show();
                    else {
                        submit();
                    }
                }
            });

        }
        return view;
    }

    /**
     * Runs only after every required group has passed validation. Because of that, one of the
     * type_of_fixture branches below always matches.
     */
    private void submit() {
        JSONObject params = null;
        try {
            params = new JSONObject();
            // uniquecode, device and store_id are read from stored preferences, not from the form.
            params.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            // The fixture answer is sent as one of the strings "true", "false" or "No fixture",
            // not as a JSON boolean.
            if (fixtureTypeTrue.isChecked())
                params.put("type_of_fixture", "true");
            else if (fixtureTypeFalse.isChecked())
                params.put("type_of_fixture", "false");
            else if (fixtureTypeNone.isChecked())
                params.put("type_of_fixture", "No fixture");

            // Optional question, shown only for the "false" fixture answer: an empty string is
            // sent when it is hidden or neither box is checked.
            if (!fixtureTypeFalse.isChecked())
                params.put("third_side", "");
            else if (thirdSideTrue.isChecked())
                params.put("third_side", "true");
            else if (thirdSideFalse.isChecked())
                params.put("third_side", "false");
            else
                params.put("third_side", "");

            // Each two-answer group is sent as its Yes box's state turned into a string.
            // Validation requires a checked box in each group and the listeners allow at most one,
            // so "false" here means the No box was checked. For example, checking stockReceivedNo
            // gives received_stock "false".
            params.put("received_stock", stockReceivedYes.isChecked() + "");
            params.put("received_demo", demoReceivedYes.isChecked() + "");
            params.put("demo_fixture", demoFixtureYes.isChecked() + "");
            params.put("wake_word", wakeWordYes.isChecked() + "");
            params.put("required_skills", skillsRequiredYes.isChecked() + "");
            params.put("device", PreferenceConfigration.getPreference("device"));
            params.put("token", UtilityMethods.tokenValue());
            params.put("store_id", PreferenceConfigration.getPreference("store_id"));
            // Hides the soft keyboard, using the cached view, before the request is posted.
            UtilityMethods.hideKeyboard(MainActivity.context, view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The back-stack change below is handed to the UI thread through runOnUiThread instead of
        // being run directly inside this callback.
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/kre-app/echo_status_check.php", params.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String resp) {
                // A body that is empty or is the literal text null counts as a fetch error.
                // Anything else is parsed as a JSON object that carries a status field.
                if (!"null".equals(resp) && !resp.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(resp);
                        // Status "2" means success, and the data string is shown. Any other status
                        // shows the message field after "Submission failed ". If any of these
                        // fields is missing, getString throws before the pop below is scheduled.
                        if ((jsonObject.getString("status").equals("2")))
                            UtilityMethods.ShowSnackBarNotification(jsonObject.getString("data"));
                        else
                            UtilityMethods.ShowSnackBarNotification("Submission failed " + jsonObject.getString("message"));

                        // The screen is closed after either status, provided the response parsed
                        // and the fields were read.
                        if (MainActivity.context != null)
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Pops the most recent back-stack transaction and clears
                                    // MainActivity.flagForFeedback only when there is an entry to
                                    // pop; with an empty back stack the flag is left as it was.
                                    if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() >= 1) {
                                        getFragmentManager().popBackStack();
                                        MainActivity.flagForFeedback = false;
                                    }
                                }
                            });

                    } catch (Exception je) {

                    }
                } else
                    UtilityMethods.ShowSnackBarNotification("Error while fetching");
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }
}
