/*
 * Runs a five-question survey screen and posts the answers as JSON. It enforces single choice
 * within checkbox groups, checks that every question is answered, and then asks what to do next.
 * `onCreateView` inflates the layout once and calls `bindView`, which wires mutual-exclusion
 * listeners and the submit button. The button's validation gates `submitRequest`, which reads the
 * same checkbox and spinner fields plus stored preferences to build the body. A non-empty reply
 * leads to `onUpdateNeeded`, whose dialog either resets every field through `clear` or pops the
 * fragment back stack. All these steps share the view fields assigned in `bindView`, so it must
 * run before any of them.
 */
package triad.amazon.adoreare.fragment;

import android.content.DialogInterface;
import android.os.Build;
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

public class SurveyEreaderFragment extends Fragment {
    /**
     * Cached across `onCreateView` calls, so returning to this fragment reuses the same view tree
     * with its answers and listeners instead of inflating and binding again.
     */
    private View mRootView;
    /**
     * `c11`–`c13` answer question 1, `c31`/`c32` question 3 and `c41`/`c42` question 4; the
     * listeners in `bindView` keep at most one box per group checked.
     */
    CheckBox c11,c12,c13;
    CheckBox c31,c32;
    CheckBox c41,c42;
    /**
     * `spinner` answers question 5 and `m_spinner2` question 2; for both, position 0 counts as
     * unanswered during validation.
     */
    private Spinner spinner,m_spinner2;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity mActivity = (MainActivity) getActivity();
        // Writes the title onto the activity's static toolbar each time the activity is created
        // for this fragment.
        MainActivity.toolbar.setTitle("E-Reader");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates and binds, so listeners are never attached twice to the
        // same boxes.
        if(mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_survey, container, false);
            bindView();
        }
        return mRootView;
    }


    /**
     * Requires `mRootView` to be inflated already, since every lookup goes through it;
     * `onCreateView` guarantees that order.
     */
    public void bindView(){

        spinner = (Spinner) mRootView.findViewById(R.id.m_spinner);
        m_spinner2 = (Spinner) mRootView.findViewById(R.id.m_spinner2);

        c11=(CheckBox)mRootView.findViewById(R.id.c11);
        c12=(CheckBox)mRootView.findViewById(R.id.c12);
        c13=(CheckBox)mRootView.findViewById(R.id.c13);

        // Checking c11 clears c12 and c13, so at most one of the three stays checked. Clearing a
        // sibling fires that sibling's listener, which does nothing on an uncheck, so the newly
        // checked box stays checked.
        c11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked)
                    return;
                if(c12.isChecked())
                    c12.setChecked(false);
                if(c13.isChecked())
                    c13.setChecked(false);

            }
        });
        // Same exclusion rule as `c11`, here clearing `c13` and `c11` when `c12` becomes checked.
        c12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked)
                    return;
                if(c13.isChecked())
                    c13.setChecked(false);
                if(c11.isChecked())
                    c11.setChecked(false);

            }
        });
        // Completes the three-way exclusion: checking `c13` clears the other two.
        c13.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked)
                    return;
                if(c12.isChecked())
                    c12.setChecked(false);
                if(c11.isChecked())
                    c11.setChecked(false);

            }
        });



        c31=(CheckBox)mRootView.findViewById(R.id.c31);
        c32=(CheckBox)mRootView.findViewById(R.id.c32);

        // The two-box groups act as a radio pair: checking one unchecks the other, and unchecking
        // does nothing, so both may still be left empty.
        c31.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked)
                    return;
                if(c32.isChecked())
                    c32.setChecked(false);

            }
        });
        c32.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked)
                    return;
                if(c31.isChecked())
                    c31.setChecked(false);

            }
        });


        c41=(CheckBox)mRootView.findViewById(R.id.c41);
        c42=(CheckBox)mRootView.findViewById(R.id.c42);

        // Question 4's pair uses the same two-way exclusion as question 3.
        c41.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked)
                    return;
                if(c42.isChecked())
                    c42.setChecked(false);

            }
        });
        c42.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked)
                    return;
                if(c41.isChecked())
                    c41.setChecked(false);

            }
        });

        // Validates questions in the order 1 to 5, stopping at the first unanswered one with a
        // toast. For example, `c12` checked but `m_spinner2` at position 0 shows "Answer 2nd
        // question" and sends nothing; `submitRequest` runs only when all five checks pass.
        mRootView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!c11.isChecked() && !c12.isChecked() && !c13.isChecked()){
                    Toast.makeText(MainActivity.context, "Answer 1st question",Toast.LENGTH_SHORT).show();
                } else if(m_spinner2.getSelectedItemPosition()==0){
                    Toast.makeText(MainActivity.context, "Answer 2nd question",Toast.LENGTH_SHORT).show();
                } else if(!c31.isChecked() && !c32.isChecked()){
                    Toast.makeText(MainActivity.context, "Answer 3rd question",Toast.LENGTH_SHORT).show();
                }else if(!c41.isChecked() && !c42.isChecked()){
                    Toast.makeText(MainActivity.context, "Answer 4th question",Toast.LENGTH_SHORT).show();
                }  else if(spinner.getSelectedItemPosition()==0){
                    Toast.makeText(MainActivity.context, "Answer 5th question",Toast.LENGTH_SHORT).show();
                }else{
                    submitRequest();
                }
            }
        });

    }

    /**
     * If a `JSONException` occurs partway through, the stack trace is printed and whatever keys
     * were added before it are still posted.
     */
    private void submitRequest(){
        JSONObject request = new JSONObject();
        try {
            request.put("uniquecode", PreferenceConfigration.getPreference("uniquecode").toString());
            request.put("token", UtilityMethods.tokenValue());
            request.put("device",PreferenceConfigration.getPreference("device").toString());
            // Validation guarantees one of the three boxes is checked, so reaching the final else
            // means `c13`; for example, `c13` alone checked yields `question1` = "Existing User".
            if(c11.isChecked()){
                request.put("question1","Yes");
            }else if(c12.isChecked()){
                request.put("question1","No");
            }else{
                request.put("question1","Existing User");
            }
            // Sends the selected item's text, not its position, for both spinner answers.
            request.put("question2",m_spinner2.getSelectedItem().toString());
            // The pair is guaranteed answered, so "No" here means `c32` was checked; question 4
            // below maps `c41`/`c42` the same way.
            if(c31.isChecked()){
                request.put("question3","Yes");
            }else{
                request.put("question3","No");
            }
            if(c41.isChecked()){
                request.put("question4","Self use");
            }else{
                request.put("question4","Gifting");
            }
            request.put("question5",spinner.getSelectedItem().toString());
            request.put("survey","Kindle Survey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPosttRequestWithLoader("https://survey-api.example/api/kre-app/offline_survey.php", request.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException throwable) {

            }

            @Override
            public void onResponse(String response) {
                // A non-empty reply must be JSON with a string `data` field; that text becomes the
                // dialog title. Showing the dialog is posted to the activity's UI thread. A reply
                // that fails to parse or lacks `data` ends in the empty catch and shows nothing.
                if(response != null && !response.isEmpty()) {
                    String message = null;
                    try {
                        JSONObject result = new JSONObject(response);
                        message = result.getString("data");
                        if(MainActivity.context!=null) {
                            final String finalMessage = message;
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onUpdateNeeded(finalMessage);
                                }
                            });
                        }
                    } catch (Exception e) {

                    }
                }else {
                    // A null or empty reply shows an error toast and leaves the answers in place
                    // for another attempt.
                    Toast.makeText(getActivity(),"Error in submission",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }



    /**
     * Builds a non-cancelable dialog titled with the server's message, so the user must choose.
     * "Yes" clears the form for another entry. "No, thanks" pops three entries from the activity's
     * fragment back stack.
     */
    public void onUpdateNeeded(String message) {
        AlertDialog.Builder builder;

        // On API 21 and above the dialog uses the platform's light alert theme; older versions
        // take the default.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            builder = new AlertDialog.Builder(MainActivity.context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        }else{
            builder = new AlertDialog.Builder(MainActivity.context);
        }

        builder.setTitle(message)
                .setMessage("Thank You! Do you want to fill up survey again?")
                .setCancelable(false)
                .setPositiveButton("Yes ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        clear();
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    // Each `popBackStack` call removes one back-stack entry, so three entries are
                    // popped in sequence.
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                    }
                })

                .create();

        builder.show();
    }
    /**
     * Resets every answer. Unchecking fires the exclusion listeners, which do nothing then. Both
     * spinners go back to position 0, which validation treats as unanswered.
     */
    private void clear() {
        c11.setChecked(false);
        c12.setChecked(false);
        c13.setChecked(false);
        c31.setChecked(false);
        c32.setChecked(false);
        c41.setChecked(false);
        c42.setChecked(false);
        spinner.setSelection(0);
        m_spinner2.setSelection(0);
    }
}
