/*
 * Collects the device serial numbers (DSNs) of one combo before submitting them for stock-in. The
 * row count comes from the no_of_fsn of the matching sub-category in MainActivity.ProductData, and
 * one combo_tile row is inflated per device. In barcode mode the text boxes are disabled; each
 * row's scan icon records that row, asks for camera permission if needed and starts a ZXing scan,
 * whose result onActivityResult writes back. Submit checks that every row holds 16 characters and,
 * in manual mode, that a reason is given. It then posts all DSNs in one request and reacts to the
 * returned status on the UI thread.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.models.ProductModel;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * Stock-in of a combo: one DSN row for each of the sub-category's no_of_fsn devices. With type
 * "barcode" each row is filled by scanning; with "manual" the DSNs are typed and a reason is
 * required. The DSNs go to stock-in together, joined as "A;B;".
 */
public class SaleInSubmitComboFragment extends Fragment {

    private View rootView;
    /**
     * These are read once from the arguments in onCreate. sku, subName and option are sent with
     * the submit, and subName also picks the product row and fills the title. type chooses manual
     * or barcode entry, and anything but "manual" is treated as barcode.
     */
    private String sku, subName, option, type;
    /**
     * This is the index into MainActivity.ProductData of the category whose products comboSize
     * searches.
     */
    private int skuPostion;
    /**
     * The container holds one combo_tile row per device; checkDsns and getDsnList read the DSNs
     * back from its children in order.
     */
    LinearLayout container;
    EditText remarks;
    /**
     * The row whose scan icon was tapped last; the scan result is written into it.
     */
    EditText dtnBarcode;

