/*
 * Shows one support ticket's details, taken from the fragment arguments, and lets the user
 * escalate it. onCreateView reads the bundle, fills the text views with bullet-prefixed values and
 * hides the product, ASIN and DSN rows when their values are null or empty. It also wires two
 * buttons, and all of this runs once per inflated layout. The escalate button calls
 * escalateTicket, which posts the ticket id and unique code and, on status "1", updates the
 * send-to text and hides the button. The attachment button asks the host, through the callback
 * from onAttach, to show ImagesViewFragment for the image URL.
 */
package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.text.ParseException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.interfaces.AddFragmentCallBack;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * A simple {@link Fragment} subclass.
 */
public class SupportViewTicketEscalationFragment extends Fragment{

    private AddFragmentCallBack mListener;
    TextView v_t_ticket_id,v_t_dsn,product_tv;
    TextView v_t_subject;
    TextView v_t_sendto;
    TextView v_t_reason;
    TextView v_t_remarks;
    TextView v_t_dt;
    FloatingActionButton attachment_tv;
    Button button_escalate_ticket;
    /**
     * Filled from the arguments bundle in onCreateView; each is null when its key is absent,
     * because Bundle.getString returns null in that case.
     */
    String ticket_id,subject,reason,am,sm,dt,description,status,product,sub_category;
    /**
     * When a bundle is present, these empty defaults are replaced by the bundle values, null
     * included.
     */
    String asin="",dsn="",image_url;
    TextView v_t_status;
    private View rootView;
    TextView date_day,date_mon,v_t_dsns;
    private LinearLayout dsn_lay,l_l_dsn,product_lay;
    private LinearLayout raise_ticket_attachment;
    TextView remarkTitle;

