/*
 * Records stock arriving without a data connection, either a product identified by a 16-character
 * FSN or an accessory identified by a UPC. The code is typed by hand or read with the ZXing
 * IntentIntegrator scanner, which onCreate opens at once unless the starting intent's "mode" extra
 * is "manual". Either path checks the length for the selected type, then sends an encrypted SMS
 * prefixed "SIN" and shows a spinner. The SmsReceiver registered in onCreate hands the reply to
 * the bound listener, which hides the spinner and shows the text in a snackbar. onDestroy
 * unregisters the receiver.
 */
package triad.amazon.adoreare.offline;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.StockAdapter;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

public class StockInOfflineActivity extends AppCompatActivity {

    private View rootView;
    private Context mCtx;
    public StockAdapter adapter;
    private Toolbar toolbar;
    AppCompatButton send_message;
    /**
     * An empty reason is reported as a missing customer name; its text becomes the third field of
     * the manual SMS.
     */
    EditText fsn, reason;
    TextView option_manual;
    private TextView product, accessories;
    /**
     * detailsLay is shown, and stock_option_Lay hidden, once manual entry is chosen or a scan is
     * accepted.
     */
    CardView detailsLay;
    private CardView stock_option_Lay;
    CircularProgressView progressView;

    SmsReceiver smsReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCtx = StockInOfflineActivity.this;
        LayoutInflater vi = getLayoutInflater();
        rootView = vi.inflate(R.layout.offline_stock_in, null);

        setContentView(rootView);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        progressView = findViewById(R.id.progress_view);
        progressView.stopAnimation();
        progressView.setVisibility(View.GONE);

