/*
 * RecyclerView adapter that turns each ViewLeaveModel into a row of view_leave_item.
 * onBindViewHolder formats the dates, appends the half to the day type when one is given, and
 * picks the status text and colour. Cancellation is checked first, then Accepted gives green,
 * Rejected red, and anything else blue. The ViewHolder caches the five text views.
 */
package triad.amazon.adoreare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.models.ViewLeaveModel;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * Binds applied leaves into rows showing the dates, day type, reason, id and a status coloured by
 * its value. A leave whose cancel_leave is "Yes" shows as Cancelled.
 */
public class ViewLeaveRecyclerAdapter extends RecyclerView.Adapter<ViewLeaveRecyclerAdapter.ViewHolder> {

    private Context context;
    private ArrayList<ViewLeaveModel> arrayList;

    public ViewLeaveRecyclerAdapter(Context context, ArrayList<ViewLeaveModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_leave_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ViewLeaveModel model = arrayList.get(position);

        // Server dates are yyyy-MM-dd, shown as "dd MMM, yy"; a multi-day leave shows both ends.
        String from = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yy", model.getLeave_from());
        String to = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yy", model.getLeave_to());
        // The comparison is on the raw server strings, not the formatted ones; a null or equal
        // to-date shows a single date.
        if (model.getLeave_to() != null && !model.getLeave_to().equals(model.getLeave_from())) {
            holder.date.setText(from + " to " + to);
        } else {
            holder.date.setText(from);
        }

        // Days D with a time T show as "D (T)"; a null or empty time leaves the day text alone.
        String type = model.getLeave_days();
        if (model.getLeave_time() != null && !model.getLeave_time().isEmpty()) {
            type = type + " (" + model.getLeave_time() + ")";
        }
        holder.type.setText(type);
        holder.reason.setText(model.getLeave_reason());
        holder.leaveId.setText("Leave Id: " + model.getLeave_id());

        String status = model.getStatus();
        // Blue is the default for any status other than Accepted or Rejected, e.g. Pending.
        int color = R.color.chat_blue;
        // Cancellation is checked first, so a cancelled leave shows grey "Cancelled" even if its
        // status is Accepted. All three matches ignore case.
        if ("Yes".equalsIgnoreCase(model.getCancel_leave())) {
            status = "Cancelled";
            color = R.color.grayDark;
        } else if ("Accepted".equalsIgnoreCase(status)) {
            color = R.color.green;
        } else if ("Rejected".equalsIgnoreCase(status)) {
            color = R.color.red;
        }
        holder.status.setText(status);
        // The colour is resolved through the context given to the constructor, which must
        // therefore be non-null.
        holder.status.setTextColor(ContextCompat.getColor(context, color));
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 rows, so onBindViewHolder never reads it.
        return arrayList == null ? 0 : arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView date, status, type, reason, leaveId;

        public ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.view_leave_date_tv);
            status = itemView.findViewById(R.id.view_leave_status_tv);
            type = itemView.findViewById(R.id.view_leave_type_tv);
            reason = itemView.findViewById(R.id.view_leave_reason_tv);
            leaveId = itemView.findViewById(R.id.view_leave_id_tv);
        }
    }
}