    public SupportViewTicketEscalationFragment() {
        // Required empty public constructor
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        MainActivity.toolbar.setTitle("Support");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation and binding run once per fragment instance. A later onCreateView returns the
        // same view with its current texts, including an escalate button that may already be
        // hidden.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_support_view_ticket_escalation, container, false);

            UtilityMethods.backButtonWithHeading(rootView, "Ticket Details");

            Bundle bundle=getArguments();

            if(bundle != null) {
                ticket_id = bundle.getString("ticket_id");
                subject = bundle.getString("subject");
                reason = bundle.getString("reason");
                am = bundle.getString("am");
                sm = bundle.getString("sm");
                dt = bundle.getString("dt");
                asin = bundle.getString("asin");
                dsn = bundle.getString("dsn");
                status=bundle.getString("status");
                description=bundle.getString("description");
                image_url=bundle.getString("image_url");
                product=bundle.getString("product");
                sub_category=bundle.getString("sub_category");
            }

            v_t_ticket_id=(TextView) rootView.findViewById(R.id.v_t_ticket_id);
            v_t_subject=(TextView) rootView.findViewById(R.id.v_t_subject);
            v_t_sendto=(TextView) rootView.findViewById(R.id.v_t_sendto);
            v_t_reason=(TextView) rootView.findViewById(R.id.v_t_reason);
            v_t_remarks=(TextView) rootView.findViewById(R.id.v_t_remarks);
            v_t_dt=(TextView) rootView.findViewById(R.id.v_t_date);
            v_t_status=(TextView) rootView.findViewById(R.id.ticket_status);
            remarkTitle=(TextView) rootView.findViewById(R.id.remarkTitle);
            v_t_dsn=(TextView) rootView.findViewById(R.id.v_t_dsn);
            attachment_tv=(FloatingActionButton) rootView.findViewById(R.id.attachment_ticket);
            product_tv=(TextView)rootView.findViewById(R.id.product_tv);
            button_escalate_ticket=(Button)rootView.findViewById(R.id.button_escalate_ticket);
            raise_ticket_attachment=(LinearLayout) rootView.findViewById(R.id.raise_ticket_attachment);
            l_l_dsn=(LinearLayout)rootView.findViewById(R.id.l_l_dsn);
            dsn_lay=(LinearLayout)rootView.findViewById(R.id.dsn_lay);
            product_lay=(LinearLayout)rootView.findViewById(R.id.product_lay);
            v_t_dsns=(TextView)rootView.findViewById(R.id.v_t_dsns);

            date_day = (TextView) rootView.findViewById(R.id.date_day);
            date_mon = (TextView) rootView.findViewById(R.id.date_mon);

            // The attachment button is hidden only for a non-null, empty URL. With a null URL it
            // stays visible, and clicking it shows the no-attachment toast.
            if (image_url != null && image_url.isEmpty()){
                attachment_tv.setVisibility(View.GONE);
            }

            // The description goes into the reason view, and the reason goes into the remarks
            // view.
            v_t_ticket_id.setText("\u2022 "+ticket_id);
            v_t_subject.setText("\u2022 "+subject);
            v_t_reason.setText("\u2022 "+description);
            v_t_remarks.setText("\u2022 "+reason);
            v_t_status.setText("\u2022 "+status);

            // Example: product "Shoes" with sub_category "Sports" gives "• Shoes (Sports)"; a null
            // or empty sub_category gives "• Shoes"; a null or empty product hides the whole
            // product row.
            if (product!=null){
                if (!product.isEmpty()) {
                    if (sub_category != null) {
                        if (!sub_category.isEmpty()) {
                            product_tv.setText("\u2022 " + product + " (" + sub_category + ")");

                        } else {
                            product_tv.setText("\u2022 " + product);
                        }
                    } else {
                        product_tv.setText("\u2022 " + product);
                    }
                }else {
                    product_lay.setVisibility(View.GONE);
                }
            }else {
                product_lay.setVisibility(View.GONE);
            }

            // Converts dt from the yyyy-MM-dd pattern to the "dd MMM, yyyy" pattern for display.
            v_t_dt.setText(UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", dt));

            // A non-empty ASIN is written into the send-to view; a null or empty one hides the
            // raise_ticket_attachment layout instead.
            if (asin != null){

                if (!asin.isEmpty()){

                    v_t_sendto.setText("\u2022 "+asin);
                }else {
                    raise_ticket_attachment.setVisibility(View.GONE);
                }

            }else{
                raise_ticket_attachment.setVisibility(View.GONE);
            }

            // The DSN row follows the same rule: it is shown with a bullet when non-empty and
            // hidden when null or empty.
            if (dsn !=null){

                if (!dsn.isEmpty()){

                    v_t_dsns.setText("\u2022 "+dsn);
                }else {
                    dsn_lay.setVisibility(View.GONE);
                }
            }else{
                dsn_lay.setVisibility(View.GONE);
            }


            button_escalate_ticket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    escalateTicket();
                }
            });

            attachment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (image_url != null && !image_url.isEmpty()){
                        Bundle args=new Bundle();
                        args.putString("image_url",image_url);
                        Fragment imagesViewFragment=new ImagesViewFragment();
                        imagesViewFragment.setArguments(args);
                        mListener.replaceFragment(imagesViewFragment,true,"Image","Image");
                    }else {
                        Toast.makeText(getActivity(), "No attachment Available", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // If dt cannot be parsed, the day and month views keep their layout text, and the rest
            // of the screen still displays.
            try {
                date_day.setText(UtilityMethods.getDateDay(dt) );
                date_mon.setText(UtilityMethods.getMonth(dt));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }

    /**
     * Posts the ticket id and the stored unique code as JSON. On status "1" it shows a snackbar
     * and, on the UI thread, sets the send-to view to "AM|SM" and hides the escalate button. A
     * missing or unparsable status stays "" and takes the unsuccessful branch.
     */
    private void escalateTicket() {
        JSONStringer stringer = null;

        try {
            stringer = new JSONStringer()
                    .object()
                    .key("ticket_id")
                    .value(ticket_id)
                    .key("uniquecode")
                    .value(PreferenceConfigration.getPreference("uniquecode"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON fails, stringer stays null and no request is sent.
        if (stringer == null)
            return;

        OKhttpConnect.doPosttRequestWithLoader("https://portal.example/api/api-login.php?type=view_tic&form=escalate_ticket",stringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                if(response != null && !response.isEmpty())
                {
                    String status="";
                    try{
                        JSONObject jObj = new JSONObject(response);
                        status = jObj.getString("status");
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (status.equals("1")){
                        UtilityMethods.ShowSnackBarNotification("Escalated To SM");
                        if (v_t_sendto != null){
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    v_t_sendto.setText("AM|SM");
                                    button_escalate_ticket.setVisibility(View.GONE);
                                }
                            });
                        }
                    }else {
                        UtilityMethods.ShowSnackBarNotification("Escalation unsuccessfully.");
                    }

                }else {
                    Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Request request, IOException exception) {

            }
        });
        // This toast appears as soon as the request call returns, whatever outcome the callback
        // reports later.
        Toast.makeText(MainActivity.context, "Escalating....", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement AddFragmentCallBack or attaching throws a RuntimeException; the
        // reference is released in onDetach.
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


}
