/*
 * Collects up to four answers and posts them as JSON. A question is required only while its
 * container is visible. On button tap, `saveData` checks the visible questions in order and stops
 * at the first unanswered one with a toast. It then builds the body with `JSONStringer` from the
 * answers and stored preferences. The reply's status and message are shown in a snackbar.
 * `onCreateView` inflates a new view on every call, so answers are not kept when the fragment's
 * view is recreated.
 */
package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class SurveyOneTimeFragment extends Fragment {
    private View rootView;
    /**
     * These checkboxes get no exclusion listeners, so both boxes in a pair can be checked;
     * `saveData` then takes the first. For example, `radio11` and `radio12` both checked give
     * "yes".
     */
    CheckBox radio11,radio12;
    CheckBox radio21,radio22;
    CheckBox radio31,radio32;
    /**
     * The visibility of each container decides whether its question is validated and sent; a
     * hidden question is sent as an empty string.
     */
    LinearLayout question_container1,question_container2,question_container3,question_container4;
    EditText edit4;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_onetime_survey, container, false);
        UtilityMethods.backButtonWithHeading(rootView,"Survey");



        question_container1 = (LinearLayout) rootView.findViewById(R.id.question_container1);
        question_container2 = (LinearLayout) rootView.findViewById(R.id.question_container2);
        question_container3 = (LinearLayout) rootView.findViewById(R.id.question_container3);
        question_container4 = (LinearLayout) rootView.findViewById(R.id.question_container4);
        radio11 = (CheckBox) rootView.findViewById(R.id.radio11);
        radio12 = (CheckBox) rootView.findViewById(R.id.radio12);
        radio21 = (CheckBox) rootView.findViewById(R.id.radio21);
        radio22 = (CheckBox) rootView.findViewById(R.id.radio22);
        radio31 = (CheckBox) rootView.findViewById(R.id.radio31);
        radio32 = (CheckBox) rootView.findViewById(R.id.radio32);
        edit4 = (EditText) rootView.findViewById(R.id.edit4);

        Button btn = (Button) rootView.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });

        UtilityMethods.backButtonWithHeading(rootView,"Survey");
        return rootView;
    }

    public void saveData(){
        // Empty defaults stay in place for any question whose container is not visible.
        String question1 = "";
        String question2 = "";
        String question3 = "";
        String question4 = "";


        // Example: container 1 visible with neither box checked shows "Answer question no 1" and
        // returns before any request is built.
        if(question_container1.getVisibility() == View.VISIBLE){
            if(radio11.isChecked() || radio12.isChecked()){
                question1 = radio11.isChecked() ? "yes" : "no";
            }else{
               Toast.makeText(MainActivity.context,"Answer question no 1",Toast.LENGTH_SHORT).show();
               return;
            }
        }

        if(question_container2.getVisibility() == View.VISIBLE){
            if(radio21.isChecked() || radio22.isChecked()){
                question2 = radio21.isChecked() ? "yes" : "no";
            }else{
                Toast.makeText(MainActivity.context,"Answer question no 2",Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if(question_container3.getVisibility() == View.VISIBLE){
            if(radio31.isChecked() || radio32.isChecked()){
                question3 = radio31.isChecked() ? "yes" : "no";
            }else{
                Toast.makeText(MainActivity.context,"Answer question no 3",Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if(question_container4.getVisibility() == View.VISIBLE){
            // Only an empty field fails this check, so text made only of spaces counts as an
            // answer.
            if(edit4.getText().length()!=0){
                question4 = edit4.getText().toString();
            }else{
                Toast.makeText(MainActivity.context,"Answer question no 4",Toast.LENGTH_SHORT).show();
                return;
            }
        }


        // Stays null if building throws, and the null check below then skips the request.
        JSONStringer jsonStringer = null;

        try {
            jsonStringer =
                    new JSONStringer()
                            .object()
                            .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                            .key("question1").value(question1)
                            .key("question2").value(question2)
                            .key("question3").value(question3)
                            .key("question4").value(question4)
                            .key("token").value(UtilityMethods.tokenValue())
                            .key("role").value(PreferenceConfigration.getPreference("KRE_TYPE"))
                            .key("device").value(PreferenceConfigration.getPreference("device").toString())
                            .endObject();
        }  catch (JSONException e) {
            e.printStackTrace();
        }
        if(jsonStringer == null) return;
        // The reply must carry string `status` and `message` fields, or the exception is caught
        // and printed with nothing shown. Status "2" shows the message through the UI thread.
        // Status "1" calls the snackbar directly from the callback. Any other status shows
        // nothing.
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://survey-api.example/api/are/survery/submit", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException throwable) {

            }

            @Override
            public void onResponse(String response) {

                try{

                    JSONObject obj = new JSONObject(response);
                    final String status = obj.getString("status");
                    final String message = obj.getString("message");
                    // The status comparison ignores case; "1" and "2" are the only values handled.
                    if(status.equalsIgnoreCase("2")) {
                        final String message_text = obj.getString("message");
                        ((Activity)MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message_text);
                            }
                        });

                    }else if(status.equalsIgnoreCase("1")){
                        UtilityMethods.ShowSnackBarNotification("" + message);

                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }



}
