/*
 * A RecyclerView adapter listing audits, where each audit is a string map keyed title, date_time,
 * score, message, master, question_no and array. onBindViewHolder writes a 1-based counter and
 * these fields into an audit_list_tile row. The click listener is set once per holder and reads
 * the row's current position when tapped. Only rows whose message is "Pending" respond: they open
 * an AuditPhaseFragment carrying the title, question number and array string, through
 * MainActivity's static context.
 */
package triad.amazon.adoreare.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.fragment.AuditPhaseFragment;

public class AuditListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private ArrayList<HashMap<String, String>> mDataset;
    private int TYPE_HEADER = 0;

    /**
     * Points at this adapter itself; it is assigned in the constructor.
     */
    AuditListAdapter auditListAdapter;

    public AuditListAdapter(ArrayList<HashMap<String, String>> mDataset) {
        this.mDataset = mDataset;
        auditListAdapter = this;

    }


    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        // viewType is not consulted, so every position gets the same tile layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.audit_list_tile, parent, false);

        return new ViewHolder(view);

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hol, int position) {

        // Holders are excluded from recycling, so the green colour given to a Pending row is never
        // carried over to another row; the colour is not reset for other messages.
        hol.setIsRecyclable(false);
        if (hol instanceof ViewHolder) {

            ViewHolder holder = (ViewHolder) hol;
            HashMap<String, String> item = mDataset.get(position);
            // Counter is 1-based: position 0 shows "1".
            holder.counter.setText(position + 1 + "");
            holder.txtHeader.setText(item.get("title"));
            holder.txtFooter.setText(item.get("date_time"));
            holder.score.setText("Score : " + item.get("score"));
            // Each map needs a message entry, because equals is called on it and a missing key
            // throws here.
            if (item.get("message").equals("Pending"))
                holder.tv_set_date.setTextColor(MainActivity.context.getResources().getColor(R.color.chat_green));
            holder.tv_set_date.setText(item.get("message"));
            holder.master.setText("Master id " + item.get("master"));
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {

        return mDataset.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView txtHeader;
        public TextView txtFooter;
        public TextView counter;
        public TextView tv_set_date;
        private TextView score;
        private TextView master;

        public ViewHolder(View v) {
            super(v);
            mView = v;

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it matches the row's current place in the list.
                    HashMap<String, String> item = mDataset.get(getAdapterPosition());

                    if (item.get("message").equals("Pending")) {

                        AuditPhaseFragment auditPhaseFragment = new AuditPhaseFragment();
                        Bundle args = new Bundle();
                        // The title and question number go in as Serializable strings under the
                        // keys audit and question, and the array string under array.
                        args.putSerializable("audit", item.get("title"));
                        args.putSerializable("question", item.get("question_no"));
                        args.putString("array", item.get("array"));
                        auditPhaseFragment.setArguments(args);
                        ((MainActivity) MainActivity.context).replaceFragment(auditPhaseFragment, true, "Audit Phase", "Audit Phase");
                    }

                }
            });


            counter = (TextView) v.findViewById(R.id.number);
            txtHeader = (TextView) v.findViewById(R.id.firstLine);
            master = (TextView) v.findViewById(R.id.master);
            score = (TextView) v.findViewById(R.id.score);
            txtFooter = (TextView) v.findViewById(R.id.mom);
            tv_set_date = (TextView) v.findViewById(R.id.tv_set_date);


        }
    }
}
