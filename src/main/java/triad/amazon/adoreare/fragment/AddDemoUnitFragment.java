/*
 * Shows one demo-unit request from the fragment arguments and lets the user submit a 16-character
 * unit code for it or escalate it. onCreateView builds the view once, fills the summary fields,
 * chooses the visible controls from the status and display mark, wires the buttons and asks for
 * camera permission. The code reaches the fsn field by typing or through a ZXing scan returned in
 * onActivityResult, and the send button checks its length before saveApi posts it. saveApi and
 * escalateApi post JSON bodies and switch on the reply's "status" string, doing screen work on the
 * UI thread of MainActivity.context.
 */
package triad.amazon.adoreare.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.StockAdapter;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

public class AddDemoUnitFragment extends Fragment {

    /**
     * Summary labels: t1 shows the request id, t2 the status, t3 the requested date, t4 the ASIN
     * and t5 the category with its sub category.
     */
    TextView t1, t2, t3, t4, t5;
    /**
     * Values copied from the fragment arguments. getStatus and getDisplay_unit_mark decide which
     * controls show, and getRequest_id is sent with both the save and the escalation request.
     */
    String getRequest_id, getRequested_date, getStatus, getAsin, getProduct_category, getSub_category, getDisplay_unit_mark;
    /**
     * fsn holds the unit code that saveApi sends under the "dsn" key, whether it was typed or
     * filled by a scan.
     */
    EditText fsn, reason;
    public StockAdapter adapter;
    AppCompatButton send_message, send_escalation;
    CardView detailsLay;
    /**
     * Kept across calls so the view, its listeners and any typed code survive when the fragment's
     * view is requested again.
     */
    private View rootView;
    TextView option_manual;
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on the first call. Later calls return the cached view unchanged, so the
        // arguments are not read again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.display_unit_fragment, container, false);
            t1 = rootView.findViewById(R.id.t1);
            t2 = rootView.findViewById(R.id.t2);
            t3 = rootView.findViewById(R.id.t3);
            t4 = rootView.findViewById(R.id.t4);
            t5 = rootView.findViewById(R.id.t5);

            UtilityMethods.backButtonWithHeading(rootView, "Add Demo Unit");

            Bundle bundle = this.getArguments();
            if (bundle!=null)
            {
                // Each value is cast to String, so a missing key gives null rather than an error
                // at this point.
                getRequest_id = (String) bundle.get("getRequest_id");
                getRequested_date = (String) bundle.get("getRequested_date");
                getStatus = (String) bundle.get("getStatus");
                getAsin = (String) bundle.get("getAsin");
                getProduct_category = (String) bundle.get("getProduct_category");
                getSub_category = (String) bundle.get("getSub_category");
                getDisplay_unit_mark = (String) bundle.get("getDisplay_unit_mark");

                t1.setText(getRequest_id);
                t2.setText(getStatus);
                t3.setText(getRequested_date);
                t4.setText(getAsin);
                // Category and sub category are joined with a comma, e.g. "Phones" and "Cases"
                // give "Phones, Cases"; a missing part prints as "null".
                t5.setText(getProduct_category+", "+getSub_category);
            }
            send_message = rootView.findViewById(R.id.send_message);
            send_escalation = rootView.findViewById(R.id.send_escalation);
            detailsLay = rootView.findViewById(R.id.detailsLay);

            // The status must match exactly and case-sensitively. "Rejected" shows the escalation
            // button, and "Approved" reveals the details card where the code is entered.
            if (getStatus.equals("Rejected"))
            {
                send_escalation.setVisibility(View.VISIBLE);
            }
            if (getStatus.equals("Approved"))
            {
                detailsLay.setVisibility(View.VISIBLE);
            }

