/*
 * Shows the stock deletion tickets fetched from the server, with open, closed and pending counts
 * and a status spinner that filters the list. onCreateView builds the views and listeners only
 * once, because rootView is cached, and it starts the first getTicketData call. Pull-to-refresh
 * calls getTicketData again. On a status "1" reply, getTicketData rebuilds ticketList and
 * statusList and then updates the views on the UI thread. onItemSelected filters the shown
 * tickets, and onItemClick passes the tapped ticket to a detail fragment through mListener, which
 * onAttach requires the host to provide.
 */
package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.ViewTicketAdapter;
import triad.amazon.adoreare.interfaces.AddFragmentCallBack;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.models.ViewTicketModel;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

public class DeleteDSNViewTicketFragment extends Fragment implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

    /**
     * Set in onAttach and nulled in onDetach, so the fab and row-click handlers can only navigate
     * while the fragment is attached.
     */
    private AddFragmentCallBack mListener;
    private View rootView;
    private Spinner mStatusListSpinner;
    private TextView mOpenStatusTextView, mClosedStatusTextView, mPendingStatusTextView;

    /**
     * The spinner adapter wraps this very list, so it is cleared and refilled in place and never
     * reassigned; notifyDataSetChanged then shows the new entries.
     */
    private ArrayList<String> statusList = new ArrayList<>();
    ArrayAdapter<String> statusAdapterList;
    /**
     * Counts from the last successful reply; they stay empty strings until the first reply
     * arrives.
     */
    String openStatus = "", closeStatus = "", pendingStatus = "";
    private ListView listview;
    ViewTicketAdapter adapter;
    /**
     * Shared by the response handler, which refills it, and by onItemSelected, which builds
     * adapters over it.
     */
    private ArrayList<ViewTicketModel> ticketList = new ArrayList<>();
    private ViewTicketModel viewTicketModel;
    private String uniquecode;
    private ViewTicketModel viewTicket;
    /**
     * Hold the fields of the most recently tapped ticket; only onItemClick writes them.
     */
    String ticket_id, subject, reason, description, am, sm, image_url, dt, status;
    private SwipeRefreshLayout ticketsSwipeRefreshLayout;
    FloatingActionButton fab;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast assumes the host activity is MainActivity; any other host throws
        // ClassCastException here.
        MainActivity activity = (MainActivity) getActivity();
        activity.toolbar.setTitle("View Ticket");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // rootView survives view destruction, so inflating, wiring listeners and the first fetch
        // happen once per fragment instance. Coming back to this fragment reuses the old views
        // without fetching again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_support_delete_ticket, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Stock Deletion Tickets");

            mStatusListSpinner = rootView.findViewById(R.id.raise_ticket_status_spinner);
            mOpenStatusTextView = rootView.findViewById(R.id.view_ticket_status_open_tv);
            mClosedStatusTextView = rootView.findViewById(R.id.view_ticket_status_close_tv);
            mPendingStatusTextView = rootView.findViewById(R.id.view_ticket_status_pending_tv);
            CardView addTicketCardView = rootView.findViewById(R.id.view_ticket_raise_ticket_cardview);
            fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
            statusAdapterList = new ArrayAdapter<>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, statusList);
            mStatusListSpinner.setAdapter(statusAdapterList);
            mStatusListSpinner.setOnItemSelectedListener(this);
            listview = rootView.findViewById(R.id.view_ticket_attached_view);
            listview.setOnItemClickListener(this);
            ticketsSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.view_ticket_swipe_refresh_layout);

            //On floating action button clicked
            fab.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        MainActivity activity = (MainActivity) MainActivity.context;
                        // Asks MainActivity to load ticket subjects when its list is still empty,
                        // before the deletion list fragment opens.
                        if (activity.ticketSubject.size() == 0) {
                            activity.ticketSubject();
                        }
                        DeleteDSNListFragment ldf = new DeleteDSNListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("option", "delete");
                        ldf.setArguments(bundle);
                        mListener.replaceFragment(ldf, true, "Delete DSNs", "Delete DSNs");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            ticketsSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,
                    R.color.colorPrimary);
            ticketsSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // The 200 ms delay runs on the main thread. setRefreshing(false)
                            // follows getTicketData directly rather than running from the response
                            // callback, so the spinner stops independently of when the reply
                            // lands.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    //stop refresh layout
                                    getTicketData(PreferenceConfigration.getPreference("uniquecode"));
                                    ticketsSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 200);
                        }
                    }
            );

            uniquecode = PreferenceConfigration.getPreference("uniquecode");
            ticketList.clear();

            getTicketData(uniquecode);
        }
        return rootView;
    }

    private void getTicketData(String uniquecode) {
        // Stays null if building the JSON throws; the check below then skips the request entirely.
        JSONStringer jsonData = null;

        try {
            jsonData = new JSONStringer()
                    .object()
                    .key("uniquecode")
                    .value(uniquecode)
                    .key("token")
                    .value(UtilityMethods.tokenValue())
                    .key("device")
                    .value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonData == null) return;

        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/are/ticket/view_dsn_delete_from_stock_ticket", jsonData.toString(), new HTTPcallback() {
            // Network failures are ignored here, so the list and counts keep their previous values
            // and no message is shown.
            @Override
            public void onFailure(Request request, IOException throwable) {
            }

            @Override
            public void onResponse(String response) {
                // A null or empty body shows a toast. A non-empty body is parsed, and any JSON
                // error is only logged by the outer catch.
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        String Status = jsonObj.getString("status");
                        final String Msg = jsonObj.getString("message");
                        // Status "0" shows the server message, "-1" shows a dialog, and "1"
                        // carries ticket data; any other value does nothing.
                        if (Status.equals("0")) {
                            UtilityMethods.ShowSnackBarNotification(Msg);
                        } else if (Status.equals("-1")) {
                            final String restartAppMsg = jsonObj.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Both strings come from the same "message" key, so
                                                                // the dialog appears every time status is "-1".
                                                                if (restartAppMsg.equalsIgnoreCase(Msg)) {
                                                                    UtilityMethods.requestDialog(restartAppMsg);
                                                                }
                                                            }
                                                        }
                            );
                        } else if (Status.equals("1")) {
                            // The list is cleared before parsing. If a later getString or
                            // getJSONArray throws, ticketList keeps only the rows parsed so far,
                            // and the UI refresh below never runs.
                            ticketList.clear();
                            JSONObject dataJsonObj = jsonObj.getJSONObject("data");
                            // getString and getJSONArray throw when a key is missing, so every one
                            // of these keys must be present for the update to happen.
                            openStatus = dataJsonObj.getString("open");
                            closeStatus = dataJsonObj.getString("closed");
                            pendingStatus = dataJsonObj.getString("pending");
                            JSONArray ticketsArray = dataJsonObj.getJSONArray("tickets");
                            JSONArray statuslistjsonArray = dataJsonObj.getJSONArray("status");
                            if (ticketsArray != null && !ticketsArray.equals("")) {
                                for (int i = 0; i < ticketsArray.length(); i++) {
                                    JSONObject jsonProductObj = ticketsArray.getJSONObject(i);

                                    // A new model is made per ticket. Only the fields set below
                                    // are filled from the reply, AM is fixed to "No", and SM and
                                    // image URL are left at whatever ViewTicketModel holds by
                                    // default.
                                    viewTicketModel = new ViewTicketModel();
                                    viewTicketModel.setTicket_id(jsonProductObj.getString("ticket_id"));
                                    viewTicketModel.setSubject(jsonProductObj.getString("subject"));
                                    viewTicketModel.setDt(jsonProductObj.getString("dt"));
                                    viewTicketModel.setStatus(jsonProductObj.getString("status"));
                                    // The reply's "reason" is stored as remarks, and onItemClick
                                    // passes it on again under "reason".
                                    viewTicketModel.setRemarks(jsonProductObj.getString("reason"));
                                    viewTicketModel.setAM("No");
                                    viewTicketModel.setDsn(jsonProductObj.getString("dsn"));
                                    viewTicketModel.setDescription(jsonProductObj.getString("description"));
                                    viewTicketModel.setProduct_category(jsonProductObj.getString("product_category"));
                                    ticketList.add(viewTicketModel);
                                }
                            }

                            statusList.clear();
                            if (statuslistjsonArray != null && !statuslistjsonArray.equals("")) {
                                // Index 0 is a placeholder that onItemSelected treats as "show
                                // all". For example, statuses ["Open","Closed"] give the spinner
                                // ["Select Status","Open","Closed"]. An empty array still leaves
                                // the placeholder alone.
                                statusList.add("Select Status");
                                for (int i = 0; i < statuslistjsonArray.length(); i++) {

                                    statusList.add(statuslistjsonArray.getString(i));
                                }
                            }
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        mOpenStatusTextView.setText("Open : \t" + openStatus);
                                        mClosedStatusTextView.setText("Close : \t" + closeStatus);
                                        mPendingStatusTextView.setText("Pending : \t" + pendingStatus);
                                        statusAdapterList.notifyDataSetChanged();
                                        // Resets the spinner to the placeholder so the new list
                                        // starts unfiltered.
                                        mStatusListSpinner.setSelection(0);
                                        // A fresh adapter over ticketList drops any filter applied
                                        // to the previous one.
                                        adapter = new ViewTicketAdapter(getActivity(), ticketList);
                                        if (adapter != null) {
                                            listview.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that don't implement AddFragmentCallBack fail fast at attach time instead of at
        // the first navigation.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String Status = parent.getItemAtPosition(position).toString();
        // Choosing the placeholder rebuilds the adapter over the full ticketList, which clears the
        // filter.
        if (Status.equals("Select Status")) {
            adapter = new ViewTicketAdapter(getActivity(), ticketList);
            listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            boolean ticketCheck = false;
            // The filter is only applied if at least one ticket's status exactly equals the choice
            // (case-sensitive). For example, picking "Closed" when no ticket is closed leaves the
            // list as it was shown.
            for (int i = 0; i < ticketList.size(); i++) {
                String sub = ticketList.get(i).getStatus();
                if (sub.equals(Status)) {
                    ticketCheck = true;
                    break;
                }
            }
            if (ticketCheck) {
                adapter.getFilter().filter(Status);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        try {
            // The row is read from the adapter, not from ticketList, so the position refers to
            // whatever the adapter is currently showing.
            viewTicketModel = (ViewTicketModel) adapterView.getItemAtPosition(position);
            ticket_id = viewTicketModel.getTicket_id();
            subject = viewTicketModel.getSubject();
            reason = viewTicketModel.getRemarks();
            description = viewTicketModel.getDescription();
            am = viewTicketModel.getAM();
            sm = viewTicketModel.getSM();
            image_url = viewTicketModel.getImage_url();
            dt = viewTicketModel.getDt();
            status = viewTicketModel.getStatus();

            Bundle bundle = new Bundle();
            bundle.putString("ticket_id", ticket_id);
            bundle.putString("subject", subject);
            bundle.putString("reason", reason);
            bundle.putString("am", am);
            bundle.putString("sm", sm);
            bundle.putString("dsn", viewTicketModel.getDsn());
            bundle.putString("description", description);
            bundle.putString("image_url", image_url);
            bundle.putString("dt", dt);
            bundle.putString("status", status);
            // Appending "" turns a null category into the text "null" instead of a missing value.
            bundle.putString("product", viewTicketModel.getProduct_category()+"");

            SupportViewTicketEscalationFragment viewticketdetail = new SupportViewTicketEscalationFragment();
            viewticketdetail.setArguments(bundle);
            mListener.replaceFragment(viewticketdetail, true, "View Ticket Escalation", "View Ticket Escalation");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
