package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
import triad.amazon.adoreare.adapters.SchemeAdapter;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * The running schemes: image, name, title and end date of each.
 */
public class Schemefragment extends Fragment {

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
        if (jsonData == null) return;
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/are/scheme/list", jsonData.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        final ArrayList<HashMap<String, String>> list = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            HashMap<String, String> map = new HashMap<>();
                            for (String key : KEYS)
                                map.put(key, data.getJSONObject(i).getString(key));
                            list.add(map);
                        }
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                schemeList.clear();
                                schemeList.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("message"));
                    }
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
