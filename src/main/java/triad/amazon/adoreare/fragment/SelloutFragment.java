/*
 * Collects one retail sale for a passed-in product code and posts it, with an optional proof
 * photo, to one of three sell-out endpoints. onCreateView inflates the form once, reads the
 * fragment arguments (code, model, option of "device" or "accessories", SKU and sub-category) and
 * starts three network requests. Their callbacks later fill typeOfSaleModel, the ticket ids, the
 * type-of-sale list and the backdated date and reason spinners. The remarks listener opens the
 * attribute dialogs, whose choices land in the position and string fields; the submit button
 * validates the form and picks onSubmitCalled, onSubmitCalledCombo or onSubmitCalledAccess from
 * option, the code length and isCombo. Gallery and camera picks return through onActivityResult,
 * which compresses the image into pathOfPic, and an optional chain of survey dialogs fills three
 * answers that only onSubmitCalled sends.
 */
package triad.amazon.adoreare.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.Dialog.DialogSelloutSalesAttributes;
import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.models.MyPojo;
import triad.amazon.adoreare.models.ProductModel;
import triad.amazon.adoreare.models.TypeOfSaleModel;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.SiliCompressor;
import triad.amazon.adoreare.utility.StaticObjectClass;
import triad.amazon.adoreare.utility.UtilityMethods;

public class SelloutFragment extends Fragment {
    /**
     * Argument key whose value becomes mParam1: it is shown locked in the barcode field and, for
     * accessories, looked up by getUpc.
     */
    private final String ARG_PARAM1 = "param1";
    private String mParam1;
    public TypeOfSaleModel typeOfSaleModel;
    private View rootView;
    /**
     * mModelName goes out as asin, and also as model on the single-device path; fsnId is read only
     * for accessories and sent as dsn by onSubmitCalledAccess; sku goes into every payload and
     * into the ticket query.
     */
    private String mModelName, fsnId, sku;
    /**
     * Compared with "device" and "accessories" to choose labels, spinner visibility and the submit
     * path; equals is called on it directly, so the arguments must supply it.
     */
    private String option;
    private String fragment = "";
    /**
     * Index into MainActivity.ProductData read by CheckIfCombo; skuSubName picks the product
     * inside that entry and is also sent as sub_category.
     */
    int skuPostion;
    String skuSubName;
    int subcategoryPosition;
    /**
     * Form fields read by the submit methods; most are sent as "" plus their text, so an empty
     * field goes out as an empty string.
     */
    EditText asinEdt, barcode, invoiceNo, name, phone, email, price;
    /**
     * Attribute choices from the type-of-sale dialogs; zero in any position means that part is not
     * chosen, and the submit paths refuse Smart Home Attach or Reverse Attach until all three are
     * non-zero.
     */
    public int positionProduct = 0, positionBrand = 0, positionVariant = 0;
    /**
     * Texts of those choices, sent as product, brand and variant.
     */
    public String stringProduct = "", stringBrand = "", stringVariant = "";
    TextView imageName;
    AppCompatSpinner remarks_spinner, backdated_spinner, payment_spinner, backdated_reason_spinner, ticketId_spinner;
    /**
     * Summaries of the attribute choices: the first for Smart Home Attach, the second for Reverse
     * Attach; the remarks listener hides both on every new selection.
     */
    TextView tv_show_selected_sales_item, tv_show_selected_sales_item2;
    EditText backdated_remarks;
    LinearLayout backdated_lay;
    ImageView upload_btn;
    AppCompatButton appCompatButtonSubmit;
    /**
     * Adapter over ticketIds, created in preBook; ticketIDFetch notifies it after appending ids.
     */
    ArrayAdapter<String> TicketarrayAdapter2;
    Context mCtx;
    /**
     * Index 0 holds the "Select Ticket ID" placeholder from preBook, so a size above 1 means real
     * ids arrived and position 0 is refused on submit.
     */
    ArrayList<String> ticketIds = new ArrayList<>();
    Toolbar mTool;
    /**
     * Set by CheckIfCombo when the matching product lists more than one FSN; sends every
     * non-accessory submit to onSubmitCalledCombo.
     */
    boolean isCombo = false;
    /**
     * Backdating reasons from the server in spinner order; position 0 counts as no reason chosen
     * in the submit checks.
     */
    ArrayList<String> reasons = new ArrayList<>();
    /**
     * Number of earlier days offered in the sale-date list, as decimal text;
     * backdatedAllowedDaysFetch replaces it with the server's allow_day before backdatedSpinner
     * reads it.
     */
    public String allow_day_backdated_sellout = "7";
    /**
     * Filled by the Reverse Attach dialog with the product type and brand it collected.
     */
    String productype_for_reverse = "";
    String productbrand_for_reverse = "";

    public SelloutFragment() {
    }

