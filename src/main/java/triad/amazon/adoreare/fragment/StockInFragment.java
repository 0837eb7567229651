/*
 * Shows the stock in hand for one product and sub-category in a device tab and an accessories tab,
 * and leads the user on to barcode scanning, manual entry or a per-item detail screen. The
 * arguments give a sku and two positions into MainActivity.ProductData, which the requests and the
 * navigation steps read. onCreateView builds the views once per instance. Each onResume posts a
 * device request (the bundle endpoint for combos) and an accessories request, whose callbacks
 * refill deviceStockList and accessStockList and copy the selected tab's list into dataList, the
 * rows the recycler shows. The isSelected flags of the two tab layouts hold which tab is current,
 * and they decide the option passed to the next screen.
 */
package triad.amazon.adoreare.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.StockRecyclerAdapter;
import triad.amazon.adoreare.interfaces.AddFragmentCallBack;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.models.StockInModel;
import triad.amazon.adoreare.models.ViewTicketModel;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.RecyclerItemClickListener;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * Hosted by an activity that implements AddFragmentCallBack. Every screen change in this class
 * goes through that listener, and the shared catalogue, context and toolbar are read from
 * MainActivity's static fields.
 */
public class StockInFragment extends Fragment {
    private Context mCtx;
    private ListView listview;
    /**
     * Set in onAttach from the host activity and cleared in onDetach. Each move to a next fragment
     * calls its replaceFragment.
     */
    private AddFragmentCallBack mListener;
    /**
     * Kept when the view is recreated: on a return from the back stack, onCreateView hands back
     * this same tree and skips all setup, so the listeners, the adapter and the tab state carry
     * over.
     */
    private View rootView;
    /**
     * option_barcode starts a scan and option_manual opens entry without one. Both choose their
     * target screen by the sub-category's FSN count.
     */
    FloatingActionButton option_barcode, option_manual;
    private TextView product, accessories;
    TextView product_tv;
    RelativeLayout device_layout, acc_layout;
    private ImageView addImage;
    private String uniquecode;
    private ViewTicketModel viewTicket;
    private ArrayList<ViewTicketModel> ticketList = new ArrayList<>();
    private TextView emptyList;
    ImageView back_img;
    private RecyclerView stock_in_hand_listview;
    private String sku;
    /**
     * Indexes into MainActivity.ProductData and its getProduct() array. Bundle.getInt gives 0 for
     * a missing key, so without arguments both point at the first entry.
     */
    int skuPostion, subcategoryPosition;
    /**
     * The rows the adapter shows. It is cleared and refilled from one of the two caches below and
     * then notifyDataSetChanged is called. The field itself is not reassigned after this
     * initialiser.
     */
    public ArrayList<StockInModel> dataList = new ArrayList<>();
    /**
     * The last device rows parsed from a server response. A tab tap copies them into dataList
     * without making a new request. The list is empty until the first successful load.
     */
    public ArrayList<StockInModel> deviceStockList = new ArrayList<>();
    /**
     * The last accessory rows, filled by stockInAccessoriesDataRequest. They are copied into
     * dataList when the accessories tab is tapped, or when a response arrives while that tab is
     * selected.
     */
    public ArrayList<StockInModel> accessStockList = new ArrayList<>();
    /**
     * layoutSelectable is the tab row. comboCheck and bundleChecks hide it, which leaves the
     * device tab, selected at start and again in onResume, as the one in use.
     */
    LinearLayout stock_option, layoutSelectable;
    public StockRecyclerAdapter adapter;
    Toolbar toolbar;
    /**
     * An empty value means no image argument was given. The header image is then left as the
     * layout defines it.
     */
    String img_url = "";
    /**
     * Set by comboCheck when the sub-category lists more than one FSN. onResume uses it to pick
     * the bundle endpoint, and the device item click passes it on as "iscombo".
     */
    boolean isCombo = false;
    private TextView hhh;

