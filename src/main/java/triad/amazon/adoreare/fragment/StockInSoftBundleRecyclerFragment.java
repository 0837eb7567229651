/*
 * Shows the stock in hand for one product as a list that switches between device rows and
 * accessory rows, and opens the next screen from a row tap, a barcode scan or manual entry. The
 * caller's arguments (sku, image, two positions) index into MainActivity.ProductData, whose
 * no_of_fsn and sub_category decide combo mode and which controls are shown. onResume resets the
 * soft bundle selection, builds a fresh adapter and posts device and accessory requests; each
 * response refills deviceStockList or accessStockList on the UI thread, and the selected tab
 * copies its list into dataList, the only list the adapter displays. While soft bundle mode is on,
 * row taps tick at most two device rows instead of navigating, and Continue passes the models of
 * those rows on to the bundle screen.
 */
package triad.amazon.adoreare.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
 * The host activity must implement AddFragmentCallBack (checked in onAttach) and must be a
 * MainActivity, since several listeners cast getActivity() to it for replaceFragment.
 */
public class StockInSoftBundleRecyclerFragment extends Fragment {

    private Context mCtx;
    /**
     * Inflated once and kept, so a later onCreateView call returns the same view and its listeners
     * are not registered a second time.
     */
    private View rootView;
    private ListView listview;
    private TextView emptyList;
    LinearLayout stock_option;
    private ImageView addImage;
    /**
     * Replaced by a new adapter over dataList on every soft bundle toggle and in every onResume;
     * the network callbacks notify whichever instance is current when they run.
     */
    public StockRecyclerAdapter adapter;
    private RecyclerView stock_in_hand_listview;
    private ArrayList<ViewTicketModel> ticketList = new ArrayList<>();