    /**
     * Kept in a field so the listeners attached in typeofSaleMethod can read its positions and
     * dismiss it.
     */
    DialogSelloutSalesAttributes dialogSelloutSalesAttributes;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title goes on MainActivity's static toolbar, not on a toolbar in this fragment's
        // layout.
        MainActivity.toolbar.setTitle("Sell Out");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and wired only on the first call; later calls, such as a return
        // from the back stack, reuse rootView with its fields and pending requests, and none of
        // the setup below runs again.
        if (rootView == null) {
            mCtx = getActivity();
            rootView = inflater.inflate(R.layout.fragment_barcode, container, false);
            tv_show_selected_sales_item = (TextView) rootView.findViewById(R.id.tv_show_selected_sales_item);
            tv_show_selected_sales_item2 = (TextView) rootView.findViewById(R.id.tv_show_selected_sales_item2);
            asinEdt = (EditText) rootView.findViewById(R.id.asinEdt);
            if (getArguments() != null) {
                String question = getArguments().getString("question");
                mParam1 = getArguments().getString(ARG_PARAM1);
                mModelName = getArguments().getString("model");
                option = getArguments().getString("option");
                skuPostion = getArguments().getInt("skuposition");
                skuSubName = getArguments().getString("skuSubName");
                subcategoryPosition = getArguments().getInt("subPosition");

                // fsn_id is read only for accessories; for devices fsnId stays null.
                if (option.equals("accessories")) {
                    fsnId = getArguments().getString("fsn_id");
                }

                sku = getArguments().getString("sku");
                // The survey dialogs open only when the caller passes question "1"; otherwise
                // que1_text to que3_text stay empty strings.
                if (question != null && question.equals("1")) {
                    Qustion1();
                }
            }
            UtilityMethods.backButtonWithHeading(rootView, "Sell Out");
            // The relabelling sits in a try so that a failure finding or changing the label does
            // not stop the rest of the setup.
            try {
                TextView dsn = (TextView) rootView.findViewById(R.id.dsn);
                if (!option.equals("device")) {
                    dsn.setText("UPC");
                }
            } catch (Exception e) {

            }
            // The ASIN field is display only; getUpc fills it for accessories.
            asinEdt.setEnabled(false);

            barcode = (EditText) rootView.findViewById(R.id.code);
            // A passed-in code is locked, so the code submitted is the one the caller supplied.
            if (mParam1 != null) {
                barcode.setText(mParam1);
                barcode.setEnabled(false);
            }
            price = (EditText) rootView.findViewById(R.id.customer_price);
            invoiceNo = (EditText) rootView.findViewById(R.id.customer_purchase_invoice);
            name = (EditText) rootView.findViewById(R.id.customer_name);
            phone = (EditText) rootView.findViewById(R.id.customer_mobile);
            email = (EditText) rootView.findViewById(R.id.customer_email);
            upload_btn = (ImageView) rootView.findViewById(R.id.button_upload_sr);
            appCompatButtonSubmit = rootView.findViewById(R.id.bt_submit_product);

            imageName = (TextView) rootView.findViewById(R.id.textView_earn_product_image_name);
            upload_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageUploadDialog();

                }
            });

            // Checks run in order and stop at the first failure: ticket id, invoice number,
            // customer name, then an optional phone and an optional email. Only after these does
            // the handler choose a submit method, and that method runs its own spinner checks
            // before sending.
            appCompatButtonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ticket spinner is visible only while Pre-Booked Sale is the type of
                    // sale, so the placeholder is refused only then.
                    if (ticketId_spinner.getVisibility() == View.VISIBLE && ticketId_spinner.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainActivity.context, "Select Ticket ID", Toast.LENGTH_LONG).show();
                    } else if (invoiceNo.getText().toString() == null || invoiceNo.getText().toString().isEmpty()) {
                        Toast.makeText(MainActivity.context, "Please enter Invoice No.", Toast.LENGTH_LONG).show();
                    } else if (name.getText().toString() == null || name.getText().toString().isEmpty()) {
                        Toast.makeText(MainActivity.context, "Enter customer name", Toast.LENGTH_LONG).show();
                    } else {
                        // A 16-character code with option "device" takes the device path:
                        // onSubmitCalledCombo when isCombo is set, onSubmitCalled otherwise.
                        // Example: a 16-character code, isCombo false, empty phone and empty email
                        // ends in onSubmitCalled.
                        if (barcode.getText().toString().length() == 16 && option.equals("device")) {


                            // An empty phone is allowed; a filled one passes only at exactly 10
                            // characters, so a 9-character entry stops here with a toast and
                            // nothing is sent.
                            if (!phone.getText().toString().isEmpty() && !phone.getText().toString().equals("")) {
                                if (phone.getText().toString().length() != 10) {
                                    Toast.makeText(getActivity(), "Please Enter 10 digit Mobile No.", Toast.LENGTH_LONG).show();
                                } else {
                                    // An empty email skips the format check; a filled one must
                                    // match emailValidator before any submit method runs.
                                    if (email.getText().toString().isEmpty() && email.getText().toString().equals("")) {
                                        if (!isCombo) {
                                            onSubmitCalled();
                                        } else {
                                            onSubmitCalledCombo();
                                        }
                                        // The keyboard is hidden whenever a submit method was
                                        // called, even one that then stops on its own checks.
                                        UtilityMethods.hideKeyboard(mCtx,appCompatButtonSubmit);
                                    } else {
                                        if (emailValidator(email.getText().toString())) {
                                            if (!isCombo) {
                                                onSubmitCalled();
                                            } else {
                                                onSubmitCalledCombo();
                                            }
                                            UtilityMethods.hideKeyboard(mCtx,appCompatButtonSubmit);
                                        } else {
                                            Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            } else {
                                if (email.getText().toString().isEmpty() && email.getText().toString().equals("")) {
                                    if (!isCombo) {
                                        onSubmitCalled();
                                    } else {
                                        onSubmitCalledCombo();
                                    }
                                    UtilityMethods.hideKeyboard(mCtx,appCompatButtonSubmit);
                                } else {
                                    if (emailValidator(email.getText().toString())) {
                                        if (!isCombo) {
                                            onSubmitCalled();
                                        } else {
                                            onSubmitCalledCombo();
                                        }
                                        UtilityMethods.hideKeyboard(mCtx,appCompatButtonSubmit);
                                    } else {
                                        Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }


                        } else if ((barcode.getText().toString().length() == 12 || barcode.getText().toString().length() == 13) && option.equals("accessories")) {
                            // A 12- or 13-character code with option "accessories" goes to
                            // onSubmitCalledAccess, under the same phone and email rules as the
                            // device branch.
                            if (!phone.getText().toString().isEmpty() && !phone.getText().toString().equals("")) {
                                if (phone.getText().toString().length() != 10) {
                                    Toast.makeText(getActivity(), "Please Enter 10 digit Mobile No.", Toast.LENGTH_LONG).show();
                                } else {
                                    if (email.getText().toString().isEmpty() && email.getText().toString().equals("")) {
                                        onSubmitCalledAccess();
                                        UtilityMethods.hideKeyboard(mCtx,appCompatButtonSubmit);
                                    } else {
                                        if (emailValidator(email.getText().toString())) {
                                            onSubmitCalledAccess();
                                            UtilityMethods.hideKeyboard(mCtx,appCompatButtonSubmit);
                                        } else {
                                            Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            } else {
                                if (email.getText().toString().isEmpty() && email.getText().toString().equals("")) {
                                    onSubmitCalledAccess();
                                    UtilityMethods.hideKeyboard(mCtx,appCompatButtonSubmit);
                                } else {
                                    if (emailValidator(email.getText().toString())) {
                                        onSubmitCalledAccess();
                                        UtilityMethods.hideKeyboard(mCtx,appCompatButtonSubmit);
                                    } else {
                                        Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        } else {
                            // Every other case, such as an accessory code of another length or a
                            // device code that is not 16 characters, goes to the device submit
                            // methods under the same phone and email rules.
                            if (!phone.getText().toString().isEmpty() && !phone.getText().toString().equals("")) {
                                if (phone.getText().toString().length() != 10) {
                                    Toast.makeText(getActivity(), "Please Enter 10 digit Mobile No.", Toast.LENGTH_LONG).show();
                                } else {
                                    if (email.getText().toString().isEmpty() && email.getText().toString().equals("")) {
                                        if (!isCombo) {
                                            onSubmitCalled();
                                        } else {
                                            onSubmitCalledCombo();
                                        }
                                        UtilityMethods.hideKeyboard(mCtx,appCompatButtonSubmit);
                                    } else {
                                        if (emailValidator(email.getText().toString())) {
                                            if (!isCombo) {
                                                onSubmitCalled();
                                            } else {
                                                onSubmitCalledCombo();
                                            }
                                            UtilityMethods.hideKeyboard(mCtx,appCompatButtonSubmit);
                                        } else {
                                            Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            } else {
                                if (email.getText().toString().isEmpty() && email.getText().toString().equals("")) {
                                    if (!isCombo) {
                                        onSubmitCalled();
                                    } else {
                                        onSubmitCalledCombo();
                                    }
                                    UtilityMethods.hideKeyboard(mCtx,appCompatButtonSubmit);
                                } else {
                                    if (emailValidator(email.getText().toString())) {
                                        if (!isCombo) {
                                            onSubmitCalled();
                                        } else {
                                            onSubmitCalledCombo();
                                        }
                                        UtilityMethods.hideKeyboard(mCtx,appCompatButtonSubmit);
                                    } else {
                                        Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }


                        }
                    }
                }
            });


            // For accessories the passed code is matched against the cached accessory list to show
            // its ASIN; the returned string is not used.
            if (option.equals("accessories")) {
                getUpc(mParam1);
            }
            backdated_remarks = (EditText) rootView.findViewById(R.id.backdated_remarks);
            backdated_spinner = (AppCompatSpinner) rootView.findViewById(R.id.backdated_spinner);
            backdated_reason_spinner = (AppCompatSpinner) rootView.findViewById(R.id.backdated_reason_spinner);
            // These calls start three network requests whose replies arrive later.
            // typeOfSaleModel, the remarks adapter and the backdated adapters stay unset until
            // their own requests end.
            typeOfSaleData();

            // paymentSpinner looks up remarks_spinner and payment_spinner, which backdatedSpinner
            // and every submit method use, so it has to run before either can.
            paymentSpinner();
            // CheckIfCombo may pop this fragment off the back stack, but the setup calls after it
            // still run.
            CheckIfCombo();
            // backdated_spinner and backdated_reason_spinner get their adapters only in
            // backdatedSpinner, which runs after this request succeeds.
            backdatedAllowedDaysFetch();
            // preBook runs before ticketIDFetch so the placeholder sits at index 0 before any
            // ticket id is appended.
            preBook();
            ticketIDFetch();
        }
        return rootView;
    }

    /**
     * Asks the server for the ticket ids of this SKU, sub-category and model and appends each
     * ticket_id to ticketIds. Then, on the UI thread, it picks the remarks list:
     * select_remarks_prebook when tickets came back, select_remarks otherwise. A status other than
     * "1" adds nothing, so the plain list is used.
     */
    private void ticketIDFetch() {

        String uniquecodeID = PreferenceConfigration.getPreference("uniquecode");
        JSONStringer jsStr = null;
        try {
            jsStr =
                    new JSONStringer()
                            .object()
                            .key("sku")
                            .value(sku)
                            .key("sub_category")
                            .value(skuSubName)
                            .key("uniquecode")
                            .value(uniquecodeID)
                            .key("asin")
                            .value(mModelName)
                            .key("token")
                            .value(UtilityMethods.tokenValue())
                            .key("device")
                            .value(PreferenceConfigration.getPreference("device").toString())
                            .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // jsStr stays null only if building the JSON threw; no request is sent then.
        if (jsStr == null) {
            return;
        }


        OKhttpConnect.doPosttRequestWithLoader("https://sellout-portal.example/api/are/ticket/sellout_ticket_list", jsStr.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                // An empty reply returns before either remarks adapter is set, so remarks_spinner
                // stays without items.
                if (response == null || response.isEmpty()) {
                    return;
                }

                try {
                    JSONObject obj = new JSONObject(response);
                    // getString throws when status or message is missing, which jumps to the outer
                    // catch and also skips setting the remarks adapter.
                    String status = obj.getString("status");
                    String msg = obj.getString("message");

                    if (status.equals("1")) {
                        JSONArray jsonArray = obj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ticketIds.add(jsonObject.getString("ticket_id"));
                        }
                    }

                    if (rootView != null) {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any failure while setting the adapters, for example getResources
                                // on a fragment no longer attached, pops the top back-stack entry
                                // through the activity's fragment manager.
                                try {
                                    if (rootView != null) {
                                        // A size above 1 means at least one real ticket follows
                                        // the placeholder. In that case the remarks list switches
                                        // to the select_remarks_prebook array. remarks_spinner
                                        // gets an adapter here once this response arrives, or in
                                        // onFailure when the request fails.
                                        if (ticketIds.size() > 1) {

                                            TicketarrayAdapter2.notifyDataSetChanged();
                                            ArrayAdapter<String> adapter = new ArrayAdapter<>(MainActivity.context, R.layout.spinner_tile, getResources().getStringArray(R.array.select_remarks_prebook));
                                            remarks_spinner.setAdapter(adapter);

                                        } else {

                                            ArrayAdapter<String> adapter = new ArrayAdapter<>(MainActivity.context, R.layout.spinner_tile, getResources().getStringArray(R.array.select_remarks));
                                            remarks_spinner.setAdapter(adapter);

                                        }
                                    }
                                } catch (Exception e) {
                                    ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // A failed ticket list still leaves the plain type-of-sale list to choose from.
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(MainActivity.context, R.layout.spinner_tile, MainActivity.context.getResources().getStringArray(R.array.select_remarks));
                        remarks_spinner.setAdapter(adapter);
                    }
                });
            }
        });

    }

    /**
     * Creates the ticket spinner holding only its placeholder; ticketIDFetch later appends ids and
     * refreshes this adapter, and the remarks listener decides when the spinner shows.
     */
    private void preBook() {
        ticketIds.add("Select Ticket ID");
        ticketId_spinner = (AppCompatSpinner) rootView.findViewById(R.id.ticketId_spinner);
        TicketarrayAdapter2 = new ArrayAdapter<>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, ticketIds);
        ticketId_spinner.setAdapter(TicketarrayAdapter2);


    }

    /**
     * Sends a combo sale. It runs the same spinner checks and builds the same payload as
     * onSubmitCalled, except that it has no model key and no survey answers, and it posts to the
     * combo endpoint.
     */
    private void onSubmitCalledCombo() {

        // Each check applies only while its control is visible, so a hidden control never blocks a
        // submit; position 0 is the placeholder entry in each spinner, and the first failing check
        // ends the method with a toast.
        if (remarks_spinner.getVisibility() == View.VISIBLE && remarks_spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(MainActivity.context, "Select type of sale", Toast.LENGTH_SHORT).show();
            return;
        }
        if (backdated_remarks.getVisibility() == View.VISIBLE && backdated_remarks.getText().toString().equals("")) {
            Toast.makeText(MainActivity.context, "Mention remarks", Toast.LENGTH_SHORT).show();
            return;
        }
        if (backdated_reason_spinner.getVisibility() == View.VISIBLE && backdated_reason_spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(MainActivity.context, "Enter backdated reason", Toast.LENGTH_SHORT).show();
            return;
        }
        if (payment_spinner.getVisibility() == View.VISIBLE && payment_spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(MainActivity.context, "Select payment mode", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            if (ticketId_spinner.getVisibility() == View.VISIBLE) {
                obj.put("ticket_id", "" + ticketId_spinner.getSelectedItem());
            }
            String uniquecodeID = PreferenceConfigration.getPreference("uniquecode");
            // payment_mode is present in every payload built, and empty when the spinner is hidden
            // for other trade types.
            if (payment_spinner.getVisibility() == View.VISIBLE) {
                obj.put("payment_mode", payment_spinner.getSelectedItem().toString());
            } else {
                obj.put("payment_mode", "");
            }

            obj.put("uniquecode", uniquecodeID);
            obj.put("dsn", barcode.getText().toString());
            obj.put("invoice_no", "" + invoiceNo.getText());
            obj.put("cus_name", "" + name.getText());
            obj.put("cus_mob", "" + phone.getText());
            obj.put("asin", mModelName);
            obj.put("option", option);
            obj.put("email", "" + email.getText());
            obj.put("price", "" + price.getText());
            obj.put("token", UtilityMethods.tokenValue());
            obj.put("sku", sku);
            obj.put("sub_category", skuSubName);

            obj.put("device", PreferenceConfigration.getPreference("device").toString());

            // Others sends the typed text as other_remarks and puts no product, brand or variant
            // keys.
            if (remarks_spinner.getSelectedItem().toString().equals("Others (Please specify)")) {
                obj.put("remark", remarks_spinner.getSelectedItem().toString());
                obj.put("other_remarks", backdated_remarks.getText().toString());
            } else {
                obj.put("remark", remarks_spinner.getSelectedItem().toString());
                // Smart Home Attach and Reverse Attach need all three positions set; Reverse
                // Attach sets each to 10 in typeofSaleMethod2 and leaves stringVariant empty, so
                // its variant goes out as the empty string.
                if (remarks_spinner.getSelectedItem().toString().equalsIgnoreCase("Smart Home Attach") || remarks_spinner.getSelectedItem().toString().equalsIgnoreCase("Reverse Attach")) {
                    if (positionProduct == 0 || positionBrand == 0 || positionVariant == 0) {
                        Toast.makeText(MainActivity.context, "Select Smart Home Attach again correctly.", Toast.LENGTH_SHORT).show();
                        // setSelection(0) also fires the remarks listener, which hides the
                        // summaries and zeroes the positions.
                        remarks_spinner.setSelection(0);
                        positionProduct = 0;
                        positionBrand = 0;
                        positionVariant = 0;
                        return;
                    }
                    obj.put("product", stringProduct);
                    obj.put("brand", stringBrand);
                    obj.put("variant", stringVariant);
                } else {
                    obj.put("product", "");
                    obj.put("brand", "");
                    obj.put("variant", "");
                }
            }
            // sale_date is sent in both branches, converted from the shown "dd MMM, yyyy" text to
            // yyyy-MM-dd, so this pattern must match the one in backdatedSpinner; reason is sent
            // only while the reason spinner shows, that is when a date other than the first is
            // picked.
            if (backdated_reason_spinner.getVisibility() == View.VISIBLE) {
                // Until backdatedSpinner has run, backdated_spinner has no adapter,
                // getSelectedItem returns null and toString throws, so the catch below stops the
                // submit.
                obj.put("sale_date", UtilityMethods.formateDateFromstring("dd MMM, yyyy", "yyyy-MM-dd", backdated_spinner.getSelectedItem().toString()));
                obj.put("reason", backdated_reason_spinner.getSelectedItem());
            } else {
                obj.put("sale_date", UtilityMethods.formateDateFromstring("dd MMM, yyyy", "yyyy-MM-dd", backdated_spinner.getSelectedItem().toString()));
                obj.put("reason", "");
            }

            obj.toString();
            // Unlike onSubmitCalled, the string posted below is taken after this flag is added, so
            // a combo sale without a photo carries aboutphoto set to nophoto.
            if (pathOfPic == null || pathOfPic.equals("") || pathOfPic.equals("null")) {
                obj.put("aboutphoto", "nophoto");
            }

        } catch (Exception e) {
            // A sale that could not be read in full is not sent.
            Toast.makeText(MainActivity.context, "Something went Wrong", Toast.LENGTH_SHORT).show();
            return;
        }
        // The toast shows before the upload starts; the outcome arrives in the callback below.
        Toast.makeText(MainActivity.context, "Submitting ...", Toast.LENGTH_SHORT).show();
        // The JSON text and pathOfPic go to OKhttpConnect along with the names "all_data" and
        // "sale_proof"; pathOfPic is still null when no photo was chosen.
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "sale_proof", "https://sellout-portal.example/api/are/sellout/echo_bundle", obj.toString(), pathOfPic, new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                // Status "0" and "-1" show the server message and keep the form open; "2" shows
                // the message and leaves the form by popping the back stack. Any other status, or
                // a reply that fails to parse, changes nothing on screen.
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");
                    final String msg = obj.getString("message");
                    if (status.equals("0")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(msg);

                            }
                        });
                    } else if (status.equals("-1")) {
                        final String restartAppMsg = obj.getString("message");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                    UtilityMethods.requestDialog(restartAppMsg);
                                }
                            }
                        });
                    } else if (status.equals("2")) {
                        final String message = obj.getString("message");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                                try {
                                    // The pop is guarded by the back-stack count, and any failure
                                    // there, such as a null fragment manager after the fragment
                                    // detached, is ignored.
                                    if (getFragmentManager().getBackStackEntryCount() >= 1) {
                                        getFragmentManager().popBackStack();
                                    }
                                } catch (Exception e) {
                                }

                            }
                        });
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });

    }

    /**
     * Marks the sale as a combo when any product in MainActivity.ProductData[skuPostion] whose
     * sub-category equals skuSubName has a no_of_fsn above 1; for example "2" sets isCombo and "1"
     * leaves it false. Once set, later products in the loop cannot clear it.
     */
    private void CheckIfCombo() {
        try {
            for (int i = 0; i < MainActivity.ProductData[skuPostion].getProduct().length; i++) {
                if (MainActivity.ProductData[skuPostion].getProduct()[i].getSub_category().equals(skuSubName)) {
                    if (Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[i].getNo_of_fsn()) > 1) {
                        isCombo = true;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as product data not loaded yet, an index out of range or a
            // non-numeric count, asks MainActivity to reload the product list and leaves this
            // screen.
            Toast.makeText(MainActivity.context, "Wait", Toast.LENGTH_SHORT).show();
            ((MainActivity) MainActivity.context).fetchProductlist();
            if (getFragmentManager().getBackStackEntryCount() >= 1) {
                getFragmentManager().popBackStack();
            }
            return;
        }
    }

    /**
     * Fills the payment spinner and wires the remarks and summary listeners; the remarks spinner's
     * own items are set later by ticketIDFetch.
     */
    private void paymentSpinner() {
        payment_spinner = (AppCompatSpinner) rootView.findViewById(R.id.payment_spinner);
        remarks_spinner = (AppCompatSpinner) rootView.findViewById(R.id.remarks_spinner);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(MainActivity.context, R.layout.spinner_tile, getResources().getStringArray(R.array.select_payment_mode));
        payment_spinner.setAdapter(adapter);

        // Each selection starts from a clean state: summaries, ticket spinner and remarks box
        // hidden and positions zeroed, then only the controls for the chosen type are shown. This
        // also runs for the initial selection and for every setSelection(0) made elsewhere in the
        // class.
        remarks_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tv_show_selected_sales_item2.setVisibility(View.GONE);
                tv_show_selected_sales_item.setVisibility(View.GONE);
                ticketId_spinner.setVisibility(View.GONE);
                backdated_remarks.setVisibility(View.GONE);

                positionProduct = 0;
                positionBrand = 0;
                positionVariant = 0;

                if (remarks_spinner.getSelectedItem().toString().equals("Others (Please specify)")) {
                    backdated_remarks.setVisibility(View.VISIBLE);
                }

                // Reverse Attach and Smart Home Attach open their dialogs at once; a dialog left
                // or backed out of leaves the positions at zero, which the submit refuses.
                if (remarks_spinner.getSelectedItem().toString().equals("Reverse Attach")) {
                    backdated_remarks.setVisibility(View.GONE);
                    typeofSaleMethod2();
                }

                if (remarks_spinner.getSelectedItem().toString().equals("Smart Home Attach")) {
                    backdated_remarks.setVisibility(View.GONE);
                    typeofSaleMethod();
                }
                if (remarks_spinner.getSelectedItem().toString().equals("Pre-Booked Sale")) {
                    ticketId_spinner.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                typeofSaleMethod();
            }
        });

        // Tapping a summary reopens its dialog so the choice can be changed; the dialog method
        // clears the previous choice first.
        tv_show_selected_sales_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeofSaleMethod();
            }
        });
        tv_show_selected_sales_item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeofSaleMethod2();
            }
        });


        // Payment mode is only asked for MT and LFR trade types
        if (!PreferenceConfigration.getPreference("trade_type").equalsIgnoreCase("MT") && !PreferenceConfigration.getPreference("trade_type").equalsIgnoreCase("LFR")) {
            payment_spinner.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches how many days back a sale may be dated and the backdating reasons for this store,
     * then builds both backdated spinners through backdatedSpinner on the UI thread. A transport
     * failure retries after 5 seconds, again and again until a reply arrives; a reply that fails
     * to parse is only logged and leaves both spinners without adapters.
     */
    public void backdatedAllowedDaysFetch() {
        JSONStringer jsStr = null;
        try {
            jsStr =

                    new JSONStringer()
                            .object()
                            .key("uniquecode")
                            .value(PreferenceConfigration.getPreference("uniquecode"))
                            .key("device")
                            .value(PreferenceConfigration.getPreference("device").toString())
                            .key("token")
                            .value(UtilityMethods.tokenValue())
                            .key("store_name")
                            .value(PreferenceConfigration.getPreference("store"))
                            .key("retailer_code")
                            .value(PreferenceConfigration.getPreference("store_id"))
                            .key("role")
                            .value("are")
                            .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsStr == null) {
            return;
        }
        OKhttpConnect.doPosttRequestWithLoader("https://sellout-portal.example/api/get_data/get_allow_backdated_days", jsStr.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Asked again after a pause, so an unreachable server is not asked in a
                        // tight loop.
                        rootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                backdatedAllowedDaysFetch();
                            }
                        }, 5000);
                        Toast.makeText(MainActivity.context, "Internet Connection Not Available", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("data");
                    final String allow_day = data.getString("allow_day");
                    final JSONArray reasons_jo = data.getJSONArray("reasons");
                    // Values are read on the network thread, but the fields are written and the
                    // spinners built on the UI thread, so backdatedSpinner sees both values
                    // together.
                    if (rootView != null) {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                allow_day_backdated_sellout = allow_day;
                                Gson gsonReson = new Gson();
                                Type typeReason = new TypeToken<ArrayList<String>>() {
                                }.getType();
                                // Gson turns the reasons array into a list of strings whose order
                                // becomes the spinner order.
                                reasons = gsonReson.fromJson(reasons_jo.toString(), typeReason);
                                backdatedSpinner();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the reason spinner from reasons and, for device sales, the date spinner with the
     * server's base date followed by allow_day_backdated_sellout earlier days. For other options
     * it hides the backdated controls and the remarks spinner, so the submit checks tied to them
     * are skipped.
     */
    private void backdatedSpinner() {
        backdated_spinner = (AppCompatSpinner) rootView.findViewById(R.id.backdated_spinner);
        backdated_lay = (LinearLayout) rootView.findViewById(R.id.backdatedLay);
        backdated_reason_spinner = (AppCompatSpinner) rootView.findViewById(R.id.backdated_reason_spinner);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(MainActivity.context, R.layout.spinner_tile, reasons);
        backdated_reason_spinner.setAdapter(adapter1);
        // The first date needs no reason; any earlier date shows the reason spinner, whose
        // visibility then decides both the reason check and the reason value on submit.
        backdated_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    backdated_reason_spinner.setVisibility(View.GONE);
                } else {
                    backdated_reason_spinner.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        if (option.equals("device")) {
                backdated_lay.setVisibility(View.VISIBLE);
                remarks_spinner.setVisibility(View.VISIBLE);
                // This VISIBLE is undone by the date listener once the spinner reports its initial
                // position 0.
                backdated_reason_spinner.setVisibility(View.VISIBLE);
                ArrayList<String> list = new ArrayList<>();
                // Submit converts this text back with the same "dd MMM, yyyy" pattern, so the two
                // must change together.
                SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, yyyy");
                try {
                    Calendar c = Calendar.getInstance();
                    // The Time preference holds the base date as yyyy-MM-dd directly followed by
                    // HH:mm:ss with no separator; a value in another shape makes parse throw and
                    // leaves the list empty.
                    SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.ENGLISH);
                    String date = PreferenceConfigration.getPreference("Time");
                    Date parseDate = s.parse(date);
                    c.setTime(parseDate);
                    list.add(formatter.format(c.getTime()));
                    try {
                        // Each pass steps the calendar back one day, so allow_day "7" gives 8
                        // entries, the base date and the 7 days before it, and "0" gives only the
                        // base date. A non-numeric value throws before the first pass, leaving
                        // only the base date and a toast.
                        for (int i = 0; i < Integer.parseInt(allow_day_backdated_sellout); i++) {
                            c.add(Calendar.DATE, -1);
                            list.add(formatter.format(c.getTime()));
                        }
                    } catch (NumberFormatException e) {
                        Toast.makeText(MainActivity.context, "Allow dates", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, list);
                backdated_spinner.setAdapter(adapter);

        } else {
            backdated_lay.setVisibility(View.GONE);
            remarks_spinner.setVisibility(View.GONE);
            backdated_reason_spinner.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up s among the accessories cached by DashboardMainFragment and, on the first match,
     * shows asinEdt filled with that item's ASIN. Entries without a UPC are skipped and
     * non-matching ones clear the field. Exceptions are swallowed, and the return value is the
     * empty string on every path.
     */
    private String getUpc(String s) {
        try {
            for (ProductModel.Data.Product.Accessory item : DashboardMainFragment.itemAccessoryListModels) {
                if (item.getUpc() == null) {
                    continue;
                }
                if (s.equals(item.getUpc())) {
                    asinEdt.setVisibility(View.VISIBLE);
                    asinEdt.setText(item.getAsin());
                    break;
                } else {
                    asinEdt.setText("");
                }
            }
            if (asinEdt.getText().toString() == null && asinEdt.getText().toString().equals("")) {
                Toast.makeText(MainActivity.context, "UPC is incorrect", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
        return "";
    }

    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Returns the data_to_send value of each earn-product model from StaticObjectClass.gobalData
     * in array order, or null when the global data or its model array is null.
     */
    private ArrayList<String> getList() {
        ArrayList<String> list = null;

        if (StaticObjectClass.gobalData != null) {
            MyPojo.Models_earn_product[] modelsler = StaticObjectClass.gobalData.getModels_earn_product();
            if (modelsler != null) {
                list = new ArrayList<>();
                for (MyPojo.Models_earn_product data : modelsler) {
                    list.add(data.getData_to_send());
                }
            }
        }
        return list;
    }

    /**
     * Request code passed with every permission request; onRequestPermissionsResult does not
     * branch on it.
     */
    private static final int REQUEST_PERMISSION_SETTING = 1;

    /**
     * Shows a two-choice dialog; each choice dismisses it before starting the gallery pick or the
     * camera, and an outside touch does not close it.
     */
    public void imageUploadDialog() {
        Context mCtx = getActivity();
        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(mCtx);
        LayoutInflater inflaterLoad = LayoutInflater.from(mCtx);
        View addViewLoad = inflaterLoad.inflate(R.layout.photo_galary_dialog, null);
        builder.setView(addViewLoad);
        TextView galleryTv = (TextView) addViewLoad.findViewById(R.id.phone);
        TextView img_camera = (TextView) addViewLoad.findViewById(R.id.camera);
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        galleryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Uploadintentimage();
            }
        });
        img_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                openCamera();
            }
        });
    }

    /**
     * Target of the camera capture; onActivityResult reads it back under request code 12, so it
     * must still hold the file from openCamera when the result comes in.
     */
    File photoFile = null;

    /**
     * Needs both camera and storage-write permission; if either is missing it asks and returns,
     * and since onRequestPermissionsResult takes no action the camera opens only on a later tap.
     * The capture writes into photoFile and returns under request code 12.
     */
    public void openCamera() {

        if (!checkPermission(Manifest.permission.CAMERA, Objects.requireNonNull(getActivity()).getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.CAMERA, REQUEST_PERMISSION_SETTING, getActivity());
            return;
        } else if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_PERMISSION_SETTING, getActivity());
            return;
        }

        try {
            // pathOfPic is set to the new file only when the capture comes back, so a cancelled
            // capture leaves it as it was.
            photoFile = createImageFile();
        } catch (Exception e) {
            // Error occurred while creating the File
            e.printStackTrace();
        }
        // Continue only if the File was successfully created
        if (photoFile != null) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri photoURI = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoURI = FileProvider.getUriForFile(MainActivity.context,
                        MainActivity.context.getApplicationContext().getPackageName() + ".provider",
                        photoFile);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                photoURI = Uri.fromFile(photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            }
            startActivityForResult(takePictureIntent, 12);
        }

    }

    /**
     * Creates an empty JPEG file in the shared Pictures folder, named JPEG_ plus the current time
     * plus the unique part File.createTempFile adds. Returns null when the folder is missing and
     * cannot be made, and openCamera then starts no capture.
     */
    private File createImageFile() throws Exception {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = null;
        storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                return null;
            }
        }
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        return image;
    }


    /**
     * Path of the image to upload: set by onActivityResult to the compressed copy, or to the
     * original if compression throws; null until a photo is chosen, and read by all three submit
     * methods.
     */
    String pathOfPic;

    /**
     * With read permission it opens a chooser over image pickers and expects the result under
     * request code 11; without it, it only asks for the permission, so the user has to choose
     * again.
     */
    private void Uploadintentimage() {
        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            //Intent to pick image
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 11);
        } else {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_PERMISSION_SETTING, getActivity());
        }
    }

    /**
     * The request goes through the activity, so its result is delivered to the activity rather
     * than to this fragment's onRequestPermissionsResult.
     */
    public void requestPermission(String strPermission, int perRequestCode, Activity mContext) {
        ActivityCompat.requestPermissions(mContext, new String[]{strPermission}, perRequestCode);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
    }


    /**
     * Returns true only when the permission is already granted to the given context.
     */
    public boolean checkPermission(String strPermission, Context _c, Activity _a) {
        int result = ContextCompat.checkSelfPermission(_c, strPermission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Sends an accessory sale. It skips the type-of-sale check, which backdatedSpinner disables
     * for non-device options by hiding the remarks spinner; the code goes out as product_serial_no
     * and fsnId as dsn, with no remark, sale date, attribute or survey fields.
     */
    private void onSubmitCalledAccess() {
        if (backdated_remarks.getVisibility() == View.VISIBLE && backdated_remarks.getText().toString().equals("")) {
            Toast.makeText(MainActivity.context, "Mention remarks", Toast.LENGTH_SHORT).show();
            return;
        }
        if (backdated_reason_spinner.getVisibility() == View.VISIBLE && backdated_reason_spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(MainActivity.context, "Enter backdated reason", Toast.LENGTH_SHORT).show();
            return;
        }
        if (payment_spinner.getVisibility() == View.VISIBLE && payment_spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(MainActivity.context, "Select payment mode", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject obj = new JSONObject();
        String mainJsonObject = "";
        try {

            if (ticketId_spinner.getVisibility() == View.VISIBLE) {
                obj.put("ticket_id", "" + ticketId_spinner.getSelectedItem());
            }

            String uniquecodeID = PreferenceConfigration.getPreference("uniquecode");
            if (payment_spinner.getVisibility() == View.VISIBLE) {
                obj.put("payment_mode", payment_spinner.getSelectedItem().toString());
            } else {
                obj.put("payment_mode", "");
            }
            obj.put("uniquecode", uniquecodeID);
            obj.put("product_serial_no", "" + barcode.getText());
            obj.put("invoice_no", "" + invoiceNo.getText());
            obj.put("cus_name", "" + name.getText());
            obj.put("cus_mob", "" + phone.getText());
            obj.put("asin", mModelName);
            obj.put("option", option);
            obj.put("email", "" + email.getText());
            obj.put("price", "" + price.getText());
            obj.put("dsn", fsnId);
            obj.put("token", UtilityMethods.tokenValue());
            obj.put("sku", sku);
            obj.put("sub_category", skuSubName);
            obj.put("device", PreferenceConfigration.getPreference("device").toString());
            // The payload sent is taken here, before the photo flag
            mainJsonObject = obj.toString();
            if (pathOfPic == null || pathOfPic.equals("") || pathOfPic.equals("null")) {
                obj.put("aboutphoto", "nophoto");
            }

        } catch (Exception e) {

        }
        Toast.makeText(MainActivity.context, "Submitting ...", Toast.LENGTH_SHORT).show();
        // Status handling matches onSubmitCalled: "0" and "-1" keep the form, "2" shows the
        // message and leaves the screen.
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "sale_proof", "https://sellout-portal.example/api/are/accessory/sellout", mainJsonObject, pathOfPic, new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");
                    final String msg = obj.getString("message");
                    if (status.equals("0")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(msg);

                            }
                        });
                    } else if (status.equals("-1")) {
                        final String restartAppMsg = obj.getString("message");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                    UtilityMethods.requestDialog(restartAppMsg);
                                }
                            }
                        });
                    } else if (status.equals("2")) {
                        final String message = obj.getString("message");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                                if (getFragmentManager().getBackStackEntryCount() >= 1) {
                                    getFragmentManager().popBackStack();
                                }
                            }
                        });
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });

    }

    /**
     * Sends a single-device sale: the spinner checks run first, then the payload takes the form
     * fields, model and asin, the attribute choices for the chosen type of sale, the sale date and
     * reason and the three survey answers, and is posted with the photo path.
     */
    private void onSubmitCalled() {
        if (remarks_spinner.getVisibility() == View.VISIBLE && remarks_spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(MainActivity.context, "Select type of sale", Toast.LENGTH_SHORT).show();
            return;
        }
        if (backdated_remarks.getVisibility() == View.VISIBLE && backdated_remarks.getText().toString().equals("")) {
            Toast.makeText(MainActivity.context, "Mention remarks", Toast.LENGTH_SHORT).show();
            return;
        }
        if (backdated_reason_spinner.getVisibility() == View.VISIBLE && backdated_reason_spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(MainActivity.context, "Enter backdated reason", Toast.LENGTH_SHORT).show();
            return;
        }
        if (payment_spinner.getVisibility() == View.VISIBLE && payment_spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(MainActivity.context, "Select payment mode", Toast.LENGTH_SHORT).show();
            return;
        }


        JSONObject obj = new JSONObject();
        String mainJsonObject = "";
        try {

            if (ticketId_spinner.getVisibility() == View.VISIBLE) {
                obj.put("ticket_id", "" + ticketId_spinner.getSelectedItem());
            }
            String uniquecodeID = PreferenceConfigration.getPreference("uniquecode");

            if (payment_spinner.getVisibility() == View.VISIBLE) {
                obj.put("payment_mode", payment_spinner.getSelectedItem().toString());
            } else {
                obj.put("payment_mode", "");
            }
            obj.put("uniquecode", uniquecodeID);
            obj.put("dsn", "" + barcode.getText());
            obj.put("invoice_no", "" + invoiceNo.getText());
            obj.put("cus_name", "" + name.getText());
            obj.put("cus_mob", "" + phone.getText());
            obj.put("model", mModelName);
            obj.put("asin", mModelName);
            obj.put("option", option);
            obj.put("email", "" + email.getText());
            obj.put("price", "" + price.getText());
            obj.put("token", UtilityMethods.tokenValue());
            obj.put("sku", sku);
            obj.put("sub_category", skuSubName);
            // Survey answers from Qustion1 to Qustion3; any question not reached goes out as an
            // empty string.
            obj.put("question1", que1_text);
            obj.put("question2", que2_text);
            obj.put("question3", que3_text);
            obj.put("device", PreferenceConfigration.getPreference("device").toString());

            if (remarks_spinner.getSelectedItem().toString().equals("Others (Please specify)")) {
                obj.put("remark", remarks_spinner.getSelectedItem().toString());
                obj.put("other_remarks", backdated_remarks.getText().toString());
            } else {
                obj.put("remark", remarks_spinner.getSelectedItem().toString());
                // A failed attribute check resets the type of sale and returns before anything is
                // sent, so the user must choose the type again and finish its dialog.
                if (remarks_spinner.getSelectedItem().toString().equalsIgnoreCase("Smart Home Attach") || remarks_spinner.getSelectedItem().toString().equalsIgnoreCase("Reverse Attach")) {
                    if (positionProduct == 0 || positionBrand == 0 || positionVariant == 0) {
                        Toast.makeText(MainActivity.context, "Select Smart Home Attach again correctly.", Toast.LENGTH_SHORT).show();
                        remarks_spinner.setSelection(0);
                        positionProduct = 0;
                        positionBrand = 0;
                        positionVariant = 0;
                        return;
                    }
                    obj.put("product", stringProduct);
                    obj.put("brand", stringBrand);
                    obj.put("variant", stringVariant);
                } else {
                    obj.put("product", "");
                    obj.put("brand", "");
                    obj.put("variant", "");
                }

            }
            if (backdated_reason_spinner.getVisibility() == View.VISIBLE) {
                obj.put("sale_date", UtilityMethods.formateDateFromstring("dd MMM, yyyy", "yyyy-MM-dd", backdated_spinner.getSelectedItem().toString()));
                obj.put("reason", backdated_reason_spinner.getSelectedItem());
            } else {
                obj.put("sale_date", UtilityMethods.formateDateFromstring("dd MMM, yyyy", "yyyy-MM-dd", backdated_spinner.getSelectedItem().toString()));
                obj.put("reason", "");
            }

            // The payload sent is taken here, before the photo flag
            mainJsonObject = obj.toString();
            if (pathOfPic == null || pathOfPic.equals("") || pathOfPic.equals("null")) {
                obj.put("aboutphoto", "nophoto");
            }

        } catch (Exception e) {
            // A sale that could not be read in full is not sent.
            Toast.makeText(MainActivity.context, "Something went Wrong", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(MainActivity.context, "Submitting ...", Toast.LENGTH_SHORT).show();
        // Posts mainJsonObject, captured above, to the device sell-out endpoint.
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "sale_proof", "https://sellout-portal.example/api/are/sellout", mainJsonObject, pathOfPic, new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");
                    final String msg = obj.getString("message");
                    if (status.equals("0")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(msg);

                            }
                        });
                    } else if (status.equals("-1")) {
                        final String restartAppMsg = obj.getString("message");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                    UtilityMethods.requestDialog(restartAppMsg);
                                }
                            }
                        });
                    } else if (status.equals("2")) {
                        final String message = obj.getString("message");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                                try {
                                    if (getFragmentManager().getBackStackEntryCount() >= 1) {
                                        getFragmentManager().popBackStack();
                                    }
                                } catch (Exception e) {
                                }

                            }
                        });
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });

    }

    /**
     * Handles the two image sources: request 11 is a gallery pick resolved to a file path through
     * MediaStore, request 12 is the camera capture in photoFile. Both then shrink the image and
     * store the resulting path in pathOfPic. Cancelled results and other request codes leave
     * pathOfPic unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            try {

                Uri selectedImage = data.getData();
                // The DATA column gives the file path behind the picked URI; when the query
                // returns no row, pathOfPic keeps any earlier pick.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = MainActivity.context.getContentResolver().query(
                        selectedImage, filePathColumn, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    pathOfPic = picturePath;
                }
                // The label shows the uncompressed path; pathOfPic is replaced with the compressed
                // copy below.
                imageName.setText(pathOfPic);
                try {
                    // Below Android Q the SiliCompressor utility makes the copy; from Q on the
                    // Compressor library writes a JPEG of at most 700 by 480 pixels at quality 75
                    // into the shared Downloads folder. If either throws, the error is ignored and
                    // pathOfPic stays at the original file.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                    } else {
                        File compressFilePath = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOWNLOADS);
                        Compressor compressor = new Compressor(MainActivity.context);
                        compressor.setMaxWidth(700)
                                .setMaxHeight(480)
                                .setQuality(75)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .setDestinationDirectoryPath(compressFilePath.getAbsolutePath());
                        File compressedImage = compressor.compressToFile(new File(pathOfPic));
                        pathOfPic = compressedImage.getAbsolutePath();
                    }
                    super.onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {

                }

            } catch (Exception e) {
                return;
            }
        }


        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {

            try {
                // photoFile was set by openCamera before the capture started, and the camera wrote
                // into it through EXTRA_OUTPUT.
                pathOfPic = photoFile.getAbsolutePath();
                imageName.setText(pathOfPic);
                // Same compression as for a gallery pick, applied to the captured file.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                } else {
                    File compressFilePath = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS);
                    Compressor compressor = new Compressor(MainActivity.context);
                    compressor.setMaxWidth(700)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(compressFilePath.getAbsolutePath());
                    File compressedImage = compressor.compressToFile(photoFile);
                    pathOfPic = compressedImage.getAbsolutePath();
                }
                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Loads the type-of-sale attribute data for this user. Status "1" parses the whole reply into
     * typeOfSaleModel, which both attribute dialogs read; status "2" only shows the message.
     * Either dialog opened before the model is set asks for it again through this method.
     */
    private void typeOfSaleData() {
        JSONStringer jsStr = null;
        try {
            jsStr =
                    new JSONStringer()
                            .object()
                            .key("uniquecode")
                            .value(PreferenceConfigration.getPreference("uniquecode"))
                            .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsStr == null) {
            return;
        }
        OKhttpConnect.doPostRequestWithoutLoader("https://sellout-portal.example/api/get_data/type_of_sale", jsStr.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");
                    if (status.equalsIgnoreCase("2")) {
                        final String msg = obj.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(msg);
                            }
                        });
                    } else if (status.equalsIgnoreCase("1")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<TypeOfSaleModel>() {
                        }.getType();
                        typeOfSaleModel = gson.fromJson(response, type);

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

    /**
     * Opens the Smart Home Attach dialog with the earlier choice cleared, or, when typeOfSaleModel
     * has not arrived, requests it again and resets the type of sale to its placeholder.
     */
    void typeofSaleMethod() {
        positionProduct = 0;
        positionBrand = 0;
        positionVariant = 0;

        stringProduct = "";
        stringBrand = "";
        stringVariant = "";


        if (typeOfSaleModel != null) {
            dialogSelloutSalesAttributes = new DialogSelloutSalesAttributes(MainActivity.context, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth, typeOfSaleModel, positionProduct, positionBrand, positionVariant, 0);
            dialogSelloutSalesAttributes.show();

            // Attached after construction, this listener replaces any the dialog set on
            // sp_variant. Picking a variant above position 0 ends the dialog: the product and
            // brand chosen inside it are copied with the variant into the fragment fields, and the
            // summary shows them as product | brand | variant.
            dialogSelloutSalesAttributes.sp_variant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                    if (position > 0) {
                        dialogSelloutSalesAttributes.positionVariant = position;
                        dialogSelloutSalesAttributes.stringVariant = dialogSelloutSalesAttributes.sp_variant.getSelectedItem().toString();

                        positionProduct = dialogSelloutSalesAttributes.positionProduct;
                        positionBrand = dialogSelloutSalesAttributes.positionBrand;
                        positionVariant = dialogSelloutSalesAttributes.positionVariant;

                        stringProduct = dialogSelloutSalesAttributes.stringProduct;
                        stringBrand = dialogSelloutSalesAttributes.stringBrand;
                        stringVariant = dialogSelloutSalesAttributes.stringVariant;


                        tv_show_selected_sales_item.setVisibility(View.VISIBLE);
                        String data = stringProduct + " | " + stringBrand + " | " + stringVariant;
                        tv_show_selected_sales_item.setText(data);

                        dialogSelloutSalesAttributes.dismiss();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Backing out resets the type of sale to its placeholder, which through the remarks
            // listener also zeroes the positions.
            dialogSelloutSalesAttributes.bacDialogSelloutSales.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remarks_spinner.setSelection(0);
                    dialogSelloutSalesAttributes.dismiss();
                }
            });
        } else {
            // The type of sale goes back to its placeholder, so the user must pick it again once
            // the data has arrived.
            Toast.makeText(MainActivity.context, "Wait fetching data", Toast.LENGTH_LONG).show();
            typeOfSaleData();
            remarks_spinner.setSelection(0);
        }

    }

    /**
     * Opens the Reverse Attach dialog: a product type is picked from the second entry of
     * typeOfSaleModel's data, or typed when "Other-(Please Specify)" is picked, and a brand is
     * typed. A valid submit stores the texts in stringProduct and stringBrand and shows them as
     * product | brand.
     */
    public void typeofSaleMethod2() {
        positionProduct = 0;
        positionBrand = 0;
        positionVariant = 0;

        stringProduct = "";
        stringBrand = "";
        stringVariant = "";


        if (typeOfSaleModel != null) {
            Dialog mDailog = new Dialog(MainActivity.context, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth);
            mDailog.setCanceledOnTouchOutside(false);
            // Neither back nor an outside touch closes it; the submit handler below dismisses it.
            mDailog.setCancelable(false);
            mDailog.setContentView(R.layout.dialog_typeofsale);
            mDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            AppCompatSpinner sp_product = (AppCompatSpinner) mDailog.findViewById(R.id.sp_product);
            final EditText product_manual = (EditText) mDailog.findViewById(R.id.product_manual);
            final EditText brand_manual = (EditText) mDailog.findViewById(R.id.brand_manual);

            final ArrayList<String> producttList = new ArrayList<>();
            producttList.add("Select Product Type");
            // The list starts with a placeholder at position 0, which the submit handler refuses.
            for (int i = 0; i < typeOfSaleModel.getData()[1].getProduct().length; i++) {
                producttList.add(typeOfSaleModel.getData()[1].getProduct()[i].getProduct());
            }

            ArrayAdapter<String> arrayAdapte = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, producttList);
            sp_product.setAdapter(arrayAdapte);

            sp_product.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                    if (producttList.get(position).equals("Other-(Please Specify)")) {
                        product_manual.setVisibility(View.VISIBLE);
                    } else {
                        product_manual.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            mDailog.findViewById(R.id.bt_submit_product).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks stop at the first gap: no product chosen, an empty typed product
                    // while that box shows, or an empty brand while its box shows.
                    if (sp_product.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainActivity.context, "Enter Product Name", Toast.LENGTH_LONG).show();
                    } else if (product_manual.getVisibility() == View.VISIBLE && product_manual.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.context, "Enter Product Name", Toast.LENGTH_LONG).show();
                    } else if (brand_manual.getVisibility() == View.VISIBLE && brand_manual.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.context, "Enter Brand Name", Toast.LENGTH_LONG).show();
                    } else {
                        if (!sp_product.getSelectedItem().toString().equals("Other-(Please Specify)")) {
                            productype_for_reverse = sp_product.getSelectedItem().toString();
                            stringProduct = sp_product.getSelectedItem().toString();
                        } else {
                            stringProduct = product_manual.getText().toString();
                            productype_for_reverse = product_manual.getText().toString();
                        }

                        // The brand always comes from the typed box, whatever product was picked.
                        stringBrand = brand_manual.getText().toString();

                        // Non-zero positions mark the reverse attach selection as complete
                        positionProduct = 10;
                        positionBrand = 10;
                        positionVariant = 10;

                        productbrand_for_reverse = brand_manual.getText().toString();

                        tv_show_selected_sales_item2.setVisibility(View.VISIBLE);
                        String data = stringProduct + " | " + stringBrand;
                        tv_show_selected_sales_item2.setText(data);
                        mDailog.dismiss();
                    }

                }
            });

            mDailog.show();
        } else {
            Toast.makeText(MainActivity.context, "Wait fetching data", Toast.LENGTH_LONG).show();
            typeOfSaleData();
            remarks_spinner.setSelection(0);
        }

    }

    /**
     * Survey answers set by the question dialogs and sent by onSubmitCalled as question1 to
     * question3; they stay empty strings until answered.
     */
    String que1_text = "", que2_text = "", que3_text = "";

    /**
     * Asks the first survey question: the first choice leads to Qustion2, the second to Qustion3,
     * the third ends the survey. Confirming with nothing checked keeps the dialog open with a
     * toast; an outside touch does not close it, but back does, leaving the answers as they were.
     */
    public void Qustion1() {
        Dialog alertDialog = new Dialog(new ContextThemeWrapper(MainActivity.context, R.style.DialogSlideAnim));
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.setCanceledOnTouchOutside(false);
        View convertView = LayoutInflater.from(MainActivity.context).inflate(R.layout.my_dialog_question1, null, false);
        Button cnf = (Button) convertView.findViewById(R.id.custom_quotation);
        RadioButton que1 = (RadioButton) convertView.findViewById(R.id.for_gifting);
        RadioButton que2 = (RadioButton) convertView.findViewById(R.id.for_their_own_use);
        RadioButton que3 = (RadioButton) convertView.findViewById(R.id.not_aplicable);
        cnf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each branch dismisses this dialog before opening the next, so only one question
                // shows at a time.
                if (que1.isChecked()) {
                    alertDialog.dismiss();
                    que1_text = "for  Gifting";
                    Qustion2();
                } else if (que2.isChecked()) {
                    alertDialog.dismiss();
                    que1_text = "Own use";
                    Qustion3();
                } else if (que3.isChecked()) {
                    alertDialog.dismiss();
                    que1_text = "Not Applicable";
                } else {
                    Toast.makeText(MainActivity.context, "please select one ", Toast.LENGTH_SHORT).show();
                }

            }
        });
        alertDialog.setContentView(convertView);
        // The dialog is shown only while the host activity is not finishing, since adding a window
        // for a finishing activity can fail.
        if (!((Activity) MainActivity.context).isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Second survey question, reached only from the gifting answer; its answer goes into que2_text
     * and ends the survey.
     */
    public void Qustion2() {
        Dialog alertDialog = new Dialog(new ContextThemeWrapper(MainActivity.context, R.style.DialogSlideAnim));
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCanceledOnTouchOutside(false);
        View convertView = LayoutInflater.from(MainActivity.context).inflate(R.layout.my_dialog_question2, null, false);
        Button cnf = (Button) convertView.findViewById(R.id.custom_quotation);
        RadioButton que1 = (RadioButton) convertView.findViewById(R.id.que1);
        RadioButton que2 = (RadioButton) convertView.findViewById(R.id.que2);
        RadioButton que3 = (RadioButton) convertView.findViewById(R.id.que3);


        SpannableString ss1 =
                new SpannableString(
                        "This gift packaging played a significant role in the purchase of Echo dot");
        // Each span marks a fixed character range of its sentence as underlined bold; the offsets
        // count characters, so any change to the text must move them too, and an end past the text
        // length makes setSpan throw.
        ss1.setSpan(new UnderlineSpan(), 29, 45, 0);
        ss1.setSpan(new StyleSpan(Typeface.BOLD), 29, 45, 0);
        que1.setText(ss1);

        SpannableString ss2 =
                new SpannableString(
                        "This gift packaging played some role in the purchase of Echo Dot today");
        ss2.setSpan(new UnderlineSpan(), 27, 36, 0);
        ss2.setSpan(new StyleSpan(Typeface.BOLD), 27, 36, 0);
        que2.setText(ss2);

        SpannableString ss3 =
                new SpannableString(
                        "This gift packaging did not make any difference to purchasing of Echo Dot");
        ss3.setSpan(new UnderlineSpan(), 20, 47, 0);
        ss3.setSpan(new StyleSpan(Typeface.BOLD), 20, 47, 0);
        que3.setText(ss3);


        cnf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (que1.isChecked()) {
                    alertDialog.dismiss();
                    que2_text = "Plays huge role";
                } else if (que2.isChecked()) {
                    alertDialog.dismiss();
                    que2_text = "Plays some role ";
                } else if (que3.isChecked()) {
                    alertDialog.dismiss();
                    que2_text = "No role,";


                } else {
                    Toast.makeText(MainActivity.context, "please select one ", Toast.LENGTH_SHORT).show();
                }

            }
        });
        alertDialog.setContentView(convertView);
        if (!((Activity) MainActivity.context).isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Third survey question, reached only from the own-use answer; it records one of two answers
     * in que3_text and ends the survey.
     */
    public void Qustion3() {
        Dialog alertDialog = new Dialog(new ContextThemeWrapper(MainActivity.context, R.style.DialogSlideAnim));
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCanceledOnTouchOutside(false);
        View convertView = LayoutInflater.from(MainActivity.context).inflate(R.layout.my_dialog_question3, null, false);
        Button cnf = (Button) convertView.findViewById(R.id.custom_quotation);
        RadioButton que1 = (RadioButton) convertView.findViewById(R.id.que1);
        RadioButton que2 = (RadioButton) convertView.findViewById(R.id.que2);


        SpannableString ss1 = new SpannableString("Customer had planned to purchase Echo, and found it here so bought it");
        // As in Qustion2, these span offsets are tied to the exact sentence text.
        ss1.setSpan(new UnderlineSpan(), 13, 20, 0);
        ss1.setSpan(new StyleSpan(Typeface.BOLD), 13, 20, 0);
        que1.setText(ss1);

        SpannableString ss2 = new SpannableString("Customer had not planned to purchase Echo, but experienced it here and bought it");
        ss2.setSpan(new UnderlineSpan(), 13, 24, 0);
        ss2.setSpan(new StyleSpan(Typeface.BOLD), 13, 24, 0);
        que2.setText(ss2);

        cnf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (que1.isChecked()) {
                    alertDialog.dismiss();
                    que3_text = "Planned";
                } else if (que2.isChecked()) {
                    que3_text = "Unplanned ";
                    alertDialog.dismiss();
                } else {
                    Toast.makeText(MainActivity.context, "please select one ", Toast.LENGTH_SHORT).show();
                }

            }
        });
        alertDialog.setContentView(convertView);
        if (!((Activity) MainActivity.context).isFinishing()) {
            alertDialog.show();
        }
    }



    /**
     * Offers the same gallery and camera choices as imageUploadDialog; each choice cancels the
     * dialog and then calls the outer fragment's picker method, so the result still arrives in
     * SelloutFragment.onActivityResult.
     */
    public class MessageDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View alertDialogView = inflater.inflate(R.layout.photo_galary_dialog, null);
            TextView galleryTv = (TextView) alertDialogView.findViewById(R.id.phone);
            TextView img_camera = (TextView) alertDialogView.findViewById(R.id.camera);
            img_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialogFragment.this.getDialog().cancel();
                    openCamera();
                }
            });
            galleryTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialogFragment.this.getDialog().cancel();
                    Uploadintentimage();
                }
            });
            builder.setView(alertDialogView);
            return builder.create();
        }
    }
}