            // This check comes after the status check, so it wins. A request with status
            // "Approved" and mark "yes" first has the card made visible and then hidden again.
            // Only "Yes" and "yes" count here; "YES" leaves the card as it was set above.
            if (getDisplay_unit_mark.equals("Yes")||getDisplay_unit_mark.equals("yes"))
            {
                detailsLay.setVisibility(View.GONE);
            }
            fsn = rootView.findViewById(R.id.code);
            reason = rootView.findViewById(R.id.reason);
            send_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The length counts characters of any kind, not only digits. A 15-character
                    // entry shows "You have entered 15 digit. Mention 16 digit DSN" and nothing is
                    // sent; exactly 16 characters calls saveApi.
                    if(fsn.getText().length()!=16)
                    {
                        Toast.makeText(MainActivity.context, "You have entered "+fsn.getText().length()+" digit. Mention 16 digit DSN", Toast.LENGTH_LONG).show();
                    }else{
                        saveApi();
                    }
                }
            });

            send_escalation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    escalateApi();
                }
            });

            rootView.findViewById(R.id.option_barcode).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentIntegrator integrator = new IntentIntegrator(getActivity());
                    // Starting the scan through forSupportFragment routes the result to this
                    // fragment's onActivityResult.
                    IntentIntegrator.forSupportFragment(AddDemoUnitFragment.this).initiateScan();
                }
            });

            option_manual = (TextView) rootView.findViewById(R.id.option_manual);
            // Permission is asked once, when the view is first built. If the user grants it in the
            // dialog, onRequestPermissionsResult starts a scan straight away.
            checkAndRequestPermissions();
        }
        return rootView;
    }

    /**
     * Posts an escalation for getRequest_id with the stored unique code, a token and the device
     * preference. Reply status "0" and "2" only show the server message, "1" shows it and pops one
     * back-stack entry, and "-1" passes it to requestDialog. Other statuses and network failures
     * do nothing.
     */
    private void escalateApi()
    {
        JSONStringer jsonStringer = null;
        try {

            jsonStringer = new JSONStringer()
                    .object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("request_id").value(getRequest_id)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/are/demo_unit_request/escalate", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Any parse error, or a missing "status" or "message" key, falls to the catch
                    // below, so a malformed reply is dropped without feedback.
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    final String msg = jsonObject.getString("message");
                        switch (status)
                        {
                            // Snackbars and dialogs are posted through runOnUiThread on
                            // MainActivity.context, so they run on the UI thread whichever thread
                            // delivers the reply.
                            case "0":
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        UtilityMethods.ShowSnackBarNotification(msg);

                                    }
                                });
                                break;

                            case "-1":
                                final String restartAppMsg = jsonObject.getString("message");
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                            UtilityMethods.requestDialog(restartAppMsg);
                                        }
                                    }
                                });
                                // Alert Dialog...
                                break;

                            case "1":
                                // When MainActivity.context is null, the success reply is ignored.
                                if (MainActivity.context != null) {
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        UtilityMethods.ShowSnackBarNotification(msg);
                                                        // Popping one entry returns to the screen that
                                                        // opened this fragment.
                                                        getFragmentManager().popBackStack();
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }

                                break;

                            case "2":
                                if (MainActivity.context != null) {
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        UtilityMethods.ShowSnackBarNotification(msg);
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }

                                break;
                            default:
                                break;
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
     * Posts the entered code as "dsn" along with the same fields escalateApi sends. Unlike
     * escalateApi, status "1" pops two back-stack entries and clears the code field, and "2" shows
     * the message and clears the field without leaving the screen. "0", "-1", other statuses and
     * failures behave as in escalateApi.
     */
    private void saveApi()
    {
        JSONStringer jsonStringer = null;
        try {

            jsonStringer = new JSONStringer()
                    .object()
                    .key("dsn").value(fsn.getText().toString())
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("request_id").value(getRequest_id)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/are/display_unit/add", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    final String msg = jsonObject.getString("message");
                        switch (status)
                        {
                            case "0":
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        UtilityMethods.ShowSnackBarNotification(msg);

                                    }
                                });
                                break;

                            case "-1":
                                final String restartAppMsg = jsonObject.getString("message");
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                            UtilityMethods.requestDialog(restartAppMsg);
                                        }
                                    }
                                });
                                break;

                            case "1":
                                if (MainActivity.context != null) {
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        UtilityMethods.ShowSnackBarNotification(msg);
                                                        // Two pops leave both this screen and the one
                                                        // beneath it, so after a saved code the user lands
                                                        // two screens back.
                                                        getFragmentManager().popBackStack();
                                                        getFragmentManager().popBackStack();
                                                    }
                                                });
                                                // The field is emptied after a successful save, so
                                                // the sent code does not stay entered.
                                                if (fsn!=null)
                                                {
                                                    fsn.setText("");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }

                                break;

                            case "2":
                                if (MainActivity.context != null) {
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        UtilityMethods.ShowSnackBarNotification(msg);
                                                    }
                                                });
                                                // On status "2" the screen stays open but the field
                                                // is cleared, so the user must type or scan a code
                                                // again before the next try.
                                                if (fsn!=null)
                                                {
                                                    fsn.setText("");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }

                                break;
                            default:
                                break;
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
     * Shows reasontext in a snackbar on rootView that stays until its red "Dismiss" action is
     * tapped; the later setAction replaces the first "Action" entry. Any exception is printed and
     * swallowed.
     */
    public void ShowSnackBarNotification(String reasontext) {
        try {
            final Snackbar snackBar = Snackbar.make(rootView, reasontext, Snackbar.LENGTH_INDEFINITE);
            snackBar.setAction("Action", null).show();
            snackBar.setActionTextColor(Color.RED).setAction("Dismiss", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    snackBar.dismiss();

                }
            });
            snackBar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Barcode method start from here
     */

    //Request the camera permission if it is not granted yet
    private boolean checkAndRequestPermissions() {
        // Returns true when the camera permission is already granted. Otherwise it requests the
        // permission with request code 1 and returns false, leaving the outcome to
        // onRequestPermissionsResult.
        int cameraPermission = ContextCompat.checkSelfPermission(MainActivity.context, Manifest.permission.CAMERA);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // Request code 1 identifies this request in this fragment's permission callback.
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    //setting up permission
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Reacts only to request code 1; other codes are ignored here. On a grant the scan is
        // started through forSupportFragment so its result comes back here.
        if (requestCode == 1) {
            // An empty results array, as when the request is interrupted, counts as a denial and
            // shows "Permission Denied".
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                IntentIntegrator.forSupportFragment(AddDemoUnitFragment.this).initiateScan();
            } else {
                Toast.makeText(MainActivity.context, "Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled scans, which are not RESULT_OK, go straight to the super call.
        if (resultCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                //if qrcode has nothing in it
                if (result.getContents() == null) {
                    Toast.makeText(MainActivity.context, "Try again", Toast.LENGTH_LONG).show();
                } else {
                    // The scanned text is always shown first and then checked. A 12-character
                    // barcode shows its text, then "Barcode is wrong", and fsn keeps its old
                    // value. A 16-character one is copied into fsn, and the user still has to tap
                    // send.
                    Toast.makeText(MainActivity.context, result.getContents(), Toast.LENGTH_LONG).show();
                    if (!(result.getContents().toString().length() == 16)) {
                        Toast.makeText(MainActivity.context, "Barcode is wrong", Toast.LENGTH_LONG).show();
                    } else {
                        fsn.setText(result.getContents());
                    }
                }
            }
        }
        // super runs for every result, so other request codes still reach the base handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
