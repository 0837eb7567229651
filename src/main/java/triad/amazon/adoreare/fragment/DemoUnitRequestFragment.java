/*
 * Runs a demo-unit request form inside MainActivity. The user picks a product category in one
 * spinner, which fills a second spinner with devices, sometimes after a sub-category dialog. The
 * user then answers five yes/no questions and scans a 16-character DSN barcode with the ZXing
 * scanner. Each scan tap checks the camera permission first and, if it is missing, requests it and
 * starts the scan from onRequestPermissionsResult once it is granted. Scan results arrive in
 * onActivityResult and go to the single DSN text view or to the row field saved in dtnBarcode. The
 * spinner listeners write asin, subCategoryName and the device list, and submit reads them to
 * build a JSON body whose response status picks the follow-up.
 */
package triad.amazon.adoreare.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import triad.amazon.adoreare.Dialog.DialogForFsnIssueSubCategorySelction;
import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.ProductListAdapter;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.models.ProductListModel;
import triad.amazon.adoreare.models.ProductModel;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

public class DemoUnitRequestFragment extends Fragment {
    private View rootView;
    private LinearLayout mContainer;
    private ImageView barcode;
    private ProductListAdapter adapter_spinner;
    private ProductListModel mProductModel;
    /**
     * Backing list for adapter_spinner; the listeners clear and refill this same instance and then
     * call notifyDataSetChanged, rather than assigning a new list.
     */
    private ArrayList<ProductModel.Data.Product.Device> productListModel = new ArrayList<>();
    AppCompatSpinner spinner_asin_list;
    Spinner mProductSpinner;
    Button submit_fsn_issue;
    TextView tv_fsn;
    /**
     * dtnBarcode holds the row field whose scan icon was tapped last, so onActivityResult knows
     * which row receives the scanned text when the single DSN view is hidden.
     */
    EditText dtnBarcode, et_fsn_remarks ;
    /**
     * Question N uses the pair cN1 and cN2; submitFSNIssue maps cN1 to "Yes" and cN2 to "No".
     */
    RadioButton c11,c12,c31,c32,c21,c22,c41,c42,c51,c52;
    /**
     * Null while the device spinner sits on its placeholder at index 0; the submit handler refuses
     * to send while it is null.
     */
    String asin;
    /**
     * Set from the chosen product entry's sub-category and sent as "sub_category"; reset to empty
     * when the placeholder category is chosen.
     */
    String subCategoryName = "";
    ArrayAdapter productListAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the host activity is MainActivity, whose toolbar field is reached
        // directly.
        MainActivity activity = (MainActivity)getActivity();

