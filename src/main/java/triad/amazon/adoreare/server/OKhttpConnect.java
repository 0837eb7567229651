/*
 * Sends the app's HTTP calls through one shared static OkHttpClient and hands each accepted
 * response body to an HTTPcallback. Most POST helpers follow the same steps. They parse the
 * caller's JSON string and add an android_id field, check MainActivity's network flag and loader
 * view, build a multipart or raw JSON body, then enqueue the call. Their callbacks reject
 * error-looking bodies, report them through UtilityMethods, and hide MainActivity.progressView
 * through post(). The loader's state is shared by the helpers and acts as a gate, so several of
 * them drop a call while another request has the loader up. Every client built here carries an
 * interceptor that can send requests to another base URL, and on API 16–19 the client can be
 * swapped for one that forces TLS 1.2.
 */
package triad.amazon.adoreare.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;

import org.json.JSONException;
import org.json.JSONObject;

import triad.amazon.adoreare.activities.App;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.utility.UtilityMethods;

public class OKhttpConnect {

    /**
     * Used by every helper, either directly or as the base that client2 is derived from. It is not
     * final because SSL() replaces it on API 16–19, and after that the replacement serves all
     * later calls from every helper, not only the one that called SSL().
     */
    public static OkHttpClient client = backendSetting(new OkHttpClient.Builder()).build();

    /**
     * The one setting that points every request at another server (the stubs/ backend in tests and
     * the start command): a base URL such as "http://127.0.0.1:8089" in this system property. Its
     * scheme, host and port replace the request's; path and query are kept. Unset (the default),
     * requests go to the real hosts. Read on each request, so it may be set after this class loads.
     */
    public static final String BACKEND_PROPERTY = "adoreare.backend";