        send_message = findViewById(R.id.send_message);
        stock_option_Lay = findViewById(R.id.stock_option_Lay);
        detailsLay = findViewById(R.id.detailsLay);
        fsn = findViewById(R.id.code);
        reason = findViewById(R.id.reason);
        send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked first, then the code length for whichever type is selected.
                if (reason.getText().length() == 0) {
                    Toast.makeText(StockInOfflineActivity.this, "Enter customer name", Toast.LENGTH_LONG).show();
                } else {

                    // A product needs exactly 16 characters; an accessory takes 12 or 13, so 13
                    // passes for an accessory but fails for a product.
                    if (product.isSelected()) {
                        if (fsn.getText().length() != 16) {
                            Toast.makeText(StockInOfflineActivity.this, "Enter 16 digit fsn", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else if (fsn.getText().length() != 12 && fsn.getText().length() != 13) {
                        Toast.makeText(StockInOfflineActivity.this, "Enter 12 or 13 digit fsn", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The last field is product.isSelected() as "true" or "false", so for code C,
                    // value V and an accessory the plain text is "C-V-R-false" where R is the
                    // reason.
                    UtilityMethods.sendSMS("SIN " + UtilityMethods.encrypt(PreferenceConfigration.getPreference("uniquecode") + "-" + fsn.getText().toString() + "-" + reason.getText() + "-" + product.isSelected()), StockInOfflineActivity.this);
                    progressView.startAnimation();
                    progressView.setVisibility(View.VISIBLE);
                }
            }
        });

        // The intent must carry extras with a "mode" string, because both are dereferenced here;
        // any value other than "manual" opens the scanner straight away.
        if (!getIntent().getExtras().getString("mode").equals("manual")) {
            IntentIntegrator integrator = new IntentIntegrator((Activity) mCtx);
            integrator.initiateScan();
        }

        rootView.findViewById(R.id.option_barcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the user scan again; the result comes back through onActivityResult.
                new IntentIntegrator((Activity) mCtx).initiateScan();
            }
        });
        option_manual = rootView.findViewById(R.id.option_manual);
        option_manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stock_option_Lay.setVisibility(View.GONE);
                detailsLay.setVisibility(View.VISIBLE);
            }
        });

        // These are assigned after the send listener that reads product, which is fine because
        // that listener runs only on a later tap.
        product = rootView.findViewById(R.id.product);
        accessories = rootView.findViewById(R.id.accessories);
        // Product is the default type, matching the FSN checks used on send and on scan.
        product.setSelected(true);
        accessories.setSelected(false);

        product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing product caps input at 16 characters and sets the hint to FSN.
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(16);
                fsn.setFilters(FilterArray);
                fsn.setHint("FSN");
                product.setSelected(true);
                accessories.setSelected(false);
            }
        });
        accessories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing accessory caps input at 12 characters and sets the hint to UPC.
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(12);
                fsn.setFilters(FilterArray);
                fsn.setHint("UPC");
                product.setSelected(false);
                accessories.setSelected(true);
            }
        });


        smsReceiver = new SmsReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Priority only matters for ordered broadcasts, where receivers with higher values are
        // called first.
        intentFilter.setPriority(100000);
        registerReceiver(smsReceiver, intentFilter, Manifest.permission.BROADCAST_SMS, null);

        // The return value is not used; when a request is made, the outcome arrives in
        // onRequestPermissionsResult.
        checkAndRequestPermissions();


        // This replaces the static listener, so the reply goes to whichever activity bound last.
        SmsReceiver.bindListener(new SmsReceiver.SmsListener() {
            @Override
            public void messageReceived(String message) {
                progressView.stopAnimation();
                progressView.setVisibility(View.GONE);
                ShowSnackBarNotification(message);
            }
        });

    }

    public void ShowSnackBarNotification(String msg) {
        try {
            final Snackbar mSnackBar = Snackbar.make(
                    rootView,
                    msg,
                    Snackbar.LENGTH_INDEFINITE
            );

            mSnackBar.setAction("Action", null);
            mSnackBar.show();
            mSnackBar.setActionTextColor(Color.RED)
                    .setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSnackBar.dismiss();
                        }
                    });

            mSnackBar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the permissions that are not yet granted, which here can only be CAMERA. If any are
     * missing it requests them with code 2 and returns false; otherwise it returns true.
     */
    private boolean checkAndRequestPermissions() {

        int permissioncamera = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissioncamera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 2);
            return false;
        }

        return true;
    }


    @Override
    public void onResume() {
        super.onResume();

        try {
            toolbar.setTitle("Stock'n Sale offline");
        } catch (ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 matches the request made in checkAndRequestPermissions.
        switch (requestCode) {
            case 2: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Once permission is granted the scanner opens, whatever the "mode" extra was.
                    IntentIntegrator integrator = new IntentIntegrator((Activity) mCtx);
                    integrator.initiateScan();
                } else {
                    // Covers both a denial and a cancelled request, which leaves grantResults
                    // empty.
                    Toast.makeText(StockInOfflineActivity.this, "Permission Denied", Toast.LENGTH_LONG).show();

                }

                return;

            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed scans fall straight through to super.
        if (resultCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (intentResult != null) {
                // Null contents means the scanner returned without reading a code.
                if (intentResult.getContents() == null) {
                    Toast.makeText(this, "Try again", Toast.LENGTH_LONG).show();
                } else {

                    // A scanned code must be exactly 16 characters for a product and exactly 12
                    // for an accessory, so a 13-character scan is rejected here.
                    if (product.isSelected()) {
                        if (intentResult.getContents().toString().length() != 16) {
                            Toast.makeText(this, "Barcode is wrong", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else {
                        if (intentResult.getContents().toString().length() != 12) {
                            Toast.makeText(this, "Barcode is wrong", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    // Switches to the details view so the sent code's screen matches manual entry.
                    stock_option_Lay.setVisibility(View.GONE);
                    detailsLay.setVisibility(View.VISIBLE);
                    // The literal "Barcode" replaces the reason field, e.g. "C-X-Barcode-true" for
                    // product code X.
                    UtilityMethods.sendSMS("SIN " + UtilityMethods.encrypt(PreferenceConfigration.getPreference("uniquecode") + "-" + intentResult.getContents().toString() + "-Barcode-" + product.isSelected()), this);
                    progressView.startAnimation();
                    progressView.setVisibility(View.VISIBLE);
                }
            }
        }
        // Reached for every result except a rejected barcode length, whose early return skips it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }
}
