/*
 * Ticket adapter built on StatusFilterAdapter. It names the view_ticket_item row layout, reports
 * each ticket's status to the filter, and fills the id, formatted date, subject and status views
 * of a row.
 */
package triad.amazon.adoreare.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.models.ViewTicketModel;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * ListView adapter for tickets (id, date, subject, status). Its filter keeps the tickets whose
 * status equals the given text.
 */
public class ViewTicketAdapter extends StatusFilterAdapter<ViewTicketModel> {

    public ViewTicketAdapter(Context context, ArrayList<ViewTicketModel> arrayList) {
        super(context, arrayList);
    }

    @Override
    protected int layout() {
        return R.layout.view_ticket_item;
    }

    @Override
    protected String status(ViewTicketModel model) {
        // The filter compares its text to this value exactly, so a constraint must match the
        // server's status spelling and case.
        return model.getStatus();
    }

    /**
     * Sets all four texts on every call, as recycled rows require; the date is turned from
     * yyyy-MM-dd into "dd MMM, yy".
     */
    @Override
    protected void bind(View row, ViewTicketModel model) {
        ((TextView) row.findViewById(R.id.view_ticket_textView_ticket_id)).setText(model.getTicket_id());
        ((TextView) row.findViewById(R.id.view_ticket_textView_date)).setText(UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yy", model.getDt()));
        ((TextView) row.findViewById(R.id.view_ticket_textView_subject)).setText(model.getSubject());
        ((TextView) row.findViewById(R.id.view_ticket_textView_status)).setText(model.getStatus());
    }
}
