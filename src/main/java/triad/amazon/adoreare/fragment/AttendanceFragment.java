/*
 * Shows the attendance screen where the user marks In or Out for one place: at store, week off,
 * head office, training or, for some user types, other. Location comes from two sources, a
 * LocationManager listener started by fetchLocationData and a Play services client started by
 * turnOn. Both write the static latitude and longitude and start a thread that fills addressText
 * and distance. Tapping in_out_tv runs a chain of guards, then markAtttendance and
 * checkStatusValidity, then openCamera. onActivityResult compresses the photo and webServiceCall
 * posts it with a JSON body. The reply updates the shared preferences attendanceStatus,
 * attendDate, attendTime and attendanceMode, which SettingInOut and every later guard read back.
 */
package triad.amazon.adoreare.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SearchRecentSuggestionsProvider;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.SearchRecentSuggestions;
import android.provider.Settings;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.SiliCompressor;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * The fragment is its own Play services connection listener and location listener. The anonymous
 * listeners built in turnOn and fetchLocationData carry most of the location work.
 */
public class AttendanceFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, android.location.LocationListener {
    private Context mCtx;
    private Spinner spinner_krs;

    private TextView in_out_tv;
    private ImageView imageView;
    private TextView date_tv;
    private TextView store_tv;
    /**
     * The constructor sets this, so it points at the most recently built instance. The static
     * LocationResult and webServiceCall reach the checkboxes through it.
     */
    static AttendanceFragment attendanceFragment;
    /**
     * Holds the mode of the selected tab. It is sent as the "place" field, saved as attendanceMode
     * on success and compared with the stored mode by checkStatusValidity.
     */
    String place = "At store";
    private Button weekoffBtn;
    private EditText weekoffedit;
    private Spinner appCompatSpinner;
    TextInputLayout textInputLayout;
    CheckBox locationCheckBox, markCheckBox;
    /**
     * Static, so a fix outlives the fragment instance. A latitude of 0 is treated everywhere as
     * "no fix yet". krs_latitude and krs_longitude hold the coordinates of the store picked in
     * spinner_krs, and 0 means none was picked.
     */
    static double latitude = 0, longitude = 0, krs_latitude = 0, krs_longitude = 0;
    /**
     * Request codes for runtime permissions and the camera intent. The location code is the only
     * one onRequestPermissionsResult acts on.
     */
    private static final int PERMISSION_REQUEST_CODE_LOCATION = 1;
    private static final int PERMISSION_REQUEST_CODE_CAMERA = 11;
    private static final int PERMISSION_REQUEST_CODE_STORAGE = 121;
    private static final int REQUEST_CODE_CAMERA = 12;
    /**
     * The temp file the camera writes into. Its path is also kept in pathOfPic, which compression
     * later replaces.
     */
    private File photoFile;
    private android.location.LocationListener locationListener; // for Before GPS
    /**
     * Besides holding the dialog, a non-null value makes webServiceCall send "retry" as "true".
     */
    Dialog retryDialog;
    /**
     * Scratch result of markAtttendance's two checks. It is only read inside that method.
     */
    boolean validity = false;
    private LocationManager locationManager; // for Before GPS
    LocationRequest locationRequest;
    GoogleApiClient googleApiClient;
    /**
     * The start of the 5-minute window in webServiceCall. It is set when the fragment is built and
     * reset each time the window is exceeded.
     */
    Calendar initialTime = Calendar.getInstance();
    /**
     * pathOfPic is the image file attached to the upload. check_kiosk keeps the kiosk_eod flag of
     * the last successful reply for users of type "ars".
     */
    String pathOfPic,check_kiosk="";
    /**
     * addressText and distance are written by the background location thread and read when the
     * request body is built. Both stay empty until that thread has finished once.
     */
    String kre_type, addressText = "", distance = "", dateTime = "";
    TextView week_off_tv, head_office_tv, atstore_tv, training_tv, other_tv;
    ImageView week_off_iv, head_office_iv, training_iv, other_iv,store_iv;
    LinearLayout store, wekkoff, headoffice, training, other;
    /**
     * Set in onSaveInstanceState and cleared in onResume. The network failure callback checks it
     * so that it does not show UI after state was saved.
     */
    boolean isOnSaveInstanceStateCalled = false;
    /**
     * The result of the last isMockSettingsON call. The In/Out button refuses to proceed while it
     * is true.
     */
    boolean isMock = false;
    /**
     * The uniquecode and trade_type of the store matched in webServiceCall. They are written to
     * preferences only after a successful In.
     */
    String krs_in_store_id, krs_in_store_type;

    /**
     * Each construction replaces the static reference, so only the newest instance gets the
     * results routed through LocationResult.
     */
    public AttendanceFragment() {
        attendanceFragment = this;
    }

    /**
     * Builds the view only once and keeps it in rootView. Later calls, such as coming back through
     * the back stack, return the same view with its listeners and state as they were. Only mCtx is
     * refreshed on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mCtx = MainActivity.context;
        // All setup below happens on the first call only. A second call skips straight to
        // returning the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_attendance, container, false);
            spinner_krs = (Spinner) rootView.findViewById(R.id.spinner_krs);
            in_out_tv = (TextView) rootView.findViewById(R.id.in_out_tv);
            // This runs after in_out_tv is found, because settingILF tints it when a fix from an
            // earlier instance is still held in the static latitude.
            settingILF();
            // This may be null. That is why most comparisons below check for null before calling
            // equals.
            kre_type = PreferenceConfigration.getPreference("KRE_TYPE");
            locationManager = (LocationManager) MainActivity.context.getSystemService(Context.LOCATION_SERVICE);
            weekoffBtn = (Button) rootView.findViewById(R.id.weekoffBtn);
            weekoffedit = (EditText) rootView.findViewById(R.id.weekoffedit);
            textInputLayout = (TextInputLayout) rootView.findViewById(R.id.textInputLayout);
            // One animation object is shared by the tab listeners. Each of them restarts it on
            // in_out_tv when the tab allows marking In or Out.
            Animation blinkAnimation = AnimationUtils.loadAnimation(MainActivity.context, R.anim.blink_animation);
            in_out_tv.startAnimation(blinkAnimation);

            // Tint lists on views exist only from Lollipop on. On older devices the button keeps
            // its layout colours.
            ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.chat_green));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                in_out_tv.setBackgroundTintList(colorStateList);
                in_out_tv.setTextColor(getResources().getColor(R.color.white));
            }

            store = (LinearLayout) rootView.findViewById(R.id.store_ll);
            wekkoff = (LinearLayout) rootView.findViewById(R.id.weekoff_ll);
            headoffice = (LinearLayout) rootView.findViewById(R.id.headoffice_ll);
            training = (LinearLayout) rootView.findViewById(R.id.training_ll);
            other = (LinearLayout) rootView.findViewById(R.id.other_ll);
            store_iv = (ImageView) rootView.findViewById(R.id.store_iv);
            week_off_iv = (ImageView) rootView.findViewById(R.id.weekoff_iv);
            head_office_iv = (ImageView) rootView.findViewById(R.id.headoffice_iv);
            training_iv = (ImageView) rootView.findViewById(R.id.training_iv);
            other_iv = (ImageView) rootView.findViewById(R.id.other_iv);
            atstore_tv = (TextView) rootView.findViewById(R.id.store_tv);
            week_off_tv = (TextView) rootView.findViewById(R.id.weekoff_tv);
            head_office_tv = (TextView) rootView.findViewById(R.id.headoffice_tv);
            training_tv = (TextView) rootView.findViewById(R.id.training_tv);
            other_tv = (TextView) rootView.findViewById(R.id.other_tv);

            date_tv = (TextView) rootView.findViewById(R.id.date);
            // The "Other" tab is made visible only for user type "are".
            if (kre_type != null) {
                if (kre_type.equals("are")) {
                    other.setVisibility(View.VISIBLE);
                }
            }
            /**
             *  On "done" in Week off mode with a message entered,
             *  call webservice unless attendance is already marked today
             */
            weekoffedit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's done action is handled here. A message is required only
                    // in Week off mode, and the "Please enter message" toast is held back in Other
                    // mode, where the message goes with the In/Out mark instead.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (!weekoffedit.getText().toString().isEmpty() && place.equals("Week off")) {