        activity.toolbar.setTitle("Support");

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and cached, so when the fragment comes back from the back
        // stack the same view with its listeners and entered values is returned and this setup
        // block is skipped.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_demo_unit_request, container, false);
            //onback press
            rootView.findViewById(R.id.bac).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getFragmentManager().popBackStack();
                }
            });

            // Each button's click listener unchecks its partner, so within a pair at most one
            // answer stays checked; tapping r12 after r11 leaves only r12 checked. The same
            // pattern repeats for pairs 3, 2, 4 and 5 below.
            c11 = (RadioButton)rootView.findViewById(R.id.r11);
            c12 = (RadioButton)rootView.findViewById(R.id.r12);
            c11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (c12.isChecked())
                        c12.setChecked(false);
                }
            });

            c12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (c11.isChecked())
                        c11.setChecked(false);
                }
            });

            c31 = (RadioButton)rootView.findViewById(R.id.r31);
            c32 = (RadioButton)rootView.findViewById(R.id.r32);
            c31.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (c32.isChecked())
                        c32.setChecked(false);
                }
            });

            c32.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (c31.isChecked())
                        c31.setChecked(false);
                }
            });

            c21 = (RadioButton)rootView.findViewById(R.id.r21);
            c22 = (RadioButton)rootView.findViewById(R.id.r22);
            c21.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (c22.isChecked())
                        c22.setChecked(false);
                }
            });

            c22.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (c21.isChecked())
                        c21.setChecked(false);
                }
            });

            c41 = (RadioButton)rootView.findViewById(R.id.r41);
            c42 = (RadioButton)rootView.findViewById(R.id.r42);
            c41.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (c42.isChecked())
                        c42.setChecked(false);
                }
            });

            c42.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (c41.isChecked())
                        c41.setChecked(false);
                }
            });

            c51 = (RadioButton)rootView.findViewById(R.id.r51);
            c52 = (RadioButton)rootView.findViewById(R.id.r52);
            c51.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (c52.isChecked())
                        c52.setChecked(false);
                }
            });

            c52.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (c51.isChecked())
                        c51.setChecked(false);
                }
            });

            spinner_asin_list = (AppCompatSpinner) rootView.findViewById(R.id.spinner_asin_list);
            submit_fsn_issue = (Button) rootView.findViewById(R.id.submit_fsn_issue);
            tv_fsn = (TextView) rootView.findViewById(R.id.tv_fsn);
            barcode = (ImageView) rootView.findViewById(R.id.barcode);
            et_fsn_remarks = (EditText) rootView.findViewById(R.id.et_fsn_remarks);

            // The device adapter is built over productListModel, which stays empty until a product
            // category is chosen in mProductSpinner.
            adapter_spinner = new ProductListAdapter(MainActivity.context, productListModel);

            spinner_asin_list.setAdapter(adapter_spinner);

            tv_fsn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The camera permission is checked on every tap. When it is missing, request
                    // code 1 is used, and onRequestPermissionsResult starts the scan after a
                    // grant. forSupportFragment routes the scan result to this fragment's
                    // onActivityResult.
                    if (checkPermission(Manifest.permission.CAMERA, getActivity().getApplicationContext(), getActivity()) == true) {
                        new IntentIntegrator(getActivity());
                        IntentIntegrator.forSupportFragment(DemoUnitRequestFragment.this).initiateScan();
                    } else requestPermission(Manifest.permission.CAMERA, 1, getActivity());
                }
            });

            barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (checkPermission(Manifest.permission.CAMERA, getActivity().getApplicationContext(), getActivity()) == true) {
                        new IntentIntegrator(getActivity());
                        IntentIntegrator.forSupportFragment(DemoUnitRequestFragment.this).initiateScan();
                    } else
                        requestPermission(Manifest.permission.CAMERA, 1, getActivity());
                }
            });

            submit_fsn_issue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks run in order: a device item exists, asin is set, neither spinner is
                    // on its placeholder, and all five pairs are answered. Only then is the
                    // request sent. For example, with all questions answered but the product
                    // spinner at 0, the user sees "Select Product and Product type".
                    if(spinner_asin_list.getSelectedItem() != null) {
                        if (asin != null) {
                            if (spinner_asin_list.getSelectedItemPosition() == 0 || mProductSpinner.getSelectedItemPosition() == 0) {
                                Toast.makeText(MainActivity.context,"Select Product and Product type",Toast.LENGTH_SHORT).show();
                            } else {
                                // Each negated clause is true when neither button of that pair is
                                // checked, so one unanswered question blocks submission.
                                if (!(c11.isChecked() || c12.isChecked()) || !(c21.isChecked() || c22.isChecked()) || !(c31.isChecked() || c32.isChecked()) || !(c41.isChecked() || c42.isChecked()) || !(c51.isChecked() || c52.isChecked())) {
                                    Toast.makeText(MainActivity.context, "Answer all question to submit", Toast.LENGTH_LONG).show();
                                } else {
                                    submitFSNIssue();
                                }
                            }
                        }
                        else
                            Toast.makeText(getActivity(), "Please Select Product", Toast.LENGTH_SHORT).show();
                    }  else
                        Toast.makeText(getActivity(), "Please Select Product", Toast.LENGTH_SHORT).show();
                }
            });

            spinner_asin_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                    // Index 0 is treated as a placeholder. Any other index reads the ASIN from the
                    // same list that feeds the adapter, so index 2 gives
                    // productListModel.get(2).getAsin().
                    if (index != 0)
                        asin = productListModel.get(index).getAsin().toString();
                    else
                        asin = null;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // AddCombo assigns mContainer, which getFSNLIst, CheckFSNCheck, addcustomview and the
            // product listener all rely on, so it must run before any of them.
            AddProductSpinner();
            AddCombo();}
        return rootView;
    }

    /**
     * Inflates one combo_tile row, makes the container visible, numbers the row from the counter i
     * and appends it. The row's field is disabled, so its text comes from scans: tapping the row's
     * scan icon stores that field in dtnBarcode before scanning. mContainer must already be set by
     * AddCombo.
     */
    private View addcustomview() {
        mContainer.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View row = inflater.inflate(R.layout.combo_tile, null);
        TextView tv = row.findViewById(R.id.no);
        final EditText dtn = row.findViewById(R.id.dtn);
        ImageView barcode = row.findViewById(R.id.barcode);

        dtn.setEnabled(false);
        barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dtnBarcode = dtn;
                if (checkPermission(Manifest.permission.CAMERA, MainActivity.context, getActivity()) == true) {
                    new IntentIntegrator(getActivity());
                    IntentIntegrator.forSupportFragment(DemoUnitRequestFragment.this).initiateScan();
                } else
                    requestPermission(Manifest.permission.CAMERA, 1, getActivity());
            }
        });

        // The label shows the counter before it is incremented, so the first row reads "0" and the
        // next "1".
        tv.setText(i + "");
        i++;
        mContainer.addView(row);
        return row;
    }

    void AddCombo() {

        mContainer = rootView.findViewById(R.id.container);

    }
    /**
     * Joins every row's field text, each followed by a semicolon. Rows "A" and "B" give "A;B;",
     * and an empty container gives "".
     */
    String getFSNLIst() {
        int size = mContainer.getChildCount();
        String dsn = "";
        for (int i = 0; i < size; i++) {
            View view = mContainer.getChildAt(i);
            EditText d = view.findViewById(R.id.dtn);
            dsn = dsn + d.getText().toString() + ";";
        }
        return dsn;
    }

    /**
     * Stops at the first row whose text is not exactly 16 characters, shows a toast and returns
     * false. A container with no rows returns true.
     */
    boolean CheckFSNCheck() {
        int size = mContainer.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = mContainer.getChildAt(i);
            EditText d = view.findViewById(R.id.dtn);
            if (d.getText().toString().length() != 16) {
                Toast.makeText(getActivity(), "Please Enter 16 digit DSN", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
    /**
     * Row counter for addcustomview. The loops in getFSNLIst and CheckFSNCheck declare their own
     * local i, which shadows this field and leaves it unchanged.
     */
    int i = 0;
    /**
     * Copies MainActivity.ProductListForAdapter into a new list for the category spinner. Position
     * 0 acts as a placeholder, so position p maps to MainActivity.ProductData[p - 1].
     */
    private void AddProductSpinner() {
        mProductSpinner = rootView.findViewById(R.id.product_spinner);
        ArrayList<String> strings = new ArrayList<>();
        strings.addAll(MainActivity.ProductListForAdapter);
        productListAdapter = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, strings);
        mProductSpinner.setAdapter(productListAdapter);
        mProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                if (position != 0) {
                    // A category with more than one product entry opens a dialog to choose the
                    // sub-category; otherwise entry 0 is used directly. For example, position 3
                    // reads ProductData[2], and if its getProduct() has length 2 the dialog is
                    // shown.
                    if (MainActivity.ProductData[position - 1].getProduct().length > 1) {
                        final DialogForFsnIssueSubCategorySelction dialogForFsnIssueSubCategorySelction = new DialogForFsnIssueSubCategorySelction(MainActivity.context, R.style.DialogDim, MainActivity.ProductData[position - 1].getProduct(), MainActivity.ProductData[position - 1].getProduct().length, MainActivity.ProductData[position - 1].getCategory());
                        dialogForFsnIssueSubCategorySelction.show();
                        // The tapped row index in the dialog's list is used as the product index
                        // both for ConverterProductModel and for the sub-category lookup.
                        dialogForFsnIssueSubCategorySelction.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int product, long id) {
                                dialogForFsnIssueSubCategorySelction.dismiss();
                                // Both branches refresh the same way. They replace the device list
                                // in place, move the device spinner back to its first item, hide
                                // the row container and show the single DSN views. From then on,
                                // scan results and submit use tv_fsn.
                                productListModel.clear();
                                productListModel.addAll(UtilityMethods.ConverterProductModel(position - 1, product));
                                adapter_spinner.notifyDataSetChanged();
                                spinner_asin_list.setSelection(0);
                                mContainer.setVisibility(View.GONE);
                                tv_fsn.setVisibility(View.VISIBLE);
                                barcode.setVisibility(View.VISIBLE);
                                subCategoryName = MainActivity.ProductData[position - 1].getProduct()[product].getSub_category();
                            }
                        });
                    } else {
                        productListModel.clear();
                        productListModel.addAll(UtilityMethods.ConverterProductModel(position - 1, 0));
                        adapter_spinner.notifyDataSetChanged();
                        spinner_asin_list.setSelection(0);
                        mContainer.setVisibility(View.GONE);
                        tv_fsn.setVisibility(View.VISIBLE);
                        barcode.setVisibility(View.VISIBLE);
                        subCategoryName = MainActivity.ProductData[position - 1].getProduct()[0].getSub_category();
                    }
                } else {
                    // Choosing the placeholder empties the device list and clears the
                    // sub-category; asin is only changed by the device spinner's own listener.
                    productListModel.clear();
                    adapter_spinner.notifyDataSetChanged();
                    subCategoryName = "";
                    Toast.makeText(MainActivity.context, "Select Product", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Calls the fragment's requestPermissions, so the result is delivered to this fragment's
     * onRequestPermissionsResult with the given request code.
     */
    public void requestPermission(String permissionName, int permissionRequestCode, Activity activity) {
        requestPermissions(new String[]{permissionName}, permissionRequestCode);
    }

    /**
     * Returns true only when the permission is already granted; the check does not prompt the
     * user.
     */
    public boolean checkPermission(String permissionName, Context context, Activity activity) {
        int result = ContextCompat.checkSelfPermission(context, permissionName);
        // checking if permission is already granted or not
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 1 is the only code requested here. The length check handles an interrupted
            // request, which arrives with empty arrays, and a grant starts the pending scan.
            case 1:
                // checking whether permission is granted or not
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new IntentIntegrator(getActivity());
                    IntentIntegrator.forSupportFragment(DemoUnitRequestFragment.this).initiateScan();
                } else {
                    Toast.makeText(MainActivity.context, "Permission Denied", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped before parsing, and only the scanner's request
        // code is handled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case IntentIntegrator.REQUEST_CODE:
                    IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                    if (result != null) {
                        if (result.getContents() == null) {
                            Log.d("MainActivity", "Cancelled scan");
                        } else {
                            // The visibility of tv_fsn decides the target. When it is shown, a
                            // result must be exactly 16 characters or it is cleared with a toast;
                            // for example, a 12-character scan leaves tv_fsn empty. When it is
                            // hidden, the text goes to dtnBarcode without a length check.
                            if (tv_fsn.getVisibility() == View.VISIBLE) {
                                if (result.getContents().toString().length() == 16) {
                                    tv_fsn.setText(result.getContents().toString());
                                } else {
                                    tv_fsn.setText("");
                                    Toast.makeText(MainActivity.context, "Insert 16 digit DSN.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                dtnBarcode.setText(result.getContents().toString());
                            }
                        }
                    }
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the request body from the answers, stored preferences and the current selections,
     * then posts it and handles the reply.
     */
    private void submitFSNIssue() {


        String Requestjson = "";
        JSONObject issueJsonObject = new JSONObject();
        try {

            // The submit handler calls this method only when every pair is answered, so the
            // empty-string branches serve as fallbacks for direct calls.
            if (c11.isChecked())
                issueJsonObject.put("question1","Yes");
            else if (c12.isChecked())
                issueJsonObject.put("question1","No");
            else
                issueJsonObject.put("question1","");

            if (c21.isChecked())
                issueJsonObject.put("question2","Yes");
            else if(c22.isChecked())
                issueJsonObject.put("question2","No");

            else
                issueJsonObject.put("question2","");



            if (c31.isChecked())
                issueJsonObject.put("question3","Yes");
            else if (c32.isChecked())
                issueJsonObject.put("question3","No");
            else
                issueJsonObject.put("question3","");



            if (c41.isChecked())
                issueJsonObject.put("question4","Yes");
            else if(c42.isChecked())
                issueJsonObject.put("question4","No");
            else
                issueJsonObject.put("question4","");

            if (c51.isChecked())
                issueJsonObject.put("question5","Yes");
            else if(c52.isChecked())
                issueJsonObject.put("question5","No");
            else
                issueJsonObject.put("question5","");


            // The preference values are read at send time, so they reflect whatever is stored at
            // the moment the user submits.
            issueJsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            issueJsonObject.put("asin", asin);
            issueJsonObject.put("role", PreferenceConfigration.getPreference("KRE_TYPE"));
            // The same visibility rule as in onActivityResult applies: either the single scanned
            // DSN or the semicolon-joined row values from getFSNLIst.
            if (tv_fsn.getVisibility() == View.VISIBLE) {
                issueJsonObject.put("dsn", tv_fsn.getText().toString());
            } else
                issueJsonObject.put("dsn", getFSNLIst());
            issueJsonObject.put("store_id", PreferenceConfigration.getPreference("store_id"));
            issueJsonObject.put("remarks", et_fsn_remarks.getText().toString());
            issueJsonObject.put("token", UtilityMethods.tokenValue());
            // The sku sent is the display string of the selected category-spinner entry.
            issueJsonObject.put("sku", mProductSpinner.getSelectedItem().toString());
            issueJsonObject.put("sub_category", subCategoryName);
            issueJsonObject.put("device", PreferenceConfigration.getPreference("device").toString());
            // Requestjson keeps its initial empty value if any earlier step in the try block
            // throws.
            Requestjson = issueJsonObject.toString();

        } catch (Exception e) {
        }

        // UI work in the callback is posted through runOnUiThread on MainActivity.context, which
        // is cast to Activity.
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/are/demo_unit_request/request", Requestjson, new HTTPcallback() {
            @Override
            public void onResponse(String result) {
                // A null or empty body is ignored. getString throws JSONException when a key is
                // missing, and that is caught below.
                if (result != null && !result.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        final String msg = jsonObject.getString("message");
                        // Status "-1" shows a dialog with the message, "0" shows a snackbar, and
                        // "1" shows a snackbar and leaves the form. Any other status has no
                        // visible effect.
                        if (status.equals("-1")) {
                            final String restartAppMsg = jsonObject.getString("message");
                            ((Activity)MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.requestDialog(restartAppMsg);

                                }
                            });
                        } else if (status.equals("0")) {
                            ((Activity)MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(msg);

                                }
                            });
                        } else if (status.equals("1")) {
                            final String message = jsonObject.getString("message");
                            ((Activity)MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        UtilityMethods.ShowSnackBarNotification(message);
                                        // The fragment manager can be null once the fragment is
                                        // detached, and popping happens only when a back-stack
                                        // entry exists to return to.
                                        if(getFragmentManager()!=null && getFragmentManager().getBackStackEntryCount()>=1){
                                            getFragmentManager().popBackStack();
                                        }
                                    } catch (Exception e){}
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }
}
