/*
 * Collects a DSN issue report and sends it as JSON. onCreateView inflates once, wires the scan and
 * submit buttons, then addProductSpinner fills the category spinner from
 * MainActivity.ProductListForAdapter. Picking a category clears the model list; then either a
 * dialog picks the sub-category or index 0 is used, and setModels refills productListModel and
 * records subCategoryName. The scan button checks camera permission or asks for it, and
 * onActivityResult copies a scanned value into the DSN field. Submit checks the form in order, and
 * submitFSNIssue builds the JSON and passes it to UtilityMethods.raise.
 */
package triad.amazon.adoreare.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;

import org.json.JSONObject;

import triad.amazon.adoreare.Dialog.DialogForFsnIssueSubCategorySelction;
import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.ModelListSpinnerAdapter;
import triad.amazon.adoreare.models.ProductModel;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * Raises a DSN issue: product, sub-category and model, the 16 character DSN (typed or scanned)
 * and remarks. The issue then shows in SupportFsnIssueListFragment.
 */
public class SupportFsnIssueFragment extends Fragment {

    /**
     * Kept across view recreation, so typed values and spinner choices survive a return to this
     * screen.
     */
    private View rootView;
    /**
     * mProductSpinner is assigned in addProductSpinner at the end of onCreateView, before any
     * submit click can read it.
     */
    Spinner mProductSpinner, spinner_asin_list;
    EditText fsn, remarks;
    /**
     * The adapter wraps productListModel itself, so the code changes that list in place and calls
     * notifyDataSetChanged instead of replacing it.
     */
    ModelListSpinnerAdapter adapter_spinner;
    /**
     * Index 0 is the converter's prompt row, so a real model has an index above 0.
     */
    private ArrayList<ProductModel.Data.Product.Device> productListModel = new ArrayList<>();
    /**
     * Empty until setModels runs and reset to empty on every category change, so it always matches
     * the models currently listed.
     */
    String subCategoryName = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Support");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_support_fsn_issue, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "DSN Issue");
            fsn = rootView.findViewById(R.id.fsn_et);
            remarks = rootView.findViewById(R.id.et_fsn_remarks);
            spinner_asin_list = rootView.findViewById(R.id.spinner_asin_list);
            adapter_spinner = new ModelListSpinnerAdapter(MainActivity.context, R.layout.spinner_tile, productListModel);
            spinner_asin_list.setAdapter(adapter_spinner);
            rootView.findViewById(R.id.barcode).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With the permission, a zxing scan starts and its result comes back to
                    // onActivityResult; without it, permission is requested with code 1, the code
                    // onRequestPermissionsResult checks.
                    if (ContextCompat.checkSelfPermission(MainActivity.context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        IntentIntegrator.forSupportFragment(SupportFsnIssueFragment.this).initiateScan();
                    } else {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
                    }
                }
            });
            rootView.findViewById(R.id.submit_fsn_issue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks stop at the first failure. A model position of 0 is the prompt row,
                    // and below 0 catches an empty spinner with nothing selected.
                    if (mProductSpinner.getSelectedItemPosition() == 0 || spinner_asin_list.getSelectedItemPosition() <= 0) {
                        Toast.makeText(MainActivity.context, "Select Product and Product type", Toast.LENGTH_SHORT).show();
                    } else if (fsn.getText().toString().length() != 16) {
                        Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_SHORT).show();
                    } else if (remarks.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.context, "Mention remarks", Toast.LENGTH_SHORT).show();
                    } else {
                        submitFSNIssue();
                    }
                }
            });
            // Runs after the listeners are set and is the point where mProductSpinner gets its
            // value.
            addProductSpinner();
        }
        return rootView;
    }

    /**
     * Spinner position p above 0 is MainActivity.ProductData[p - 1]; a category with more than
     * one sub-category asks which one.
     */
    private void addProductSpinner() {
        mProductSpinner = rootView.findViewById(R.id.product_spinner);
        // Copies the shared list, so the adapter does not hold MainActivity's list directly.
        ArrayList<String> strings = new ArrayList<>(MainActivity.ProductListForAdapter);
        mProductSpinner.setAdapter(new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, strings));
        mProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // Clearing happens before the position check, so choosing the prompt row also
                // empties the model spinner and sub-category, and a model from the previous
                // category cannot be sent.
                productListModel.clear();
                subCategoryName = "";
                adapter_spinner.notifyDataSetChanged();
                if (position == 0) {
                    return;
                }
                // The spinner has a prompt row before the data; for example, position 3 reads
                // ProductData[2].
                final ProductModel.Data data = MainActivity.ProductData[position - 1];
                // The dialog appears only when the category has more than one product entry; with
                // one entry, index 0 is used at once.
                if (data.getProduct().length > 1) {
                    final DialogForFsnIssueSubCategorySelction dialog = new DialogForFsnIssueSubCategorySelction(MainActivity.context, R.style.DialogDim, data.getProduct(), data.getProduct().length, data.getCategory());
                    dialog.show();
                    // The tapped row index subPosition selects which product entry of the category
                    // fills the models.
                    dialog.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int subPosition, long id) {
                            dialog.dismiss();
                            setModels(position - 1, subPosition);
                        }
                    });
                } else {
                    setModels(position - 1, 0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Fills the model spinner from entry subPosition of ProductData[skuPosition].
     */
    private void setModels(int skuPosition, int subPosition) {
        productListModel.clear();
        productListModel.addAll(UtilityMethods.ConverterProductModel(skuPosition, subPosition));
        adapter_spinner.notifyDataSetChanged();
        // Moves the selection back to the prompt row, so a model must be chosen again before
        // submit accepts the form.
        spinner_asin_list.setSelection(0);
        // Reads the sub-category from the same two indices used for the models, keeping the two in
        // step.
        subCategoryName = MainActivity.ProductData[skuPosition].getProduct()[subPosition].getSub_category();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // An empty grantResults array, as when the request is interrupted, is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                IntentIntegrator.forSupportFragment(SupportFsnIssueFragment.this).initiateScan();
            } else {
                Toast.makeText(MainActivity.context, "Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scan is used only when the result is OK and carries zxing's request code. Null
        // contents, as when nothing was scanned, leave the field unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null && result.getContents() != null) {
                // The scanned text replaces any typed DSN and must still pass the 16 character
                // check on submit.
                fsn.setText(result.getContents());
            }
        }
        // Called for every result, so request codes this fragment ignores still reach the base
        // class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void submitFSNIssue() {
        JSONObject issue = new JSONObject();
        try {
            // If any put throws, the trace is printed and the object is still sent with the keys
            // added before that point.
            issue.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            issue.put("store_id", PreferenceConfigration.getPreference("store_id"));
            issue.put("role", PreferenceConfigration.getPreference("KRE_TYPE"));
            // Sends the category label shown in the spinner, not its position.
            issue.put("sku", mProductSpinner.getSelectedItem().toString());
            issue.put("sub_category", subCategoryName);
            // The model spinner's position indexes productListModel directly because the adapter
            // shows that list; validation has already ensured the position is above 0.
            issue.put("asin", productListModel.get(spinner_asin_list.getSelectedItemPosition()).getAsin());
            issue.put("dsn", fsn.getText().toString());
            issue.put("remarks", remarks.getText().toString());
            issue.put("token", UtilityMethods.tokenValue());
            issue.put("device", PreferenceConfigration.getPreference("device").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        UtilityMethods.raise(this, "https://portal.example/api/are/dsn_issue/raise", issue.toString());
    }
}
