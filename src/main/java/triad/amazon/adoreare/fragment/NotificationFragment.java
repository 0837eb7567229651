/*
 * Lists the user's notifications in a RecyclerView and reloads them on every onResume with a POST
 * of the saved uniquecode, token and device. The response is parsed by hand into one map per row,
 * counting the rows whose key is "true". Then, on the UI thread, the shared list is refilled and a
 * new NotificationAdapter is set with that count. An empty result hides the list and shows the
 * server message, or a default text, in its place. The view is inflated once and reused, starting
 * with an empty list and an unread count of 0.
 */
package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.NotificationAdapter;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * The user's notifications, newest first. Rows whose "key" is "true" are unread; the adapter keeps
 * that many leading rows at full opacity.
 */
public class NotificationFragment extends Fragment {
    private View rootView;
    private RecyclerView mRecyclerView;
    private TextView tv_empty_view;
    /**
     * This list is owned by the fragment and refilled in place; each adapter is built over this
     * same list.
     */
    private ArrayList<HashMap<String, String>> notificationList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_notification, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Notifications");
            tv_empty_view = rootView.findViewById(R.id.tv_empty_view_notification);
            mRecyclerView = rootView.findViewById(R.id.notification_recycler_view);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.context));
            // A placeholder adapter with no rows and no unread count stands until the first
            // response arrives.
            mRecyclerView.setAdapter(new NotificationAdapter(notificationList, 0));
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Notifications");
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not just the first, so returning to the screen refetches the
        // list.
        fetchNotificationData();
    }

    public void fetchNotificationData() {
        JSONStringer mBody = null;
        try {
            mBody = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mBody == null)
            return;
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://backend.example/api/are/notifications", mBody.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws on a missing status or message; the exception is caught
                    // below and leaves the screen as it was.
                    String status = jsonObject.getString("status");
                    final String message = jsonObject.getString("message");
                    final ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                    int unread = 0;
                    // Any other status keeps rows empty, so the list is cleared and the message
                    // becomes the empty-view text.
                    if (status.equals("1")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject j = data.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("title", j.optString("title"));
                            map.put("message", j.optString("message"));
                            map.put("time", j.optString("time"));
                            map.put("date_time", j.optString("date_time"));
                            map.put("key", j.optString("key"));
                            // optString gives "" for a missing key, so equals never sees null.
                            // Only the exact text "true" counts: rows with keys true, false, true
                            // give unread 2.
                            if (map.get("key").equals("true"))
                                unread++;
                            rows.add(map);
                        }
                    }
                    // The count is copied to a final local so the Runnable below can read it.
                    final int unread_count = unread;
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The update is skipped if no view has been inflated.
                            if (rootView == null)
                                return;
                            notificationList.clear();
                            notificationList.addAll(rows);
                            // A new adapter is set rather than the old one notified, because the
                            // unread count is passed in the constructor.
                            mRecyclerView.setAdapter(new NotificationAdapter(notificationList, unread_count));
                            if (notificationList.size() < 1) {
                                // An empty message, for example status "1" with an empty data
                                // array and a message of "", falls back to the default text.
                                tv_empty_view.setText(message.isEmpty() ? "No notifications" : message);
                                tv_empty_view.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            } else {
                                tv_empty_view.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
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
}
