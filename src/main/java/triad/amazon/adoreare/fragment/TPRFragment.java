/*
 * Fetches the TPR promotion list from the backend and shows it in a list whose rows open a detail
 * screen. onCreateView binds an adapter to schemeList and then calls getListData. getListData
 * posts a JSON request built from stored preferences, and the callback updates schemeList through
 * runnables posted to the main thread. Tapping a row copies five fields of that row's map into the
 * arguments of a TPR2Fragment, which the host activity shows through AddFragmentCallBack. onAttach
 * rejects any host that does not implement that interface.
 */
package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.TPRNewAdapter;
import triad.amazon.adoreare.interfaces.AddFragmentCallBack;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.models.TPRListModel;
import triad.amazon.adoreare.models.WalkInModel;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

public class TPRFragment extends Fragment {
    /**
     * Host callback that the row click uses to swap in the detail fragment; set in onAttach and
     * cleared in onDetach.
     */
    private AddFragmentCallBack mListener;
    WalkInModel model;
    /**
     * Backing data of the adapter, one map per row, read by the click handler under keys such as
     * promo_title and master_txn. The adapter holds this same list, so the response code clears
     * and refills it in place and then calls notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, String>> schemeList = new ArrayList<>();
    private View rootView;
    private ListView mListView;
    private TPRNewAdapter adapter;
    String Status = "", Message = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tpr, container, false);
        UtilityMethods.backButtonWithHeading(rootView, "TPR");

        mListView = (ListView) rootView.findViewById(R.id.walkin_listview);
        // The list is empty at this point, so rows only appear once the network response has been
        // applied.
        adapter = new TPRNewAdapter(MainActivity.context, schemeList, 0, null);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Bundle b = new Bundle();
                // The position indexes schemeList directly, which matches the adapter's row order
                // because both use the same list.
                b.putString("promo_title", schemeList.get(position).get("promo_title"));
                b.putString("start_date", schemeList.get(position).get("start_date"));
                b.putString("end_date", schemeList.get(position).get("end_date"));
                b.putString("launch_date", schemeList.get(position).get("launch_date"));
                b.putString("master_txn", schemeList.get(position).get("master_txn"));
                TPR2Fragment tprfragment2 = new TPR2Fragment();
                tprfragment2.setArguments(b);
                // Navigation is delegated to the host activity through mListener rather than done
                // with a fragment transaction here.
                mListener.replaceFragment(tprfragment2, true, "TPR Pricing2", "TPR Pricing2");

            }
        });

        // The request is sent on every view creation, so returning to this screen reloads the
        // list.
        getListData();
        return rootView;
    }

    //==================================================================================================================
    // Get List Of Data from API
    //==================================================================================================================
    public void getListData() {
        // The request body is a JSON object with the keys uniquecode, token, role (taken from the
        // KRE_TYPE preference) and device.
        JSONStringer tprRequest = null;
        try {
            tprRequest = new JSONStringer().object().key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode")).
                    key("token").value(UtilityMethods.tokenValue()).key("role").value(PreferenceConfigration.getPreference("KRE_TYPE")).
                    key("device").value(PreferenceConfigration.getPreference("device").toString()).endObject();
        } catch (JSONException e)

        {
            e.printStackTrace();
        }
        // If building the JSON threw, tprRequest is still null and no request is sent.
        if (tprRequest == null)
            return;


        // Every UI change inside this callback is posted with runOnUiThread, so the list and
        // adapter are only touched on the main thread.
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://backend.example/api/are/tpr_list", tprRequest.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // getString throws if the key is missing. The catch below then ignores the
                    // whole response before the clear is posted, so the previous rows stay.
                    String status = jsonObj.getString("status");
                    // The value is discarded. The call only requires the message key to exist
                    // before the list is cleared.
                    jsonObj.getString("message");
                    // Cleared on the main thread, with the adapter told, for every response that
                    // parses. A status other than "1" leaves the list empty.
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            schemeList.clear();
                            adapter.notifyDataSetChanged();
                        }
                    });

                    // Status "2" shows the server's message and adds no rows.
                    if (status.equalsIgnoreCase("2")) {
                        final String message = jsonObj.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                            }
                        });
                    } else if (status.equalsIgnoreCase("1")) {


                        Gson gson = new Gson();
                        Type type = new TypeToken<TPRListModel>() {
                        }.getType();

                        // Gson parses the whole body into TPRListModel, while the same body is
                        // also read as a JSONArray below to test whether any rows came back.
                        final TPRListModel tprListModel = gson.fromJson(result, type);
                        JSONArray dataArray = jsonObj.getJSONArray("data");

                        // When data is an empty array, the model's message is shown instead of
                        // rows.
                        if (dataArray == null || dataArray.equals("null") || dataArray.length() == 0 || dataArray.equals("")) {

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification("" + tprListModel.getMessage());
                                }
                            });
                        } else {

                            // This runnable is posted after the clearing one, so on the main
                            // thread the list is emptied first and filled second.
                            final TPRListModel.Data[] list = tprListModel.getData();
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (list != null && list[0] != null) {


                                        // UtilityMethods.TPR_List receives the shared schemeList
                                        // and the parsed rows.
                                        UtilityMethods.TPR_List(schemeList, list);
                                    }
                                    // The adapter is only notified when rows were added; the
                                    // earlier clear has already notified for the empty case.
                                    if (adapter != null && schemeList.size() > 0) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // A parse error after the clear was posted leaves the list empty. An error
                    // before that leaves the list unchanged.
                    e.printStackTrace();
                }
            }

            // A network failure does nothing, so the list keeps whatever it showed before.
            @Override
            public void onFailure(Request request, IOException exp) {
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AddFragmentCallBack, otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

}
