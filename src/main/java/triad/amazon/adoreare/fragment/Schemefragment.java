/*
 * Shows the running schemes in a ListView. On first view creation it builds a SchemeAdapter over
 * schemeList. It then posts the saved uniquecode, role, token and device to the scheme list
 * endpoint through UtilityMethods.fillRows, whose completion Runnable notifies that adapter. The
 * view is inflated once and reused, so the list is requested only once per fragment instance.
 */
package triad.amazon.adoreare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.SchemeAdapter;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * The running schemes: image, name, title and end date of each.
 */
public class Schemefragment extends Fragment {

    /**
     * These names are passed to UtilityMethods.byKeys when the rows are filled.
     */
    private static final String[] KEYS = {"scheme_image", "scheme_name", "scheme_title", "end_date"};
    private View rootView;
    private ArrayList<HashMap<String, String>> schemeList = new ArrayList<>();
    private SchemeAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Scheme");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_scheme, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Scheme");
            // The adapter is built before the request so the completion Runnable has an adapter to
            // notify. It is bound to the same schemeList that fillRows receives.
            adapter = new SchemeAdapter(MainActivity.context, schemeList, 0, null);
            ((ListView) rootView.findViewById(R.id.scheme_listview)).setAdapter(adapter);
            getSchemes();
        }
        return rootView;
    }

    /**
     * Status "1" fills the rows from "data"; other statuses show the message.
     */
    private void getSchemes() {
        JSONStringer jsonData = null;
        try {
            jsonData = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("role").value(PreferenceConfigration.getPreference("KRE_TYPE"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException leaves jsonData null, and no request is made.
        if (jsonData == null) return;
        UtilityMethods.fillRows("https://backend.example/api/are/scheme/list", jsonData.toString(), schemeList, UtilityMethods.byKeys(KEYS), new Runnable() {
            @Override
            public void run() {
                // This runs the adapter notification when fillRows calls the Runnable.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