    public SaleInSubmitComboFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sku = getArguments().getString("sku");
            subName = getArguments().getString("subName");
            option = getArguments().getString("option");
            type = getArguments().getString("type");
            skuPostion = getArguments().getInt("skuPostion");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Stock'n Sale");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sale_in_submit_combo, parent, false);
            UtilityMethods.backButtonWithHeading(rootView, "Enter Details");
            container = rootView.findViewById(R.id.container);
            remarks = rootView.findViewById(R.id.remarks);
            ((TextView) rootView.findViewById(R.id.memberdetail_title_tv)).setText("Enter " + subName + " DSNs");
            // The reason box is shown only for manual entry; in barcode mode it stays hidden, but
            // its text is still sent as msg.
            if (!"manual".equals(type)) {
                remarks.setVisibility(View.GONE);
            }
            // Rows are numbered from 1, so a no_of_fsn of 3 gives rows 1, 2 and 3.
            for (int i = 0; i < comboSize(); i++) {
                addRow(inflater, i + 1);
            }
            rootView.findViewById(R.id.bt_submit_product).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The DSN check comes first, so with zero rows, or any row that is not 16
                    // characters long, the reason is never checked.
                    if (!checkDsns()) {
                        Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_LONG).show();
                    } else if ("manual".equals(type) && remarks.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.context, "Enter reason for Manual Stock In.", Toast.LENGTH_LONG).show();
                    } else {
                        onSubmitCalled();
                    }
                }
            });
        }
        return rootView;
    }

    /**
     * The no_of_fsn of the sub-category named subName, or 0 if it can't be read.
     */
    private int comboSize() {
        // Any failure, such as an out-of-range skuPostion, a null array or a non-numeric
        // no_of_fsn, shows a toast and falls through to 0, which leaves no rows and blocks submit.
        // The first product whose sub-category equals subName wins.
        try {
            for (ProductModel.Data.Product product : MainActivity.ProductData[skuPostion].getProduct()) {
                if (product.getSub_category().equals(subName)) {
                    return Integer.parseInt(product.getNo_of_fsn());
                }
            }
        } catch (Exception e) {
            Toast.makeText(MainActivity.context, "Something went Wrong", Toast.LENGTH_SHORT).show();
        }
        return 0;
    }

    private void addRow(LayoutInflater inflater, int number) {
        View row = inflater.inflate(R.layout.combo_tile, container, false);
        ((TextView) row.findViewById(R.id.no)).setText(number + "");
        final EditText dtn = row.findViewById(R.id.dtn);
        ImageView barcode = row.findViewById(R.id.barcode);
        if ("manual".equals(type)) {
            barcode.setVisibility(View.GONE);
        } else {
            // The box is disabled so the DSN can only come from a scan.
            dtn.setEnabled(false);
            barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is recorded before the scan or permission request, so the result
                    // lands in this row even if the scan starts only after permission is granted.
                    dtnBarcode = dtn;
                    if (ContextCompat.checkSelfPermission(MainActivity.context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        IntentIntegrator.forSupportFragment(SaleInSubmitComboFragment.this).initiateScan();
                    } else {
                        // Request code 1 is the one onRequestPermissionsResult checks before
                        // starting the scan.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
                    }
                }
            });
        }
        container.addView(row);
    }

    private boolean checkDsns() {
        // No rows means nothing to submit, so an empty combo fails the check.
        if (container.getChildCount() == 0) {
            return false;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            EditText d = container.getChildAt(i).findViewById(R.id.dtn);
            // Only the length is compared: each row's text must be exactly 16 characters.
            if (d.getText().toString().length() != 16) {
                return false;
            }
        }
        return true;
    }

    private String getDsnList() {
        // Every DSN is followed by a semicolon, including the last: rows 1111222233334444 and
        // 5555666677778888 give "1111222233334444;5555666677778888;".
        String dsn = "";
        for (int i = 0; i < container.getChildCount(); i++) {
            EditText d = container.getChildAt(i).findViewById(R.id.dtn);
            dsn = dsn + d.getText().toString() + ";";
        }
        return dsn;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denied or cancelled request (empty grantResults) shows a toast and starts no scan, so
        // the row stays empty.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                IntentIntegrator.forSupportFragment(SaleInSubmitComboFragment.this).initiateScan();
            } else {
                Toast.makeText(MainActivity.context, "Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled scan returns a non-OK result and is passed on silently. Only an OK result
        // with no contents, or with no recorded row, shows the retry toast.
        if (resultCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null && result.getContents() != null && dtnBarcode != null) {
                dtnBarcode.setText(result.getContents());
            } else {
                Toast.makeText(MainActivity.context, "try again", Toast.LENGTH_LONG).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Answers as the single-device stock-in does: "0" explains the refusal (and may lead to a DSN
     * issue or a ticket), "-1" opens the request dialog, "2" shows the message and goes back.
     */
    private void onSubmitCalled() {
        // Any exception while building the body, including one from the preference lookups, is
        // caught and leaves diskJson null, so nothing is posted.
        JSONStringer diskJson = null;
        try {
            diskJson = new JSONStringer()
                    .object()
                    .key("sku").value(sku)
                    .key("sub_category").value(subName)
                    .key("option").value(option)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("dsn").value(getDsnList())
                    .key("msg").value(remarks.getText().toString())
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (diskJson == null)
            return;
        OKhttpConnect.doPosttRequestWithLoader("https://stock-api.example/api/are/stock/stock-in", diskJson.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String responseData) {
                // A null or empty body is reported as a failed transaction without parsing.
                if (responseData == null || responseData.isEmpty()) {
                    UtilityMethods.ShowSnackBarNotification("Transaction is failed");
                    return;
                }
                try {
                    JSONObject object = new JSONObject(responseData);
                    // Both keys are read before switching threads; a missing key throws, is caught
                    // below, and nothing is shown.
                    final String status = object.getString("status");
                    final String msg = object.getString("message");
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        public void run() {
                            // For "-1" the request dialog replaces the snackbar; every other
                            // status shows the message first.
                            if (status.equals("-1")) {
                                UtilityMethods.requestDialog(msg);
                                return;
                            }
                            UtilityMethods.ShowSnackBarNotification(msg);
                            if (status.equals("0")) {
                                // The same refusal messages and dialogs as a single device.
                                if (msg.equals("DSN entered does not exist, please put correct DSN. Else raise DSN issue.") || msg.equals("Raise DSN issue.")) {
                                    new SaleInSubmitFragment().raiseIssueDialog("Raise DSN issue !");
                                } else if (!msg.equals("This DSN is already stock in") && !msg.equals("This DSN is already sold out")) {
                                    new SaleInSubmitFragment().raiseIssueDialog("Raise Ticket !");
                                }
                            } else if (status.equals("2") && isAdded() && getFragmentManager().getBackStackEntryCount() >= 1) {
                                getFragmentManager().popBackStack();
                            }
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