                            String attendDate = PreferenceConfigration.getPreference("attendDate");
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                            // The stored attendDate matching today's date blocks a second
                            // submission. The toast wording depends on whether the stored mode was
                            // Week off.
                            if (MainActivity.currentDate.equals(attendDate)) {
                                if (PreferenceConfigration.getPreference("attendanceMode").toString().equals("Week off")) {
                                    Toast.makeText(MainActivity.context, "You have marked off for today on " + attendDate, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(MainActivity.context, "You have marked attendance for today", Toast.LENGTH_LONG).show();
                                }

                            } else {
                                webServiceCall();
                            }
                        } else {
                            if (!place.equals("Other")) {
                                Toast.makeText(MainActivity.context, "Please enter message", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    // Returning false leaves the done key's default handling, such as closing the
                    // keyboard, to the framework.
                    return false;
                }
            });
            // This matches the initial place value "At store", so the first screen and the field
            // agree before any tap.
            store.setSelected(true);
            // Each of the five tab listeners follows one pattern. It gives its own tab the active
            // background and white text, resets the other four, shows or hides the message box,
            // week off button and store spinner for its mode, and finally writes place. Only the
            // store tab brings back spinner_krs, and only for type "ars".
            store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (kre_type != null && kre_type.equals("ars")) {
                        spinner_krs.setVisibility(View.VISIBLE);
                    }
                    store.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background_active));
                    atstore_tv.setTextColor(getResources().getColor(R.color.white));
                    store_iv.setVisibility(View.VISIBLE);

                    wekkoff.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    headoffice.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    training.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    other.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    week_off_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    head_office_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    training_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    other_tv.setTextColor(getResources().getColor(R.color.colorPrimary));

                    week_off_iv.setVisibility(View.INVISIBLE);
                    head_office_iv.setVisibility(View.INVISIBLE);
                    training_iv.setVisibility(View.INVISIBLE);
                    other_iv.setVisibility(View.INVISIBLE);
                    // Clearing the message keeps text typed for Week off or Other from being sent
                    // with a store mark.
                    textInputLayout.setVisibility(View.INVISIBLE);
                    weekoffedit.setText("");
                    weekoffBtn.setVisibility(View.INVISIBLE);
                    in_out_tv.startAnimation(blinkAnimation);
                    in_out_tv.setAlpha(1f);
                    in_out_tv.setEnabled(true);
                    place = "At store";

                }
            });
            // In Week off the In/Out button is dimmed and disabled. The mark is sent through
            // weekoffBtn or the done key instead, and the blink is stopped so the disabled button
            // does not draw attention.
            wekkoff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spinner_krs.setVisibility(View.GONE);
                    wekkoff.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background_active));
                    week_off_tv.setTextColor(getResources().getColor(R.color.white));

                    store.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    headoffice.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    training.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    other.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    atstore_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    head_office_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    training_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    other_tv.setTextColor(getResources().getColor(R.color.colorPrimary));

                    week_off_iv.setVisibility(View.VISIBLE);
                    store_iv.setVisibility(View.INVISIBLE);
                    head_office_iv.setVisibility(View.INVISIBLE);
                    training_iv.setVisibility(View.INVISIBLE);
                    other_iv.setVisibility(View.INVISIBLE);
                    textInputLayout.setVisibility(View.VISIBLE);
                    weekoffedit.setText("");
                    weekoffBtn.setVisibility(View.VISIBLE);
                    in_out_tv.clearAnimation();
                    in_out_tv.setAlpha(0.5f);
                    in_out_tv.setEnabled(false);
                    place = "Week off";

                }
            });
            // Head office has no message box and no store spinner. Marking goes through the normal
            // In/Out path, where markAtttendance skips the distance check for any place other than
            // "At store".
            headoffice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spinner_krs.setVisibility(View.GONE);
                    headoffice.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background_active));
                    head_office_tv.setTextColor(getResources().getColor(R.color.white));

                    store.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    wekkoff.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    training.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    other.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    atstore_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    week_off_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    training_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    other_tv.setTextColor(getResources().getColor(R.color.colorPrimary));

                    head_office_iv.setVisibility(View.VISIBLE);
                    store_iv.setVisibility(View.INVISIBLE);
                    week_off_iv.setVisibility(View.INVISIBLE);
                    training_iv.setVisibility(View.INVISIBLE);
                    other_iv.setVisibility(View.INVISIBLE);
                    textInputLayout.setVisibility(View.INVISIBLE);
                    weekoffedit.setText("");
                    weekoffBtn.setVisibility(View.INVISIBLE);
                    in_out_tv.startAnimation(blinkAnimation);
                    in_out_tv.setAlpha(1f);
                    in_out_tv.setEnabled(true);
                    place = "Head office";

                }
            });
            // Training follows the head office pattern, with only the selected tab and the place
            // string differing.
            training.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spinner_krs.setVisibility(View.GONE);
                    training.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background_active));
                    training_tv.setTextColor(getResources().getColor(R.color.white));

                    headoffice.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    wekkoff.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    store.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    other.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    head_office_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    week_off_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    atstore_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    other_tv.setTextColor(getResources().getColor(R.color.colorPrimary));

                    training_iv.setVisibility(View.VISIBLE);
                    head_office_iv.setVisibility(View.INVISIBLE);
                    week_off_iv.setVisibility(View.INVISIBLE);
                    store_iv.setVisibility(View.INVISIBLE);
                    other_iv.setVisibility(View.INVISIBLE);
                    textInputLayout.setVisibility(View.INVISIBLE);
                    weekoffedit.setText("");
                    weekoffBtn.setVisibility(View.INVISIBLE);
                    in_out_tv.startAnimation(blinkAnimation);
                    in_out_tv.setAlpha(1f);
                    in_out_tv.setEnabled(true);
                    place = "Training";

                }
            });
            // Other shows the message box but not the week off button. The typed message is sent
            // as "msg" along with the In/Out mark, and the In/Out click refuses to proceed while
            // it is empty.
            other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spinner_krs.setVisibility(View.GONE);
                    other.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background_active));
                    other_tv.setTextColor(getResources().getColor(R.color.white));

                    headoffice.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    wekkoff.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    training.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    store.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    head_office_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    week_off_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    training_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    atstore_tv.setTextColor(getResources().getColor(R.color.colorPrimary));

                    other_iv.setVisibility(View.VISIBLE);
                    head_office_iv.setVisibility(View.INVISIBLE);
                    week_off_iv.setVisibility(View.INVISIBLE);
                    training_iv.setVisibility(View.INVISIBLE);
                    store_iv.setVisibility(View.INVISIBLE);
                    textInputLayout.setVisibility(View.VISIBLE);
                    weekoffedit.setText("");
                    weekoffBtn.setVisibility(View.INVISIBLE);
                    in_out_tv.startAnimation(blinkAnimation);
                    in_out_tv.setAlpha(1f);
                    in_out_tv.setEnabled(true);
                    place = "Other";

                }
            });
            /**
             * before calling webservice, checking that a message is typed and
             * that attendance is not already marked for today
             */
            weekoffBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (weekoffedit.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.context, "type your Message", Toast.LENGTH_LONG).show();
                        return;
                    }
                    String attendDate = PreferenceConfigration.getPreference("attendDate");
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    // The button does not check place itself. It is visible only in the Week off
                    // tab, or after picking position 1 in the mode spinner.
                    if (MainActivity.currentDate.equals(attendDate)) {
                        if (PreferenceConfigration.getPreference("attendanceMode").toString().equals("Week off")) {
                            Toast.makeText(MainActivity.context, "You have marked off for today on " + attendDate, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(MainActivity.context, "You have marked attendance for today", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        webServiceCall();
                    }
                }
            });
            // The store line is hidden when no store name is stored, or when it is empty.
            store_tv = (TextView) rootView.findViewById(R.id.store);
            if (PreferenceConfigration.getPreference("store") != null && !PreferenceConfigration.getPreference("store").equals("")) {
                store_tv.setText(PreferenceConfigration.getPreference("store"));
            } else {
                store_tv.setVisibility(View.GONE);
            }

            // to set InTime or OutTime
            SettingInOut();
            // Position 0 is the "Select Store" entry added by krsHanding, so position n maps to
            // krsStores entry n-1. If the stored coordinates do not parse, the toast is shown and
            // the previous krs coordinates stay in place.
            spinner_krs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position != 0) {
                        try {
                            krs_latitude = Double.parseDouble(krsStores.get(position - 1).get("latitude"));
                            krs_longitude = Double.parseDouble(krsStores.get(position - 1).get("longitude"));
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.context, "Store location is wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // This mode spinner offers four items for "ars" and five otherwise. Its listener only
            // changes which controls are visible; place is written by the tab listeners.
            appCompatSpinner = (Spinner) rootView.findViewById(R.id.spinner_model_name);
            String items[];
            if (kre_type != null && kre_type.equals("ars")) {
                items = new String[]{"At store", "Week off", "Head office", "Training"};
            } else {
                items = new String[]{"At store", "Week off", "Head office", "Training", "Other"};
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, items);
            appCompatSpinner.setAdapter(adapter);
            appCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (textInputLayout.getVisibility() == View.VISIBLE) {
                        textInputLayout.setVisibility(View.INVISIBLE);
                    }
                    if (weekoffBtn.getVisibility() == View.VISIBLE) {
                        weekoffBtn.setVisibility(View.INVISIBLE);
                    }
                    if (in_out_tv.getVisibility() == View.GONE) {
                        in_out_tv.setVisibility(View.VISIBLE);
                    }
                    // Position 4 is "Other" and exists only in the five-item list. It shows the
                    // message box without the week off button.
                    if (position == 4) {
                        weekoffedit.setText("");
                        textInputLayout.setVisibility(View.VISIBLE);
                    }
                    // Position 1 is "Week off". It shows the message box and the send button and
                    // removes in_out_tv from the layout entirely.
                    if (position == 1) {
                        weekoffedit.setText("");
                        textInputLayout.setVisibility(View.VISIBLE);
                        weekoffBtn.setVisibility(View.VISIBLE);
                        in_out_tv.setVisibility(View.GONE);
                    }
                    // For "ars", the store spinner is hidden for week off, head office and
                    // training. For "At store" it comes back only while the next action is In,
                    // because the store is chosen when marking In.
                    if (kre_type != null && kre_type.equals("ars")) {
                        if (position == 2 || position == 1 || position == 3) {
                            if (spinner_krs.getVisibility() == View.VISIBLE) {
                                spinner_krs.setVisibility(View.GONE);
                            }
                        } else {
                            if (in_out_tv.getText().equals("In"))
                                spinner_krs.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The guards run in this order, and each one shows a toast and stops at the first
            // failure. They check that stored store coordinates parse (not for "ars"), that the
            // location is not mocked, that a store is picked when the spinner shows, that today is
            // not already a week off, that Other has a message, and that a fix exists. For
            // example, an "ars" user whose spinner still shows "Select Store" stops at the third
            // guard.
            rootView.findViewById(R.id.in_out_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (kre_type == null || !kre_type.equals("ars")) {
                        try {
                            // The parsed values are thrown away, since only parseability is tested
                            // here. A missing preference also fails, because the catch takes any
                            // Exception.
                            Double.parseDouble(PreferenceConfigration.getPreference("store_lat"));
                            Double.parseDouble(PreferenceConfigration.getPreference("store_long"));
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.context, "Store Location is wrong", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    if (isMock) {
                        Toast.makeText(MainActivity.context, "Disable Mock location from phone's Settings > Developer options", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (spinner_krs.getVisibility() == View.VISIBLE && spinner_krs.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainActivity.context, "Select store", Toast.LENGTH_LONG).show();
                        return;
                    }
                    String attendDate = PreferenceConfigration.getPreference("attendDate");
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    if (MainActivity.currentDate.equals(attendDate)) {
                        if (PreferenceConfigration.getPreference("attendanceMode").toString().equals("Week off")) {
                            Toast.makeText(MainActivity.context, "You have marked off for today on " + attendDate, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    if (place.equals("Other") & weekoffedit.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.context, "Type your message", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // A latitude of 0 means no listener has delivered a fix since start-up or
                    // since the last 5-minute reset.
                    if (latitude == 0) {
                        Toast.makeText(MainActivity.context, "Wait fetching location", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // When the stored COMPETITION flag is "1" and the next action is Out, the user
                    // is sent to the competition list instead of being marked here.
                    if (PreferenceConfigration.getPreference("COMPETITION").equals("1") && in_out_tv.getText().toString().equals("Out")) {
                        CompetitionListFragment competitionListFragment = new CompetitionListFragment();
                        ((MainActivity) MainActivity.context).replaceFragment(competitionListFragment, true, "Competition", "Competition");
                    } else {
                        markAtttendance(place);
                    }
                }
            });


            // requesting location Permission
            if (checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, MainActivity.context)) {
                // With fine location granted, LocationManager updates and the settings check start
                // at once. Otherwise location, camera and storage are requested together under the
                // location code, and only a grant of the first entry restarts location.
                fetchLocationData();
                // if we were using Google location service, 1st check gps on or Gps off
                turnOn();
            } else {
                requestPermissions(
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        }, PERMISSION_REQUEST_CODE_LOCATION);
            }
            // This runs after SettingInOut so that in_out_tv already reads In or Out when
            // krsHanding decides whether to show the store spinner.
            krsHanding();
        }
        return rootView;
    }

    /**
     * Each map is one store parsed from the KRE_STORES preference, with the keys name, latitude,
     * longitude, uniquecode and trade_type read in this class. It stays null for user types other
     * than "ars".
     */
    ArrayList<HashMap<String, String>> krsStores;

    /**
     * This applies only to "ars". The store spinner is shown while the next action is In and
     * hidden once the user is In. The stored JSON array is parsed with Gson into maps of strings,
     * and "Select Store" is put in front so spinner positions shift by one. For example, stores A
     * and B give items "Select Store", "A", "B", and picking position 2 reads krsStores entry 1.
     */
    private void krsHanding() {
        if (kre_type != null && kre_type.equals("ars")) {
            spinner_krs.setVisibility(View.VISIBLE);
            if(in_out_tv.getText().equals("Out")){
                spinner_krs.setVisibility(View.GONE);
                appCompatSpinner.setEnabled(true);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<HashMap<String, String>>>(){}.getType(); // Defining the type
            krsStores = gson.fromJson(PreferenceConfigration.getPreference("KRE_STORES"), type);
            // An unset KRE_STORES parses to null, which means no stores to pick.
            if (krsStores == null) {
                krsStores = new ArrayList<>();
            }
            ArrayList<String> stringArrayList = new ArrayList<>();
            stringArrayList.add("Select Store");
            for (HashMap<String, String> hashMap : krsStores) {
                stringArrayList.add(hashMap.get("name"));
            }
            String items[] = stringArrayList.toArray(new String[stringArrayList.size()]);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, items);
            spinner_krs.setAdapter(adapter);
        }
    }

    /**
     * Clears the recent search suggestions kept under the given provider authority. Any failure,
     * such as that provider not existing, is swallowed.
     */
    private void clearLocationHistory() {
        try {
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(MainActivity.context, "com.google.android.maps.SearchHistoryProvider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
            suggestions.clearHistory();

        } catch (Exception e) {

        }
    }

    // after coming back to Fragment, show location Icon properly
    private void settingILF() {
        // The static latitude survives a new fragment instance. A fix taken by an earlier instance
        // therefore ticks both boxes here without waiting for a new one.
        locationCheckBox = rootView.findViewById(R.id.locationCheckBox);
        markCheckBox = rootView.findViewById(R.id.markCheckBox);
        if (latitude != 0) {
            locationCheckBox.setChecked(true);
            markCheckBox.setChecked(true);
            ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.chat_green));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                in_out_tv.setBackgroundTintList(colorStateList);
                in_out_tv.setTextColor(getResources().getColor(R.color.white));
            }

        }

    }

    /**
     * This runs on every return to the screen. If location is on, the location box is ticked and
     * the mark box follows whether a fix exists. If location was turned off meanwhile, both boxes
     * are cleared and both location sources are started again, which also brings up the settings
     * dialog through turnOn.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag here lets network callbacks show the retry dialog again once the
        // fragment is visible.
        isOnSaveInstanceStateCalled = false;
        if (UtilityMethods.isLocationEnabled(mCtx)) {
            locationCheckBox.setChecked(true);
            if (latitude != 0) {
                markCheckBox.setChecked(true);
                ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.chat_green));
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    in_out_tv.setBackgroundTintList(colorStateList);
                    in_out_tv.setTextColor(getResources().getColor(R.color.white));
                }
            }
        } else {
            // if user switch off gps meanwhile is fragment is active
            // then surely we want new Location
            locationCheckBox.setChecked(false);
            markCheckBox.setChecked(false);
            ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.chat_green));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                in_out_tv.setBackgroundTintList(colorStateList);
                in_out_tv.setTextColor(getResources().getColor(R.color.white));
            }
            // Both routes are restarted, because the LocationManager listener may have had no
            // enabled provider to register with while location was off.
            fetchLocationData();
            turnOn();
        }
    }

    /**
     * Method to ask the user to turn on Location
     */
    private void turnOn() {
        // The client of an earlier call is disconnected before a new one replaces it.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        // get Instance of Google Api Client
        googleApiClient = new GoogleApiClient.Builder(MainActivity.context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

                    }
                })
                .build();
        googleApiClient.connect();
        // Below code will show Location Request dialog to user

        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1);
        locationRequest.setFastestInterval(1);
         LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // This asks Play services to show the enable-location dialog whenever settings fall short.
        builder.setAlwaysShow(true);

        // The check runs on the client that was just built. SUCCESS ticks the box and restarts
        // LocationManager updates. RESOLUTION_REQUIRED starts the system dialog on the activity
        // with request code 199, the code LocationResult handles. Any other status code is
        // ignored.
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                                     @Override
                                     public void onResult(LocationSettingsResult result) {
                                         final Status status = result.getStatus();
                                         switch (status.getStatusCode()) {
                                             case LocationSettingsStatusCodes.SUCCESS: {
                                                 locationCheckBox.setChecked(true);
                                                 fetchLocationData();
                                                 break;
                                             }
                                             case LocationSettingsStatusCodes.RESOLUTION_REQUIRED: {
                                                 try {
                                                     // Show the dialog by calling startResolutionForResult(),
                                                     // and check the result in onActivityResult().
                                                     status.startResolutionForResult((Activity) MainActivity.context, 199);
                                                 } catch (IntentSender.SendIntentException ignored) {
                                                 }
                                                 break;
                                             }
                                         }
                                     }
                                 }
        );
    }

    /**
     * Only "At store" needs a fix and a distance within 1 km; every other place passes the first
     * step. The second step, checkStatusValidity, reads the field place, which is the same value
     * the caller passed here. The photo flow starts only when both steps pass.
     */
    private void markAtttendance(String place) {
        // to check Location is valid or not
        if (place.equals("At store")) {
            if (latitude == 0) {
                Toast.makeText(MainActivity.context, "Wait fetching location", Toast.LENGTH_LONG).show();
                validity = false;
                return;
            }
            if (!checkLocationValidity()) {
                validity = false;
            } else {
                validity = true;
            }
        } else {
            validity = true;
        }
        // to check sequence
        if (validity) {
            if (checkStatusValidity()) {
                validity = true;
            } else {
                validity = false;
            }
        }
        if (validity) {
            openCamera();
        }
    }

    // Checking Sequence of status
    private boolean checkStatusValidity() {
        // After a successful In the stored status becomes "Out", which means the user is currently
        // In. So the check blocks when the mark would be today, the user is In, and the chosen
        // place differs from the stored mode. For example, after In at "Head office", choosing
        // "Training" shows: select "Head office" for attendance. The single & operators evaluate
        // all three tests.
        String attendDate = PreferenceConfigration.getPreference("attendDate");
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        if (MainActivity.currentDate.equals(attendDate) & PreferenceConfigration.getPreference("attendanceStatus").toString().equals("Out") & !PreferenceConfigration.getPreference("attendanceMode").equals(place)) {
            if (PreferenceConfigration.getPreference("attendanceMode").equals("Week off")) {
                Toast.makeText(MainActivity.context, "You have marked off for today on " + attendDate, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(MainActivity.context, "select \"" + PreferenceConfigration.getPreference("attendanceMode") + "\" for attendance", Toast.LENGTH_LONG).show();
            }
            return false;
        }
        return true;
    }

    /**
     * This checks camera, then write storage, then read storage, asks only for the first one
     * missing and returns without a photo. onRequestPermissionsResult acts only on the location
     * code, so after granting the user must tap In/Out again. With all granted, a temp file is
     * made and the camera app is told to write into it.
     */
    public void openCamera() {
        // Resetting first means a failed createImageFile leaves no file from an earlier attempt
        // behind to be used.
        photoFile = null;

        if (!checkPermission(Manifest.permission.CAMERA, MainActivity.context)) {
            requestPermission(Manifest.permission.CAMERA, PERMISSION_REQUEST_CODE_CAMERA, getActivity());
        } else if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, MainActivity.context)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQUEST_CODE_STORAGE, getActivity());
        } else if (!checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, MainActivity.context)) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSION_REQUEST_CODE_STORAGE, getActivity());
        } else {
            boolean isPicCaptured = false;
            try {
                photoFile = createImageFile();
                isPicCaptured = true;
            } catch (Exception e) {
                isPicCaptured = false;
                Toast.makeText(MainActivity.context, "" + e, Toast.LENGTH_LONG).show();
            }
            if (photoFile != null && isPicCaptured) {
                Intent picIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(MainActivity.context, MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile);

                    picIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                    picIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                } else {
                    picIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
                // The front camera is only a hint, which camera apps may ignore.
                if (isFrontCameraExists() == 1) {

                    picIntent.putExtra("android.intent.extras.CAMERA_FACING", android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
                }

                // startActivityForResult on a fragment needs it attached to an activity. A
                // detached instance only shows a toast.
                if (isAdded()) {
                    startActivityForResult(picIntent, REQUEST_CODE_CAMERA);
                } else {
                    if (MainActivity.context != null)
                        Toast.makeText(MainActivity.context, "Restart app", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Returns 0 when there is no camera, 1 when a front-facing camera is found and 2 when cameras
     * exist but none faces front. openCamera acts only on 1. It uses the older Camera API, which
     * lists cameras by index.
     */
    private byte isFrontCameraExists() {
        if (android.hardware.Camera.getNumberOfCameras() == 0) {
            return 0;
        } else {
            for (int i = 0; i < android.hardware.Camera.getNumberOfCameras(); i++) {
                android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
                android.hardware.Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return 1;
                }
            }
            return 2;
        }
    }

    /**
     * A cancelled capture sends nothing. After a successful capture the photo is compressed, with
     * SiliCompressor below Android Q, and on Q and later with the Compressor library down to at
     * most 700x480 at JPEG quality 75 in the public Downloads folder. pathOfPic then points at the
     * compressed file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (pathOfPic != null) {
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                    } else {
                        File compressedImageFile = new Compressor(MainActivity.context)
                                .setMaxWidth(700)
                                .setMaxHeight(480)
                                .setQuality(75)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
                                .compressToFile(photoFile);
                        pathOfPic = compressedImageFile.getAbsolutePath();
                    }
                } catch (Exception e) {
                    Toast.makeText(MainActivity.context, e.getMessage().toString() + ".", Toast.LENGTH_LONG).show();
                }
                // This runs even if compression threw. pathOfPic then still holds the uncompressed
                // capture, and that file is uploaded.
                webServiceCall();


            }
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Request code 24 only restarts LocationManager updates.
        if (requestCode == 24) {
            fetchLocationData();
        }
    }

    /**
     * Files go in the public Pictures folder, which is created if missing. Null is returned when
     * it cannot be created, and openCamera then launches no camera. createTempFile puts a unique
     * number between the "JPEG__" prefix and ".jpg". The absolute path is also stored in
     * pathOfPic, which onActivityResult and the upload rely on.
     */
    private File createImageFile() throws Exception {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG__";
        File pictureDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!pictureDirectory.exists()) {
            if (!pictureDirectory.mkdirs()) {
                return null;
            }
        }
        File photo = File.createTempFile(imageFileName, ".jpg", pictureDirectory);
        pathOfPic = photo.getAbsolutePath();
        return photo;

    }

    public boolean checkPermission(String strPermission,
                                   Context context) {
        int result = ContextCompat.checkSelfPermission(context, strPermission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both places that ask under the location code put fine location first, so grantResults[0] is
     * its answer. A grant restarts LocationManager updates. Camera and storage answers are not
     * acted on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fetchLocationData();
                }
                break;
        }
    }

    /**
     * Method to fetch Location through LocationManager
     */
    private void fetchLocationData() {

        // A new listener is created on every call and replaces the one held in the field, whose
        // updates are removed first.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        // Each fix runs the mock check, overwrites the static coordinates, starts a thread for the
        // address and distance, and ticks both boxes. The work moves to a thread because Geocoder
        // lookups block.
        locationListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                isMockSettingsON(location);
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getLocationAddress(latitude, longitude);
                        calculateDistance();
                    }
                }).start();
                locationCheckBox.setChecked(true);
                markCheckBox.setChecked(true);
                if (ActivityCompat.checkSelfPermission(MainActivity.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_REQUEST_CODE_LOCATION, (Activity) MainActivity.context);
                }
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

            }
        };
        // Without fine location the new listener is stored but never registered, and permission is
        // requested instead.
        if (ActivityCompat.checkSelfPermission(MainActivity.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_REQUEST_CODE_LOCATION, (Activity) MainActivity.context);
            return;
        }

        // The network provider is preferred and GPS is used only when network is off. The
        // arguments mean a 2 ms minimum time and a 0 m minimum distance, so updates come as often
        // as the provider sends them. With both providers off nothing is registered until a later
        // call.
        if (locationManager != null) {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2, 0L, locationListener);
            } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2, 0L, locationListener);
            }
        }
    }


    // Getting address from the geocoding service
    public void getLocationAddress(final double lati, final double longi) {
        // This runs on the background thread started by the location listeners. Geocoder errors
        // are printed and the method carries on.
        Geocoder geocoder = new Geocoder(MainActivity.context, Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(lati, longi, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String API_KEY = "YOUR_MAPS_API_KEY";
        // The Geocoding web service is asked for the same coordinates. On status "OK" the
        // formatted_address of the second result, at index 1, goes into addressText. With fewer
        // than two results, get(1) throws a JSONException that is caught, and addressText keeps
        // its earlier value; a failed request leaves it unchanged too.
        OKhttpConnect.doGetRequest("https://maps.googleapis.com/maps/api/geocode/json?latlng=" + lati + "," + longi + "&key=" + API_KEY, new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.get("status").equals("OK")) {
                        JSONArray jsonArray = new JSONArray(jsonObject.get("results").toString());
                        JSONObject result = (JSONObject) jsonArray.get(1);
                        addressText = (String) result.get("formatted_address");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }

    // request for Marshmallow to get Permissions at runtime
    public void requestPermission(String strPermission, int perCode, Activity activity) {
        // The fragment's own requestPermissions is used, so the answer comes back to this
        // fragment's onRequestPermissionsResult.
        requestPermissions(new String[]{strPermission}, perCode);
    }

    /**
     * Method to calculate Distance between Store Location and Present Location
     */
    private void calculateDistance() {
        // This runs on the background thread and needs a fix and a non-empty store_lat. For "ars"
        // with a picked store the reference point is that store, otherwise the stored store
        // coordinates. Metres from distanceTo are divided by 1000, so 1500 m gives "1.5". The
        // value is only reported in the "dev" field; gating is done by checkLocationValidity.
        if (!(latitude == 0) & !PreferenceConfigration.getPreference("store_lat").equals("")) {
            try {
                Location locationA = new Location("point A");
                if (kre_type != null && kre_type.equals("ars")) {
                    if (krs_longitude != 0) {
                        locationA.setLatitude(krs_latitude);
                        locationA.setLongitude(krs_longitude);
                    } else {
                        locationA.setLatitude(Double.parseDouble(PreferenceConfigration.getPreference("store_lat")));
                        locationA.setLongitude(Double.parseDouble(PreferenceConfigration.getPreference("store_long")));
                    }
                } else {
                    locationA.setLatitude(Double.parseDouble(PreferenceConfigration.getPreference("store_lat")));
                    locationA.setLongitude(Double.parseDouble(PreferenceConfigration.getPreference("store_long")));
                }

                Location locationB = new Location("point B");
                locationB.setLatitude(latitude);
                locationB.setLongitude(longitude);
                float distance1 = locationA.distanceTo(locationB) / 1000;
                distance = "" + distance1;
            } catch (Exception e) {
                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "Store Location is wrong", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Method to check Location validity, if store and mark location distance is more than
     * 1km , it shows false else true
     *
     * @return Boolean type validity
     */
    private boolean checkLocationValidity() {
        // Users other than "ars" without stored store coordinates cannot mark "At store" and are
        // pointed to the other option. For "ars" an empty store_lat reaches the parse below and
        // fails there unless a store is picked.
        if (!kre_type.equals("ars") && PreferenceConfigration.getPreference("store_lat").equals("")) {
            Toast.makeText(MainActivity.context, "Your present store location is not found, use 'other' option", Toast.LENGTH_LONG).show();
            return false;
        }
        Location locationA = new Location("point A");
        try {
            if (kre_type != null && kre_type.equals("ars")) {
                if (krs_longitude != 0) {
                    locationA.setLatitude(krs_latitude);
                    locationA.setLongitude(krs_longitude);
                } else {
                    locationA.setLatitude(Double.parseDouble(PreferenceConfigration.getPreference("store_lat")));
                    locationA.setLongitude(Double.parseDouble(PreferenceConfigration.getPreference("store_long")));
                }
            } else {
                locationA.setLatitude(Double.parseDouble(PreferenceConfigration.getPreference("store_lat")));
                locationA.setLongitude(Double.parseDouble(PreferenceConfigration.getPreference("store_long")));
            }
        } catch (Exception e) {
            Toast.makeText(MainActivity.context, "Store Location is wrong", Toast.LENGTH_LONG).show();
            return false;
        }
        Location locationB = new Location("point B");
        locationB.setLatitude(latitude);
        locationB.setLongitude(longitude);
        // The limit includes 1 km: 1000 m gives 1.0 and passes, while 1001 m gives 1.001 and shows
        // "You are not at store".
        float distanceKm = (locationA.distanceTo(locationB) / 1000);
        if (distanceKm <= 1) {
            return true;
        } else {
            Toast.makeText(MainActivity.context, "You are not at store", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss in the default locale into the dateTime
     * field.
     */
    private void getDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
        String currentDateTimeString = sdf.format(new Date());
        dateTime = currentDateTimeString;
    }

    // Showing In or Out according to  currentDate
    private void SettingInOut() {
        // The stored attendanceStatus names the next action, so a stored "In" means the last mark
        // was Out, and the text says "Last Out". The "null" string test covers a preference that
        // was saved from a null value.
        String attendDate = PreferenceConfigration.getPreference("attendDate");
        String attendStatus = PreferenceConfigration.getPreference("attendanceStatus");
        String attendTime = PreferenceConfigration.getPreference("attendTime");

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String currentDate = MainActivity.currentDate;
        if (PreferenceConfigration.getPreference("attendanceMode").toString().equals("Week off")) {
            date_tv.setText("Marked Week off on " + attendDate);
        } else {
            if (!attendDate.equals("") && !attendDate.equals("null")) {
                if (attendStatus.equals("In")) {
                    date_tv.setText(Html.fromHtml("Last <b>Out</b> at " + attendTime + ", " + attendDate + ",<br> using mode " + PreferenceConfigration.getPreference("attendanceMode").toString()));
                } else {
                    date_tv.setText(Html.fromHtml("Last <b>In</b> at " + attendTime + ", " + attendDate + ",<br> using mode " + PreferenceConfigration.getPreference("attendanceMode").toString()));
                }
            }
        }

        // On a day other than the stored attendDate the button normally resets to In and the
        // stored status is reset with it. Only when no attendDate was ever stored, but a status
        // was, is that stored status kept.
        if (!currentDate.equals(attendDate)) {
            if (attendDate.equals("") & !PreferenceConfigration.getPreference("attendanceStatus").toString().equals("")) {
                in_out_tv.setText(PreferenceConfigration.getPreference("attendanceStatus"));
            } else {
                PreferenceConfigration.setPreference("attendanceStatus", "In");
                in_out_tv.setText("In");
            }
        }
        // On the stored day the button shows the stored next action unless the day was a week off.
        // In that case in_out_tv keeps the text it already had.
        if (currentDate.equals(attendDate) && !PreferenceConfigration.getPreference("attendanceMode").toString().equals("Week off")) {
            if (attendStatus.equals("Out")) {
                in_out_tv.setText("Out");
            } else {
                in_out_tv.setText("In");
            }
        }
    }

    // To show Retry Dialog
    public void RetryDialog() {
        // The dialog fills the screen and can be closed by touching outside it. Any failure while
        // building it, such as a missing view, is only printed.
        try {
            retryDialog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            retryDialog.setCanceledOnTouchOutside(true);
            retryDialog.setContentView(R.layout.retry_dialog);
            Window window = retryDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Button button = retryDialog.findViewById(R.id.yes);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retries with the same photo path and place. The request is flagged as a
                    // retry because retryDialog is now set.
                    webServiceCall();
                    retryDialog.cancel();
                }
            });
            retryDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Method to call Webservice
     */
    private void webServiceCall() {
        // Check for time Interval, if time interval is greater than , 5 minute then again fetch Location
        if (spinner_krs.getVisibility() == View.VISIBLE && spinner_krs.getSelectedItemPosition() == 0) {
            Toast.makeText(MainActivity.context, "Select store", Toast.LENGTH_LONG).show();
            return;
        }
        // If more than 5 minutes (300000 ms) passed since initialTime, nothing is sent. The clock
        // restarts, the coordinates are zeroed, the boxes are cleared, both location sources
        // restart, and the user must submit again. For example, a fragment opened at 10:00 and a
        // submit at 10:06 gives 6 minutes, so the fix is refreshed and the photo kept in pathOfPic
        // waits for the next tap.
        Calendar finalCalendar = Calendar.getInstance();
        if (finalCalendar.getTimeInMillis() - initialTime.getTimeInMillis() > 5 * 60 * 1000) {
            initialTime = finalCalendar;
            attendanceFragment.markCheckBox.setChecked(false);
            attendanceFragment.locationCheckBox.setChecked(false);
            latitude = 0;
            longitude = 0;
            turnOn();
            fetchLocationData();
            return;
        }

        // If building the JSON throws, params stays empty and the request is still sent with only
        // the image.
        String params = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", PreferenceConfigration.getPreference("id"));
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            // The current button text, In or Out, is the action being marked.
            jsonObject.put("status", in_out_tv.getText()); // In or Out
            jsonObject.put("lat", latitude + "");
            jsonObject.put("lon", longitude + "");
            jsonObject.put("place", place);
            jsonObject.put("device", PreferenceConfigration.getPreference("device"));
            jsonObject.put("token", UtilityMethods.tokenValue());
            // Sent as distance in km and address, such as "0.35 / " followed by the address. Both
            // parts are empty when the background thread has not finished.
            jsonObject.put("dev", distance + " / " + addressText);
            // retryDialog is cleared only on a status "1" response. Every request after a failed
            // one is therefore flagged as a retry until one succeeds.
            if (retryDialog != null) {
                jsonObject.put("retry", "true");
            } else {
                jsonObject.put("retry", "false");
            }
            // A message is sent only for the two modes that show the message box.
            if (place.equals("Other") || place.equals("Week off")) {
                jsonObject.put("msg", weekoffedit.getText() + "");
            }
            jsonObject.put("are_type", kre_type);
            // For "ars" with the store spinner showing, the first store whose name matches the
            // selection supplies the store code, and its id and trade_type are kept for after a
            // successful In. With the spinner hidden, which means the user is In, the stored
            // store_id is used. For other user types the field is sent empty.
            if (kre_type.equals("ars")) {
                if (krsStores != null && krsStores.size() > 0 && spinner_krs.getVisibility() == View.VISIBLE) {
                    for (HashMap<String, String> hashMap : krsStores) {
                        if (hashMap.get("name").equals(spinner_krs.getSelectedItem().toString())) {
                            jsonObject.put("store", hashMap.get("uniquecode"));
                            krs_in_store_id = hashMap.get("uniquecode");
                            krs_in_store_type = hashMap.get("trade_type");
                            break;
                        }
                    }
                } else {
                    jsonObject.put("store", PreferenceConfigration.getPreference("store_id"));
                }
            } else {
                jsonObject.put("store", "");
            }

            params = jsonObject.toString();
        } catch (Exception e) {

        }
        // A multipart POST: the JSON goes in the "all_data" part and the file at pathOfPic in the
        // "image" part. The callbacks post their UI work through runOnUiThread.
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "image", "https://attendance.example/api/are/attendance", params, pathOfPic, new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                try {
                    // to prevent crash
                    if (rootView == null || isOnSaveInstanceStateCalled) {
                        return;
                    }
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (AttendanceFragment.this.getActivity() != null) {
                                    RetryDialog();
                                }
                            } catch (Exception ex) {
                            }
                        }
                    });
                } catch (Exception ex) {
                }
            }

            @Override
            public void onResponse(String response) {
                // This is called for every reply before it is parsed, whatever the status.
                MainActivity.fetchdataForSOD();
                if (response != null && !response.isEmpty()) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);

                        String message = jsonObject.getString("message");
                        String status = jsonObject.getString("status");
                        UtilityMethods.ShowSnackBarNotification(message);
                        // Reply statuses "3" and "4" only set the stored next action and the
                        // button text. "5" only stores the mode. "-1" shows the server message in
                        // a dialog. "1" is the full success path. Any other status only shows the
                        // snackbar message.
                        if (status.equals("3")) {
                            PreferenceConfigration.setPreference("attendanceStatus", "Out");
                            if (in_out_tv != null) {
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        in_out_tv.setText("Out");
                                    }
                                });
                            }
                        } else if (status.equals("4")) {
                            PreferenceConfigration.setPreference("attendanceStatus", "In");
                            if (in_out_tv != null) {
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        in_out_tv.setText("In");
                                    }
                                });
                            }

                        } else if (status.equals("5")) {
                            PreferenceConfigration.setPreference("attendanceMode", place);
                        } else if (status.equals("-1")) {
                            String restartAppMsg = jsonObject.getString("message");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (status.equals("1")) {
                            // Success clears the retry flag. A missing "check" or "check_msg" in
                            // data, or a missing "kiosk_eod" for "ars", throws here, and the outer
                            // catch then skips everything after it.
                            retryDialog = null;
                            JSONObject data = jsonObject.getJSONObject("data");
                            String check=data.getString("check");
                            String check_msg=data.getString("check_msg");
                            if (kre_type != null && kre_type.equals("ars")) {
                                check_kiosk=data.getString("kiosk_eod");
                            }
                            // The snackbar reads the status before it flips, so a stored "In"
                            // shows "Attendance In marked successfully". The stored value then
                            // flips to "Out". An empty value also flips to "Out", and "Out" flips
                            // to "In".
                            if (!place.equals("Week off")) {
                                PreferenceConfigration.setPreference("attendanceMode", place);
                                PreferenceConfigration.setPreference("attendDate", MainActivity.currentDate);
                                PreferenceConfigration.setPreference("attendTime", new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()));
                                UtilityMethods.ShowSnackBarNotification("Attendance " + PreferenceConfigration.getPreference("attendanceStatus") + " marked successfully");
                                if (PreferenceConfigration.getPreference("attendanceStatus").toString().equals("In") || PreferenceConfigration.getPreference("attendanceStatus").toString().equals("")) {
                                    PreferenceConfigration.setPreference("attendanceStatus", "Out");
                                } else {
                                    PreferenceConfigration.setPreference("attendanceStatus", "In");
                                }

                                if (date_tv != null) {
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (weekoffedit != null) {
                                                weekoffedit.setText("");
                                            }
                                            // After the flip, "In" as the next action means an Out
                                            // mark was just made.
                                            if (PreferenceConfigration.getPreference("attendanceStatus").equals("In")) {
                                                date_tv.setText(Html.fromHtml("Last <b>Out</b> at " + PreferenceConfigration.getPreference("attendTime") + " on " + PreferenceConfigration.getPreference("attendDate")) + ", using mode " + PreferenceConfigration.getPreference("attendanceMode").toString());
                                            } else {
                                                date_tv.setText(Html.fromHtml("Last <b>In</b> at " + PreferenceConfigration.getPreference("attendTime") + " on " + PreferenceConfigration.getPreference("attendDate")) + ", using mode " + PreferenceConfigration.getPreference("attendanceMode").toString());
                                            }
                                            // After an Out the user is no longer counted as in a
                                            // store. For "ars" the store spinner comes back for
                                            // the next In and the SOD model is cleared. When check
                                            // is "2", an "are" user who marked Out at store is
                                            // sent to an EOD checklist, the kiosk variant unless
                                            // "eod kiosk check" is "0", and check_msg is then
                                            // shown in a dialog.
                                            if (PreferenceConfigration.getPreference("attendanceStatus").equals("In")) {
                                                in_out_tv.setText("In");
                                                PreferenceConfigration.setPreference("ars_in_or_not", "no");

                                                if (kre_type != null && kre_type.equals("ars")) {
                                                    spinner_krs.setVisibility(View.VISIBLE);
                                                    SODdynamicFragment.soDdynamicModel = null;
                                                }
                                                if(check.equals("2")){
                                                    try{
                                                        if (kre_type != null && kre_type.equals("are") && place.equals("At store")) {
                                                            if (PreferenceConfigration.getPreference("eod kiosk check").equals("0")) {
                                                                EODchecklistFragment eodchecklistFragment = new EODchecklistFragment();
                                                                ((MainActivity) MainActivity.context).replaceFragment(eodchecklistFragment, true, "EOD Checklist", "EOD Checklist");
                                                            } else {
                                                                EODCheckListKioskFragment eodCheckListKioskFragment = new EODCheckListKioskFragment();
                                                                ((MainActivity) MainActivity.context).replaceFragment(eodCheckListKioskFragment, true, "eod kiosk", "eod kiosk");
                                                            }
                                                        }
                                                        MessageDialogFragment dialog = new MessageDialogFragment(check_msg);
                                                        if(((MainActivity) MainActivity.context).getSupportFragmentManager()!=null){
                                                            dialog.show(((MainActivity) MainActivity.context).getSupportFragmentManager(), "Msg");
                                                        }
                                                    }catch (Exception e){

                                                    }
                                                }
                                            } else {
                                                // After an In, "ars_in_or_not" becomes "yes" only
                                                // for the At store mode. For "ars" the kiosk flag,
                                                // store name, id and trade type from the matched
                                                // store are saved, the product list is refetched and
                                                // the store spinner is hidden until the next In.
                                                in_out_tv.setText("Out");
                                                if(PreferenceConfigration.getPreference("attendanceMode").equals("At store")){
                                                    PreferenceConfigration.setPreference("ars_in_or_not","yes");
                                                }else{
                                                    PreferenceConfigration.setPreference("ars_in_or_not","no");
                                                }

                                                if (kre_type != null && kre_type.equals("ars")) {
                                                    PreferenceConfigration.setPreference("eod kiosk check", check_kiosk);
                                                    PreferenceConfigration.setPreference("store", "" + spinner_krs.getSelectedItem().toString());
                                                    PreferenceConfigration.setPreference("store_id", krs_in_store_id + "");
                                                    PreferenceConfigration.setPreference("trade_type", krs_in_store_type + "");
                                                    ((MainActivity) MainActivity.context).fetchProductlist();
                                                    if (store_tv != null) {
                                                        store_tv.setText(PreferenceConfigration.getPreference("store"));
                                                    }
                                                    spinner_krs.setVisibility(View.GONE);
                                                }
                                                try {

                                                    // A reply without sod_submited throws here, and the
                                                    // catch ends the success handling. When the value is
                                                    // not "1", an "are" user with SOD_Submitted "1"
                                                    // stops here. Otherwise, for a store In, the SOD
                                                    // checklist opens if its model is loaded, or a fetch
                                                    // starts and a toast is shown. When the value is
                                                    // "1", an "are" user with check "1" goes to the
                                                    // walk-in screen.
                                                    String sodSubmitted = data.getString("sod_submited");
                                                    if (sodSubmitted != null) {
                                                        if (!sodSubmitted.equals("1")) {
                                                            try {

                                                                if (kre_type.equals("are")) {
                                                                    if (PreferenceConfigration.getPreference("SOD_Submitted").equals("1")) {
                                                                        return;
                                                                    }
                                                                }
                                                                if (PreferenceConfigration.getPreference("ars_in_or_not").equals("yes")) {
                                                                    if (SODdynamicFragment.soDdynamicModel == null) {
                                                                        MainActivity.fetchdataForSOD();

                                                                        Toast.makeText(MainActivity.context, "Fetching SOD Wait...", Toast.LENGTH_SHORT).show();
                                                                        return;
                                                                    }
                                                                    SODdynamicFragment sodFragment = new SODdynamicFragment();
                                                                    if (kre_type != null && kre_type.equals("are")) {
                                                                        Bundle args = new Bundle();
                                                                        args.putString("from_attendance_fragment", "yes");
                                                                        // Only "are" users get these arguments.
                                                                        // "walkin_not_submitted" mirrors whether the
                                                                        // server's check value was "1".
                                                                        if (check.equals("1")) {
                                                                            args.putString("walkin_not_submitted", "yes");
                                                                        } else {
                                                                            args.putString("walkin_not_submitted", "no");
                                                                        }
                                                                        sodFragment.setArguments(args);
                                                                    }

                                                                    ((MainActivity) MainActivity.context).replaceFragment(sodFragment, true, "SOD Checklist", "SOD Checklist");
                                                                }

                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            return;
                                                        } else {
                                                            if (kre_type != null && kre_type.equals("are")) {
                                                                //add walkin
                                                                if(check.equals("1")){
                                                                    CustomerWalkinFragment customerWalkinFragment = new CustomerWalkinFragment();
                                                                    ((MainActivity) MainActivity.context).replaceFragment(customerWalkinFragment, true, "Add Walkin", "Add Walkin");
                                                                    return;
                                                                }

                                                            }
                                                        }
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                }
                            } else {
                                // In Week off mode
                                PreferenceConfigration.setPreference("attendanceMode", place);
                                PreferenceConfigration.setPreference("attendDate", MainActivity.currentDate);
                                // For a week off the time slot also stores the date, since there
                                // is no In/Out time to show.
                                PreferenceConfigration.setPreference("attendTime", MainActivity.currentDate);
                                if (date_tv != null) {
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (weekoffedit != null) {
                                                weekoffedit.setText("");
                                            }
                                            date_tv.setText("Marked Week off on " + MainActivity.currentDate);
                                        }
                                    });
                                }
                                UtilityMethods.ShowSnackBarNotification("Week off marked Successfully");
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Shows the given text in the msg_dialog layout with one button that cancels it. The
     * no-argument constructor lets the framework rebuild it after recreation. Because the text is
     * held in a field and not in arguments, a rebuilt dialog shows an empty message.
     */
    public static class MessageDialogFragment extends DialogFragment{
        String action = "";
        public MessageDialogFragment(){

        }
        public MessageDialogFragment(String action){
            this.action=action;
        }
        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
            LayoutInflater layoutInflater=getActivity().getLayoutInflater();
            View view= layoutInflater.inflate(R.layout.msg_dialog,null);
            Button b=view.findViewById(R.id.yes);
            AppCompatTextView msg = view.findViewById(R.id.heading);
            msg.setText(action);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().cancel();
                }
            });
            builder.setView(view);
            return builder.create();
        }
    }

    /**
     * The view built once by onCreateView. The failure callback of the upload also checks it for
     * null before showing anything.
     */
    private View rootView;

    /**
     * The flag must be set before the superclass saves state, so callbacks that arrive afterwards
     * can see it.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        isOnSaveInstanceStateCalled = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // turnOn has disconnected the earlier clients, so only the last one is left. The location
        // updates end with the screen.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Either fine or coarse location is enough to read the last known fused location. A null
     * location, such as right after location is turned on, changes nothing. LocationResult also
     * calls this directly with a null bundle.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (ActivityCompat.checkSelfPermission(MainActivity.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(MainActivity.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_REQUEST_CODE_LOCATION, (Activity) MainActivity.context);
            return;
        }

        Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (location != null) {
            isMockSettingsON(location);
            locationCheckBox.setChecked(true);
            markCheckBox.setChecked(true);
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getLocationAddress(latitude, longitude);
                    calculateDistance();
                }
            }).start();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    /**
     * Handles fused updates the same way as the LocationManager listener in fetchLocationData. A
     * null location is ignored, and each fix overwrites isMock, the static coordinates and both
     * boxes.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            isMockSettingsON(location);

            latitude = location.getLatitude();
            longitude = location.getLongitude();
            locationCheckBox.setChecked(true);
            markCheckBox.setChecked(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getLocationAddress(latitude, longitude);
                    calculateDistance();
                }
            }).start();
        }
    }

    /**
     * This method is used to handle Request for checkLocation popUp
     */
    static public void LocationResult(int requestCode, int resultCode) {
        // This is the static entry point for the result of the enable-location dialog started in
        // turnOn with code 199. It acts on the newest instance only, and a null locationCheckBox
        // means that instance has no view yet. On OK it restarts LocationManager updates and reads
        // the last fused location through onConnected. On cancel both boxes are cleared.
        if (requestCode == 199) {
            if (resultCode == Activity.RESULT_OK) {
                if (attendanceFragment.locationCheckBox != null) {
                    attendanceFragment.fetchLocationData();
                    attendanceFragment.locationCheckBox.setChecked(true);
                    attendanceFragment.onConnected(null);
                }

            }
        }
        // The user declined to turn location on.
        if (requestCode == 199 && resultCode == Activity.RESULT_CANCELED) {
            if (attendanceFragment.locationCheckBox != null) {
                attendanceFragment.markCheckBox.setChecked(false);
                attendanceFragment.locationCheckBox.setChecked(false);
            }
        }
    }

    /**
     * From Jelly Bean MR2 on, the flag comes from the location itself. Earlier versions read the
     * global mock-location setting, and any value other than "0" counts as mock. Each fix
     * overwrites isMock, so a later real fix lifts the In/Out block.
     */
    public boolean isMockSettingsON(Location location) {
        // returns true if mock location enabled, false if not enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            isMock = location.isFromMockProvider();
            return isMock;
        } else {
            isMock = !Settings.Secure.getString(MainActivity.context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
        }

        return isMock;
    }

    /**
     * Looks through installed apps for ones that request ACCESS_MOCK_LOCATION, other than this
     * app. It shows a toast naming each one found and returns true if at least one was found. A
     * package whose info cannot be read is skipped.
     */
    public boolean areThereMockPermissionApps(Context context) {
        int count = 0;
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages =
                pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo applicationInfo : packages) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(applicationInfo.packageName,
                        PackageManager.GET_PERMISSIONS);

                // Get Permissions
                String[] requestedPermissions = packageInfo.requestedPermissions;

                if (requestedPermissions != null) {
                    for (int i = 0; i < requestedPermissions.length; i++) {
                        if (requestedPermissions[i]
                                .equals("android.permission.ACCESS_MOCK_LOCATION")
                                && !applicationInfo.packageName.equals(context.getPackageName())) {
                            count++;
                            Toast.makeText(context, "Remove app " + applicationInfo.loadLabel(pm).toString() + " and disable Mock location fron settings.", Toast.LENGTH_LONG).show();
                            break;

                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        if (count > 0)
            return true;
        return false;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

}