    public StockInFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are read first. The buttons, tabs and recycler are wired next, and comboCheck,
     * setupMethod and bundleChecks run last because they need the views found above.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // mCtx serves only as the Picasso context below.
            mCtx = getActivity();
            rootView = inflater.inflate(R.layout.fragment_stock_in, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Stock and Sales");
            layoutSelectable = (LinearLayout) rootView.findViewById(R.id.layoutSelectable);
            hhh = (TextView) rootView.findViewById(R.id.hhh);
            back_img = (ImageView) rootView.findViewById(R.id.back_img);
            toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            product_tv = (TextView) rootView.findViewById(R.id.product_tv);


            if (getArguments() != null) {
                sku = getArguments().getString("sku");
                img_url = getArguments().getString("img");
                // The two positions select the catalogue entry. The sub-category at
                // ProductData[skuPostion].getProduct()[subcategoryPosition] is what the requests
                // send and what comboCheck and bundleChecks test.
                skuPostion = getArguments().getInt("position");
                subcategoryPosition = getArguments().getInt("subPosition");
                // The shared accessory list in DashboardMainFragment is cleared and refilled in
                // place for this product. Other screens that read it then see the models for these
                // two positions, not the previous product's.
                DashboardMainFragment.itemAccessoryListModels.clear();
                DashboardMainFragment.itemAccessoryListModels.addAll(UtilityMethods.ConverterAccessoryModel(skuPostion, subcategoryPosition));
                product_tv.setText(sku);
                hhh.setText(sku + " stock in hand");
                // Picasso loads the image into the header only when a URL was given.
                if (!img_url.equals("")) {
                    Picasso.with(mCtx).load(img_url).into(back_img);
                }
            }
            option_barcode = (FloatingActionButton) rootView.findViewById(R.id.option_barcode);
            // Scan button. With no catalogue loaded, the tap only shows a toast. A sub-category
            // whose no_of_fsn is above 1 opens SaleInSubmitComboFragment in barcode mode: "2"
            // parses to 2 and goes there. A count of "1" launches the scanner instead, after a
            // camera permission check.
            option_barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (MainActivity.ProductData == null) {
                        Toast.makeText(MainActivity.context, "Something went Wrong, restart your app", Toast.LENGTH_SHORT).show();
                    } else {

                        if (MainActivity.ProductData != null)
                            if (Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getNo_of_fsn()) > 1) {
                                SaleInSubmitComboFragment fragment = new SaleInSubmitComboFragment();
                                Bundle args = new Bundle();
                                args.putString("sku", sku);
                                args.putInt("skuPostion", skuPostion);
                                args.putString("type", "barcode");
                                args.putString("subName", MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category());
                                args.putInt("subPosition", subcategoryPosition);
                                if (device_layout.isSelected()) {
                                    args.putString("option", "device");
                                } else {

                                    args.putString("option", "accessories");
                                }
                                fragment.setArguments(args);
                                mListener.replaceFragment(fragment, true, "Barcode", "Barcode");
                            } else {
                                // The scan is started through forSupportFragment so that its
                                // result comes back to this fragment's onActivityResult. Without
                                // camera permission, request code 1 is used, and
                                // onRequestPermissionsResult starts the scan once permission is
                                // granted.
                                if (checkPermission(Manifest.permission.CAMERA, MainActivity.context, getActivity())) {
                                    IntentIntegrator intent = new IntentIntegrator(getActivity());
                                    IntentIntegrator.forSupportFragment(StockInFragment.this).initiateScan();

                                } else {
                                    requestPermission(Manifest.permission.CAMERA, 1, getActivity());
                                }

                            }
                    }
                }
            });

            option_manual = (FloatingActionButton) rootView.findViewById(R.id.option_manual);
            // Manual button. It branches like the scan button, but a single-FSN sub-category opens
            // SaleInSubmitFragment directly with no scanned code, so "param1" is not set. Any
            // exception, such as a non-numeric no_of_fsn or a position outside the catalogue, is
            // printed and the tap does nothing.
            option_manual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (MainActivity.ProductData == null) {
                            Toast.makeText(MainActivity.context, "Something went Wrong, restart your app", Toast.LENGTH_SHORT).show();
                        } else {

                            if (MainActivity.ProductData != null)
                                if (Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getNo_of_fsn()) > 1) {
                                    SaleInSubmitComboFragment fragment = new SaleInSubmitComboFragment();
                                    Bundle args = new Bundle();
                                    args.putString("sku", sku);
                                    args.putInt("skuPostion", skuPostion);
                                    args.putInt("subPosition", subcategoryPosition);
                                    // type "manual" separates this entry from the scan button's
                                    // "barcode" for the same combo screen.
                                    args.putString("type", "manual");
                                    args.putString("subName", MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category());

                                    if (device_layout.isSelected()) {
                                        args.putString("option", "device");
                                    } else {

                                        args.putString("option", "accessories");
                                    }
                                    fragment.setArguments(args);
                                    mListener.replaceFragment(fragment, true, "Barcode", "Barcode");
                                } else {
                                    SaleInSubmitFragment fragment = new SaleInSubmitFragment();
                                    Bundle args = new Bundle();
                                    args.putString("sku", sku);
                                    args.putString("subName", MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category());
                                    args.putInt("skuPostion", skuPostion);
                                    args.putInt("subPosition", subcategoryPosition);

                                    if (device_layout.isSelected()) {
                                        args.putString("option", "device");
                                    } else {

                                        args.putString("option", "accessories");
                                    }
                                    fragment.setArguments(args);
                                    mListener.replaceFragment(fragment, true, "Barcode", "Barcode");
                                }
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            });

            ImageView arrowDown = (ImageView) rootView.findViewById(R.id.arrow_down);
            product = (TextView) rootView.findViewById(R.id.product);
            accessories = (TextView) rootView.findViewById(R.id.accessories);
            // The tab layouts are looked up here, after the button listeners that read them were
            // set. Those listeners run only on a tap, and by then these fields are filled.
            device_layout = (RelativeLayout) rootView.findViewById(R.id.device_layout);
            acc_layout = (RelativeLayout) rootView.findViewById(R.id.acc_layout);
            // The device tab starts selected. The button, row and response handlers read this
            // selection flag, not the drawables.
            device_layout.setSelected(true);
            acc_layout.setSelected(false);
            // Device tab tap. It restyles both tabs, shows the cached device rows and marks the
            // device tab as selected. No request is made, so the rows come from the last device
            // response.
            device_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    device_layout.setBackground(getResources().getDrawable(R.drawable.circle_on));
                    acc_layout.setBackground(getResources().getDrawable(R.drawable.circle_off));

                    product.setTextColor(getResources().getColor(R.color.colorPrimary));
                    accessories.setTextColor(getResources().getColor(R.color.grayDark));
                    option_manual.setVisibility(View.VISIBLE);


                    dataList.clear();
                    dataList.addAll(deviceStockList);
                    // A click handler already runs on the UI thread, so runOnUiThread runs this
                    // action at once.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    // From this point, device responses replace the rows and accessory responses
                    // leave them alone. Row taps open StockInFsnFragment.
                    device_layout.setSelected(true);
                    acc_layout.setSelected(false);


                }
            });

            // Accessories tab tap. It mirrors the device tab but copies accessStockList into
            // dataList. After it, row taps open SelloutFragment and the buttons pass
            // "accessories".
            acc_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    device_layout.setBackground(getResources().getDrawable(R.drawable.circle_off));
                    acc_layout.setBackground(getResources().getDrawable(R.drawable.circle_on));

                    product.setTextColor(getResources().getColor(R.color.grayDark));
                    accessories.setTextColor(getResources().getColor(R.color.colorPrimary));
                    option_manual.setVisibility(View.VISIBLE);

                    dataList.clear();
                    dataList.addAll(accessStockList);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    device_layout.setSelected(false);
                    acc_layout.setSelected(true);


                }
            });


            // setHasFixedSize lets the RecyclerView skip re-measuring itself when only its rows
            // change.
            stock_in_hand_listview = (RecyclerView) rootView.findViewById(R.id.stock_in_hand_listview2);
            stock_in_hand_listview.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
            stock_in_hand_listview.setLayoutManager(linearLayoutManager1);
            // A row tap reads dataList at the tapped position, so it acts on whatever the selected
            // tab currently shows. On the device tab it opens StockInFsnFragment with the row's
            // description, price, model, internal name and question. On the accessories tab it
            // opens SelloutFragment with the row's upc as "param1" and its model as both "model"
            // and "fsn_id".
            stock_in_hand_listview.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Log.d("TAG", "onItemClick:tester 101 ");
                    if (dataList != null) {
                        if (dataList.size() > 0) {
                            if (device_layout.isSelected()) {

                                // A failure while building the arguments, for example when
                                // ProductData is null, is swallowed and the tap does nothing.
                                try {

                                    Bundle args = new Bundle();
                                    args.putString("description", dataList.get(position).getItem_description());
                                    args.putString("mrp", dataList.get(position).getMrp());
                                    args.putString("model", dataList.get(position).getModel());
                                    args.putString("internal_name", dataList.get(position).getInternal_name());
                                    args.putString("question", dataList.get(position).getQuestion());
                                    args.putString("sku", sku);
                                    // "skuSubName" and "subName" carry the same sub-category text.
                                    args.putString("skuSubName", MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category());

                                    args.putInt("skuposition", skuPostion);
                                    args.putString("subName", MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category());
                                    args.putInt("subPosition", subcategoryPosition);
                                    args.putBoolean("iscombo", isCombo);

                                    args.putString("option", "device");
                                    args.putString("img", img_url);
                                    Fragment fragment = new StockInFsnFragment();
                                    fragment.setArguments(args);

                                    mListener.replaceFragment(fragment, true, "Stock In Fsn", "Stock In Fsn");

                                } catch (Exception e) {
                                }
                            } else {
                                SelloutFragment fragment = new SelloutFragment();
                                Bundle args = new Bundle();
                                args.putString("param1", dataList.get(position).getUpc());
                                args.putString("model", dataList.get(position).getModel());
                                args.putString("question", dataList.get(position).getQuestion());
                                args.putString("sku", sku);
                                args.putString("skuSubName", MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category());
                                args.putString("fsn_id", dataList.get(position).getModel());
                                args.putInt("skuposition", skuPostion);
                                args.putInt("subPosition", subcategoryPosition);
                                args.putString("option", "accessories");
                                fragment.setArguments(args);
                                mListener.replaceFragment(fragment, true, "Barcode", "Barcode");
                            }

                        }
                    }
                }
            }));

            listview = (ListView) rootView.findViewById(R.id.view_ticket_attached_view);

            emptyList = (TextView) rootView.findViewById(R.id.no_stock_available_tv);

            // comboCheck must run before onResume, which reads isCombo to pick the device
            // endpoint. setupMethod creates the adapter that onResume and the tab handlers notify.
            comboCheck();
            setupMethod();
            bundleChecks();
        }
        return rootView;
    }

    /**
     * Marks the screen as a combo when no_of_fsn is above 1, and hides the tab row. With no
     * catalogue loaded the check is skipped. A non-numeric count or a position out of range shows
     * a toast and leaves isCombo false, so the plain device endpoint is used.
     */
    private void comboCheck() {
        try {

            if (MainActivity.ProductData != null)
                if (Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getNo_of_fsn()) > 1) {
                    layoutSelectable.setVisibility(View.GONE);
                    isCombo = true;

                }
        } catch (Exception e) {
            Toast.makeText(MainActivity.context, "Something went Wrong", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A sub-category named exactly "Bundle" (equals is case-sensitive) hides the tab row and the
     * scan button, which leaves manual entry. If the lookup throws, for example with no catalogue
     * loaded, a toast is shown and the scan button is hidden as well.
     */
    private void bundleChecks() {
        try {

            if (MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category().equals("Bundle")) {
                layoutSelectable.setVisibility(View.GONE);
                option_barcode.setVisibility(View.GONE);

            }

        } catch (Exception e) {
            Toast.makeText(MainActivity.context, "Something went Wrong", Toast.LENGTH_SHORT).show();
            option_barcode.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every return to the screen, so both lists are requested again each time. isCombo
     * chooses the device request. The lines that follow reset the screen to the device tab with
     * the cached device rows, and the request callbacks replace those rows when the answers come
     * back.
     */
    @Override
    public void onResume() {

        super.onResume();
        try {

            if (isCombo) {
                stockInDeviceRequestCoombo();
            } else {
                stockInDeviceRequest();
            }
            stockInAccessoriesDataRequest();
            option_manual.setVisibility(View.VISIBLE);


            // Until the new device response is handled, the rows are the cached copy. That copy is
            // empty on the first visit and holds the previous load's items after that.
            dataList.clear();
            dataList.addAll(deviceStockList);
            adapter.notifyDataSetChanged();
            device_layout.setSelected(true);
            acc_layout.setSelected(false);
            // The device tab is shown as chosen, as its tap does.
            device_layout.setBackground(getResources().getDrawable(R.drawable.circle_on));
            acc_layout.setBackground(getResources().getDrawable(R.drawable.circle_off));
            product.setTextColor(getResources().getColor(R.color.colorPrimary));
            accessories.setTextColor(getResources().getColor(R.color.grayDark));

            MainActivity.toolbar.setTitle("Stock'n Sale");

            // The requests read ProductData: a position out of its range, or no catalogue yet (it
            // is fetched again when MainActivity is created anew), stops the loads here.
        } catch (ArrayIndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();


        }

    }

    /**
     * Creates the adapter over dataList and attaches it to the recycler. It must run before
     * onResume and the tab taps, which call notifyDataSetChanged on this adapter. The other
     * constructor arguments are passed as they stand.
     */
    private void setupMethod() {
        adapter = new StockRecyclerAdapter(MainActivity.context, dataList, 0, null);
        if (adapter != null) {
            stock_in_hand_listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            stock_in_hand_listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }
    }


    /**
     * Loads device stock for a combo sub-category from the bundle endpoint. The body carries the
     * sku, the sub-category, option "device", the stored uniquecode and device preferences, and a
     * token from UtilityMethods. Each row keeps mrp, qty, asin (as the model), internal name and
     * description; unlike stockInDeviceRequest, no question is read.
     */
    private void stockInDeviceRequestCoombo() {

        // events stays null when the sub-category is null or building the JSON fails. The request
        // is then not sent.
        JSONStringer events = null;
        try {
            String subCategory = MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category();
            if (subCategory != null) {
                events = new JSONStringer()
                        .object()
                        .key("sku").value(sku)
                        .key("sub_category").value(subCategory)
                        .key("option").value("device")
                        .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                        .key("token").value(UtilityMethods.tokenValue())
                        .key("device").value(PreferenceConfigration.getPreference("device").toString())
                        .endObject();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (events == null) {
            return;

        }
        String url = "https://stock-api.example/api/are/stock_in_hand/bundle";

        // The callback receives the raw response body as a string. onFailure is the other path.
        OKhttpConnect.doPosttRequestWithLoader(url, events.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String response) {
                // The stock lists are read on the UI thread (onResume, tabs), so they are changed there.
                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() { @Override public void run() {

                // A null or empty body changes nothing: both lists and the rows stay as they were.
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // status and message are read before anything is cleared. A body missing
                        // either key throws into the catch below and also leaves the lists
                        // untouched.
                        String status = json.getString("status");
                        String message = json.getString("message");
                        // The device list is emptied before the status is checked. Any status
                        // other than "1" leaves deviceStockList empty until the next successful
                        // load, and the device tab's rows with it (onResume showed the old copy).
                        deviceStockList.clear();
                        if (device_layout.isSelected()) { dataList.clear(); adapter.notifyDataSetChanged(); }
                        // "1" carries the stock list, "0" and "2" are shown as toasts, "-1" opens a dialog
                        switch (status) {
                            case "0":

                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(MainActivity.context, message + " for Devices", Toast.LENGTH_SHORT).show();
                                    }
                                });

                                break;

                            // restartAppMsg and message both come from the "message" key, so the
                            // comparison matches and the dialog opens with that text.
                            case "-1":
                                final String restartAppMsg = json.getString("message");
                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (restartAppMsg.equalsIgnoreCase(message)) {
                                            UtilityMethods.requestDialog(restartAppMsg);
                                        }
                                    }
                                });
                                break;
                            // For status "2" the toast text comes from the "data" field, not from
                            // "message".
                            case "2":
                                final  String message1 = json.getString("data");
                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(MainActivity.context, message1 + " for Devices", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;
                            case "1":
                                deviceStockList.clear();
                                // data must be a JSON array here. Any other type makes the cast
                                // throw into the catch, which leaves the device list empty after
                                // the clear above.
                                JSONArray jsonArray = (JSONArray) json.get("data");
                                if (jsonArray != null && !jsonArray.equals("null") && !jsonArray.equals("")) {
                                    // Each element needs mrp, qty, asin, internal_name and
                                    // description. If the third element lacks qty, getString
                                    // throws: the first two stay in deviceStockList, but the copy
                                    // below is skipped. The rows then stay empty until a tab tap
                                    // or onResume copies the partial list.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        StockInModel model = new StockInModel();
                                        model.setMrp(jsonObject.getString("mrp"));
                                        model.setQty(jsonObject.getString("qty"));
                                        model.setModel(jsonObject.getString("asin"));
                                        model.setInternal_name(jsonObject.getString("internal_name"));
                                        model.setItem_description(jsonObject.getString("description"));
                                        deviceStockList.add(model);
                                    }
                                }
                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Rows are swapped in only while the device tab is
                                        // selected and the response has items. An empty result
                                        // leaves the rows emptied above; a response arriving while
                                        // accessories are shown keeps the current rows.
                                        try {
                                            if (device_layout.isSelected()) {
                                                if (deviceStockList.size() > 0) {

                                                    dataList.clear();
                                                    dataList.addAll(deviceStockList);
                                                    adapter.notifyDataSetChanged();
                                                } else {
                                                    adapter.notifyDataSetChanged();
                                                }
                                            } else {
                                                adapter.notifyDataSetChanged();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    } catch (
                            Exception e) {

                        e.printStackTrace();
                    }
                }
                }});
            }

            // On a network failure nothing happens: no toast is shown, and the lists and rows keep
            // their previous contents.
            @Override
            public void onFailure(Request request, IOException e) {
            }
        });


    }

    /**
     * Loads device stock for a single-FSN sub-category from the plain stock endpoint, with the
     * same body and status handling as the combo request. Each row also stores its question, which
     * the device row tap passes to StockInFsnFragment.
     */
    private void stockInDeviceRequest() {

        JSONStringer events = null;
        try {
            String subCategory = MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category();
            if (subCategory != null) {
                events = new JSONStringer()
                        .object()
                        .key("sku").value(sku)
                        .key("sub_category").value(subCategory)
                        .key("option").value("device")
                        .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                        .key("token").value(UtilityMethods.tokenValue())
                        .key("device").value(PreferenceConfigration.getPreference("device").toString())
                        .endObject();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (events == null) {
            return;

        }
        // The accessories request posts to this same address. Only the "option" value in the body
        // differs.
        String url = "https://stock-api.example/api/are/stock_in_hand";

        OKhttpConnect.doPosttRequestWithLoader(url, events.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String response) {
                // The stock lists are read on the UI thread (onResume, tabs), so they are changed there.
                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() { @Override public void run() {

                // As in the combo request, an empty body leaves both lists and the rows as they
                // were.
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject json = new JSONObject(response);

                        String status = json.getString("status");
                        String message = json.getString("message");
                        // As in the combo request, the device list is emptied before the status is
                        // checked, so a failed load leaves it and the device tab's rows empty.
                        deviceStockList.clear();
                        if (device_layout.isSelected()) { dataList.clear(); adapter.notifyDataSetChanged(); }
                        switch (status) {
                            case "0":

                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(MainActivity.context, message + " for Devices", Toast.LENGTH_SHORT).show();
                                    }
                                });

                                break;

                            case "-1":
                                final String restartAppMsg = json.getString("message");
                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (restartAppMsg.equalsIgnoreCase(message)) {
                                            UtilityMethods.requestDialog(restartAppMsg);
                                        }
                                    }
                                });
                                break;
                            case "2":
                                final String message1 = json.getString("data");
                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(MainActivity.context, message1 + " for Devices", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;
                            case "1":
                                deviceStockList.clear();
                                JSONArray jsonArray = (JSONArray) json.get("data");
                                if (jsonArray != null && !jsonArray.equals("null") && !jsonArray.equals("")) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        StockInModel model = new StockInModel();
                                        model.setMrp(jsonObject.getString("mrp"));
                                        model.setQty(jsonObject.getString("qty"));
                                        model.setModel(jsonObject.getString("asin"));
                                        model.setInternal_name(jsonObject.getString("internal_name"));
                                        model.setItem_description(jsonObject.getString("description"));
                                        // question is required. An element without it stops
                                        // parsing, as a missing key does for the other fields.
                                        model.setQuestion(jsonObject.getString("question"));
                                        deviceStockList.add(model);
                                    }
                                }
                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (device_layout.isSelected()) {
                                                if (deviceStockList.size() > 0) {

                                                    dataList.clear();
                                                    dataList.addAll(deviceStockList);
                                                    adapter.notifyDataSetChanged();
                                                } else {
                                                    adapter.notifyDataSetChanged();
                                                }
                                            } else {
                                                adapter.notifyDataSetChanged();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    } catch (
                            Exception e) {

                        e.printStackTrace();
                    }
                }
                }});
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });


    }

    /**
     * Loads accessory stock for the same sku and sub-category, sending option "accessories". It
     * runs on every onResume alongside the device request and fills accessStockList. Each row
     * carries upc, mrp, qty, asin, internal name and description.
     */
    private void stockInAccessoriesDataRequest() {

        JSONStringer events = null;
        try {
            String sub_category = MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category();
            if (sub_category != null) {
                events = new JSONStringer()
                        .object()
                        .key("sku").value(sku)
                        .key("sub_category").value(sub_category)
                        .key("option").value("accessories")
                        .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                        .key("token").value(UtilityMethods.tokenValue())
                        .key("device").value(PreferenceConfigration.getPreference("device").toString())
                        .endObject();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (events == null) {
            return;
        }
        String url = "https://stock-api.example/api/are/stock_in_hand";
        OKhttpConnect.doPosttRequestWithLoader(url, events.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String response) {
                // The stock lists are read on the UI thread (onResume, tabs), so they are changed there.
                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() { @Override public void run() {
                // Unlike the device requests, the body is not checked before parsing. An empty
                // body fails to parse, and the catch leaves everything unchanged.
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    final String message = json.getString("message");
                    // accessStockList is emptied for every status that parses, but dataList is not
                    // touched here. An accessories tab on screen keeps its rows until a tab tap or
                    // a status "1" response with items.
                    accessStockList.clear();
                    // With no default branch, an unknown status leaves accessStockList emptied and
                    // shows nothing.
                    switch (status) {
                        case "0":
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, message + " for Accessories", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        // Status "2" shows nothing for accessories. "data" is still read, so a
                        // body without it throws into the catch.
                        case "2":
                            json.getString("data");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                            break;
                        // As in the device requests, both strings come from "message", so the
                        // dialog opens.
                        case "-1":
                            final String restartAppMsg = json.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(message)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                            break;

                        case "1":
                            accessStockList.clear();
                            JSONArray jsonArray = (JSONArray) json.get("data");
                            if (jsonArray != null && !jsonArray.equals("null") && !jsonArray.equals("")) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    StockInModel model = new StockInModel();
                                    // upc is stored for accessory rows in this class. A tap on an
                                    // accessory row sends it to SelloutFragment as "param1".
                                    model.setUpc(jsonObject.getString("upc"));
                                    model.setMrp(jsonObject.getString("mrp"));
                                    model.setQty(jsonObject.getString("qty"));
                                    model.setModel(jsonObject.getString("asin"));
                                    model.setInternal_name(jsonObject.getString("internal_name"));
                                    model.setItem_description(jsonObject.getString("description"));

                                    accessStockList.add(model);

                                }
                            }
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Rows are replaced only while the accessories tab is
                                        // selected and the response has items. This follows the
                                        // same rule the device requests apply to their tab.
                                        if (acc_layout.isSelected()) {
                                            if (accessStockList.size() > 0) {
                                                dataList.clear();
                                                dataList.addAll(accessStockList);
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                adapter.notifyDataSetChanged();
                                            }
                                        } else {
                                            adapter.notifyDataSetChanged();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                }});
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }

    /**
     * The scan button passes permissionRequestCode 1, the one code onRequestPermissionsResult acts
     * on.
     */
    public void requestPermission(String permissionName, int permissionRequestCode, Activity act) {

        // Asked through the fragment, so the answer reaches its onRequestPermissionsResult.
        requestPermissions(new String[]{permissionName}, permissionRequestCode);
    }

    /**
     * Returns true only when the permission is already granted for the given context.
     */
    public boolean checkPermission(String permissionAttached, Context context, Activity act) {

        int permissionCheck = ContextCompat.checkSelfPermission(context,
                permissionAttached);
        boolean check = false;
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            check = true;
        }
        return check;
    }

    /**
     * For code 1, a grant starts the scan that the tap asked for. A denial, or an empty result
     * array when the request is interrupted, shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        if (requestCode == 1) {

            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                IntentIntegrator intent = new IntentIntegrator(getActivity());
                IntentIntegrator.forSupportFragment(StockInFragment.this).initiateScan();

            } else {

                Toast.makeText(MainActivity.context, "Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Sets the title on the toolbar held in MainActivity's static field once the host activity is
     * created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Stock'n Sale");
    }

    /**
     * The host must implement AddFragmentCallBack; any other host makes attaching throw. While the
     * fragment is attached, the listener is therefore set.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Dropping the listener releases the detached activity. It is set again on the next onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Handles the scanner's answer for IntentIntegrator's request code. A result with no contents
     * shows "try again". A scanned code opens SaleInSubmitFragment with the code as "param1",
     * together with the sku, both positions, the sub-category name and the selected tab's option.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed scanner results are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == IntentIntegrator.REQUEST_CODE) {
                // Any exception while building the arguments, for example with no catalogue
                // loaded, is swallowed and no screen opens.
                try {

                    IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

                    if (scanResult != null) {
                        if (scanResult.getContents() == null) {
                            Toast.makeText(MainActivity.context, "try again", Toast.LENGTH_LONG).show();

                        } else {
                            SaleInSubmitFragment fragment = new SaleInSubmitFragment();
                            Bundle args = new Bundle();
                            args.putString("param1", scanResult.getContents().toString());
                            args.putString("sku", sku);
                            args.putInt("skuPostion", skuPostion);
                            args.putInt("subPosition", subcategoryPosition);
                            args.putString("subName", MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category());

                            if (device_layout.isSelected()) {
                                args.putString("option", "device");
                            } else {

                                args.putString("option", "accessories");
                            }
                            fragment.setArguments(args);
                            mListener.replaceFragment(fragment, true, "Barcode", "Barcode");
                        }
                    }
                } catch (Exception ex) {
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
