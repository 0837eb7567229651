/*
 * Shows the user's sales history in one list that switches between three data sets. onCreateView
 * inflates the layout once, wires the three tab labels to showTab, selects the first tab and sends
 * a single POST built from saved preferences. Gson parses the response into DashboardModel, and
 * its rows are spread over three lists held as fields. Each tab builds a fresh adapter over its
 * own list, so switching tabs after the load shows data already fetched without another request.
 * The lists are refilled on the UI thread, and then only the adapter currently on the list is
 * notified.
 */
package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.KreSellOutAdapter;
import triad.amazon.adoreare.adapters.StockInHandAdapter;
import triad.amazon.adoreare.adapters.StoreSellOutAdapter;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.models.DashboardModel;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * Sales history in three tabs: the user's own sell-out, the store's sell-out (FTD, MTD, QTD per
 * model) and the stock in hand, in the dashboard's answer shape.
 */
public class KRSSalesHistoryFragment extends Fragment {

    private View rootView;
    private ListView listView;
    private TextView tabKre, tabStore, tabStock, headerFtd, headerMtd, headerQtd;
    /**
     * These lists are refilled in place by getSalesHistory and never replaced, so an adapter built
     * by showTab, before or after the response, is given the same list object.
     */
    private ArrayList<DashboardModel.Are_data> kreList = new ArrayList<>();
    private ArrayList<DashboardModel.Store_data> storeList = new ArrayList<>();
    private ArrayList<DashboardModel.Stock_in_hand_data> stockList = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Sales History");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and the request sent only the first time. When the fragment's view
        // is rebuilt, for example on return from the back stack, the kept rootView is returned
        // with its tab and rows as they were.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_krs_sales_history, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Sales History");
            listView = rootView.findViewById(R.id.sales_history_listview);
            tabKre = rootView.findViewById(R.id.tab_kre_sellout);
            tabStore = rootView.findViewById(R.id.tab_store_sellout);
            tabStock = rootView.findViewById(R.id.tab_stock);
            headerFtd = rootView.findViewById(R.id.header_ftd);
            headerMtd = rootView.findViewById(R.id.header_mtd);
            headerQtd = rootView.findViewById(R.id.header_qtd);
            View.OnClickListener tabListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(v);
                }
            };
            tabKre.setOnClickListener(tabListener);
            tabStore.setOnClickListener(tabListener);
            tabStock.setOnClickListener(tabListener);
            // This must come before getSalesHistory, because the response handler casts whatever
            // adapter is on the list to BaseAdapter and notifies it, so an adapter has to be set
            // already.
            showTab(tabKre);
            getSalesHistory();
        }
        return rootView;
    }

    /**
     * The tapped view is compared by identity with the three tab fields, and any view other than
     * the first two falls through to the stock tab. The stock tab hides the FTD and MTD headers
     * and relabels the last column Qty.
     */
    private void showTab(View tab) {
        tabKre.setSelected(tab == tabKre);
        tabStore.setSelected(tab == tabStore);
        tabStock.setSelected(tab == tabStock);
        headerFtd.setVisibility(tab == tabStock ? View.GONE : View.VISIBLE);
        headerMtd.setVisibility(tab == tabStock ? View.GONE : View.VISIBLE);
        headerQtd.setText(tab == tabStock ? "Qty" : "QTD");
        if (tab == tabKre)
            listView.setAdapter(new KreSellOutAdapter(MainActivity.context, kreList));
        else if (tab == tabStore)
            listView.setAdapter(new StoreSellOutAdapter(MainActivity.context, storeList));
        else
            listView.setAdapter(new StockInHandAdapter(MainActivity.context, stockList));
    }

    /**
     * Status "1" gathers the rows of every category in "data"; other statuses show the message.
     */
    private void getSalesHistory() {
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
        // A JSONException while building leaves jsonData null, and no request is sent.
        if (jsonData == null) return;
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/are/sales_history", jsonData.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    final DashboardModel model = new Gson().fromJson(response, DashboardModel.class);
                    // Any status other than "1" leaves the three lists as they are and only shows
                    // the message.
                    if (!"1".equals(model.getStatus())) {
                        UtilityMethods.ShowSnackBarNotification(model.getMessage());
                        return;
                    }
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing first means each category collects rows from every entry of
                            // data; for example, two entries with 3 and 2 are_data rows give
                            // kreList 5 rows. A null array in an entry is skipped.
                            kreList.clear();
                            storeList.clear();
                            stockList.clear();
                            for (DashboardModel.Data data : model.getData()) {
                                if (data.getAre_data() != null)
                                    kreList.addAll(Arrays.asList(data.getAre_data()));
                                if (data.getStore_data() != null)
                                    storeList.addAll(Arrays.asList(data.getStore_data()));
                                if (data.getStock_in_hand_data() != null)
                                    stockList.addAll(Arrays.asList(data.getStock_in_hand_data()));
                            }
                            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    // Only failures before the hand-off to the UI thread, such as unparsable JSON,
                    // are caught here; the Runnable runs later, outside this try.
                    e.printStackTrace();
                }
            }

            // Network failures do nothing here, and the tab keeps whatever rows it had.
            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }
}
