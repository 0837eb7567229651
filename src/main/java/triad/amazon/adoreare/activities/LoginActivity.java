/*
 * Validates the typed id and password, posts them as a JSON login request and, on success, copies
 * the returned user data into preferences before deciding whether to open the main screen. The
 * button is the only trigger, and it stays disabled from the send until either callback runs.
 * Callback work is moved onto the UI thread. storeLoginData maps the server keys through
 * DATA_PREFS and then derives the attendance preferences. A missing key or an unreadable reply
 * ends in a "Server error" toast, and the user stays on this screen.
 */
package triad.amazon.adoreare.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * Login form. Posts to the same login path as SplashActivity, stores id/password and the user data
 * the way SplashActivity does, and opens MainActivity for an "Approved" user.
 */
public class LoginActivity extends Activity {
    EditText login_id_et, login_password_et;
    Button login_btn;

    /**
     * Preference name and the key of the login "data" object it is read from, as SplashActivity
     * stores them.
     */
    private static final String[][] DATA_PREFS = {
            {"SOD_Submitted", "sod_submited"}, {"username", "username"}, {"status", "status"}, {"name", "name"},
            {"uniquecode", "uniquecode"}, {"add1", "add1"}, {"add2", "add2"}, {"city", "city"}, {"zone", "zone"},
            {"pincode", "pincode"}, {"landmark", "landmark"}, {"state", "state"}, {"email", "email"},
            {"mobile", "mobile"}, {"points", "points"}, {"tier", "tier"}, {"attendtime", "attendtime"},
            {"attendstat", "attendstat"}, {"update_no", "update_no"}, {"store_lat", "latitude"},
            {"store_long", "longitude"}, {"NotiCount", "notification_counter"}, {"store", "store"},
            {"store_id", "store_id"}, {"trade_type", "trade_type"}, {"attendDate", "lastdate"},
            {"attendTime", "lasttime"}, {"current_date", "current_date"}, {"total_points", "total_points"},
            {"level", "level"}, {"KRE_TYPE", "role"}, {"role_type", "role_type"}, {"KRE_STORES", "krs_stores"},
            {"COMPETITION", "competition"}, {"backdated_reason", "reasons"}, {"allow_day", "allow_day"},
            {"eod kiosk check", "kiosk_eod"}, {"token", "token"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Sets the shared static context before this screen reads or writes any preference.
        MainActivity.applicationContext = getApplicationContext();
        login_id_et = findViewById(R.id.login_id_et);
        login_password_et = findViewById(R.id.login_password_et);
        login_btn = findViewById(R.id.login_btn);
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id is trimmed; spaces in the password are sent as typed.
                String id = login_id_et.getText().toString().trim();
                String password = login_password_et.getText().toString();
                if (id.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please enter user id", Toast.LENGTH_SHORT).show();
                } else if (password.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please enter password", Toast.LENGTH_SHORT).show();
                } else {
                    UtilityMethods.hideKeyboard(LoginActivity.this, login_btn);
                    requestLoginWS(id, password);
                }
            }
        });
    }

    private void requestLoginWS(final String id, final String password) {
        // The body carries login_type, username, password, the fixed role "are", a token and the
        // stored device value.
        JSONStringer jsonObject = null;
        try {
            jsonObject = new JSONStringer().object().key("login_type")
                    .value("login")
                    .key("username")
                    .value(id).key("password")
                    .value(password).key("role").value("are")
                    .key("token").value(UtilityMethods.tokenValue()).key("device").value(PreferenceConfigration.getPreference("device")).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON failed, nothing is sent and the button stays enabled.
        if (jsonObject == null) {
            return;
        }
        // Disabled until a callback re-enables it, so a second tap cannot post a duplicate login
        // while one is pending.
        login_btn.setEnabled(false);
        OKhttpConnect.doPostRequestWithoutLoader("https://portal.example/api/login", jsonObject.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request call, IOException e) {
                // Android views may only be changed on the UI thread, so both callbacks hand their
                // work to runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        login_btn.setEnabled(true);
                        Toast.makeText(LoginActivity.this, "Internet connection not found", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        login_btn.setEnabled(true);
                        try {
                            JSONObject JsonObjectAtten = new JSONObject(response);
                            // getString throws when status or message is missing, and the catch
                            // below turns that into "Server error".
                            String status = JsonObjectAtten.getString("status");
                            String message = JsonObjectAtten.getString("message");
                            if (status.equals("1")) {
                                // Data is stored before id and password, so a reply missing any
                                // expected key leaves the saved id and password as they were.
                                storeLoginData(JsonObjectAtten.getJSONObject("data"));
                                PreferenceConfigration.setPreference("id", id);
                                PreferenceConfigration.setPreference("password", password);
                                // Reads back the status just written from the data object; only
                                // "Approved" opens MainActivity, and finish takes the login screen
                                // off the back stack.
                                if (PreferenceConfigration.getPreference("status").equals("Approved")) {
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    finish();
                                    return;
                                }
                            }
                            // Reached both for a status other than "1" and for a stored but
                            // unapproved user; the server's message is shown in either case.
                            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(LoginActivity.this, "Server error", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Stores the login data as SplashActivity does, including the attendance flags derived from
     * "status1" and "mode".
     */
    private void storeLoginData(JSONObject data) throws JSONException {
        // Each getString throws JSONException for an absent key. That stops the loop part way,
        // leaves the earlier preferences written, and reaches the caller's catch.
        for (String[] pref : DATA_PREFS) {
            PreferenceConfigration.setPreference(pref[0], data.getString(pref[1]));
        }
        String walkin = data.getString("today_walkin");
        // An empty count is saved as "0".
        PreferenceConfigration.setPreference("WalkinCount", walkin.isEmpty() ? "0" : walkin);
        // Read outside the try blocks below, so a missing status1 or mode also propagates to the
        // caller.
        String ars_status = data.getString("status1");
        String ars_Mode = data.getString("mode");
        // A missing time is caught here, and the catch also skips writing ars_in_or_not.
        try {
            PreferenceConfigration.setPreference("Time", data.getString("time"));
            String ars_in_or_not = "no";
            // "yes" needs an ars role (case-insensitive), mode "At store" and status1 "IN". For
            // example, role "ARS" with mode "At store" and status1 "OUT" stores "no".
            if (PreferenceConfigration.getPreference("KRE_TYPE").equalsIgnoreCase("ars") && !ars_Mode.equals("null")
                    && ars_Mode.equals("At store") && ars_status.equals("IN")) {
                ars_in_or_not = "yes";
            }
            PreferenceConfigration.setPreference("ars_in_or_not", ars_in_or_not);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        try {
            // A mode of "null", which getString returns for a JSON null, leaves attendanceMode and
            // attendanceStatus unchanged.
            if (!ars_Mode.equals("null")) {
                PreferenceConfigration.setPreference("attendanceMode", ars_Mode);
                if (!ars_Mode.equals("Week off")) {
                    // Stores the opposite of status1: "IN" saves "Out" and any other value saves
                    // "In". A mode of "Week off" keeps the earlier attendanceStatus.
                    PreferenceConfigration.setPreference("attendanceStatus", ars_status.equals("IN") ? "Out" : "In");
                }
            }
            // Inside the same try, so a missing survey_submited is only logged and the other
            // preferences stay written.
            PreferenceConfigration.setPreference("SurveyDialog", data.getString("survey_submited"));
        } catch (Exception surveyError) {
            surveyError.printStackTrace();
        }
    }
}
