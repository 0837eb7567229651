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
import triad.amazon.adoreare.models.FSNIssueModel;

/**
 * ListView adapter for raised DSN issues (DSN, ASIN, product, date, status). Its filter keeps the
 * issues whose status equals the given text.
 */
public class FSNIssueListAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private ArrayList<FSNIssueModel> allList;
    private ArrayList<FSNIssueModel> arrayList;

    public FSNIssueListAdapter(Context context, ArrayList<FSNIssueModel> arrayList) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_fsn_issue, parent, false);
        }
        FSNIssueModel model = arrayList.get(position);
        ((TextView) convertView.findViewById(R.id.fsn_issue_dsn)).setText(model.getFsn_no());
        ((TextView) convertView.findViewById(R.id.fsn_issue_product)).setText(model.getProduct() + ", " + model.getAsin());
        ((TextView) convertView.findViewById(R.id.fsn_issue_date)).setText(model.getDate());
        ((TextView) convertView.findViewById(R.id.fsn_issue_status)).setText(model.getStatus());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<FSNIssueModel> list = new ArrayList<>();
                for (FSNIssueModel model : allList) {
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
                arrayList = (ArrayList<FSNIssueModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
