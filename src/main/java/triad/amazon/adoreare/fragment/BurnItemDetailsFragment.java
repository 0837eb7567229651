/*
 * Shows one reward product chosen for redemption, with its cost, the user's point balance and the
 * points left, next to a delivery form pre-filled from stored preferences. onCreateView reads the
 * product from the fragment arguments, fills the views and sets up two listeners. The underlined
 * "Here" link empties the address fields, and the submit button checks that the fields are filled
 * before it opens confirmDialog. Confirming shows a progress loader and calls redeemProduct. That
 * method posts the product id and the form as JSON, then handles the server's status by showing
 * its message, storing the new point total and popping the back stack.
 */
package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.ShowProgressDialog;
import triad.amazon.adoreare.utility.UtilityMethods;

public class BurnItemDetailsFragment extends Fragment {
    EditText editText_name;
    EditText editText_mobile_no;
    EditText editText_address;
    EditText editText_city;
    EditText editText_state;
    EditText editText_pincode;
    TextView textView_change_address_click_here;
    TextView textView_total_points;
    TextView textView_product_name;
    TextView textView_product_cost;
    TextView textView_remaining_cost;
    Button bt_submit_product;
    /**
     * Holds the inflated layout so that onCreateView builds and wires the screen only once. When
     * the fragment's view is requested again, for example after coming back from the back stack,
     * the same view is returned with whatever the user had typed.
     */
    View rootView;
    /**
     * These product fields are filled from the arguments in onCreateView and stay null if no
     * arguments were passed.
     */
    String type_of_gift;
    String product_image;
    String product_id;
    String product_name;
    String product_cost;
    ImageView imageView_product_image;
    /**
     * The "Here" link sets this to true, and the submit listener reads it to choose its branch.
     * Nothing in this class sets it back to false.
     */
    boolean isHereClicked = false;
    Context mCtx;
    /**
     * Kept in a field so that the confirm and cancel listeners created in confirmDialog can
     * dismiss the dialog they belong to.
     */
    Dialog mDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar is a static on MainActivity, so this sets the shared title each time the
        // host activity is created with this fragment attached.
        MainActivity.toolbar.setTitle("Burn");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All setup below runs only on the first call. Later calls skip it and return the cached
        // view.
        if (rootView == null) {
            mCtx = getActivity();
            rootView = inflater.inflate(R.layout.fragment_burn_item_details, container, false);
            Bundle bundle = getArguments();//It is use to get arguments//
            // If there are no arguments, the product name and cost are shown as empty text, and
            // parsing the cost below throws.
            if (bundle != null) {
                type_of_gift = bundle.getString("type_of_gift");//bundle.getString->method for string value
                product_image = bundle.getString("product_image");
                product_name = bundle.getString("product_name");
                product_cost = bundle.getString("product_cost");
                product_id = bundle.getString("product_id");

            }
            editText_name = (EditText) rootView.findViewById(R.id.editText_name);
            editText_mobile_no = (EditText) rootView.findViewById(R.id.editText_mobile_no);
            editText_address = (EditText) rootView.findViewById(R.id.editText_address);
            editText_city = (EditText) rootView.findViewById(R.id.editText_city);
            editText_state = (EditText) rootView.findViewById(R.id.editText_state);
            bt_submit_product = (Button) rootView.findViewById(R.id.bt_submit_product);
            editText_pincode = (EditText) rootView.findViewById(R.id.editText_pincode);
            textView_change_address_click_here = (TextView) rootView.findViewById(R.id.textView_change_address_click_here);
            textView_change_address_click_here.setText(Html.fromHtml("<u>Here</u>"));//is use to underlines the text
            textView_total_points = (TextView) rootView.findViewById(R.id.textView_total_points);
            textView_product_name = (TextView) rootView.findViewById(R.id.textView_product_name);
            textView_product_cost = (TextView) rootView.findViewById(R.id.textView_product_cost);
            textView_remaining_cost = (TextView) rootView.findViewById(R.id.textView_remaining_cost);
            imageView_product_image = (ImageView) rootView.findViewById(R.id.imageView_product_image);
            textView_product_cost.setText(product_cost);
            textView_product_name.setText(product_name);
            try {
                // The remaining points are computed only when a stored balance exists. For
                // example, total_points "500" and product_cost "120" give 380. If the cost is
                // larger than the balance, the result is negative, so "100" and "120" give -20.
                if (PreferenceConfigration.getPreference("total_points") != null && !PreferenceConfigration.getPreference("total_points").isEmpty()) {
                    // If the balance or the cost is not a plain integer, parseInt throws and
                    // execution jumps to the catch. That skips the total-points line too, so
                    // neither number is shown.
                    int totalPoints = Integer.parseInt(PreferenceConfigration.getPreference("total_points"));
                    int cost = Integer.parseInt(product_cost);
                    int remaining = totalPoints - cost;
                    String value = String.valueOf(remaining);
                    textView_remaining_cost.setText(Html.fromHtml("<b>" + value + "<b>"));
                }
                // This line runs even when the balance preference is missing or empty. In that
                // case the remaining-points view keeps its layout text.
                textView_total_points.setText(PreferenceConfigration.getPreference("total_points"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Picasso loads the image asynchronously and shows the stock gallery icon until it
            // arrives. A null or empty URL skips loading, so the view keeps its layout image.
            if (product_image != null && !(product_image.isEmpty())) {
                Picasso.with(MainActivity.context).load(product_image).
                        placeholder(android.R.drawable.ic_menu_gallery).into(imageView_product_image);
            }


            // Clears and enables all six delivery fields so the user can type a different address
            // from the stored one. It also records that the link was used.
            textView_change_address_click_here.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isHereClicked = true;
                    editText_name.setEnabled(true);
                    editText_name.setEnabled(true);
                    editText_name.bringToFront();
                    editText_name.setFocusable(true);
                    editText_name.setText("");

                    editText_mobile_no.setEnabled(true);
                    editText_mobile_no.setEnabled(true);
                    editText_mobile_no.setText("");

                    editText_address.setEnabled(true);
                    editText_address.setEnabled(true);
                    editText_address.setText("");

                    editText_city.setEnabled(true);
                    editText_city.setEnabled(true);
                    editText_city.setText("");

                    editText_state.setEnabled(true);
                    editText_state.setEnabled(true);
                    editText_state.setText("");

                    editText_pincode.setEnabled(true);
                    editText_pincode.setEnabled(true);
                    editText_pincode.setText("");
                }
            });

            // Checks the fields in a fixed order: name, mobile, address, city, state, pincode. The
            // first empty one gets its own toast and stops the check. Only when all six are
            // non-empty does confirmDialog open.
            bt_submit_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isHereClicked == false) {
                        if (editText_name.getText().toString() != null && !editText_name.getText().toString().isEmpty()) {
                            if (editText_mobile_no.getText().toString() != null && !editText_mobile_no.getText().toString().isEmpty()) {
                                if (editText_address.getText().toString() != null && !editText_address.getText().toString().isEmpty()) {
                                    if (editText_city.getText().toString() != null && !editText_city.getText().toString().isEmpty()) {
                                        if (editText_state.getText().toString() != null && !editText_state.getText().toString().isEmpty()) {
                                            if (editText_pincode.getText().toString() != null && !editText_pincode.getText().toString().isEmpty()) {

                                                confirmDialog();
                                            } else {
                                                Toast.makeText(getActivity(), "Please insert Pincode", Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), "Please insert State", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "Please insert City", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "Please insert Address", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Please insert Mobile No.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please insert Name", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (editText_name.getText().toString() != null && !editText_name.getText().toString().isEmpty()) {
                            if (editText_mobile_no.getText().toString() != null && !editText_mobile_no.getText().toString().isEmpty()) {
                                if (editText_address.getText().toString() != null && !editText_address.getText().toString().isEmpty()) {
                                    if (editText_city.getText().toString() != null && !editText_city.getText().toString().isEmpty()) {
                                        if (editText_state.getText().toString() != null && !editText_state.getText().toString().isEmpty()) {
                                            if (editText_pincode.getText().toString() != null && !editText_pincode.getText().toString().isEmpty()) {

                                                confirmDialog();
                                            } else {
                                                Toast.makeText(getActivity(), "Please insert Pincode", Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), "Please insert State", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "Please insert City", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "Please insert Address", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Please insert Mobile No.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please insert Name", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            // Pre-fills the form from stored preferences after the listeners are set. The address
            // joins add1 and add2 with " , ". If either preference is null, Java string
            // concatenation writes the word null into the field.
            editText_name.setText(PreferenceConfigration.getPreference("name"));
            editText_mobile_no.setText(PreferenceConfigration.getPreference("mobile"));
            editText_address.setText(PreferenceConfigration.getPreference("add1") + " , " + PreferenceConfigration.getPreference("add2"));
            editText_city.setText(PreferenceConfigration.getPreference("city"));
            editText_state.setText(PreferenceConfigration.getPreference("state"));
            editText_pincode.setText(PreferenceConfigration.getPreference("pincode"));
        }
        return rootView;
    }

    private void confirmationDialog() {

    }

    /**
     * Builds a full-screen dialog from the dialog_logout layout with a transparent window
     * background and replaces its message text. Because it is not cancelable and ignores outside
     * touches, only the confirm or cancel button closes it.
     */
    private void confirmDialog() {
        mDialog = new Dialog(MainActivity.context, android.R.style.Theme_Light_NoTitleBar);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(R.layout.dialog_logout);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView bt_dialog_confirm, bt_dialog_cancel;
        bt_dialog_cancel = (TextView) mDialog.findViewById(R.id.bt_dialog_cancel);
        bt_dialog_confirm = (TextView) mDialog.findViewById(R.id.bt_dialog_confirm);
        TextView msg_in_dialog;
        msg_in_dialog = (TextView) mDialog.findViewById(R.id.msg_in_dialog);
        msg_in_dialog.setText("Are you sure to redeem product ?");
        // Showing the dialog before attaching the listeners is fine, because taps are handled
        // later on the same UI thread.
        mDialog.show();

        bt_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                // Shows the shared loader only if it is not already up, so a second one is not
                // stacked. The redeemProduct callbacks are what dismiss it.
                if (!ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.Show(getActivity(), "");
                }
                redeemProduct();
            }
        });
        bt_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Sends the redemption request. It builds a JSON object from stored preferences, the product
     * id and the current text of the six form fields, then posts it and handles the reply in the
     * callback below.
     */
    private void redeemProduct() {
        String uniqueCode = PreferenceConfigration.getPreference("uniquecode");
        JSONStringer registerData;
        try {
            registerData = new JSONStringer()
                    .object()
                    .key("uniquecode").value(uniqueCode)
                    .key("device").value(PreferenceConfigration.getPreference("device").toString()).key("token").value(UtilityMethods.tokenValue())
                    .key("product_id").value(product_id)
                    .key("name").value(editText_name.getText().toString())
                    .key("mobile").value(editText_mobile_no.getText().toString())
                    .key("address").value(editText_address.getText().toString())
                    .key("state").value(editText_state.getText().toString())
                    .key("city").value(editText_city.getText().toString())
                    .key("pincode").value(editText_pincode.getText().toString())
                    .endObject();
        } catch (JSONException e) {
            registerData = null;
            e.printStackTrace();
        }
        // registerData is null only when building the JSON threw. In that case no request is sent.
        if (registerData == null) {
            return;
        }
        String url = "https://rewards.example/api/kre-app/point_redeem.php";
        // The callbacks post every view and loader change through runOnUiThread instead of
        // touching views directly.
        OKhttpConnect.doPosttRequestWithLoader(url, registerData.toString(), new HTTPcallback() {


            // On a network failure the user sees a snackbar and the loader is closed.
            @Override
            public void onFailure(Request request, IOException e) {
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UtilityMethods.ShowSnackBarNotification("Error in submission");
                        ShowProgressDialog.Dismiss();
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                // A non-empty body must be JSON with both "status" and "message". If either is
                // missing, getString throws and the catch below only closes the loader.
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");

                        // Status "0" shows the server's message as a snackbar.
                        if (status.equals("0")) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(message);
                                    ShowProgressDialog.Dismiss();
                                }
                            });
                        }else if (status.equals("-1")) {
                            String myAppMsg = jsonObject.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (myAppMsg.equalsIgnoreCase(myAppMsg)) {
                                        UtilityMethods.requestDialog(myAppMsg);
                                    }
                                    ShowProgressDialog.Dismiss();
                                }
                            });
                        } else if (status.equals("2")) {
                            final String data = jsonObject.getString("data");
                            final String total_points = jsonObject.getString("total_points");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PreferenceConfigration.setPreference("total_points", total_points);
                                    UtilityMethods.ShowSnackBarNotification(data);
                                    if (getFragmentManager().getBackStackEntryCount() >= 1) {
                                        // Pops back to the entry named "Burn" only if the back
                                        // stack has at least one entry.
                                        getFragmentManager().popBackStack("Burn", 2);
                                    }
                                    ShowProgressDialog.Dismiss();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {//runOnUiThread runs the UI update on the UI thread
                            @Override
                            public void run() {
                                ShowProgressDialog.Dismiss();
                            }
                        });
                    }
                } else {
                    getActivity().runOnUiThread(new Runnable() {//runOnUiThread runs the UI update on the UI thread
                        @Override
                        public void run() {
                            bt_submit_product.setEnabled(true);
                            Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                            ShowProgressDialog.Dismiss();
                        }
                    });
                }
            }
        });
    }
}
