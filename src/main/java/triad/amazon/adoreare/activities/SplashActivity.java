/*
 * Startup screen that plays a blink animation on the logo and builds a device description string
 * on a background thread. It then decides where the user goes next. With a stored id and password
 * and a working network, it posts a login request and, on success, copies many fields from the
 * response's data object into preferences before opening MainActivity or LoginActivity. Without
 * stored credentials it goes straight to LoginActivity; without a network, or when the request
 * fails, it stops the spinner and shows refresh and close buttons. Separate buttons open the
 * offline stock-in, attendance and sell-out screens whatever the login state. The steps must run
 * in order: getDeviceLimited stores the "device" preference before it posts bindView, and
 * requestLoginWS reads that preference.
 */
package triad.amazon.adoreare.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.Dialog.DialogShowTextOnlyWithBackButton;
import triad.amazon.adoreare.R;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.offline.AttendanceOffline;
import triad.amazon.adoreare.offline.SellOutOffline;
import triad.amazon.adoreare.offline.StockInOfflineActivity;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.Constants;
import triad.amazon.adoreare.utility.DeviceInnfo;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

public class SplashActivity extends Activity {
    /**
     * Set to this in onCreate and again in bindView; the login callbacks check it for null and
     * cast it to Activity to finish this screen.
     */
    private Context mCtx;
    ImageView close_btn;
    /**
     * offline_btn, refresh_btn and close_btn are switched between hidden and visible by bindView
     * and the login callbacks; rotate_image carries the spinner animation that those paths cancel.
     */
    ImageView offline_btn, refresh_btn, rotate_image, icon_amazon;
    CircularProgressView progressView;
    /**
     * Assigned only in the status "0" branch of the login response, just before it is used to
     * finish the screen.
     */
    Activity activity;
    /**
     * The body is empty and does not call super, so nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The application context goes into MainActivity's static field first, before any other
        // step in this method runs.
        MainActivity.applicationContext = getApplicationContext();
        mCtx = this;

        // ---------------------------------------------------amazon icon animation------------------------
        icon_amazon = findViewById(R.id.icon_amazon);
        // The blink animation is loaded from a resource and started on the logo; it runs on its
        // own, apart from the login flow.
        Animation blink = AnimationUtils.loadAnimation(this, R.anim.blink_animation);
        icon_amazon.startAnimation(blink);

        //---------------------------------------------------------------------------------

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs off the main thread. Any exception is dropped, and in that case
                    // bindView is not posted from here, so only the refresh button can start the
                    // login check.
                    getDeviceLimited();
                } catch (Exception e) {
                }
            }
        }).start();


        // Stock-in opens a full-screen dialog that lets the user choose between manual entry and
        // barcode entry.
        AppCompatTextView stockin=findViewById(R.id.stockin);
        stockin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A light theme with no title bar, a transparent window background and a
                // match-parent layout make the dialog cover the whole screen; tapping outside it
                // or pressing back cancels it.
                final Dialog mDialog=new Dialog(SplashActivity.this,android.R.style.Theme_Light_NoTitleBar);
                mDialog.setCancelable(true);
                mDialog.setCanceledOnTouchOutside(true);
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mDialog.setContentView(R.layout.stockin_dialog);
                mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
                mDialog.show();

                // Both options dismiss the dialog first and then open the same offline stock-in
                // screen. They differ only in the "mode" extra they pass.
                TextView manualOption=mDialog.findViewById(R.id.option_manual);
                TextView barcodeOption=mDialog.findViewById(R.id.option_barcode);
                manualOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                        Intent intent=new Intent(SplashActivity.this, StockInOfflineActivity.class);
                        // The stock-in screen receives "manual" here.
                        intent.putExtra("mode","manual");
                        startActivity(intent);
                    }
                });

                barcodeOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                        Intent intent=new Intent(SplashActivity.this, StockInOfflineActivity.class);
                        // The stock-in screen receives "barcode" here.
                        intent.putExtra("mode","barcode");
                        startActivity(intent);
                    }
                });

            }
        });



        //---------------------------------------------------attendance------------------------------

        AppCompatTextView attendance=findViewById(R.id.attendance);
        // Opens the offline attendance screen directly, with no extras.
        attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(SplashActivity.this,AttendanceOffline.class);
                startActivity(intent);

            }
        });
        //---------------------------------------------------StockOut---------------------------

        AppCompatTextView stockout=findViewById(R.id.stockout);
        // The stock-out button opens the offline sell-out screen with no extras.
        stockout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SplashActivity.this,SellOutOffline.class);
                startActivity(intent);

            }
        });
        //----------------------------------------------------------------------------------------

        offline_btn = findViewById(R.id.offline_btn);
        // The background thread posts bindView to the main thread while onCreate is still running,
        // so bindView starts only after these lookups. The fields are therefore set by the time it
        // reads them.
        refresh_btn = findViewById(R.id.refresh_btn);
        close_btn = findViewById(R.id.close_btn);
        rotate_image = findViewById(R.id.spalsh_cc);


        // Refresh runs the credential and network check again with the device string already
        // stored; it does not rebuild that string.
        refresh_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                bindView();
            }
        });
        // Close only finishes this activity.
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });


        // The permission request starts here and its result is not waited for, so the login flow
        // goes on whether or not the user grants anything.
        checkAndRequestPermissions();

        //rotating animation


        final ImageView small=(ImageView) findViewById(R.id.smallCircle);
        // The small circle and the offline icon are captured as finals so the click listener below
        // can animate them.
        final ImageView big= findViewById(R.id.bigCircle);

        final ImageView offlineIcon=findViewById(R.id.offline);


        // A tap on the offline image spins the icon once and makes the small circle grow and then
        // shrink.
        findViewById(R.id.offline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One full turn about the view's centre over 400 ms; fill-after keeps the final
                // frame.
                RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(400);

                rotate.setFillAfter(true);
                // Scales from 1.0 to 1.1 about the centre over 400 ms.
                ScaleAnimation fadeIn = new ScaleAnimation(1.0f, 1.1f, 1.0f,1.1f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                fadeIn.setDuration(400); // animation duration

                // Scales from 1.1 back to 1.0. The 400 ms start offset makes it begin when the
                // first scale ends, so the whole set lasts 800 ms.
                ScaleAnimation fadeOut = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                fadeOut.setDuration(400);
                fadeOut.setStartOffset(400);



                // Passing true makes both scales share the accelerate-decelerate interpolator set
                // on the next line.
                AnimationSet set = new AnimationSet(true);
                set.setInterpolator(new AccelerateDecelerateInterpolator());
                set.setFillAfter(true);
                set.setFillEnabled(true);
                set.addAnimation(fadeIn);
                set.addAnimation(fadeOut);

                small.startAnimation(set);
                offlineIcon.startAnimation(rotate);


            }
        });
    }

    /**
     * Builds an AlertDialog around the same stock-in layout as the inline dialog above, but its
     * two option listeners have empty bodies, so tapping them does nothing.
     */
    class MessageDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The view is inflated with a null parent because the builder supplies the dialog's
            // window.
            View v = getActivity().getLayoutInflater().inflate(R.layout.stockin_dialog, null);
            TextView manualOption=v.findViewById(R.id.option_manual);
            TextView barcodeOption=v.findViewById(R.id.option_barcode);
            manualOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            barcodeOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                }
            });
            builder.setView(v);
            // Create the AlertDialog object and return it
            return builder.create();
        }
    }

    /**
     * Checks READ_SMS, ACCESS_FINE_LOCATION and CAMERA, collects only the ones not yet granted,
     * and asks for them in one system request with request code 2. It returns true only when the
     * list is empty, meaning all three are already granted. For example, if only the camera is
     * missing, a one-element array is requested and false is returned.
     */
    private boolean checkAndRequestPermissions() {
        int permissionSendMessage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_SMS);
        int permissionLocation = ContextCompat.checkSelfPermission(SplashActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int cameraPermission = ContextCompat.checkSelfPermission(SplashActivity.this,
                Manifest.permission.CAMERA);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionSendMessage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_SMS);
        }
        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The list is copied into a String array sized to match, as requestPermissions
            // expects.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray
                    (new String[listPermissionsNeeded.size()]), 2);
            return false;
        }
        return true;
    }


    /**
     * Spins rotate_image from 1 to 360 degrees over 3000 ms, repeating without end and reversing
     * direction on each cycle. The offline and failure paths stop it by cancelling the view's
     * current animation.
     */
    private void loading() {
        RotateAnimation rotate = new RotateAnimation(1f, 360.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(3000);
        rotate.setFillEnabled(true);
        rotate.setFillAfter(true);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.REVERSE);
        rotate_image.startAnimation(rotate);
    }

    //--------------------------------------------fetching device info--------------------------------------------------------


    private void getDeviceLimited() {

        // The shared builder is emptied first so that a second run does not append onto the
        // earlier string.
        Constants.limitedDeviceInfo.setLength(0);
        // Collects eight entries, indices 12 through 19 inclusive, each followed by " ; ". The
        // text "Type : Limited " then closes the string.
        for (int i = 12; i <= 19; i++) {
            Constants.limitedDeviceInfo.append(DeviceInnfo.getDeviceInfo(getApplicationContext(), i) + " ; ");
        }
        Constants.limitedDeviceInfo.append("Type : Limited ");
        // Stored under "device", which requestLoginWS later sends in its request body.
        PreferenceConfigration.setPreference("device", Constants.limitedDeviceInfo.toString());
        // bindView changes views and starts activities, so it is posted to the main thread instead
        // of being called on this worker thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindView();
            }
        });
    }


    /**
     * Branches in three ways. Missing credentials open LoginActivity and finish this screen.
     * Stored credentials with a network start the login request. Stored credentials without a
     * network show the offline controls.
     */
    private void bindView() {
        // Resets mCtx so the login callbacks see a non-null context.
        mCtx = this;
        // Both the id and the password must be non-empty; if either is empty, control goes to the
        // else branch and LoginActivity.
        if (!PreferenceConfigration.getPreference("id").isEmpty() && !PreferenceConfigration.getPreference("password").isEmpty()) {
            String id = PreferenceConfigration.getPreference("id");
            String password = PreferenceConfigration.getPreference("password");
            if (UtilityMethods.isNetworkAvailable(mCtx)) {
                requestLoginWS(id,password);

            } else {
                try {
                    // With no network, the spinner is cancelled if it has an animation, the
                    // offline button is hidden, and refresh and close are shown. Any exception
                    // here is ignored.
                    if (rotate_image != null) {
                        if (rotate_image.getAnimation() != null) {
                            rotate_image.getAnimation().cancel();
                        }
                        offline_btn.setVisibility(View.GONE);
                        refresh_btn.setVisibility(View.VISIBLE);
                        close_btn.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignore) {
                }
            }
        } else {
            // The splash is finished after the start so that back does not return to it.
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();
        }
    }


    /**
     * Sends the stored credentials to the login endpoint. The callbacks handle the result and
     * decide which screen follows, or whether the offline controls appear.
     */
    private void requestLoginWS(String id,String password) {
        JSONStringer jsonObject = null;
        try {
            // Builds a flat JSON object: login_type "splash", username, password, role "are", a
            // token from UtilityMethods.tokenValue(), and the device string stored by
            // getDeviceLimited.
            jsonObject = new JSONStringer().object().key("login_type")
                    .value("splash")
                    .key("username")
                    .value(id).key("password")
                    .value(password).key("role").value("are")
                    .key("token").value(UtilityMethods.tokenValue()).key("device").value(PreferenceConfigration.getPreference("device").toString()).endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON threw, the method returns with no request and no change to the
        // screen.
        if (jsonObject == null) {
            return;
        }
        // The POST is sent without a loader. Each callback moves to the main thread with
        // runOnUiThread before it touches views.
        OKhttpConnect.doPostRequestWithoutLoader("https://portal.example/api/login", jsonObject.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request call, IOException e) {
                // On a network failure the spinner stops, refresh and close appear in place of the
                // offline button, and a toast reports that there is no connection.
                try {
                    SplashActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (rotate_image != null) {
                                    if (rotate_image.getAnimation() != null) {
                                        rotate_image.getAnimation().cancel();
                                    }
                                    offline_btn.setVisibility(View.GONE);
                                    refresh_btn.setVisibility(View.VISIBLE);
                                    close_btn.setVisibility(View.VISIBLE);


                                    Toast.makeText(mCtx, "Internet connection not found", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception ignore) {
                            }
                        }
                    });
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onResponse(final String response) {
                // Nothing is done if the context has been cleared.
                if (mCtx != null) {
                    SplashActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {


                                // A null or empty body shows only a toast; the buttons stay as
                                // they are.
                                if (response == null || response.isEmpty()) {
                                    Toast.makeText(mCtx, "Server error", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // A body that is not valid JSON, or one missing "status" or
                                // "message", throws; the outer catch then shows a toast and the
                                // refresh and close buttons.
                                final JSONObject JsonObjectAtten = new JSONObject(response);

                                String status = JsonObjectAtten.getString("status");
                                final String message = JsonObjectAtten.getString("message");
                                // Status is compared as a string. "1" is success, "3" shows a
                                // blocking message, "-1" shows a request dialog, and "0" goes back
                                // to login. Any other value does nothing, so the screen stays as
                                // it is.
                                switch (status) {
                                    case "1":
                                        try {
                                            // Each getString below throws if its key is missing.
                                            // Control then jumps to this case's catch, and any
                                            // keys stored before the missing one stay in
                                            // preferences.
                                            final JSONObject JsonObject = JsonObjectAtten.getJSONObject("data");
                                            if (JsonObject == null || JsonObject.equals("")) {
                                                SplashActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(mCtx, "Server Error", Toast.LENGTH_SHORT).show();
                                                    }
                                                });

                                            } else {


                                                // The server's "sod_submited" key is stored under
                                                // "SOD_Submitted"; most other keys keep their server
                                                // names.
                                                PreferenceConfigration.setPreference("SOD_Submitted", JsonObject.getString("sod_submited"));
                                                PreferenceConfigration.setPreference("username", JsonObject.getString("username"));
                                                PreferenceConfigration.setPreference("status", JsonObject.getString("status"));
                                                PreferenceConfigration.setPreference("name", JsonObject.getString("name"));
                                                PreferenceConfigration.setPreference("uniquecode", JsonObject.getString("uniquecode"));

                                                PreferenceConfigration.setPreference("add1", JsonObject.getString("add1"));
                                                PreferenceConfigration.setPreference("add2", JsonObject.getString("add2"));
                                                PreferenceConfigration.setPreference("city", JsonObject.getString("city"));
                                                PreferenceConfigration.setPreference("zone", JsonObject.getString("zone"));
                                                PreferenceConfigration.setPreference("pincode", JsonObject.getString("pincode"));
                                                PreferenceConfigration.setPreference("landmark", JsonObject.getString("landmark"));
                                                PreferenceConfigration.setPreference("state", JsonObject.getString("state"));

                                                PreferenceConfigration.setPreference("email", JsonObject.getString("email"));
                                                PreferenceConfigration.setPreference("mobile", JsonObject.getString("mobile"));
                                                PreferenceConfigration.setPreference("points", JsonObject.getString("points"));
                                                PreferenceConfigration.setPreference("tier", JsonObject.getString("tier"));
                                                PreferenceConfigration.setPreference("attendtime", JsonObject.getString("attendtime"));
                                                PreferenceConfigration.setPreference("attendstat", JsonObject.getString("attendstat"));

                                                PreferenceConfigration.setPreference("update_no", JsonObject.getString("update_no"));
                                                // The latitude and longitude keys are stored as
                                                // store_lat and store_long, and notification_counter
                                                // is stored as NotiCount.
                                                PreferenceConfigration.setPreference("store_lat", JsonObject.getString("latitude"));
                                                PreferenceConfigration.setPreference("store_long", JsonObject.getString("longitude"));
                                                PreferenceConfigration.setPreference("NotiCount", JsonObject.getString("notification_counter"));

                                                PreferenceConfigration.setPreference("store", JsonObject.getString("store"));
                                                PreferenceConfigration.setPreference("store_id", JsonObject.getString("store_id"));

                                                // An empty today_walkin value is stored as "0", so
                                                // WalkinCount always holds some text after this
                                                // point.
                                                String Walkin = JsonObject.getString("today_walkin");
                                                if (Walkin != null && !Walkin.isEmpty()) {
                                                    PreferenceConfigration.setPreference("WalkinCount", Walkin);
                                                } else {
                                                    PreferenceConfigration.setPreference("WalkinCount", "0");
                                                }
                                                PreferenceConfigration.setPreference("trade_type", JsonObject.getString("trade_type"));
                                                // status1 and mode are kept in locals and used by
                                                // both attendance blocks below.
                                                String ars_status = JsonObject.getString("status1");
                                                String ars_Mode = JsonObject.getString("mode");
                                                PreferenceConfigration.setPreference("attendDate", JsonObject.getString("lastdate"));
                                                PreferenceConfigration.setPreference("attendTime", JsonObject.getString("lasttime"));
                                                PreferenceConfigration.setPreference("current_date", JsonObject.getString("current_date"));

                                                PreferenceConfigration.setPreference("total_points", JsonObject.getString("total_points"));
                                                PreferenceConfigration.setPreference("level", JsonObject.getString("level"));
                                                // The role goes into KRE_TYPE, which is read back a
                                                // few lines down to test for "ars".
                                                PreferenceConfigration.setPreference("KRE_TYPE", JsonObject.getString("role"));
                                                PreferenceConfigration.setPreference("role_type", JsonObject.getString("role_type"));
                                                PreferenceConfigration.setPreference("KRE_STORES", JsonObject.getString("krs_stores"));
                                                PreferenceConfigration.setPreference("COMPETITION", JsonObject.getString("competition"));
                                                PreferenceConfigration.setPreference("backdated_reason", JsonObject.getString("reasons"));
                                                PreferenceConfigration.setPreference("allow_day", JsonObject.getString("allow_day"));
                                                // This preference key contains spaces; any reader
                                                // must use the exact same text.
                                                PreferenceConfigration.setPreference("eod kiosk check", JsonObject.getString("kiosk_eod"));

                                                try {
                                                    PreferenceConfigration.setPreference("Time", JsonObject.getString("time"));

                                                    // ars_in_or_not is "yes" only when the role equals
                                                    // "ars" ignoring case, the mode is not the text
                                                    // "null", the mode is exactly "At store", and
                                                    // status1 is exactly "IN". Every other case stores
                                                    // "no". For example, role "ARS" with mode "At store"
                                                    // and status1 "OUT" gives "no".
                                                    if (PreferenceConfigration.getPreference("KRE_TYPE").equalsIgnoreCase("ars")) {
                                                        try {
                                                            // The mode is compared with the text "null", which
                                                            // is what getString returns for a JSON null value.
                                                            if (!ars_Mode.equals("null")) {
                                                                PreferenceConfigration.setPreference("attendanceMode", ars_Mode);
                                                                if (PreferenceConfigration.getPreference("attendanceMode").equals("At store")) {
                                                                    if (ars_status.equals("IN")) {
                                                                        PreferenceConfigration.setPreference("ars_in_or_not", "yes");
                                                                    } else {
                                                                        PreferenceConfigration.setPreference("ars_in_or_not", "no");

                                                                    }

                                                                } else {
                                                                    PreferenceConfigration.setPreference("ars_in_or_not", "no");

                                                                }

                                                            } else {
                                                                PreferenceConfigration.setPreference("ars_in_or_not", "no");

                                                            }
                                                        } catch (Exception ignore) {
                                                            ignore.printStackTrace();
                                                        }

                                                    } else {
                                                        PreferenceConfigration.setPreference("ars_in_or_not", "no");
                                                    }
                                                } catch (Exception ignore) {
                                                    ignore.printStackTrace();
                                                }

                                                // The token from the response is stored after the
                                                // attendance flags.
                                                PreferenceConfigration.setPreference("token", JsonObject.getString("token"));
                                                try {
                                                    // attendanceStatus holds the opposite of the last
                                                    // punch: status1 "IN" stores "Out" and any other
                                                    // value stores "In". When the mode is "Week off" or
                                                    // the text "null", the earlier stored value is left
                                                    // unchanged.
                                                    if (!ars_Mode.equals("null")) {
                                                        PreferenceConfigration.setPreference("attendanceMode", ars_Mode);
                                                        if (!PreferenceConfigration.getPreference("attendanceMode").equals("Week off")) {
                                                            if (ars_status.equals("IN")) {
                                                                PreferenceConfigration.setPreference("attendanceStatus", "Out");
                                                            } else {
                                                                PreferenceConfigration.setPreference("attendanceStatus", "In");
                                                            }
                                                        }
                                                    }
                                                    // survey_submited is stored even when the mode is
                                                    // the text "null". If this key is missing, only this
                                                    // value is skipped.
                                                    PreferenceConfigration.setPreference("SurveyDialog", JsonObject.getString("survey_submited"));
                                                } catch (Exception surveyError) {
                                                    surveyError.printStackTrace();
                                                }

                                                // An "Approved" status opens MainActivity and
                                                // forwards the "noti" extra from the launching
                                                // intent when there is one. Any other status opens
                                                // LoginActivity. The splash finishes in both cases.
                                                if (PreferenceConfigration.getPreference("status").equals("Approved")) {
                                                    Intent intent = new Intent(mCtx, MainActivity.class);
                                                    if (getIntent().getExtras() != null) {
                                                        intent.putExtra("noti", getIntent().getExtras().getString("noti"));
                                                    }
                                                    startActivity(intent);
                                                    ((Activity) mCtx).finish();
                                                } else {
                                                    Intent intent = new Intent(mCtx, LoginActivity.class);
                                                    startActivity(intent);
                                                    ((Activity) mCtx).finish();
                                                }
                                            }
                                        } catch (Exception e) {
                                            // Any failure while reading the data object shows a
                                            // toast and the refresh and close buttons, so the user
                                            // can try again.
                                            e.printStackTrace();
                                            Toast.makeText(mCtx, "Server error", Toast.LENGTH_SHORT).show();
                                            offline_btn.setVisibility(View.GONE);
                                            refresh_btn.setVisibility(View.VISIBLE);
                                            close_btn.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                    // runOnUiThread runs this at once because the callback is
                                    // already on the main thread. The dialog shows the server
                                    // message, and its back button finishes the splash.
                                    case "3":
                                        SplashActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                DialogShowTextOnlyWithBackButton dialog = new DialogShowTextOnlyWithBackButton(mCtx, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth, message, "", false, true);
                                                dialog.show();
                                                dialog.bac.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        finish();
                                                    }
                                                });
                                            }
                                        });
                                        break;
                                    // message and message0 are read from the same key of the same
                                    // object, so the comparison is true whenever the read
                                    // succeeds, and the message is shown with
                                    // UtilityMethods.requestDialog.
                                    case "-1":
                                        try {

                                            final String message0 = JsonObjectAtten.getString("message");
                                            SplashActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (message.equalsIgnoreCase(message0)) {
                                                        UtilityMethods.requestDialog(message);
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    // Status "0" opens LoginActivity, finishes this screen, and
                                    // toasts the server's message.
                                    case "0":
                                        SplashActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);

                                                startActivity(intent);
                                                activity = (Activity) mCtx;
                                                activity.finish();
                                                Toast.makeText(mCtx, message, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        break;
                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                // Parse errors or missing top-level keys end here with the same
                                // offline controls as a failed request.
                                e.printStackTrace();
                                Toast.makeText(mCtx, "Server error", Toast.LENGTH_SHORT).show();
                                offline_btn.setVisibility(View.GONE);
                                refresh_btn.setVisibility(View.VISIBLE);
                                close_btn.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * These lifecycle overrides only call through to super.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
