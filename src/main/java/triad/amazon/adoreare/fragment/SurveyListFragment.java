/*
 * Shows the survey menu. Two buttons each open a survey screen by having `MainActivity` replace
 * the current fragment with a new survey fragment. Only the first `onCreateView` inflates the
 * layout and attaches the click listeners. Later calls return the cached view. The toolbar title
 * is set when the activity is created.
 */
package triad.amazon.adoreare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;

public class SurveyListFragment extends Fragment {
    private View mRootView;
    CheckBox c11,c12;
    CheckBox c31,c32;
    CheckBox c41,c42;
    private Spinner spinner;
    private EditText nmber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating and wiring listeners only once means revisiting the menu reuses the same view
        // without adding duplicate listeners.
        if(mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_survey_list, container, false);
            // Each tap creates a fresh `SurveyEreaderFragment`, so its cached view from an earlier
            // visit is not reused.
            mRootView.findViewById(R.id.ereader).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) MainActivity.context).replaceFragment(new SurveyEreaderFragment(), true, "E-Reader", "E-Reader");

                }
            });
            mRootView.findViewById(R.id.shopperstop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) MainActivity.context).replaceFragment(new SurveyShoppersStopFragment(), true, "Shoppers Stop", "Shoppers Stop");

                }
            });
            bindView();
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity mActivity = (MainActivity) getActivity();
        MainActivity.toolbar.setTitle("Survey");
    }

    public void bindView(){


    }
}
