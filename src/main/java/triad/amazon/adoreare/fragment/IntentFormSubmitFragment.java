/*
 * Shows a summary of the current order and, when the button is pressed, posts it as a multipart
 * request. The "data" part carries the JSON and the "image" part comes from pathofimage. The total
 * is summed once, when the view is first built, so it reflects hashMaps at that moment. The value
 * in param2 is sent as remarks.
 */
package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;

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

/**
 * Sends the indent held in IntentFormFragment.hashMaps to the distributor in "param1", with the
 * photo at "pathofimage" when there is one. On success it goes back to the indent list.
 */
public class IntentFormSubmitFragment extends Fragment {

    private View rootView;
    /**
     * param1 is the distributor rd_code and param2 is sent as remarks; all three come from the
     * arguments and stay null without them.
     */
    private String param1, param2, pathofimage;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Submit Indent");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_intent_form_submit, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Submit Indent");
            if (getArguments() != null) {
                param1 = getArguments().getString("param1");
                param2 = getArguments().getString("param2");
                pathofimage = getArguments().getString("pathofimage");
            }
            BigDecimal total = BigDecimal.ZERO;
            // Sums k3, the line prices already multiplied by quantity: lines "361.50" and "80"
            // give an order value of 441.50.
            for (HashMap<String, String> map : IntentFormFragment.hashMaps)
                total = total.add(new BigDecimal(map.get("k3")));
            ((TextView) rootView.findViewById(R.id.submit_summary)).setText("Distributor : " + param1
                    + "\nItems : " + IntentFormFragment.hashMaps.size() + "\nOrder value : " + total.toPlainString());
            rootView.findViewById(R.id.submit_indent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitOrder();
                }
            });
        }
        return rootView;
    }

    /**
     * Status "1" shows the message, clears the order and returns to the indent list; other
     * statuses show the message.
     */
    private void submitOrder() {
        JSONStringer jsonData = null;
        try {
            // The builder is left open at the "items" array so each order line can be added before
            // the object is closed.
            jsonData = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("rd_code").value(param1)
                    .key("remarks").value(param2)
                    .key("items").array();
            // Only k1, k2 and k3 go into each item; k6, the item name, is not sent.
            for (HashMap<String, String> map : IntentFormFragment.hashMaps)
                jsonData.object().key("model_id").value(map.get("k1")).key("qty").value(map.get("k2"))
                        .key("price").value(map.get("k3")).endObject();
            jsonData.endArray()
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            // A build error stops here, so an incomplete JSON body is never posted.
            return;
        }
        OKhttpConnect.doPosttRequestWithMutipart("data", "image", "https://backend.example/api/are/indent/submit", jsonData.toString(), pathofimage, new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String message = jsonObject.getString("message");
                    if (!jsonObject.getString("status").equals("1")) {
                        UtilityMethods.ShowSnackBarNotification(message);
                        return;
                    }
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UtilityMethods.ShowSnackBarNotification(message);
                            // The shared order is cleared only after a success, so a rejected send
                            // keeps it; popBackStack with flag 0 then removes every entry above
                            // the one named "Stock ReOrder" and leaves that screen on top.
                            IntentFormFragment.hashMaps.clear();
                            ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack("Stock ReOrder", 0);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }
}
