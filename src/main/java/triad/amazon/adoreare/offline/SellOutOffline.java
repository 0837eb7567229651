/*
 * Lets a user record a sale without a data connection by sending the FSN and customer name as one
 * encrypted SMS prefixed "SOUT", then showing a spinner until a reply arrives. An SmsReceiver
 * registered in onCreate and unregistered in onDestroy watches incoming SMS. The listener bound
 * through SmsReceiver.bindListener stops the spinner and shows the reply text in an indefinite
 * snackbar. That listener sits in a static field of SmsReceiver, so whichever activity binds last
 * receives the replies.
 */
package triad.amazon.adoreare.offline;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.snackbar.Snackbar;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.adapters.StockAdapter;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

public class SellOutOffline extends AppCompatActivity {

    private View rootView;
    private Context mCtx;
    public StockAdapter adapter;
    private Toolbar toolbar;
    AppCompatButton send_message;
    EditText fsn, cust_name;
    CircularProgressView progressView;
    SmsReceiver smsReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCtx = SellOutOffline.this;
        LayoutInflater vi = getLayoutInflater();
        // Inflated by hand and kept in rootView so the snackbar has a view to anchor to.
        rootView = vi.inflate(R.layout.offline_sell_out, null);

        setContentView(rootView);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                // Hides the soft keyboard through the toolbar's window token so it does not stay
                // open once the screen is left.
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        // The spinner starts hidden and only appears after a message is sent.
        progressView = findViewById(R.id.progress_view);
        progressView.stopAnimation();
        progressView.setVisibility(View.GONE);

        send_message = findViewById(R.id.send_message);
        fsn = findViewById(R.id.code);
        cust_name = findViewById(R.id.reason);
        send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so a 15-character FSN shows
                // only the FSN toast even when the name is also empty.
                if (fsn.getText().length() != 16) {
                    Toast.makeText(SellOutOffline.this, "Enter 16 digit fsn", Toast.LENGTH_LONG).show();
                } else if (cust_name.getText().length() == 0) {
                    Toast.makeText(SellOutOffline.this, "Enter customer name", Toast.LENGTH_LONG).show();
                } else {
                    // Only the text after "SOUT " is encrypted; for a stored code C, FSN F and
                    // name N the plain text is "C-F-N".
                    UtilityMethods.sendSMS("SOUT " + UtilityMethods.encrypt(PreferenceConfigration.getPreference("uniquecode") + "-" + fsn.getText().toString() + "-" + cust_name.getText()), SellOutOffline.this);
                    // The spinner stays visible until the SMS listener hides it; nothing else in
                    // this class stops it.
                    progressView.startAnimation();
                    progressView.setVisibility(View.VISIBLE);
                }
            }
        });

        smsReceiver = new SmsReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Passing BROADCAST_SMS limits delivery to broadcasters that hold that permission.
        registerReceiver(smsReceiver, intentFilter, Manifest.permission.BROADCAST_SMS, null);

        // Replaces any listener bound earlier, so replies are shown on this screen from now on.
        SmsReceiver.bindListener(new SmsReceiver.SmsListener() {
            @Override
            public void messageReceived(String message) {
                progressView.stopAnimation();
                progressView.setVisibility(View.GONE);
                ShowSnackBarNotification(message);
            }
        });

    }

    /**
     * The snackbar never times out and stays until Dismiss is tapped; any exception while building
     * it is printed and swallowed.
     */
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

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The title is set on every resume rather than once in onCreate.
            toolbar.setTitle("Stock'n Sale offline");
        } catch (ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }
}
