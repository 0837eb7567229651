/*
 * Shows support tickets in a RecyclerView, one view_ticket_item row per model. onCreateViewHolder
 * inflates a row, and its ViewHolder looks up the four TextViews once. onBindViewHolder then fills
 * them from the model at that position: it shortens the id, reformats the date through
 * UtilityMethods and colors the status by its value. The constructor keeps the caller's list
 * object itself, so the item count and every bind read whatever that list holds at the time, and
 * changes to it still need a notify call from the caller.
 */
package triad.amazon.adoreare.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.models.ViewTicketModel;
import triad.amazon.adoreare.utility.UtilityMethods;

public class ViewTicketRecyclerAdapter extends RecyclerView.Adapter<ViewTicketRecyclerAdapter.ViewHolder> {

    /**
     * Used while binding to resolve the color resources for the status text and the row
     * backgrounds.
     */
    private Context context;
    /**
     * Holds the model of the row bound most recently; each bind overwrites it before reading any
     * field.
     */
    private ViewTicketModel viewTicketModel;

    private ArrayList<ViewTicketModel> arrayList;
    /**
     * Points at the same list object as arrayList from the constructor on.
     */
    private ArrayList<ViewTicketModel>mStringFilterList;
    private int lastPosition = -1;

    public ViewTicketRecyclerAdapter(Context context, ArrayList<ViewTicketModel>arrayList){

        this.context = context;
        this.arrayList = arrayList;
        this.mStringFilterList = arrayList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against parent with attachToRoot false, so the row takes its layout params from
        // the RecyclerView, which attaches the view itself when it places it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_ticket_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Binding runs only for a position inside the list; otherwise only the status text is
        // blanked, and the other views keep what they showed before.
        if(arrayList.size()>position) {

            if (arrayList.size() > position) {

                viewTicketModel = arrayList.get(position);
                String ticket_id = "";
                String date = "";
                String subject = "";
                String status = "";

                // Every field is set in both branches so a recycled holder never keeps the
                // previous row's text. An id longer than nine characters is shortened, e.g.
                // "ABCDEFGHIJKL" shows as "ABCDE...IJKL"; a shorter one shows whole.
                if (viewTicketModel.getTicket_id() != null && !viewTicketModel.getTicket_id().isEmpty()) {

                    // shorten a longer id to its first five and last four characters
                    ticket_id = viewTicketModel.getTicket_id().length() <= 9 ? viewTicketModel.getTicket_id()
                            : viewTicketModel.getTicket_id().substring(0,5)
                            +"..."
                            +viewTicketModel.getTicket_id().substring(viewTicketModel.getTicket_id().length()-4);
                    holder.ticket_Id.setText(ticket_id);

                } else {
                    holder.ticket_Id.setText("");
                }



                if (viewTicketModel.getDt() != null && !viewTicketModel.getDt().isEmpty()) {

                    // The stored date is parsed as yyyy-MM-dd and shown in the dd MMM, yy pattern:
                    // day, short month name and two-digit year.
                    date = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yy", viewTicketModel.getDt());
                    holder.date.setText(date);

                } else {
                    holder.date.setText("");
                }



                if(viewTicketModel.getSubject()!=null && !viewTicketModel.getSubject().isEmpty()){

                    subject = viewTicketModel.getSubject();
                    holder.subject.setText(subject);

                } else {
                    holder.subject.setText("");
                }



                if(viewTicketModel.getStatus()!=null && !viewTicketModel.getStatus().isEmpty()) {

                    status = viewTicketModel.getStatus();
                    holder.status.setText(status);
                    // The three known statuses are matched ignoring case, so OPEN, open and Open
                    // all take the red color; any other non-empty status gets no color set here.
                    if (viewTicketModel.getStatus().equalsIgnoreCase("Open")) {

                        // Lollipop and later resolve the color through ContextCompat; older
                        // releases go through Resources.getColor, and both read the same color
                        // resource.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            holder.status.setTextColor(ContextCompat.getColor(context, R.color.red));

                        } else {
                            holder.status.setTextColor(context.getResources().getColor(R.color.red));
                        }

                    } else if (viewTicketModel.getStatus().equalsIgnoreCase("Closed")) {

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            holder.status.setTextColor(ContextCompat.getColor(context, R.color.black));
                        } else {
                            holder.status.setTextColor(context.getResources().getColor(R.color.black));
                        }

                    } else if (viewTicketModel.getStatus().equalsIgnoreCase("Pending")) {

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            holder.status.setTextColor(ContextCompat.getColor(context, R.color.tab_active));
                        } else {
                            holder.status.setTextColor(context.getResources().getColor(R.color.tab_active));
                        }

                    }

                } else {
                    holder.status.setText("");
                }

                // Striping runs for every row, so a recycled view never keeps its old background.
                if(position%2==0){
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.glass));

                } else {
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                }
            }

        } else {

            holder.status.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so it changes as soon as the caller's
        // list does.
        return arrayList.size();
    }

    /**
     * Keeps the row's four TextViews, found once by id when the holder is created, so binding a
     * recycled row needs no lookup.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView ticket_Id;
        TextView date;
        TextView subject;
        TextView status;

        public ViewHolder(View itemView) {
            super(itemView);

            ticket_Id = itemView.findViewById(R.id.view_ticket_textView_ticket_id);
            date = itemView.findViewById(R.id.view_ticket_textView_date);
            subject = itemView.findViewById(R.id.view_ticket_textView_subject);
            status = itemView.findViewById(R.id.view_ticket_textView_status);

        }
    }


}
