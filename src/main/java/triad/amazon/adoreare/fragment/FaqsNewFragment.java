/*
 * Lists question and answer pairs that are fetched once, when the view is first built, through a
 * SimpleAdapter over faqList whose maps are keyed by KEYS. The request body is built with
 * JSONStringer from stored preferences. It is handed to UtilityMethods.fillRows together with
 * faqList, a key selector and a Runnable that refreshes the adapter. FAQFragment reuses all of
 * this and changes only title.
 */
package triad.amazon.adoreare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * Frequently asked questions with their answers, from the backend.
 */
public class FaqsNewFragment extends Fragment {

    /**
     * Shared by the adapter and fillRows: the adapter binds "question" to R.id.faq_question and
     * "answer" to R.id.faq_answer in this order, so both sides must use the same keys.
     */
    private static final String[] KEYS = {"question", "answer"};
    /**
     * Subclasses set this in their constructor, before onActivityCreated and onCreateView read it
     * for the toolbar and the heading.
     */
    protected String title = "FAQs";
    private View rootView;
    /**
     * The adapter holds this same list, so rows added to it appear after notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, String>> faqList = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_faq, container, false);
            UtilityMethods.backButtonWithHeading(rootView, title);
            adapter = new SimpleAdapter(MainActivity.context, faqList, R.layout.list_item_faq, KEYS,
                    new int[]{R.id.faq_question, R.id.faq_answer});
            ((ListView) rootView.findViewById(R.id.faq_listview)).setAdapter(adapter);
            // Called inside the null check, so the list is fetched once per fragment instance and
            // not again on each return from the back stack.
            getFaqs();
        }
        return rootView;
    }

    /**
     * Status "1" fills the questions from "data"; other statuses show the message.
     */
    private void getFaqs() {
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
        // A failed build leaves jsonData null, and no request is made.
        if (jsonData == null) return;
        UtilityMethods.fillRows("https://backend.example/api/are/faq/list", jsonData.toString(), faqList, UtilityMethods.byKeys(KEYS), new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }
}
