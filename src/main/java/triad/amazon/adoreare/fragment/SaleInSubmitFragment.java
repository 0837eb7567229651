/*
 * Collects stock-in details for one product and posts them to a stock server in one of three
 * modes. Device mode takes a 16-character DSN. Accessory mode takes a 12 or 13 character UPC and
 * fills the ASIN from a local accessory list. Bundle mode picks an ASIN description and a quantity
 * from spinners. onCreate reads the arguments, and onCreateView builds the form once, picks the
 * mode from "option" and bundleChecks, and wires the submit button to validation and then to a
 * submit method. Each submit method builds a JSONStringer body, posts it through OKhttpConnect and
 * reacts to the reply's "status" field. State is shared through MainActivity's static context,
 * toolbar, ProductData and ticketSubject, and through DashboardMainFragment's accessory list.
 */
package triad.amazon.adoreare.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.ModelListSpinnerAdapter;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.models.AccessoriesItemListModel;
import triad.amazon.adoreare.models.ProductModel;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * Form views and values are cached as fields so the submit listener, text watcher, lookups and
 * server callbacks all read the same widgets that onCreateView bound on first inflation.
 */
public class SaleInSubmitFragment extends Fragment {

    /**
     * Inflated only once; later onCreateView calls return this same instance, so field views,
     * listeners and spinner lists stay as first built.
     */
    private View rootView;