    /**
     * Adds an application interceptor that reads the property on each call rather than once.
     * HttpUrl.parse returns null for the empty default and for any string it cannot parse, and the
     * request then goes out unchanged.
     */
    private static OkHttpClient.Builder backendSetting(OkHttpClient.Builder builder) {
        return builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl base = HttpUrl.parse(System.getProperty(BACKEND_PROPERTY, ""));
                if (base == null)
                    return chain.proceed(request);
                // Only scheme, host and port are swapped. If the base names no port, HttpUrl
                // reports the scheme's default. An http base with no port therefore sends to port
                // 80, even when the original request targeted 443 on its own host.
                HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        });
    }

    /**
     * Content type of the raw JSON bodies built by the WithLoader helpers and
     * doPostRequestWithoutLoader. The multipart helpers send the JSON as a plain form field
     * instead. Its charset makes RequestBody.create encode the string as UTF-8.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    /**
     * Logs the URL and enqueues a GET with an Accept header. It does not check network state, does
     * not rewrite any JSON, and never touches the loader.
     */
    public static void doGetRequest(final String url, final HTTPcallback cb) {
        Log.d("TAG", "app log: " + url);
        final Request request = new Request.Builder()
                .header("Accept", "application/json")
                .url(url)
                .build();
        // Both callbacks run on an OkHttp worker thread, not the UI thread, so cb must move any
        // view work itself.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cb.onFailure(request, e);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // string() reads the whole body into memory and closes it. It runs before the
                // status check, so error bodies are logged and released too.
                String chunk = response.body().string();
                Log.d("TAG", "app log: " + chunk);

                // A non-2xx response is read and logged, but cb receives neither onResponse nor
                // onFailure for it.
                if (response.isSuccessful()) {
                    cb.onResponse(chunk);
                }
            }
        });
    }


    /**
     * Posts one JSON form field plus one file part per map entry, with a 50-second read timeout
     * and the loader shown for the whole call. Unlike the single-file helpers it checks only the
     * network flag, not whether the loader is already visible. Two calls can therefore run at
     * once, and whichever finishes first hides the loader.
     */
    public static void doPosttRequestWithMultipleMutipart(final String json_key, final String url, String json_str, final HashMap<String, String> imagePaths, final HTTPcallback cb) {



        Log.d("TAG", "app log: " + url);
        // When json_str is not valid JSON, the JSONException is printed and the original string is
        // sent unchanged, without android_id.
        try {
            JSONObject jsonObject = new JSONObject(json_str);
            jsonObject.put("android_id", App.android_id);
            json_str = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("TAG", "app log: " + json_str);

        // isNetworkConnected is read as a plain static flag. When it is false, a short toast is
        // posted to the UI thread and the method returns before any request is built, so cb is
        // never called.
        if (!MainActivity.isNetworkConnected) {
            MainActivity.progressView.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.context, "No internet connection!", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }

        final Request request;


        // A null or empty map falls through to the else branch, which sends a body containing only
        // the JSON field.
        if ((imagePaths != null) && (imagePaths.size() > 0)) {

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : imagePaths.entrySet()) {
                String path = entry.getValue();
                File file = new File(path);
                // Paths that do not exist are skipped silently. A MalformedURLException only drops
                // that one part, and the request still goes out with the remaining parts. Each
                // part uses the map key as its field name and the file's own name as its filename.
                if (file.exists()) {
                    try {
                        // UtilityMethods.getMimeType receives the file's URL string and decides
                        // the part's content type.
                        builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(MediaType.parse(UtilityMethods.getMimeType(file.toURI().toURL().toString())), file));

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The JSON field is appended after the file parts, so it is the last part in the body.
            builder.addFormDataPart(json_key, json_str);

            RequestBody requestBody = builder.build();
            request = new Request.Builder()
                    .header("Accept", "application/json")
                    .url(url)
                    .post(requestBody)
                    .build();
        } else {
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(json_key, json_str)
                    .build();
            request = new Request.Builder()
                    .header("Accept", "application/json")
                    .url(url)
                    .post(requestBody)
                    .build();
        }



        // These two calls run on the caller's thread rather than through post(), unlike the hide
        // calls in the callbacks.
        MainActivity.progressView.setVisibility(View.VISIBLE);
        MainActivity.progressView.startAnimation();

        // The anonymous Callback needs an effectively final copy, because json_str was reassigned
        // above.
        final String finalJson_str = json_str;

        // Derived from the current shared client, so it keeps that client's interceptors
        // (including the backend redirect) and its connection pool, but allows up to 50 seconds
        // between reads. A new one is built on each call.
        OkHttpClient client2 =
                client.newBuilder()
                        .readTimeout(50, TimeUnit.SECONDS)
                        .build();


        client2.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The callback is told about the failure first; hiding the loader is posted to the
                // UI thread afterwards.
                cb.onFailure(request, e);
                MainActivity.progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.progressView.stopAnimation();
                        MainActivity.progressView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String chunk = response.body().string();
                Log.d("TAG", "app log: " + chunk);

                if (response.isSuccessful()) {
                    // A 2xx body reaches cb only if it contains neither the PHP error banner,
                    // "<div" nor "</html", and is not empty or one of the three spellings of null.
                    // For example, {"status":1} passes. NULL or an HTML error page instead shows a
                    // Server Error snackbar and goes to saveException along with the URL and the
                    // JSON that was posted.
                    if ((chunk != null) && !chunk.contains("A PHP Error was encountered") && !chunk.contains("<div") && !chunk.contains("</html") && !chunk.equals("") && !chunk.equals("null") && !chunk.equals("Null") && !chunk.equals("NULL")) {
                        cb.onResponse(chunk);
                    } else {
                        UtilityMethods.ShowSnackBarNotification("Server Error");
                        // Failures from this one fixed endpoint only show the snackbar and are not
                        // handed to saveException.
                        if (!url.equals("https://backend.example/api/get-data/caught-exception/are"))
                            UtilityMethods.saveException(url, finalJson_str.toString(), chunk);
                    }
                }

                // The loader is hidden after accepted bodies, rejected bodies and non-2xx statuses
                // alike; non-2xx statuses reach no cb method.
                MainActivity.progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.progressView.stopAnimation();
                        MainActivity.progressView.setVisibility(View.GONE);
                    }
                });


            }
        });
    }


    /**
     * Sends the JSON plus at most one file under multipart_key, using the shared client's default
     * timeouts. Everything after the JSON rewrite runs only while the loader is GONE. If another
     * helper has it visible, this call is dropped with no toast, no request and no callback. A
     * second tap while an upload is still running therefore does nothing.
     */
    public static void doPosttRequestWithMutipart(final String json_key, final String multipart_key, final String url, String json_str, String resume_str, final HTTPcallback cb) {


        Log.d("TAG", "app log: " + url);
        try {
            JSONObject jsonObject = new JSONObject(json_str);
            jsonObject.put("android_id", App.android_id);
            json_str = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("TAG", "app log: " + json_str);

        // The network toast is also skipped when the loader is visible, because the network check
        // sits inside this gate.
        if ((MainActivity.progressView.getVisibility() == View.GONE)) {
            if (!MainActivity.isNetworkConnected) {
                MainActivity.progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "No internet connection!", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            final Request request;


            // A null or empty resume_str sends only the JSON field. Otherwise the path is attached
            // without the existence check that the multi-file helper makes.
            if ((resume_str != null) && !resume_str.isEmpty()) {
                final File file = new File(resume_str);
                RequestBody requestBody = null;
                try {
                    // The file part's filename is always "pic" whatever the real file name.
                    // UtilityMethods.getMimeType guesses its content type from the file URL.
                    requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(json_key, json_str)
                            .addFormDataPart(multipart_key, "pic", RequestBody.create(MediaType.parse(UtilityMethods.getMimeType(file.toURI().toURL().toString())), file))
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request = new Request.Builder()
                        .header("Accept", "application/json")
                        .url(url)
                        .post(requestBody)
                        .build();
            } else {
                RequestBody requestBody = null;
                try {
                    requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(json_key, json_str)
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request = new Request.Builder()
                        .header("Accept", "application/json")
                        .url(url)
                        .post(requestBody)
                        .build();
            }
            // Making the loader visible is what closes the GONE gate for later calls until one of
            // this call's callbacks hides it again.
            MainActivity.progressView.setVisibility(View.VISIBLE);
            MainActivity.progressView.startAnimation();

            final String finalJson_str = json_str;
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    cb.onFailure(request, e);
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    String chunk = response.body().string();
                    Log.d("TAG", "app log: " + chunk);

                    if (response.isSuccessful()) {
                        // Same acceptance rule as the other helpers: on rejection the snackbar is
                        // shown and, except for the fixed endpoint, saveException receives the
                        // URL, the sent JSON and the body.
                        if ((chunk != null) && !chunk.contains("A PHP Error was encountered") && !chunk.contains("<div") && !chunk.contains("</html") && !chunk.equals("") && !chunk.equals("null") && !chunk.equals("Null") && !chunk.equals("NULL")) {
                            cb.onResponse(chunk);
                        } else {
                            UtilityMethods.ShowSnackBarNotification("Server Error");
                            if (!url.equals("https://backend.example/api/get-data/caught-exception/are"))
                                UtilityMethods.saveException(url, finalJson_str.toString(), chunk);
                        }
                    }

                    // Posted to the UI thread because this callback runs on an OkHttp worker
                    // thread.
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    }


    /**
     * Uses the same body and the same loader gate as doPosttRequestWithMutipart, but handles the
     * response differently. The loader is hidden first, before the body is read. An accepted body
     * must also pass UtilityMethods.istokenValid before it reaches cb.
     */
    public static void doPosttRequestWithMutipartWithCases(final String json_key, final String multipart_key, final String url, String json_str, String resume_str, final HTTPcallback cb) {


        Log.d("TAG", "app log: " + url);
        try {
            JSONObject jsonObject = new JSONObject(json_str);
            jsonObject.put("android_id", App.android_id);
            json_str = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ((MainActivity.progressView.getVisibility() == View.GONE)) {
            if (!MainActivity.isNetworkConnected) {
                MainActivity.progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "No internet connection!", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            final Request request;


            if ((resume_str != null) && !resume_str.isEmpty()) {
                final File file = new File(resume_str);
                RequestBody requestBody = null;
                try {
                    requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(json_key, json_str)
                            .addFormDataPart(multipart_key, "pic", RequestBody.create(MediaType.parse(UtilityMethods.getMimeType(file.toURI().toURL().toString())), file))
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request = new Request.Builder()
                        .header("Accept", "application/json")
                        .url(url)
                        .post(requestBody)
                        .build();
            } else {
                RequestBody requestBody = null;
                try {
                    requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(json_key, json_str)
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request = new Request.Builder()
                        .header("Accept", "application/json")
                        .url(url)
                        .post(requestBody)
                        .build();
            }
            MainActivity.progressView.setVisibility(View.VISIBLE);
            MainActivity.progressView.startAnimation();
            // Here the sent JSON is logged after the loader is shown, instead of right after the
            // rewrite.
            Log.d("TAG", "app log: " + json_str);
            final String finalJson_str = json_str;
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    cb.onFailure(request, e);
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // Hiding comes before anything else, so the loader disappears for every status
                    // and whatever istokenValid decides.
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                    String chunk = response.body().string();
                    Log.d("TAG", "app log: " + chunk);

                    if (response.isSuccessful()) {
                        if ((chunk != null) && !chunk.contains("A PHP Error was encountered") && !chunk.contains("<div") && !chunk.contains("</html") && !chunk.equals("") && !chunk.equals("null") && !chunk.equals("Null") && !chunk.equals("NULL")) {
                            // When istokenValid returns false the callback ends without calling
                            // cb, and no snackbar or saveException runs, so the caller hears
                            // nothing.
                            if (!UtilityMethods.istokenValid(chunk)) {
                                return;
                            }
                            cb.onResponse(chunk);
                        } else {
                            UtilityMethods.ShowSnackBarNotification("Server Error");
                            if (!url.equals("https://backend.example/api/get-data/caught-exception/are"))
                                UtilityMethods.saveException(url, finalJson_str.toString(), chunk);
                        }
                    }
                }
            });
        }
    }


    /**
     * Builds the same optional-file multipart body and uses the same GONE gate, but never shows
     * the loader. The gate therefore stays open for other calls while this request runs.
     */
    public static void doPosttRequestWithoutMutipart(final String json_key, final String multipart_key, final String url, String json_str, String resume_str, final HTTPcallback cb) {


        Log.d("TAG", "app log: " + url);
        try {
            JSONObject jsonObject = new JSONObject(json_str);
            jsonObject.put("android_id", App.android_id);
            json_str = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ((MainActivity.progressView.getVisibility() == View.GONE)) {
            if (!MainActivity.isNetworkConnected) {
                MainActivity.progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "No internet connection!", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            final Request request;


            if ((resume_str != null) && !resume_str.isEmpty()) {
                final File file = new File(resume_str);
                RequestBody requestBody = null;
                try {
                    requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(json_key, json_str)
                            .addFormDataPart(multipart_key, "pic", RequestBody.create(MediaType.parse(UtilityMethods.getMimeType(file.toURI().toURL().toString())), file))
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request = new Request.Builder()
                        .header("Accept", "application/json")
                        .url(url)
                        .post(requestBody)
                        .build();
            } else {
                RequestBody requestBody = null;
                try {
                    requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(json_key, json_str)
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request = new Request.Builder()
                        .header("Accept", "application/json")
                        .url(url)
                        .post(requestBody)
                        .build();
            }
            Log.d("TAG", "app log: " + json_str);
            final String finalJson_str = json_str;
            // Only the failure path touches the loader, hiding it. The response path leaves the
            // loader as it finds it.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    cb.onFailure(request, e);
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    String chunk = response.body().string();
                    Log.d("TAG", "app log: " + chunk);

                    if (response.isSuccessful()) {

                        // Accepted bodies go to cb; other 2xx bodies get the snackbar and, except
                        // for the fixed endpoint, a saveException report.
                        if ((chunk != null) && !chunk.contains("A PHP Error was encountered") && !chunk.contains("<div") && !chunk.contains("</html") && !chunk.equals("") && !chunk.equals("null") && !chunk.equals("Null") && !chunk.equals("NULL")) {
                            cb.onResponse(chunk);
                        } else {
                            UtilityMethods.ShowSnackBarNotification("Server Error");
                            if (!url.equals("https://backend.example/api/get-data/caught-exception/are"))
                                UtilityMethods.saveException(url, finalJson_str.toString(), chunk);
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts the JSON field plus two files when path1 is non-empty. The files use the fixed names
     * pic1 and pic2 as both field name and filename. Like doPosttRequestWithoutMutipart, it is
     * gated on the loader being GONE but never shows it.
     */
    public static void doPosttRequestWithout2Mutipart(final String json_key, final String url, String json_str, String path1, String path2, final HTTPcallback cb) {


        Log.d("TAG", "app log: " + url);
        try {
            JSONObject jsonObject = new JSONObject(json_str);
            jsonObject.put("android_id", App.android_id);
            json_str = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("TAG", "app log: " + json_str);
        if ((MainActivity.progressView.getVisibility() == View.GONE)) {
            if (!MainActivity.isNetworkConnected) {
                MainActivity.progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "No internet connection!", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            final String finalJson_str = json_str;
            final Request request;


            // Only path1 is tested. When it is non-empty, path2 must be a non-null path, because
            // new File(null) throws NullPointerException outside the try below.
            if ((path1 != null) && !path1.isEmpty()) {
                final File file = new File(path1);
                final File file2 = new File(path2);
                RequestBody requestBody = null;
                try {
                    requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(json_key, json_str)
                            .addFormDataPart("pic1", "pic1", RequestBody.create(MediaType.parse(UtilityMethods.getMimeType(file.toURI().toURL().toString())), file))
                            .addFormDataPart("pic2", "pic2", RequestBody.create(MediaType.parse(UtilityMethods.getMimeType(file2.toURI().toURL().toString())), file2))
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request = new Request.Builder()
                        .header("Accept", "application/json")
                        .url(url)
                        .post(requestBody)
                        .build();
            } else {
                RequestBody requestBody = null;
                try {
                    requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(json_key, json_str)
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request = new Request.Builder()
                        .header("Accept", "application/json")
                        .url(url)
                        .post(requestBody)
                        .build();
            }
            // Failure hides the loader even though this helper never shows it. The response path
            // does not touch the loader.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    cb.onFailure(request, e);
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    String chunk = response.body().string();
                    Log.d("TAG", "app log: " + chunk);

                    if (response.isSuccessful()) {
                        if ((chunk != null) && !chunk.contains("A PHP Error was encountered") && !chunk.contains("<div") && !chunk.contains("</html") && !chunk.equals("") && !chunk.equals("null") && !chunk.equals("Null") && !chunk.equals("NULL")) {
                            cb.onResponse(chunk);
                        } else {
                            UtilityMethods.ShowSnackBarNotification("Server Error");
                            if (!url.equals("https://backend.example/api/get-data/caught-exception/are"))
                                UtilityMethods.saveException(url, finalJson_str.toString(), chunk);
                        }
                    }
                }
            });
        }
    }


    /**
     * Sends json_str as a raw application/json body instead of multipart. The gate here is
     * progressView.isIndeterminate() rather than the GONE check used by the multipart helpers.
     * Whether a visible loader blocks this call therefore depends on that view's mode, not on its
     * visibility.
     */
    public static void doPosttRequestWithLoader(final String url, String json_str, final HTTPcallback cb) {


        Log.d("TAG", "app log: " + url);
        try {
            JSONObject jsonObject = new JSONObject(json_str);
            jsonObject.put("android_id", App.android_id);
            json_str = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When isIndeterminate() is false, the method returns with no toast, no request and no
        // callback.
        if ((MainActivity.progressView.isIndeterminate())) {
            if (!MainActivity.isNetworkConnected) {
                MainActivity.progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "No internet connection!", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            Log.d("TAG", "app log: " + json_str);

            // The whole rewritten JSON, including android_id, is the request body.
            RequestBody body = RequestBody.create(JSON, json_str);
            final Request request = new Request.Builder()
                    .header("Accept", "application/json")
                    .url(url)
                    .post(body)
                    .build();
            // Shown before enqueueing, and hidden again by whichever callback runs.
            MainActivity.progressView.setVisibility(View.VISIBLE);
            MainActivity.progressView.startAnimation();


            final String finalJson_str = json_str;
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    cb.onFailure(request, e);
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    String chunk = response.body().string();
                    Log.d("TAG", "app log: " + chunk);

                    if (response.isSuccessful()) {

                        // The filter, snackbar and saveException handling match the multipart
                        // helpers. The loader is hidden only after cb returns.
                        if ((chunk != null) && !chunk.contains("A PHP Error was encountered") && !chunk.contains("<div") && !chunk.contains("</html") && !chunk.equals("") && !chunk.equals("null") && !chunk.equals("Null") && !chunk.equals("NULL")) {
                            cb.onResponse(chunk);
                        } else {
                            UtilityMethods.ShowSnackBarNotification("Server Error");
                            if (!url.equals("https://backend.example/api/get-data/caught-exception/are"))
                                UtilityMethods.saveException(url, finalJson_str.toString(), chunk);
                        }
                    }
                    // Runs after cb, so anything cb does synchronously happens while the loader is
                    // still visible.
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    }


    /**
     * Raw JSON body with the isIndeterminate gate, like doPosttRequestWithLoader. The response
     * path is the same as in the multipart WithCases helper: the loader is hidden first, and
     * istokenValid must pass before cb is called.
     */
    public static void doPostRequestWithLoaderWithCases(final String url, String json_str, final HTTPcallback cb) {


        Log.d("TAG", "app log: " + url);
        try {
            JSONObject jsonObject = new JSONObject(json_str);
            jsonObject.put("android_id", App.android_id);
            json_str = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ((MainActivity.progressView.isIndeterminate())) {
            if (!MainActivity.isNetworkConnected) {
                MainActivity.progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "No internet connection!", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            RequestBody body = RequestBody.create(JSON, json_str);
            final Request request = new Request.Builder()
                    .header("Accept", "application/json")
                    .url(url)
                    .post(body)
                    .build();
            MainActivity.progressView.setVisibility(View.VISIBLE);
            MainActivity.progressView.startAnimation();
            Log.d("TAG", "app log: " + json_str);
            final String finalJson_str = json_str;
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    cb.onFailure(request, e);
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // Hiding first means the loader is gone before the body is read and before any
                    // token check.
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                    String chunk = response.body().string();
                    Log.d("TAG", "app log: " + chunk);

                    if (response.isSuccessful()) {

                        if ((chunk != null) && !chunk.contains("A PHP Error was encountered") && !chunk.contains("<div") && !chunk.contains("</html") && !chunk.equals("") && !chunk.equals("null") && !chunk.equals("Null") && !chunk.equals("NULL")) {
                            // When the token check fails, the callback ends with no cb call and no
                            // report.
                            if (!UtilityMethods.istokenValid(chunk)) {
                                return;
                            }
                            cb.onResponse(chunk);
                        } else {
                            UtilityMethods.ShowSnackBarNotification("Server Error");
                            if (!url.equals("https://backend.example/api/get-data/caught-exception/are"))
                                UtilityMethods.saveException(url, finalJson_str.toString(), chunk);
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends a JSON POST with no network check, no loader gate, no loader and no Accept header.
     * Failures go straight to cb with no UI change.
     */
    public static void doPostRequestWithoutLoader(final String url, String json_str, final HTTPcallback cb) {


        Log.d("TAG", "app log: " + url);
        // Runs before the request is enqueued. On API 16–19 it installs a freshly built client on
        // every call, and that client then also serves every other helper. On other versions
        // nothing changes.
        OKhttpConnect.SSL();
        try {
            JSONObject jsonObject = new JSONObject(json_str);
            jsonObject.put("android_id", App.android_id);
            json_str = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("TAG", "app log: " + json_str);

        // Encoded as UTF-8 through the charset in JSON; this is the only body the server receives.
        RequestBody body = RequestBody.create(JSON, json_str);
        final Request request = new Request.Builder()

                .url(url)
                .post(body)
                .build();

        final String finalJson_str = json_str;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cb.onFailure(request, e);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String chunk = response.body().string();
                Log.d("TAG", "app log: " + chunk);

                // Non-2xx responses are logged only. Accepted 2xx bodies go to cb, and rejected
                // ones are reported as in the other helpers.
                if (response.isSuccessful()) {
                    if ((chunk != null) && !chunk.contains("A PHP Error was encountered") && !chunk.contains("<div") && !chunk.contains("</html") && !chunk.equals("") && !chunk.equals("null") && !chunk.equals("Null") && !chunk.equals("NULL")) {
                        cb.onResponse(chunk);
                    } else {
                        UtilityMethods.ShowSnackBarNotification("Server Error");
                        if (!url.equals("https://backend.example/api/get-data/caught-exception/are"))
                            UtilityMethods.saveException(url, finalJson_str.toString(), chunk);
                    }
                }
            }
        });
    }

    /**
     * Builds a request with no body, so OkHttp sends it as a GET, the builder's default method. It
     * uses the same isIndeterminate gate and loader handling as the JSON helpers, and adds no
     * android_id because no JSON is sent.
     */
    public static void doPosttRequestWithoutJson(final String url, final HTTPcallback cb) {
        if ((MainActivity.progressView.isIndeterminate())) {
            if (!MainActivity.isNetworkConnected) {
                MainActivity.progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "No internet connection!", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            final Request request = new Request.Builder()
                    .header("Accept", "application/json")
                    .url(url)
                    .build();
            MainActivity.progressView.setVisibility(View.VISIBLE);
            MainActivity.progressView.startAnimation();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    cb.onFailure(request, e);
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // The body is not logged here, unlike in the other helpers.
                    String chunk = response.body().string();

                    if (response.isSuccessful()) {
                        // The same acceptance rule applies, but rejected bodies only show the
                        // snackbar; they are never passed to saveException.
                        if ((chunk != null) && !chunk.contains("A PHP Error was encountered") && !chunk.contains("<div") && !chunk.contains("</html") && !chunk.equals("") && !chunk.equals("null") && !chunk.equals("Null") && !chunk.equals("NULL")) {
                            cb.onResponse(chunk);
                        } else {
                            UtilityMethods.ShowSnackBarNotification("Server Error");

                        }
                    }
                    // Hidden after every response status, once cb has returned.
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns true only when the system reports an active network that is connected. With no
     * active network, getActiveNetworkInfo gives null and the method returns false.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isConnected());
    }

    // API 16-19 support TLS 1.2 but do not enable it by default.
    public static OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder client) {
        // JELLY_BEAN is API 16 and 20 is the first level excluded, so only devices on API 16
        // through 19 are changed. All others get the builder back untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < 20) {
            // Any exception is swallowed, leaving the builder with whatever was set before the
            // failure.
            try {
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                // Passing null key managers, trust managers and random source makes the context
                // use the platform defaults.
                sc.init(null, null, null);
                // Every TLS socket this client opens goes through the wrapper below, which limits
                // it to TLS 1.2.
                client.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()));

                // MODERN_TLS narrowed to TLS 1.2 comes first in the list, so it is the first
                // configuration tried.
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                // connectionSpecs replaces OkHttp's default list, so CLEARTEXT must be included or
                // plain http URLs would be refused.
                specs.add(ConnectionSpec.CLEARTEXT);

                client.connectionSpecs(specs);
            } catch (Exception exc) {

            }
        }

        return client;
    }

    /**
     * Builds a fresh client that follows redirects, retries connection failures, has no cache, and
     * uses 5-second connect, write and read timeouts. These are shorter limits than the shared
     * client's defaults.
     */
    private static OkHttpClient getNewHttpClient() {

        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)

                .cache(null)
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS);

        // The TLS patch is applied first and the backend interceptor after it. Requests made after
        // SSL() swaps clients therefore still honour BACKEND_PROPERTY.
        return backendSetting(enableTls12OnPreLollipop(builder)).build();
    }
    /**
     * Shares getNewHttpClient's API 16–19 range check, so on other versions this does nothing.
     * Within the range, each call builds a new client with its own connection pool.
     */
    private static void SSL() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                Build.VERSION.SDK_INT < 20) {
            OKhttpConnect.client = getNewHttpClient();
        }
    }

    /**
     * Wraps another SSLSocketFactory and leaves the real work to it. Each createSocket overload
     * passes its result through patch, and cipher-suite queries are forwarded unchanged.
     */
    public static class Tls12SocketFactory extends SSLSocketFactory {

        /**
         * Given to setEnabledProtocols, so TLS sockets made here offer TLS 1.2 and no other
         * protocol version.
         */
        private final String[] TLS_V12_ONLY = {"TLSv1.2"};

        /**
         * Set once in the constructor. Every socket and every cipher-suite list comes from this
         * factory.
         */
        final SSLSocketFactory delegate;

        public Tls12SocketFactory(SSLSocketFactory base) {
            this.delegate = base;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            // Layered form: it wraps the already connected socket s for host and port, and
            // autoClose decides whether closing the returned socket also closes s.
            return patch(delegate.createSocket(s, host, port, autoClose));
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
            return patch(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
            return patch(delegate.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return patch(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return patch(delegate.createSocket(address, port, localAddress, localPort));
        }

        /**
         * Plain Socket results are returned unchanged; only SSLSocket instances get their enabled
         * protocols restricted.
         */
        private Socket patch(Socket s) {
            if (s instanceof SSLSocket) {
                ((SSLSocket) s).setEnabledProtocols(TLS_V12_ONLY);
            }
            return s;
        }
    }

}