    /**
     * sku comes from the "sku" argument and skusub from "skusubname"; both go into every request
     * body and every bundle passed to the next screen.
     */
    private String skusub, sku, booleanForSequence, uniquecode;
    private TextView product;
    private TextView accessories;
    Button softBundle;
    RelativeLayout device_layout, acc_layout;
    FloatingActionButton option_barcode, option_manual;
    /**
     * dataList is the list the adapter shows. The two lists below hold the last parsed response
     * for each tab, and tab taps and responses copy one of them into dataList.
     */
    public ArrayList<StockInModel> dataList = new ArrayList<StockInModel>();
    public ArrayList<StockInModel> deviceStockList = new ArrayList<StockInModel>();
    public ArrayList<StockInModel> accessStockList = new ArrayList<StockInModel>();
    private ViewTicketModel viewTicket;
    private AddFragmentCallBack mListener;
    /**
     * Together with skuPostion this selects
     * MainActivity.ProductData[skuPostion].getProduct()[subCategorySkuPosition]; a pair outside
     * those arrays throws ArrayIndexOutOfBoundsException wherever it is used.
     */
    int subCategorySkuPosition;
    int skuPostion;
    Toolbar toolbar;
    TextView hhh, product_tv, Continue;
    /**
     * When true, row taps tick or untick checkboxes; when false, a row tap opens that row's own
     * screen.
     */
    boolean flagForSoftIsActive = false;
    /**
     * firstSelected and secondSelected are list positions of the ticked rows, or -1 when a slot is
     * empty; countChecked stays between 0 and 2.
     */
    int firstSelected = -1;
    int secondSelected = -1;
    int countChecked = 0;
    LinearLayout layoutSelectable;
    /**
     * Set by comboCheck when the product's no_of_fsn is above 1; onResume uses it to choose the
     * bundle endpoint, and row taps and Continue pass it on as "iscombo".
     */
    boolean isCombo = false;
    String img_url;
    ImageView back_img;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // All view lookups and listener setup happen only on the first call, while rootView is
        // still null.
        if (rootView == null) {
            mCtx = getActivity();
            rootView = inflater.inflate(R.layout.fragment_softbundle_recycler, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Stock and Sales");
            layoutSelectable = rootView.findViewById(R.id.layoutSelectable);
            hhh = rootView.findViewById(R.id.hhh);
            back_img = rootView.findViewById(R.id.back_img);
            toolbar = rootView.findViewById(R.id.toolbar);
            product_tv = rootView.findViewById(R.id.product_tv);
            Continue = rootView.findViewById(R.id.Continue);
            softBundle = rootView.findViewById(R.id.softBundle);
            // Both branches clear the two selections and the tick count, hide Continue and attach
            // a new adapter over dataList so the rows are bound again. Only the button alpha (0.5
            // when off, 1 when on) and the flag differ.
            softBundle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (flagForSoftIsActive) {
                        firstSelected = -1;
                        secondSelected = -1;
                        countChecked = 0;
                        Continue.setVisibility(View.GONE);
                        softBundle.setAlpha((float) .5);
                        flagForSoftIsActive = false;
                        adapter = new StockRecyclerAdapter(MainActivity.context, dataList, 0, null);
                        stock_in_hand_listview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();


                    } else {
                        firstSelected = -1;
                        secondSelected = -1;
                        countChecked = 0;
                        Continue.setVisibility(View.GONE);
                        flagForSoftIsActive = true;
                        softBundle.setAlpha((float) 1);
                        adapter = new StockRecyclerAdapter(MainActivity.context, dataList, 0, null);
                        stock_in_hand_listview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            // Shows a "Wait.." toast and stops while deviceStockList is empty. The description,
            // mrp, model, question and internal_name sent on come from row 0 of dataList; the
            // ticked rows add only their models as firstFsn and secondFsn.
            Continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deviceStockList.size() == 0) {
                        Toast.makeText(MainActivity.context, "Wait..", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("description", dataList.get(0).getItem_description());
                    bundle.putString("mrp", dataList.get(0).getMrp());
                    bundle.putString("model", dataList.get(0).getModel());
                    bundle.putString("question", dataList.get(0).getQuestion());
                    bundle.putString("internal_name", dataList.get(0).getInternal_name());
                    bundle.putString("sku", sku);
                    bundle.putString("subName", skusub);
                    bundle.putBoolean("iscombo", isCombo);
                    bundle.putInt("skusub", subCategorySkuPosition);
                    bundle.putInt("position", skuPostion);
                    bundle.putString("img", img_url);

                    // Tick positions are taken in the displayed list but looked up in
                    // deviceStockList. The two match while the device tab is shown, and that is
                    // the only tab where the soft bundle button is visible. Example: ticking rows
                    // 3 then 1 sends firstFsn as the model of device row 3 and secondFsn as the
                    // model of row 1.
                    if (firstSelected != -1) bundle.putString("firstFsn", "" + deviceStockList.get(firstSelected).getModel());
                    else bundle.putString("firstFsn", "");
                    if (secondSelected != -1) bundle.putString("secondFsn", "" + deviceStockList.get(secondSelected).getModel());
                    else bundle.putString("secondFsn", "");
                    bundle.putString("option", "device");
                    StockInFSNBundlesoftFragment stock_frag = new StockInFSNBundlesoftFragment();
                    stock_frag.setArguments(bundle);
                    ((MainActivity) getActivity()).replaceFragment(stock_frag, true, "Stock In Fsn", "Stock In Fsn");
                }
            });

            // Without arguments, sku, skusub and img_url stay null and both positions stay 0. With
            // arguments, the shared DashboardMainFragment.itemAccessoryListModels is emptied and
            // refilled for this position pair.
            if (getArguments() != null) {
                sku = getArguments().getString("sku");
                img_url = getArguments().getString("img");
                subCategorySkuPosition = getArguments().getInt("skusub");
                skusub = getArguments().getString("skusubname");
                skuPostion = getArguments().getInt("position");
                DashboardMainFragment.itemAccessoryListModels.clear();
                DashboardMainFragment.itemAccessoryListModels.addAll(UtilityMethods.ConverterAccessoryModel(skuPostion, subCategorySkuPosition));
                product_tv.setText(sku);
            }
            // Picasso is only asked to load a non-null, non-empty URL into the header image.
            if (img_url != null && !img_url.equals("")){
                Picasso.with(mCtx).load(img_url).into(back_img);
            }

            option_barcode = rootView.findViewById(R.id.option_barcode);
            // Three outcomes. A null ProductData shows a toast and stops. A no_of_fsn that parses
            // above 1 opens SaleInSubmitComboFragment with type "barcode". Otherwise the camera
            // scan starts, or camera permission is requested with request code 1, which
            // onRequestPermissionsResult handles.
            option_barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MainActivity.ProductData == null) {
                        Toast.makeText(MainActivity.context, "Something went Wrong, restart your app", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (MainActivity.ProductData != null && Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[subCategorySkuPosition].getNo_of_fsn()) > 1) {
                        Fragment fragment = new SaleInSubmitComboFragment();
                        Bundle args = new Bundle();
                        args.putString("sku", sku);
                        args.putInt("skuPostion", skuPostion);
                        args.putString("type", "barcode");
                        args.putString("subName", skusub);
                        // The "option" sent on follows whichever tab layout is currently marked
                        // selected.
                        if (device_layout.isSelected())
                            args.putString("option", "device");
                        else args.putString("option", "accessories");
                        fragment.setArguments(args);
                        mListener.replaceFragment(fragment, true, "Barcode", "Barcode");
                    } else {

                        if (checkPermission(Manifest.permission.CAMERA, MainActivity.context, getActivity())) {
                            IntentIntegrator completeScan = new IntentIntegrator(getActivity());
                            // forSupportFragment sends the scan result to this fragment's
                            // onActivityResult rather than to the activity's.
                            IntentIntegrator.forSupportFragment(StockInSoftBundleRecyclerFragment.this).initiateScan();
                        } else {
                            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
                        }
                    }
                }
            });

            option_manual = rootView.findViewById(R.id.option_manual);
            // Makes the same ProductData checks as the barcode button, but inside a try that
            // prints and swallows any exception. A single-fsn product opens SaleInSubmitFragment
            // with subPosition, with no scan first.
            option_manual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if (MainActivity.ProductData == null) {
                            Toast.makeText(MainActivity.context, "Something went Wrong, restart your app", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[subCategorySkuPosition].getNo_of_fsn()) > 1) {
                            Fragment fragment = new SaleInSubmitComboFragment();
                            Bundle args = new Bundle();
                            args.putString("sku", sku);
                            args.putInt("skuPostion", skuPostion);
                            args.putString("type", "manual");
                            args.putString("subName", skusub);
                            if (device_layout.isSelected())
                                args.putString("option", "device");
                            else args.putString("option", "accessories");
                            fragment.setArguments(args);
                            mListener.replaceFragment(fragment, true, "Barcode", "Barcode");
                        } else {
                            Fragment fragment = new SaleInSubmitFragment();
                            Bundle args = new Bundle();
                            args.putString("sku", sku);
                            args.putString("subName", skusub);
                            args.putInt("skuPostion", skuPostion);
                            args.putInt("subPosition", subCategorySkuPosition);
                            if (device_layout.isSelected())
                                args.putString("option", "device");
                            else args.putString("option", "accessories");
                            fragment.setArguments(args);
                            mListener.replaceFragment(fragment, true, "Barcode", "Barcode");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            ImageView arrow = rootView.findViewById(R.id.arrow_down);
            product = rootView.findViewById(R.id.product);
            accessories = rootView.findViewById(R.id.accessories);
            device_layout = rootView.findViewById(R.id.device_layout);
            acc_layout = rootView.findViewById(R.id.acc_layout);
            // The device tab starts selected, so the first list shown and every onResume load show
            // device rows.
            device_layout.setSelected(true);
            acc_layout.setSelected(false);
            // Recolours both tabs, copies the last device response into dataList and shows the
            // soft bundle button. The click already runs on the UI thread, so runOnUiThread runs
            // the refresh at once.
            device_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    device_layout.setBackground(getResources().getDrawable(R.drawable.circle_on));
                    acc_layout.setBackground(getResources().getDrawable(R.drawable.circle_off));
                    product.setTextColor(getResources().getColor(R.color.colorPrimary));
                    accessories.setTextColor(getResources().getColor(R.color.grayDark));
                    option_manual.setVisibility(View.VISIBLE);
                    /* Display on the list view with the last in and out */
                    dataList.clear();
                    dataList.addAll(deviceStockList);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();

                        }
                    });
                    device_layout.setSelected(true);
                    acc_layout.setSelected(false);
                    softBundle.setVisibility(View.VISIBLE);

                }
            });

            // Shows the last accessory response. The soft bundle button is made INVISIBLE, not
            // GONE, so it keeps its space in the layout.
            acc_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    device_layout.setBackground(getResources().getDrawable(R.drawable.circle_off));
                    acc_layout.setBackground(getResources().getDrawable(R.drawable.circle_on));
                    product.setTextColor(getResources().getColor(R.color.grayDark));
                    accessories.setTextColor(getResources().getColor(R.color.colorPrimary));
                    option_manual.setVisibility(View.VISIBLE);
                    /* Display on the list view with the last in and out */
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
                    softBundle.setVisibility(View.INVISIBLE);

                }
            });
            stock_in_hand_listview = (RecyclerView) rootView.findViewById(R.id.stock_in_hand_listview2);
            // Fixed size tells RecyclerView that adapter changes do not resize the list view
            // itself.
            stock_in_hand_listview.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            stock_in_hand_listview.setLayoutManager(layoutManager);
            stock_in_hand_listview.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // In soft bundle mode the checkbox of the tapped row is toggled, and its
                    // visibility follows its checked state.
                    if (flagForSoftIsActive) {
                        CheckBox cb = view.findViewById(R.id.check);
                        // Unticking lowers the count, clears whichever slot held this position and
                        // hides Continue once no ticks remain.
                        if (cb.isChecked()) {
                            countChecked--;
                            cb.setVisibility(View.GONE);
                            if (countChecked == 0) {
                                Continue.setVisibility(View.GONE);
                            }
                            if (position == secondSelected)
                                secondSelected = -1;
                            if (position == firstSelected)
                                firstSelected = -1;
                            cb.setChecked(false);

                        } else {
                            // A third tick is ignored, so at most two rows are ever selected.
                            if (countChecked == 2)
                                return;

                            Continue.setVisibility(View.VISIBLE);

                            // The first tick always goes into firstSelected and resets
                            // secondSelected.
                            if (countChecked == 0) {
                                firstSelected = position;
                                secondSelected = -1;
                            }
                            // A second tick fills whichever slot is empty. Example: tick 4
                            // (first=4), tick 7 (second=7), untick 4 (first=-1, count 1), tick 2
                            // (first=2, second still 7).
                            if (countChecked == 1)
                                if (firstSelected == -1)
                                    firstSelected = position;
                                else
                                    secondSelected = position;

                            countChecked++;
                            cb.setChecked(true);
                            cb.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Outside soft bundle mode, a device row opens StockInFsnFragment with
                        // that row's fields. An accessory row opens SelloutFragment with its upc
                        // as param1 and its model as both model and fsn_id.
                        if (dataList.size() > 0) {
                            if (device_layout.isSelected()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("description", dataList.get(position).getItem_description());
                                bundle.putString("mrp", dataList.get(position).getMrp());
                                bundle.putString("question", dataList.get(position).getQuestion());
                                bundle.putString("model", dataList.get(position).getModel());
                                bundle.putString("internal_name", dataList.get(position).getInternal_name());
                                bundle.putString("sku", sku);
                                bundle.putString("subName", skusub);
                                bundle.putBoolean("iscombo", isCombo);
                                bundle.putString("option", "device");
                                StockInFsnFragment stock_frag = new StockInFsnFragment();
                                stock_frag.setArguments(bundle);
                                ((MainActivity) getActivity()).replaceFragment(stock_frag, true, "Stock In Fsn", "Stock In Fsn");
                            } else {
                                Fragment fragment = new SelloutFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("param1", dataList.get(position).getUpc());
                                bundle.putString("model", dataList.get(position).getModel());
                                bundle.putString("sku", sku);
                                bundle.putString("subName", skusub);
                                bundle.putString("skuSubName", skusub);
                                bundle.putString("fsn_id", dataList.get(position).getModel());
                                bundle.putString("option", "accessories");
                                fragment.setArguments(bundle);
                                mListener.replaceFragment(fragment, true, "Barcode", "Barcode");
                            }
                        }
                    }

                }
            }));
            stock_option = (LinearLayout) rootView.findViewById(R.id.stock_option);
            listview = (ListView) rootView.findViewById(R.id.view_ticket_attached_view);
            emptyList = (TextView) rootView.findViewById(R.id.no_stock_available_tv);
            // Order matters. comboCheck and bundleChecks read the positions stored from the
            // arguments above, and bundleChecks hides option_barcode, which is looked up earlier.
            comboCheck();
            setupMethod();
            bundleChecks();
        }

        return rootView;
    }

    /**
     * Any exception, such as a bad index or a non-numeric no_of_fsn, shows a toast and leaves
     * isCombo false with the tab selector visible.
     */
    private void comboCheck() {

        try {
            if (MainActivity.ProductData != null && Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[subCategorySkuPosition].getNo_of_fsn()) > 1) {
                layoutSelectable.setVisibility(View.GONE);
                isCombo = true;
            }
        } catch (Exception e) {
            Toast.makeText(MainActivity.context, "Something went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A sub_category of "Bundle" hides both the tab selector and the barcode button. Any exception
     * here, including a null ProductData, also hides the barcode button.
     */
    private void bundleChecks() {
        try {
            if (MainActivity.ProductData[skuPostion].getProduct()[subCategorySkuPosition].getSub_category().equals("Bundle")) {
                layoutSelectable.setVisibility(View.GONE);
                option_barcode.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Toast.makeText(MainActivity.context, "Something went Wrong", Toast.LENGTH_SHORT).show();
            option_barcode.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every return to this screen. It turns soft bundle mode off, starts fresh requests
     * and shows the previous device list at once, which is empty on the first load, until the
     * responses arrive.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (rootView != null) {
                firstSelected = -1;
                secondSelected = -1;
                countChecked = 0;
                Continue.setVisibility(View.GONE);
                softBundle.setAlpha((float) .5);
                flagForSoftIsActive = false;
                adapter = new StockRecyclerAdapter(MainActivity.context, dataList, 0, null);
                stock_in_hand_listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            // Combo products ask the bundle endpoint for device stock and other products ask the
            // plain one. Accessory stock is always requested.
            if (isCombo) stockInDeviceRequestCoombo();
            else stockInDeviceRequest();
            stockInAccessoriesDataRequest();
            option_manual.setVisibility(View.VISIBLE);
            // Display on the list view with the last in and out
            dataList.clear();
            dataList.addAll(deviceStockList);
            adapter.notifyDataSetChanged();
            device_layout.setSelected(true);
            acc_layout.setSelected(false);
            // The device tab is shown as chosen, with its soft bundle button, as its tap does.
            device_layout.setBackground(getResources().getDrawable(R.drawable.circle_on));
            acc_layout.setBackground(getResources().getDrawable(R.drawable.circle_off));
            product.setTextColor(getResources().getColor(R.color.colorPrimary));
            accessories.setTextColor(getResources().getColor(R.color.grayDark));
            softBundle.setVisibility(View.VISIBLE);
            // Only ArrayIndexOutOfBoundsException is caught here. It skips the remaining steps,
            // including the tab reset and the title.
            MainActivity.toolbar.setTitle("Stock'n Sale");
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the list an adapter over dataList at creation time, before onResume builds its own.
     */
    private void setupMethod() {
        adapter = new StockRecyclerAdapter(MainActivity.context, dataList, 0, null);
        // Display on the list view with the last in and out
        if (adapter != null) {
            stock_in_hand_listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            stock_in_hand_listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Posts sku, sub_category, option "device", the stored uniquecode and device, and a token to
     * the bundle endpoint. The response's "status" string is read as "0", "2", "-1" or "1".
     */
    private void stockInDeviceRequestCoombo() {

        JSONStringer requestData = null;
        try {
            requestData = new JSONStringer()
                    .object()
                    .key("sku").value(sku)
                    .key("sub_category").value(skusub)
                    .key("option").value("device")
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (requestData == null)
            return;
        OKhttpConnect.doPosttRequestWithLoader("https://stock.example/api/are/stock_in_hand/bundle", requestData.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String response) {
                // The stock lists are read on the UI thread (onResume, tabs), so they are changed there.
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() { @Override public void run() {
                // A null or empty response is ignored, so both lists keep what they held.
                if (response != null && !response.isEmpty())
                    try {

                        JSONObject object = new JSONObject(response);
                        String status = object.getString("status");
                        final String msg = object.getString("message");


                        // deviceStockList is cleared for every status, and the device tab's rows
                        // with it (onResume showed the old copy). Only status "1" pushes new
                        // contents into dataList.
                        deviceStockList.clear();
                        if (device_layout.isSelected()) { dataList.clear(); adapter.notifyDataSetChanged(); }
                        // Status "0" toasts the server's message with " for Devices" added.
                        if (status.equals("0")) {

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, msg + " for Devices", Toast.LENGTH_SHORT).show();

                                }
                            });
                        } else if (status.equals("2")) {
                            // Status "2" toasts the "data" string instead of the message.
                            String message = object.getString("data");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, message + " for Devices", Toast.LENGTH_SHORT).show();

                                }
                            });


                        } else if (status.equals("-1")) {
                            // Both strings are read from "message", so the comparison passes and
                            // the dialog shows the server's message.
                            final String restartAppMsg = object.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (msg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });

                        } else if (status.equals("1")) {
                            deviceStockList.clear();
                            // Each element of "data" becomes a StockInModel, with "asin" stored as
                            // the model. Rows here carry no question. A missing key throws, and
                            // the exception is caught below. Example: with three entries where the
                            // second lacks "qty", deviceStockList keeps only the first, and
                            // dataList stays emptied.
                            JSONArray data1 = (JSONArray) object.get("data");
                            if (data1 != null && !data1.equals("null") && !data1.equals("")) {
                                for (int i = 0; i < data1.length(); i++) {
                                    JSONObject jsonObject = data1.getJSONObject(i);
                                    /* Retrive the response of devices */
                                    StockInModel deviceModel = new StockInModel();
                                    deviceModel.setMrp(jsonObject.getString("mrp"));
                                    deviceModel.setQty(jsonObject.getString("qty"));
                                    deviceModel.setModel(jsonObject.getString("asin"));
                                    deviceModel.setInternal_name(jsonObject.getString("internal_name"));
                                    deviceModel.setItem_description(jsonObject.getString("description"));

                                    deviceStockList.add(deviceModel);

                                }
                            }

                            // This already runs on the UI thread, so the inner runnable runs at
                            // once.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The shown list is only replaced when the device tab is
                                        // selected and the new list has rows. An empty result
                                        // leaves the rows emptied above.
                                        if (device_layout.isSelected() && deviceStockList.size() > 0) {
                                            // Display on the list view with the last in and out
                                            dataList.clear();
                                            dataList.addAll(deviceStockList);
                                            adapter.notifyDataSetChanged();
                                        } else adapter.notifyDataSetChanged();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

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
     * Same flow as the bundle request, but it posts to the plain stock endpoint and also reads
     * each row's "question", which device row taps and Continue pass on.
     */
    private void stockInDeviceRequest() {

        JSONStringer requestData = null;
        try {
            requestData = new JSONStringer()
                    .object()
                    .key("sku").value(sku)
                    .key("sub_category").value(skusub)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("option").value("device")
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (requestData == null)
            return;
        OKhttpConnect.doPosttRequestWithLoader("https://stock.example/api/are/stock_in_hand", requestData.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String response) {
                // The stock lists are read on the UI thread (onResume, tabs), so they are changed there.
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() { @Override public void run() {
                if (response != null && !response.isEmpty())
                    try {

                        JSONObject object = new JSONObject(response);
                        String status = object.getString("status");
                        final String msg = object.getString("message");


                        // Cleared for every status, and the device tab's rows with it; only status
                        // "1" brings new rows.
                        deviceStockList.clear();
                        if (device_layout.isSelected()) { dataList.clear(); adapter.notifyDataSetChanged(); }
                        if (status.equals("0")) {

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, msg + " for Devices", Toast.LENGTH_SHORT).show();

                                }
                            });
                        } else if (status.equals("2")) {
                            String message = object.getString("data");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, message + " for Devices", Toast.LENGTH_SHORT).show();

                                }
                            });


                        } else if (status.equals("-1")) {
                            final String restartAppMsg = object.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (msg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });

                        } else if (status.equals("1")) {
                            deviceStockList.clear();
                            // "data" is cast to JSONArray, so a non-array value throws and is
                            // caught below.
                            JSONArray data1 = (JSONArray) object.get("data");
                            if (data1 != null && !data1.equals("null") && !data1.equals("")) {
                                for (int i = 0; i < data1.length(); i++) {
                                    JSONObject jsonObject = data1.getJSONObject(i);
                                    /* Retrive the response of devices */
                                    StockInModel deviceModel = new StockInModel();
                                    deviceModel.setMrp(jsonObject.getString("mrp"));
                                    deviceModel.setQty(jsonObject.getString("qty"));
                                    deviceModel.setModel(jsonObject.getString("asin"));
                                    deviceModel.setInternal_name(jsonObject.getString("internal_name"));
                                    deviceModel.setItem_description(jsonObject.getString("description"));
                                    deviceModel.setQuestion(jsonObject.getString("question"));

                                    deviceStockList.add(deviceModel);

                                }
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (device_layout.isSelected() && deviceStockList.size() > 0) {
                                            // Display on the list view with the last in and out
                                            dataList.clear();
                                            dataList.addAll(deviceStockList);
                                            adapter.notifyDataSetChanged();
                                        } else adapter.notifyDataSetChanged();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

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
     * Requests accessory rows with option "accessories" from the plain stock endpoint. Unlike the
     * device requests, it does not check for an empty response first; an unparsable body throws
     * and is caught below.
     */
    private void stockInAccessoriesDataRequest() {

        JSONStringer requestData = null;
        try {
            requestData = new JSONStringer()
                    .object()
                    .key("sku").value(sku)
                    .key("sub_category").value(skusub)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("option").value("accessories")
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (requestData == null)
            return;

        OKhttpConnect.doPosttRequestWithLoader("https://stock.example/api/are/stock_in_hand", requestData.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String response) {
                // The stock lists are read on the UI thread (onResume, tabs), so they are changed there.
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() { @Override public void run() {
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    final String msg1 = object.getString("message");

                    // Cleared for every status, but the shown dataList is only replaced on status
                    // "1" with rows while the accessory tab is selected.
                    accessStockList.clear();
                    if (status.equals("0")) {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(MainActivity.context, msg1 + " for Accessories", Toast.LENGTH_SHORT).show();

                            }
                        });

                    } else if (status.equals("2")) {
                        // Status "2" reads "data" but shows nothing for accessories.
                        String message = object.getString("data");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                    } else if (status.equals("-1")) {
                        final String restartAppMsg = object.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (msg1.equalsIgnoreCase(restartAppMsg)) {
                                    UtilityMethods.requestDialog(restartAppMsg);
                                }

                            }
                        });

                    } else if (status.equals("1")) {
                        accessStockList.clear();
                        JSONArray data1 = (JSONArray) object.get("data");
                        if (data1 != null && !data1.equals("null") && !data1.equals("")) {
                            for (int i = 0; i < data1.length(); i++) {
                                JSONObject jsonObject = data1.getJSONObject(i);
                                // Accessory rows also carry "upc", which an accessory row tap
                                // passes on as param1.
                                StockInModel deviceModel = new StockInModel();
                                deviceModel.setUpc(jsonObject.getString("upc"));
                                deviceModel.setMrp(jsonObject.getString("mrp"));
                                deviceModel.setQty(jsonObject.getString("qty"));
                                deviceModel.setModel(jsonObject.getString("asin"));
                                deviceModel.setInternal_name(jsonObject.getString("internal_name"));
                                deviceModel.setItem_description(jsonObject.getString("description"));
                                accessStockList.add(deviceModel);

                            }
                        }
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Copies the new rows into dataList only while the accessory
                                    // tab is selected and rows arrived; otherwise the adapter is
                                    // simply notified.
                                    if (acc_layout.isSelected() && accessStockList.size() > 0) {
                                        // Display on the list view with the last in and out
                                        dataList.clear();
                                        dataList.addAll(accessStockList);
                                        adapter.notifyDataSetChanged();
                                    } else adapter.notifyDataSetChanged();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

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

    /*
     * For Permission Asking
     * */
    public void requestPermission(String permissionName, int permissionRequestCode, Activity context) {
        // Asked through the fragment, so the answer reaches its onRequestPermissionsResult.
        requestPermissions(new String[]{permissionName}, permissionRequestCode);
    }

    /**
     * Returns true only when ContextCompat reports the permission as granted to mCtx.
     */
    public boolean checkPermission(String permissionname, Context mCtx, Activity context) {


        int res = ContextCompat.checkSelfPermission(mCtx, permissionname);
        if (res != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else return true;

    }


    /**
     * Request code 1 comes from the barcode button. A grant starts the same fragment-scoped scan;
     * a denial or an empty result shows "Permission Denied".
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    IntentIntegrator completeScan = new IntentIntegrator(getActivity());
                    IntentIntegrator.forSupportFragment(StockInSoftBundleRecyclerFragment.this).initiateScan();

                } else {

                    Toast.makeText(MainActivity.context, "Permission Denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }


    /**
     * Sets the same title that onResume sets again on every return.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Stock'n Sale");
    }

    /**
     * Throws at attach time unless the host implements AddFragmentCallBack. mListener opens the
     * combo, submit and sellout screens, and onDetach sets it to null.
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

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Only successful results with the scanner's request code are handled, and super is only
     * called for those. Scanned contents go to SaleInSubmitFragment as param1. A cancelled scan
     * with null contents shows "try again".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {
            try {
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);


                // Any exception while parsing the result or opening the next screen is swallowed,
                // so the user stays on this list.
                if (result != null) {
                    if (result.getContents() == null) {
                        Toast.makeText(MainActivity.context, "try again", Toast.LENGTH_LONG).show();
                    } else {
                        Fragment fragment = new SaleInSubmitFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("param1", result.getContents().toString());
                        bundle.putString("sku", sku);
                        bundle.putInt("skuPostion", skuPostion);
                        bundle.putInt("subPosition", subCategorySkuPosition);
                        bundle.putString("subName", skusub);
                        if (device_layout.isSelected())
                            bundle.putString("option", "device");
                        else bundle.putString("option", "accessories");
                        fragment.setArguments(bundle);
                        mListener.replaceFragment(fragment, true, "Barcode", "Barcode");
                    }
                }
            } catch (Exception e) {

            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }


}
