/*
 * Shows one promotion's header from the fragment arguments and loads its model list from the
 * server. onCreateView fills the header, binds TPRAdapter to modelList and calls getModels with
 * the master_txn argument. getModels posts a JSON body, turns each item of the reply's "data"
 * array into a map, and on the UI thread swaps those maps into modelList.
 */
package triad.amazon.adoreare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.TPRAdapter;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * One TPR promotion: its title and dates from the arguments TPRFragment passes, and its models
 * with TPR price and discount fetched by its master_txn.
 */
public class TPR2Fragment extends Fragment {
    private View rootView;
    /**
     * The adapter holds this list instance, so updates clear and refill it instead of replacing
     * it.
     */
    private ArrayList<HashMap<String, String>> modelList = new ArrayList<>();
    private TPRAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated on every call, so each view creation fetches the models again.
        rootView = inflater.inflate(R.layout.fragment_tpr2, container, false);
        UtilityMethods.backButtonWithHeading(rootView, "TPR");
        // getArguments must not be null; a missing key gives null, which shows as the text "null"
        // in the concatenated date and launch lines.
        Bundle b = getArguments();
        ((TextView) rootView.findViewById(R.id.promo_title)).setText(b.getString("promo_title"));
        ((TextView) rootView.findViewById(R.id.promo_dates)).setText(b.getString("start_date") + " - " + b.getString("end_date"));
        ((TextView) rootView.findViewById(R.id.launch_date)).setText("Launch: " + b.getString("launch_date"));
        adapter = new TPRAdapter(MainActivity.context, modelList, 0, null);
        ((ListView) rootView.findViewById(R.id.model_listview)).setAdapter(adapter);
        getModels(b.getString("master_txn"));
        return rootView;
    }

    private void getModels(String masterTxn) {
        // body stays null only if building it throws; the method then returns without sending a
        // request.
        JSONStringer body = null;
        try {
            body = new JSONStringer().object().key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue()).key("role").value(PreferenceConfigration.getPreference("KRE_TYPE"))
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .key("master_txn").value(masterTxn).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (body == null)
            return;
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://backend.example/api/are/tpr_models", body.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // "message" is read before the status check, so a reply without it throws and
                    // leaves the list untouched.
                    final String message = jsonObj.getString("message");
                    final ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                    // The status is compared as the string "1"; any other value leaves rows empty,
                    // so the list is cleared and the message is shown.
                    if (jsonObj.getString("status").equals("1")) {
                        JSONArray data = jsonObj.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = data.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            // optString gives an empty string for a missing field, so an item with
                            // missing fields still becomes a row.
                            map.put("model", item.optString("model"));
                            map.put("asin", item.optString("asin"));
                            map.put("trp", item.optString("trp"));
                            map.put("discount", item.optString("discount"));
                            rows.add(map);
                        }
                    }
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            modelList.clear();
                            modelList.addAll(rows);
                            adapter.notifyDataSetChanged();
                            // The snackbar appears for any empty result; for example, status "1"
                            // with an empty "data" array also shows the server message.
                            if (rows.isEmpty()) {
                                UtilityMethods.ShowSnackBarNotification(message);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves the current list and header as they were.
            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }
}
