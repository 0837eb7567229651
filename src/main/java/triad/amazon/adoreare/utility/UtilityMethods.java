package triad.amazon.adoreare.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;
import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.models.ProductModel;
import triad.amazon.adoreare.models.TPRListModel;
import triad.amazon.adoreare.server.OKhttpConnect;

public class UtilityMethods {

    /**
     * The session token the login answer gave; every request sends it as "token".
     */
    public static String tokenValue() {
        return PreferenceConfigration.getPreference("token");
    }

    /**
     * Status "-1" means the session is no longer valid: its message is shown in a dialog and
     * false is returned, so the screen's callback is not called. Anything else passes.
     */
    public static boolean istokenValid(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optString("status").equals("-1")) {
                requestDialog(jsonObject.optString("message"));
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The newest snackbar. One shown while another still shows waits in line, and the snackbar
     * manager holds it only weakly: without this reference it could be collected and never show.
     */
    private static Snackbar lastSnackbar;

    /**
     * Shows msg in a snackbar on MainActivity, or in a toast while no MainActivity is showing.
     * Safe from any thread.
     */
    public static void ShowSnackBarNotification(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isMainActivityShowing() && MainActivity.decorView != null) {
                    View content = MainActivity.decorView.findViewById(android.R.id.content);
                    lastSnackbar = Snackbar.make(content != null ? content : MainActivity.decorView, msg, Snackbar.LENGTH_LONG);
                    lastSnackbar.show();
                } else if (MainActivity.applicationContext != null) {
                    Toast.makeText(MainActivity.applicationContext, msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Shows a server request (such as restarting the app) in a dialog with an OK button, or in a
     * toast while no MainActivity is showing. Safe from any thread.
     */
    public static void requestDialog(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isMainActivityShowing()) {
                    msgDialog(msg);
                } else if (MainActivity.applicationContext != null) {
                    Toast.makeText(MainActivity.applicationContext, msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * A message dialog with an OK button on MainActivity. Call on the main thread.
     */
    public static void msgDialog(String msg) {
        new AlertDialog.Builder(MainActivity.context)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .show();
    }

    private static boolean isMainActivityShowing() {
        return MainActivity.context instanceof Activity && !((Activity) MainActivity.context).isFinishing();
    }

    /** Reads one entry of a list answer's "data" into a row. */
    public interface RowReader<T> {
        T read(JSONObject row) throws JSONException;
    }

    /** A reader that copies the given keys of an entry into a map. */
    public static RowReader<HashMap<String, String>> byKeys(final String[] keys) {
        return new RowReader<HashMap<String, String>>() {
            @Override
            public HashMap<String, String> read(JSONObject row) throws JSONException {
                HashMap<String, String> map = new HashMap<>();
                for (String key : keys)
                    map.put(key, row.getString(key));
                return map;
            }
        };
    }

    /**
     * Posts body to url with the loader. Status "1": each entry of "data" is read into a row, rows
     * is refilled with them on the UI thread and refresh runs there. Other statuses show the message.
     */
    public static <T> void fillRows(String url, String body, final ArrayList<T> rows, final RowReader<T> reader, final Runnable refresh) {
        OKhttpConnect.doPosttRequestWithLoader(url, body, new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        final ArrayList<T> list = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++)
                            list.add(reader.read(data.getJSONObject(i)));
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rows.clear();
                                rows.addAll(list);
                                refresh.run();
                            }
                        });
                    } else {
                        ShowSnackBarNotification(jsonObject.getString("message"));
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
     * Posts a raised issue or ticket with the loader. "1" shows the message and goes back from
     * fragment, "0" shows the message, "-1" opens the request dialog.
     */
    public static void raise(final Fragment fragment, String url, String body) {
        OKhttpConnect.doPosttRequestWithLoader(url, body, new HTTPcallback() {
            @Override
            public void onResponse(String result) {
                if (result == null || result.isEmpty()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String status = jsonObject.getString("status");
                    final String msg = jsonObject.getString("message");
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (status.equals("-1")) {
                                requestDialog(msg);
                            } else {
                                ShowSnackBarNotification(msg);
                                if (status.equals("1") && fragment.isAdded() && fragment.getFragmentManager().getBackStackEntryCount() >= 1) {
                                    fragment.getFragmentManager().popBackStack();
                                }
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

    /**
     * Rewrites a date from inputFormat to outputFormat, e.g. ("yyyy-MM-dd", "dd MMM, yyyy",
     * "2020-03-05") gives "05 Mar, 2020". A missing date or one that does not parse gives "".
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {
        if (inputDate == null) {
            return "";
        }
        try {
            return convert(inputFormat, outputFormat, inputDate);
        } catch (ParseException e) {
            return "";
        }
    }

    private static String convert(String inputFormat, String outputFormat, String date) throws ParseException {
        return new SimpleDateFormat(outputFormat, Locale.getDefault())
                .format(new SimpleDateFormat(inputFormat, Locale.getDefault()).parse(date));
    }

    /** Day of month ("05") of a yyyy-MM-dd date. */
    public static String getDateDay(String date) throws ParseException {
        return convert("yyyy-MM-dd", "dd", date);
    }

    /** Short month ("Mar") of a yyyy-MM-dd date. */
    public static String getMonth(String date) throws ParseException {
        return convert("yyyy-MM-dd", "MMM", date);
    }

    /** Day of month of a date shown as "dd MMM, yy". */
    public static String getDateDay_(String date) throws ParseException {
        return convert("dd MMM, yy", "dd", date);
    }

    /** Short month of a date shown as "dd MMM, yy". */
    public static String getMonth_(String date) throws ParseException {
        return convert("dd MMM, yy", "MMM", date);
    }

    /** A yyyy-MM-dd date as "5 Mar 2020". */
    public static String parseDateTodMMMyyyy(String date) throws ParseException {
        return convert("yyyy-MM-dd", "d MMM yyyy", date);
    }

    /** An HH:mm:ss time as "3:07 PM". */
    public static String parseTimeTohmma(String time) throws ParseException {
        return convert("HH:mm:ss", "h:mm a", time);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Content type of a file URL from its extension, "application/octet-stream" when unknown.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        }
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(url);
        }
        return type != null ? type : "application/octet-stream";
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Reports a request whose answer could not be used to the caught-exception path, without a
     * loader. Nothing is done with the answer.
     */
    public static void saveException(String url, String request, String response) {
        JSONStringer mBody;
        try {
            mBody = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("url").value(url)
                    .key("request").value(request)
                    .key("response").value(response)
                    .key("version").value(getVersionName(MainActivity.applicationContext))
                    .key("token").value(tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        OKhttpConnect.doPostRequestWithoutLoader("https://backend.example/api/get-data/caught-exception/are", mBody.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }

    /**
     * Puts heading in the screen's header (layout back_heading) and lets its back button go
     * back. Layouts without the header are left as they are.
     */
    public static void backButtonWithHeading(View rootView, String heading) {
        TextView title = rootView.findViewById(R.id.header_title);
        if (title != null) {
            title.setText(heading);
        }
        View back = rootView.findViewById(R.id.header_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) MainActivity.context).onBackPressed();
                }
            });
        }
    }

    /**
     * Turns each promotion into a map keyed by its JSON field names (promo_title, start_date,
     * end_date, launch_date, master_txn, ...) and appends it to list. Fields the answer left out
     * get no key.
     */
    public static void TPR_List(ArrayList<HashMap<String, String>> list, TPRListModel.Data[] data) {
        Gson gson = new Gson();
        for (TPRListModel.Data item : data) {
            if (item == null) {
                continue;
            }
            HashMap<String, String> map = new HashMap<>();
            JsonObject object = gson.toJsonTree(item).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                JsonElement value = entry.getValue();
                map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
            list.add(map);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Rows for the product lists, built from MainActivity.ProductData. Each row is a new Device,
    // so a screen may mark it picked (type "true"/"false") or set its qty without touching the
    // catalogue. Device rows start as type "false" with qty "0"; rows made from accessories are
    // type "acc". The product lists begin with a "Select Model" row whose type is null: spinners
    // show it as their prompt at position 0 and the lists drop null-type rows.
    // ---------------------------------------------------------------------------------------

    /** The prompt row, then the devices of one sub-category. */
    public static ArrayList<ProductModel.Data.Product.Device> ConverterProductModel(int skuPosition, int subPosition) {
        ArrayList<ProductModel.Data.Product.Device> rows = new ArrayList<>();
        rows.add(promptRow());
        if (MainActivity.ProductData != null) {
            ProductModel.Data data = MainActivity.ProductData[skuPosition];
            addDevices(rows, data, data.getProduct()[subPosition]);
        }
        return rows;
    }

    /** The prompt row, then the devices of every category ("All", list position 0). */
    public static ArrayList<ProductModel.Data.Product.Device> ConverterProductModelForPosition0(int position) {
        ArrayList<ProductModel.Data.Product.Device> rows = new ArrayList<>();
        rows.add(promptRow());
        for (ProductModel.Data data : allData()) {
            for (ProductModel.Data.Product product : products(data)) {
                addDevices(rows, data, product);
            }
        }
        return rows;
    }

    /** The accessories of one sub-category as "acc" rows. */
    public static ArrayList<ProductModel.Data.Product.Device> ConverterAccessoryToDeviceModel(int skuPosition, int subPosition) {
        ArrayList<ProductModel.Data.Product.Device> rows = new ArrayList<>();
        if (MainActivity.ProductData != null) {
            ProductModel.Data data = MainActivity.ProductData[skuPosition];
            addAccessories(rows, data, data.getProduct()[subPosition]);
        }
        return rows;
    }

    /** The accessories of every category ("All", list position 0) as "acc" rows. */
    public static ArrayList<ProductModel.Data.Product.Device> ConverterAccessoryToDeviceModelFoPosition0(int position) {
        ArrayList<ProductModel.Data.Product.Device> rows = new ArrayList<>();
        for (ProductModel.Data data : allData()) {
            for (ProductModel.Data.Product product : products(data)) {
                addAccessories(rows, data, product);
            }
        }
        return rows;
    }

    /** The catalogue's accessories of one sub-category, as they are. */
    public static ArrayList<ProductModel.Data.Product.Accessory> ConverterAccessoryModel(int skuPosition, int subPosition) {
        ArrayList<ProductModel.Data.Product.Accessory> list = new ArrayList<>();
        if (MainActivity.ProductData != null) {
            ProductModel.Data.Product.Accessory[] accessories = MainActivity.ProductData[skuPosition].getProduct()[subPosition].getAccessory();
            if (accessories != null) {
                list.addAll(Arrays.asList(accessories));
            }
        }
        return list;
    }

    private static ProductModel.Data.Product.Device promptRow() {
        ProductModel.Data.Product.Device row = new ProductModel().new Data().new Product().new Device();
        row.setAsin("");
        row.setDescription("Select Model");
        row.setMrp("");
        return row;
    }

    private static ProductModel.Data[] allData() {
        return MainActivity.ProductData != null ? MainActivity.ProductData : new ProductModel.Data[0];
    }

    private static ProductModel.Data.Product[] products(ProductModel.Data data) {
        return data.getProduct() != null ? data.getProduct() : new ProductModel.Data.Product[0];
    }

    private static void addDevices(ArrayList<ProductModel.Data.Product.Device> rows, ProductModel.Data data, ProductModel.Data.Product product) {
        if (product.getDevice() == null) {
            return;
        }
        for (ProductModel.Data.Product.Device device : product.getDevice()) {
            ProductModel.Data.Product.Device row = product.new Device();
            row.setAsin(device.getAsin());
            row.setDescription(device.getDescription());
            row.setMrp(device.getMrp());
            row.setInternal_name(product.getSub_category());
            row.setSku(data.getCategory());
            row.setType("false");
            row.setQty("0");
            row.setPosition(rows.size());
            rows.add(row);
        }
    }

    private static void addAccessories(ArrayList<ProductModel.Data.Product.Device> rows, ProductModel.Data data, ProductModel.Data.Product product) {
        if (product.getAccessory() == null) {
            return;
        }
        for (ProductModel.Data.Product.Accessory accessory : product.getAccessory()) {
            ProductModel.Data.Product.Device row = product.new Device();
            row.setAsin(accessory.getAsin());
            row.setDescription(accessory.getDescription());
            row.setMrp(accessory.getMrp());
            row.setInternal_name(product.getSub_category());
            row.setSku(data.getCategory());
            row.setType("acc");
            row.setQty("0");
            row.setPosition(rows.size());
            rows.add(row);
        }
    }

    /**
     * Sends message by SMS to the offline gateway. Without the SMS permission it asks for it
     * (when context is an Activity) and sends nothing.
     */
    public static void sendSMS(String message, Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.SEND_SMS}, 3);
            }
            Toast.makeText(context, "Allow SMS permission and send again", Toast.LENGTH_LONG).show();
            return;
        }
        SmsManager.getDefault().sendTextMessage(Constants.SMS_GATEWAY_NUMBER, null, message, null, null);
        Toast.makeText(context, "Message sent", Toast.LENGTH_SHORT).show();
    }

    /**
     * AES (key Constants.SMS_KEY, ECB, PKCS5 padding) of the UTF-8 text, as Base64 without line
     * breaks. The SMS gateway decrypts it with the same key.
     */
    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Constants.SMS_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
