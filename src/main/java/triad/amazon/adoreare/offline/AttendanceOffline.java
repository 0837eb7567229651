/*
 * Activity for marking attendance without a network connection. The user toggles In or Out through
 * the selected state of two text views, picks a place from a fixed list of four, and sends both,
 * with the stored unique code, as an encrypted SMS. An SmsReceiver is registered in onCreate and
 * unregistered in onDestroy. The listener bound to it stops the progress view and shows the
 * incoming text in a snackbar that stays until dismissed.
 */
package triad.amazon.adoreare.offline;

import android.Manifest;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.snackbar.Snackbar;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * Screen for marking attendance while offline. It sends In or Out with the place as an encrypted
 * SMS and shows the reply SMS in a snackbar.
 */
public class AttendanceOffline extends AppCompatActivity {

    private View rootView;
    private Toolbar toolbar;
    AppCompatButton send_message;
    TextView in_tv, out_tv;
    Spinner place_spinner;
    CircularProgressView progressView;
    /**
     * Registered in onCreate and released in onDestroy. Keeping the two calls in these methods
     * pairs each registration with exactly one unregistration.
     */
    SmsReceiver smsReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater vi = getLayoutInflater();
        rootView = vi.inflate(R.layout.offline_attendance, null);
        setContentView(rootView);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        progressView = findViewById(R.id.progress_view);
        // Hidden until a message is sent; only the SMS listener hides it again.
        progressView.stopAnimation();
        progressView.setVisibility(View.GONE);

        in_tv = findViewById(R.id.attendance_in);
        out_tv = findViewById(R.id.attendance_out);
        // In starts out selected, and each click handler selects one view and clears the other. So
        // exactly one of In or Out is always selected and sent.
        in_tv.setSelected(true);
        in_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                in_tv.setSelected(true);
                out_tv.setSelected(false);
            }
        });
        out_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                in_tv.setSelected(false);
                out_tv.setSelected(true);
            }
        });

        place_spinner = findViewById(R.id.attendance_place_spinner);
        // The selected label is sent as it stands, so renaming an entry changes the text inside
        // the SMS.
        place_spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                new String[]{"At store", "Week off", "Head office", "Training"}));

        send_message = findViewById(R.id.send_message);
        send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body is "ATT " plus encrypt(code-status-place), e.g. "A1-In-At store"
                // before encryption.
                String status = in_tv.isSelected() ? "In" : "Out";
                UtilityMethods.sendSMS("ATT " + UtilityMethods.encrypt(PreferenceConfigration.getPreference("uniquecode") + "-" + status + "-" + place_spinner.getSelectedItem().toString()), AttendanceOffline.this);
                // The progress starts as soon as the SMS is handed to sendSMS, not on any delivery
                // report. Nothing here stops it except an incoming message.
                progressView.startAnimation();
                progressView.setVisibility(View.VISIBLE);
            }
        });

        smsReceiver = new SmsReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // With the BROADCAST_SMS permission argument, only a broadcaster holding that permission
        // can deliver SMS_RECEIVED to this receiver.
        registerReceiver(smsReceiver, intentFilter, Manifest.permission.BROADCAST_SMS, null);

        // The listener is set through a static method of SmsReceiver, not on the instance
        // registered above.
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
            // LENGTH_INDEFINITE keeps the message on screen until Dismiss is tapped. mSnackBar is
            // final so the click listener can refer to it.
            final Snackbar mSnackBar = Snackbar.make(rootView, msg, Snackbar.LENGTH_INDEFINITE);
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
        // Set on every resume rather than once, so the title is reapplied whenever the screen
        // returns to the front.
        toolbar.setTitle("Attendance offline");
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy so that the receiver is gone before the activity is torn
        // down.
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }
}
