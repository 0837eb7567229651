package triad.amazon.adoreare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.models.ViewTicketModel;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * ListView adapter for tickets (id, date, subject, status). Its filter keeps the tickets whose
 * status equals the given text.
 */
public class ViewTicketAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private ArrayList<ViewTicketModel> allList;
    private ArrayList<ViewTicketModel> arrayList;

    public ViewTicketAdapter(Context context, ArrayList<ViewTicketModel> arrayList) {
        this.context = context;
        this.allList = arrayList;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_ticket_item, parent, false);
        }
        ViewTicketModel model = arrayList.get(position);
        ((TextView) convertView.findViewById(R.id.view_ticket_textView_ticket_id)).setText(model.getTicket_id());
        ((TextView) convertView.findViewById(R.id.view_ticket_textView_date)).setText(UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yy", model.getDt()));
        ((TextView) convertView.findViewById(R.id.view_ticket_textView_subject)).setText(model.getSubject());
        ((TextView) convertView.findViewById(R.id.view_ticket_textView_status)).setText(model.getStatus());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<ViewTicketModel> list = new ArrayList<>();
                for (ViewTicketModel model : allList) {
                    if (constraint.toString().equals(model.getStatus()))
                        list.add(model);
                }
                FilterResults results = new FilterResults();
                results.values = list;
                results.count = list.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                arrayList = (ArrayList<ViewTicketModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
