/*
 * Lists demo units from the server in a RecyclerView, with a search box that narrows the list by
 * DSN or model name. getListData posts the user code, token, role and device. On status "1" it
 * parses the reply with Gson, turns each entry into a map through TPR_List2, and fills both
 * demoList, which the adapter shows, and temp_demoList, the full copy. Both search callbacks
 * rebuild demoList from temp_demoList. The back button pops the back stack, and the create button
 * opens DemoUnitRequestListFragment through MainActivity.
 */
package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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
import triad.amazon.adoreare.adapters.DemoListAdapter;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.models.DemoDsnListModel;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

public class DemoUnitListfragment extends Fragment {

    private View mView;
    private RecyclerView recycler;
    private DemoListAdapter adapter;
    /**
     * The adapter is built over this list, so it is only mutated in place and never replaced.
     */
    private ArrayList<HashMap<String, String>> demoList = new ArrayList<HashMap<String, String>>();
    /**
     * Unfiltered copy of the last loaded data; searches filter from it and short queries restore
     * it.
     */
    private ArrayList<HashMap<String, String>> temp_demoList = new ArrayList<HashMap<String, String>>();
    SearchView searchView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built once and reused, but getListData below runs on every onCreateView, so
        // each return to this screen fetches again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.demounit_list_listview, container, false);
            recycler = (RecyclerView) mView.findViewById(R.id.recycler);
            mView.findViewById(R.id.bac).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getFragmentManager().popBackStack();
                }
            });
            mView.findViewById(R.id.create_demo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DemoUnitRequestListFragment demoUnitRequestListFragment = new DemoUnitRequestListFragment();

                    MainActivity activity = (MainActivity) MainActivity.context;
                    activity.replaceFragment(demoUnitRequestListFragment, true, "DemoUnitRequestListFragment", "DemoUnitRequestListFragment");
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.context);
            recycler.setLayoutManager(layoutManager);
            adapter = new DemoListAdapter(demoList);
            recycler.setAdapter(adapter);
            searchView = mView.findViewById(R.id.searchView);

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Queries shorter than two characters restore the full list. Longer ones keep
                    // rows whose key2 (DSN) or key3 (model name) contains the lowercased query.
                    // For example, "ab" matches a DSN "XAB12".
                    if (s.length() > 1) {
                        s = s.toLowerCase();
                        if (s != null && !s.equals("")) {
                            demoList.clear();
                            for (HashMap<String, String> hashMap : temp_demoList) {
                                if (hashMap.get("key2").toLowerCase().contains(s) || hashMap.get("key3").toLowerCase().contains(s))
                                    demoList.add(hashMap);
                            }
                        }
                    } else {
                        demoList.clear();
                        demoList.addAll(temp_demoList);
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    // Returning false leaves the SearchView's default submit handling in place.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Same logic as submit, so the list narrows on every keystroke.
                    if (s.length() > 1) {
                        s = s.toLowerCase();
                        if (s != null && !s.equals("")) {
                            demoList.clear();
                            for (HashMap<String, String> hashMap : temp_demoList) {
                                if (hashMap.get("key2").toLowerCase().contains(s) || hashMap.get("key3").toLowerCase().contains(s))
                                    demoList.add(hashMap);
                            }
                        }
                    } else {
                        demoList.clear();
                        demoList.addAll(temp_demoList);
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    return false;
                }
            });
        }
        getListData();
        return mView;
    }

    /**
     * Appends one map per element, with key1 from-date, key2 DSN, key3 model name and key4 request
     * id. It returns the same list it was given, unchanged when the array is empty.
     */
    public ArrayList<HashMap<String, String>> TPR_List2(ArrayList<HashMap<String, String>> new_list, DemoDsnListModel.Data[] demoData) {
        if (demoData.length != 0) {
            for (int i = 0; i < demoData.length; i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("key1", demoData[i].getFro_date());
                map.put("key2", demoData[i].getDsn());
                map.put("key3", demoData[i].getModel_name());
                map.put("key4", demoData[i].getDemo_unit_request_id());
                new_list.add(map);
            }
            return new_list;
        } else {
            return new_list;
        }
    }

    public void getListData() {
        JSONStringer jsonData = null;
        try {
            // Role comes from the KRE_TYPE preference; the other fields match those of the ticket
            // screens.
            jsonData = new JSONStringer()
                    .object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("role").value(PreferenceConfigration.getPreference("KRE_TYPE"))
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonData == null) return;
        // The response is parsed without a null check; a null or malformed body throws and is only
        // logged by the catch below.
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://backend.example/api/are/display_unit/list", jsonData.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    // Status "2" shows the server message, "1" carries data, and any other value
                    // is ignored.
                    if (status.equalsIgnoreCase("2")) {
                        final String message = jsonObject.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                            }
                        });
                    } else if (status.equalsIgnoreCase("1")) {
                        // The whole reply goes through Gson for the typed entries, while the raw
                        // JSONArray is used only to check the entry count.
                        final DemoDsnListModel demoListModel = new Gson().fromJson(response, new TypeToken<DemoDsnListModel>() {
                        }.getType());

                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        // An empty data array shows the model's message instead; "" + prints a
                        // null message as "null".
                        if (dataArray.length() > 0) {
                            final DemoDsnListModel.Data[] list = demoListModel.getData();
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Both lists are cleared and refilled together, so
                                    // temp_demoList holds the same map objects as demoList before
                                    // any search narrows it.
                                    if (list != null && list[0] != null) {
                                        demoList.clear();
                                        temp_demoList.clear();
                                        TPR_List2(demoList, list);
                                        temp_demoList.addAll(demoList);
                                    }
                                    // The adapter is only notified when something was loaded.
                                    if (adapter != null && demoList.size() > 0)
                                        adapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification("" + demoListModel.getMessage());
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored here, so the list keeps its previous contents.
            @Override
            public void onFailure(Request request, IOException throwable) {

            }
        });
    }

}
