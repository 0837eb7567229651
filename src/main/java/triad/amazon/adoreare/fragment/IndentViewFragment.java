/*
 * Shows the user's past indents in a list and the distributors in a spinner, and opens
 * IntentFormFragment for the chosen distributor's rd_code. Both lists come from one request to the
 * indent list endpoint. The reply is parsed into new model lists off the UI thread, and those are
 * then copied into retailerList and indentList on the UI thread, where each adapter is notified.
 * The view is built once and reused, but getIndents runs on every onCreateView, so coming back
 * from the form or submit screens reloads both lists.
 */
package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.RetailerItemListAdapter;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.models.IndentFormListModel;
import triad.amazon.adoreare.models.IndentFormRetailerListModel;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * Stock reorder: the indents (purchase orders) placed so far, and a new indent to the distributor
 * picked in the spinner (IntentFormFragment). The list is fetched again each time it is shown.
 */
public class IndentViewFragment extends Fragment {

    private View rootView;
    private Spinner retailerSpinner;
    /**
     * Backs the spinner through retailerAdapter and is only refilled in place, so the adapter
     * keeps pointing at the same list.
     */
    private ArrayList<IndentFormRetailerListModel> retailerList = new ArrayList<>();
    private ArrayList<IndentFormListModel> indentList = new ArrayList<>();
    private RetailerItemListAdapter retailerAdapter;
    /**
     * An anonymous ArrayAdapter whose getView fills the row layout's five text fields from one
     * IndentFormListModel.
     */
    private ArrayAdapter<IndentFormListModel> indentAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Stock ReOrder");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_indent_view, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Stock ReOrder");
            retailerSpinner = rootView.findViewById(R.id.retailer_spinner);
            retailerAdapter = new RetailerItemListAdapter(MainActivity.context, R.layout.spinner_tile, retailerList);
            retailerSpinner.setAdapter(retailerAdapter);
            indentAdapter = new ArrayAdapter<IndentFormListModel>(MainActivity.context, R.layout.list_item_indent, indentList) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Reuses a recycled row when the ListView passes one, and inflates a new one
                    // only when there is none.
                    if (convertView == null)
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_indent, parent, false);
                    IndentFormListModel model = getItem(position);
                    ((TextView) convertView.findViewById(R.id.indent_po_no)).setText(model.getPo_no());
                    ((TextView) convertView.findViewById(R.id.indent_date)).setText(model.getPo_date());
                    ((TextView) convertView.findViewById(R.id.indent_distributor)).setText(model.getDistributor());
                    ((TextView) convertView.findViewById(R.id.indent_value)).setText(model.getPo_value());
                    ((TextView) convertView.findViewById(R.id.indent_status)).setText(model.getStatus());
                    return convertView;
                }
            };
            ((ListView) rootView.findViewById(R.id.indent_listview)).setAdapter(indentAdapter);
            rootView.findViewById(R.id.new_indent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getSelectedItem() is null while the distributor list is empty, for example
                    // before the first reply arrives or when "retailers" is empty.
                    if (retailerSpinner.getSelectedItem() == null) {
                        Toast.makeText(MainActivity.context, "No distributor to order from", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    IntentFormFragment fragment = new IntentFormFragment();
                    Bundle bundle = new Bundle();
                    // The form gets only the distributor code, under "param1", and
                    // IntentFormFragment reads it back from that key.
                    bundle.putString("param1", ((IndentFormRetailerListModel) retailerSpinner.getSelectedItem()).getRd_code());
                    fragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Indent Form", "Indent Form");
                }
            });
        }
        // Outside the null check, so the lists are fetched again every time the fragment's view is
        // created, including after the back stack is popped to this screen.
        getIndents();
        return rootView;
    }

    /**
     * Status "1" fills the distributors and the indents from "data"; other statuses show the
     * message.
     */
    private void getIndents() {
        JSONStringer jsonData = null;
        try {
            jsonData = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonData == null) return;
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/are/indent/list", jsonData.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any status other than "1" ends here with the server's message and leaves the
                    // current lists as they are.
                    if (!jsonObject.getString("status").equals("1")) {
                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("message"));
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray retailers = data.getJSONArray("retailers");
                    JSONArray indents = data.getJSONArray("indents");
                    // Rows are collected into local lists first, so a missing key in any row
                    // throws before either shown list is touched, and the catch below leaves both
                    // unchanged.
                    final ArrayList<IndentFormRetailerListModel> retailerRows = new ArrayList<>();
                    for (int i = 0; i < retailers.length(); i++) {
                        IndentFormRetailerListModel model = new IndentFormRetailerListModel();
                        model.setRd_code(retailers.getJSONObject(i).getString("rd_code"));
                        model.setRd_name(retailers.getJSONObject(i).getString("rd_name"));
                        retailerRows.add(model);
                    }
                    final ArrayList<IndentFormListModel> indentRows = new ArrayList<>();
                    for (int i = 0; i < indents.length(); i++) {
                        JSONObject row = indents.getJSONObject(i);
                        IndentFormListModel model = new IndentFormListModel();
                        model.setPo_no(row.getString("po_no"));
                        model.setPo_date(row.getString("po_date"));
                        model.setDistributor(row.getString("distributor"));
                        model.setRd_code(row.getString("rd_code"));
                        model.setPo_value(row.getString("po_value"));
                        model.setStatus(row.getString("status"));
                        indentRows.add(model);
                    }
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            retailerList.clear();
                            retailerList.addAll(retailerRows);
                            retailerAdapter.notifyDataSetChanged();
                            indentList.clear();
                            indentList.addAll(indentRows);
                            indentAdapter.notifyDataSetChanged();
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