    private final String ARG_PARAM1 = "param1";
    /**
     * Code passed in by the caller. When non-null, the barcode is prefilled and locked and remarks
     * are optional. When null, the entry is manual and remarks become mandatory for device and
     * accessory submits.
     */
    private String mParam1 = null;
    private String option;
    LinearLayout quantity_spinner_layout ,code_et_layout,bundle_asin_spinner_layout,remarks_et_layout,asinEdt_layout,accessoryCount_layout;
    TextView memberdetail_title_tv;
    EditText barcode , accessoryCount;
    EditText asinEdt;
    private String sku,subName = "";
    String asin;
    String upc;
    private EditText remarks;
    private Dialog mDailog;
    /**
     * Index into MainActivity.ProductData; together with subcategoryPosition it selects the
     * product whose devices feed the bundle spinner.
     */
    private int skuPostion;
    private AccessoriesItemListModel.Model_data mItemSelected;
    private ModelListSpinnerAdapter accessoriesItemListAdapter;
    /**
     * Entry 0 is a prompt that the bundle validation rejects by position, so the usable choices
     * are "1" to "5" and are sent as those strings.
     */
    String[] quantity = {"Select quantity","1","2","3","4","5"};
    private Spinner quantity_spinner,asin_spinner;
    /**
     * Index 0 holds the "Select ASIN" prompt and later entries follow the device array order. It
     * is filled only inside the one-time inflation block, so entries are not added twice.
     */
    public ArrayList<String> asin_spinnerAdapterList = new ArrayList<String>();
    int subcategoryPosition;
    /**
     * Set by bundleChecks; when true the submit button checks only the two spinners and sends to
     * the bundle endpoint, skipping barcode validation.
     */
    boolean isbundle= false;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar is a static on MainActivity, so the title is set again whenever this
        // fragment's activity is created.
        MainActivity.toolbar.setTitle("Stock'n Sale");
    }

    public SaleInSubmitFragment() {
        // Required empty public constructor
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, option stays null, and onCreateView needs option to be set because it
        // compares it directly.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            option = getArguments().getString("option");
            subName = getArguments().getString("subName");
            sku = getArguments().getString("sku");
            // Bundle.getInt yields 0 for a missing key, so absent positions fall back to the first
            // SKU and subcategory.
            skuPostion = getArguments().getInt("skuPostion");
            subcategoryPosition = getArguments().getInt("subPosition");


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Re-entry after the view was destroyed skips all setup and returns the stored view with
        // its earlier state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sale_in_submit, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Enter Details");
            code_et_layout=rootView.findViewById(R.id.code_et_layout);
            bundle_asin_spinner_layout=rootView.findViewById(R.id.bundle_asin_spinner_layout);
            quantity_spinner_layout = rootView.findViewById(R.id.quantity_spinner_layout);
            asinEdt_layout = rootView.findViewById(R.id.asinEdt_layout);
            accessoryCount_layout = rootView.findViewById(R.id.accessoryCount_layout);
            remarks_et_layout= rootView.findViewById(R.id.remarks_et_layout);
            remarks = rootView.findViewById(R.id.remarks);
            remarks.setHint("Reason for Manual Stock In");
            barcode = rootView.findViewById(R.id.code);
            asinEdt = rootView.findViewById(R.id.asinEdt);
            memberdetail_title_tv = rootView.findViewById(R.id.memberdetail_title_tv);
            // The ASIN field cannot be typed into; only getUpc fills it from the accessory list,
            // and accessory validation relies on it being non-empty.
            asinEdt.setEnabled(false);
            accessoryCount = rootView.findViewById(R.id.accessoryCount);

            // Any other option value keeps the layout defaults for the count, ASIN and title
            // fields.
            if (option.equals("accessories")) {
                memberdetail_title_tv.setText("Enter Accessory details");
                accessoryCount.setVisibility(View.VISIBLE);
                accessoryCount_layout.setVisibility(View.VISIBLE);
                // Thirteen is the longest UPC the validation accepts; 12-character codes pass too.
                barcode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                barcode.setHint("UPC");
                asinEdt_layout.setVisibility(View.VISIBLE);
                asinEdt.setVisibility(View.VISIBLE);
            } else if (option.equals("device")) {
                memberdetail_title_tv.setText("Enter Device details");
                barcode.setHint("DSN");
                accessoryCount.setVisibility(View.GONE);
                accessoryCount_layout.setVisibility(View.GONE);
            }


            rootView.findViewById(R.id.bt_submit_product).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Bundle mode checks the spinners by position because position 0 is the prompt
                    // in both of them.
                    if(isbundle){
                        if(asin_spinner.getSelectedItemPosition() == 0){
                            Toast.makeText(MainActivity.context,"Enter ASIN" ,Toast.LENGTH_LONG).show();

                        }else if (quantity_spinner.getSelectedItemPosition() == 0){
                            Toast.makeText(MainActivity.context,"Enter quantity" ,Toast.LENGTH_LONG).show();

                        }else {
                            onSubmitCalledForBundle();
                        }
                    }else {

                        if (option.equals("device")) {
                            // The DSN must be exactly 16 characters; for example, a 15-character
                            // entry shows the "Enter 16 digit DSN no." toast and sends nothing.
                            if (barcode.getText().toString().length() == 16) {
                                // Remarks are demanded only for manual entry, that is, when no
                                // code came in the arguments.
                                if (mParam1 == null) {
                                    if (!remarks.getText().toString().equals("")) {
                                        onSubmitCalled();
                                    } else {
                                        Toast.makeText(MainActivity.context, "Enter reason for Manual Stock In.", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    onSubmitCalled();
                                }
                            } else {
                                Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_LONG).show();
                            }
                        } else if (option.equals("accessories")) {
                            // Checks run in order: UPC length 12 or 13, then a non-empty ASIN
                            // (proof that getUpc matched the UPC), then a count, then remarks if
                            // manual. A 12-digit UPC missing from the accessory list leaves the
                            // ASIN empty and gives "UPC is incorrect, ASIN not found".
                            if (barcode.getText().toString().length() != 12 && barcode.getText().toString().length() != 13) {
                                Toast.makeText(MainActivity.context, "UPC is incorrect, DSN not found", Toast.LENGTH_LONG).show();
                            } else if (asinEdt.getText().toString().length() != 0) {
                                if (!accessoryCount.getText().toString().equals("")) {
                                    if (mParam1 == null) {
                                        if (!remarks.getText().toString().equals("")) {
                                            onSubmitCalledAccessories();
                                        } else {
                                            Toast.makeText(MainActivity.context, "Enter reason for Manual Accessories Stock In.", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        onSubmitCalledAccessories();
                                    }
                                } else {
                                    Toast.makeText(MainActivity.context, "Enter quantity", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(MainActivity.context, "UPC is incorrect, ASIN not found", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            });

            // The prefill runs before the text watcher is attached and the watcher ignores
            // prefilled codes anyway, so the accessory ASIN lookup is called directly here.
            if (mParam1 != null) {
                barcode.setText(mParam1);
                barcode.setEnabled(false);
                if (option.equals("accessories")) {
                    getUpc(mParam1);

                }
            } else {
                // Manual entry shows the remarks box because submit validation requires a reason
                // in that case.
                remarks.setVisibility(View.VISIBLE);
                remarks_et_layout.setVisibility(View.VISIBLE);
            }
            // Looks up the ASIN on each edit while the length is 12 or 13. Typing a 13th digit
            // after a 12-digit match looks up again with the longer code, which may clear the
            // ASIN.
            barcode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mParam1 == null) {
                        if (barcode.getText().length() == 12 || barcode.getText().toString().length() == 13) {
                            if (option.equals("accessories")) {
                                getUpc(barcode.getText().toString());
                            }
                        }

                    }

                }

                @Override
                public void afterTextChanged(Editable s) {


                }
            });

            // Runs after the option layout is applied so that bundle mode can override it by
            // hiding the barcode and showing the spinners.
            bundleChecks();
        }


        return rootView;
    }

    /**
     * Bundle submit resolves the ASIN by comparing the selected description with each device
     * description of the current product. If descriptions repeat, the last match wins, and if none
     * matches the ASIN is sent as an empty string.
     */
    private void onSubmitCalledForBundle() {
        JSONStringer diskJson = null;
        try {
            ProductModel.Data.Product subObj = MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition];
            String asin= "";
            for(int j=0; j<subObj.getDevice().length;j++){
                if(asin_spinner.getSelectedItem().toString().equals(subObj.getDevice()[j].getDescription())){
                    asin = subObj.getDevice()[j].getAsin();
                }
            }

            // Quantity is sent as the selected spinner string, and remarks are sent even when
            // empty because bundle validation does not require them.
            diskJson = new JSONStringer()
                    .object()
                    .key("sku").value(sku)
                    .key("sub_category").value(subName)
                    .key("option").value(option)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("quantity").value(quantity_spinner.getSelectedItem().toString())
                    .key("asin").value(asin)
                    .key("msg").value(remarks.getText().toString())
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Status "0" shows the message, "-1" opens a request dialog, and "2" shows the message and
        // returns to the previous screen. Other statuses and JSON parse errors produce no
        // feedback.
        OKhttpConnect.doPosttRequestWithLoader("https://stock-api.example/api/are/stock/stock-in-bundle", diskJson.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String responseData) {

                if (responseData != null && !responseData.isEmpty()) {
                    try {
                        JSONObject object = new JSONObject(responseData);
                        String jsonStatus = object.getString("status");
                        if (jsonStatus.equals("0")) {
                            final String msg = object.getString("message");
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(msg);
                                }

                            });
                        } else if (jsonStatus.equals("-1")) {
                            final String msg1 = object.getString("message");
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    if (msg1.equalsIgnoreCase(msg1)) {
                                        UtilityMethods.requestDialog(msg1);
                                    }
                                }

                            });
                        } else if (jsonStatus.equals("2")) {
                            final String fsnMsg = object.getString("message");
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(fsnMsg);
                                    // Goes back only while this screen is still shown and the back
                                    // stack has an entry.
                                    if (isAdded() && getFragmentManager().getBackStackEntryCount() >= 1) {
                                        getFragmentManager().popBackStack();
                                    }
                                }

                            });
                        }
                    } catch (JSONException js) {

                    } catch (Exception e) {

                    }
                } else {
                    // A null or empty body is reported the same way as a network failure.
                    UtilityMethods.ShowSnackBarNotification("Transaction is failed");
                }

            }

            @Override
            public void onFailure(Request request, IOException iOException) {
                UtilityMethods.ShowSnackBarNotification("Transaction is failed");
            }
        });

    }

    /**
     * Switches the form into bundle mode only when product data is loaded and the selected
     * subcategory name equals "Bundle" exactly, case included.
     */
    private void bundleChecks() {
        if(MainActivity.ProductData != null){
            // Both saved positions must be in range for ProductData and its product array, or the
            // indexing throws.
            if(MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category().equals("Bundle")){
                isbundle = true;
                quantity_spinner = (Spinner) rootView.findViewById(R.id.quantity_spinner);
                ArrayAdapter<String> quantitySpinnerAdapter = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, quantity);
                quantity_spinner.setAdapter(quantitySpinnerAdapter);
                asin_spinner = (Spinner) rootView.findViewById(R.id.bundle_asin_spinner);
                // With the prompt at index 0, spinner position j+1 maps to device j, which is the
                // order onSubmitCalledForBundle searches.
                asin_spinnerAdapterList.add("Select ASIN");
                ProductModel.Data.Product subObj = MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition];
                for(int j=0; j<subObj.getDevice().length;j++){
                    asin_spinnerAdapterList.add(subObj.getDevice()[j].getDescription());
                }
                ArrayAdapter<String> asin_spinnerAdapter = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, asin_spinnerAdapterList);
                asin_spinner.setAdapter(asin_spinnerAdapter);
                // The barcode is hidden because bundle submits carry no DSN or UPC.
                code_et_layout.setVisibility(View.GONE);
                barcode.setVisibility(View.GONE);
                bundle_asin_spinner_layout.setVisibility(View.VISIBLE);
                asin_spinner.setVisibility(View.VISIBLE);
                quantity_spinner_layout.setVisibility(View.VISIBLE);
                quantity_spinner.setVisibility(View.VISIBLE);
                remarks.setVisibility(View.VISIBLE);
                remarks_et_layout.setVisibility(View.VISIBLE);
                // In bundle mode remarks are optional comments; the submit path never checks them.
                remarks.setHint("Comments");
            }

        }
    }

    /**
     * Device submit sends the typed or prefilled DSN under "dsn" with the remarks, token and
     * stored identifiers.
     */
    private void onSubmitCalled() {
        JSONStringer diskJson = null;
        try {
            diskJson = new JSONStringer()
                    .object()
                    .key("sku").value(sku)
                    .key("sub_category").value(subName)
                    .key("option").value(option)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("dsn").value(barcode.getText().toString())
                    .key("msg").value(remarks.getText().toString())
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Here status "0" is a rejection whose message text decides which follow-up dialog
        // appears; status "2" is the path that leaves the screen.
        OKhttpConnect.doPosttRequestWithLoader("https://stock-api.example/api/are/stock/stock-in", diskJson.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String responseData) {
                if (responseData != null) {

                    if (!responseData.isEmpty()) {
                        try {
                            JSONObject object = new JSONObject(responseData);
                            String jsonStatus = object.getString("status");
                            if (jsonStatus.equals("0")) {
                                final String msg = object.getString("message");
                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification(msg);
                                            try {
                                                // Matches exact message texts. The two missing-DSN
                                                // texts lead to the DSN issue dialog, the
                                                // already-stocked and already-sold texts get only
                                                // the snackbar, and any other status-0 message
                                                // offers a ticket.
                                                if(msg.equals("DSN entered does not exist, please put correct DSN. Else raise DSN issue.") || msg.equals("Raise DSN issue.")){
                                                    raiseIssueDialog("Raise DSN issue !");
                                                } else if(msg.equals("This DSN is already stock in") || msg.equals("This DSN is already sold out")){
                                                    // already handled DSN, no dialog needed
                                                } else {
                                                    raiseIssueDialog("Raise Ticket !");
                                                }
                                            }catch (Exception e){

                                            }

                                    }

                                });
                            } else if (jsonStatus.equals("-1")) {
                                final String msg1 = object.getString("message");
                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (msg1.equalsIgnoreCase(msg1)) {
                                            UtilityMethods.requestDialog(msg1);
                                        }
                                    }

                                });
                            } else if (jsonStatus.equals("2")) {
                                final String fsnMsg = object.getString("message");
                                // Skips the UI step if the view was never built.
                                if(rootView!=null) {
                                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                        public void run() {
                                            UtilityMethods.ShowSnackBarNotification(fsnMsg);
                                            try {
                                                // The response may arrive after the fragment was
                                                // removed, so the back stack is popped only while it
                                                // is still attached and has an entry.
                                                if (getFragmentManager() != null && isAdded()) {
                                                    if (getFragmentManager().getBackStackEntryCount() >= 1) {
                                                        getFragmentManager().popBackStack();

                                                    }
                                                }
                                            } catch (Exception e) {

                                            }

                                        }

                                    });
                                }
                            }
                        } catch (JSONException js) {

                        } catch (Exception e) {

                        }

                    } else
                        UtilityMethods.ShowSnackBarNotification("Transaction is failed");
                }

            }

            @Override
            public void onFailure(Request request, IOException iOException) {
                UtilityMethods.ShowSnackBarNotification("Transaction is failed");
            }
        });

    }
    /**
     * Shows a full-screen dialog that an outside touch cannot dismiss. Its heading text doubles as
     * the routing key for the YES button, so callers must pass the exact strings it checks.
     */
    public void raiseIssueDialog(String text) {
        try {
            mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            mDailog.setCanceledOnTouchOutside(false);
            mDailog.setContentView(R.layout.retry_dialog);
            mDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Button done = (Button) mDailog.findViewById(R.id.yes);
            final AppCompatTextView info_text = (AppCompatTextView) mDailog.findViewById(R.id.heading);
            done.setText("YES");
            info_text.setText(text);
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDailog.cancel();
                    // Must equal the heading passed for DSN-missing messages; any other heading
                    // opens the ticket screen.
                    if(text.equals("Raise DSN issue !")){
                        try {
                            SupportFsnIssueFragment simple = new SupportFsnIssueFragment();
                            ((MainActivity) MainActivity.context).replaceFragment(simple, true, "FSN Issue", "FSN Issue");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                                // Asks the activity to load ticket subjects when its list is
                                // empty, before the ticket screen opens.
                                if (MainActivity.ticketSubject.size() == 0) {
                                    ((MainActivity)MainActivity.context).ticketSubject();
                                }
                                TicketRaiseFragment contactUs = new TicketRaiseFragment();
                                Bundle bundle = new Bundle();
                                // Marks the ticket screen as coming from this flow, passed as the
                                // string "true".
                                bundle.putString("FsnRelated", "true");
                                contactUs.setArguments(bundle);
                                ((MainActivity) MainActivity.context).replaceFragment(contactUs, true, "Raise Ticket", "Raise Ticket");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            mDailog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans DashboardMainFragment.itemAccessoryListModels in order. It sets the ASIN field to the
     * ASIN of the first accessory whose UPC equals the code, and clears it for each non-matching
     * entry seen before that. An empty list leaves the field unchanged, and any exception is
     * swallowed. The result lives in the ASIN field; the returned string is always empty.
     */
    private String getUpc(String barcode) {
        try {
            for (ProductModel.Data.Product.Accessory accessory : DashboardMainFragment.itemAccessoryListModels) {
                // Calling equals on the code tolerates accessories with a null UPC. For example,
                // with accessories X then Y and the code of Y, the first pass clears the field and
                // the second sets Y's ASIN and stops.
                if (barcode.equals(accessory.getUpc())) {
                    asinEdt.setText(accessory.getAsin());
                    break;
                } else {
                    asinEdt.setText("");
                }

            }
            if (asinEdt.getText().toString() != null) {
                asinEdt.getText().toString().equals("");
            }
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Accessory submit sends the count, the UPC under the "dsn" key and the looked-up ASIN taken
     * straight from the fields, together with remarks and identifiers.
     */
    private void onSubmitCalledAccessories() {
        JSONStringer diskJson = null;
        try {
            diskJson = new JSONStringer()
                    .object()
                    .key("sku").value(sku)
                    .key("sub_category").value(subName)
                    .key("quantity").value(accessoryCount.getText())
                    .key("dsn").value(barcode.getText())
                    .key("asin").value(asinEdt.getText())
                    .key("option").value(option)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("msg").value(remarks.getText().toString())
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For this endpoint status "0" shows the message and leaves the screen, and "2" does the
        // same through the activity's fragment manager.
        OKhttpConnect.doPosttRequestWithLoader("https://stock-api.example/api/are/accessory/stock_in", diskJson.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String responseData) {
                if (responseData != null && !responseData.isEmpty()) {
                    try {
                        JSONObject object = new JSONObject(responseData);
                        String jsonStatus = object.getString("status");
                        if (jsonStatus.equals("0")) {
                            final String msg = object.getString("message");
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        UtilityMethods.ShowSnackBarNotification(msg);

                                        // getFragmentManager can be null once the fragment is
                                        // detached; the resulting exception is caught so the
                                        // snackbar still shows.
                                        if (getFragmentManager().getBackStackEntryCount() >= 1) {
                                            getFragmentManager().popBackStack();
                                        }
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                            });
                        } else if (jsonStatus.equals("-1")) {
                            final String msg1 = object.getString("message");
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    if (msg1.equalsIgnoreCase(msg1)) {
                                        UtilityMethods.requestDialog(msg1);
                                    }
                                }

                            });
                        } else if (jsonStatus.equals("2")) {
                            final String fsnMsg = object.getString("message");
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(fsnMsg);
                                    // This path pops the activity's back stack without checking
                                    // the entry count or whether this fragment is still attached.
                                    if(((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {

                                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                    }
                                }

                            });
                        }
                    } catch (JSONException js) {

                    } catch (Exception e) {

                    }

                } else {
                    // A null or empty reply gets the same failure snackbar as a network error.
                    UtilityMethods.ShowSnackBarNotification("Transaction is failed");
                }
            }

            @Override
            public void onFailure(Request request, IOException iOException) {
                UtilityMethods.ShowSnackBarNotification("Transaction is failed");
            }
        });

    }


}
