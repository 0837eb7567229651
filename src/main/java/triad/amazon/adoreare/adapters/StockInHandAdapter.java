/*
 * Fills a list widget with one row per DashboardModel stock-in-hand entry in the public arrayList.
 * getView inflates stock_in_hand_item once per row view and caches its four text views in a
 * ViewHolder kept as the view's tag. On each call it writes the item name with its rate and the
 * quantity. Because the list field is public, callers can change it, and the widget only sees the
 * change after notifyDataSetChanged.
 */
package triad.amazon.adoreare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.models.DashboardModel;

public class StockInHandAdapter extends BaseAdapter {

    public ArrayList<DashboardModel.Stock_in_hand_data> arrayList;
    private Context context;

    public StockInHandAdapter(Context context, ArrayList<DashboardModel.Stock_in_hand_data> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows.
        if (arrayList == null
                || arrayList.size() <= 0)
            return 0;
        else
            return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns null for every position, so getView reads arrayList directly instead of
        // going through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A row view is inflated and its views are looked up only when there is nothing to
        // recycle; a reused view brings its holder back through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.stock_in_hand_item, null);
            viewHolder = new ViewHolder();
            viewHolder.internal_name = (TextView) convertView.findViewById(R.id.sth_internal_name);
            viewHolder.family = (TextView) convertView.findViewById(R.id.sth_family);
            viewHolder.qty = (TextView) convertView.findViewById(R.id.sth_qty);
            viewHolder.mrp = (TextView) convertView.findViewById(R.id.sth_mrp);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        // This guards against the list shrinking after getCount was read; in that case the
        // recycled row is returned unchanged.
        if (arrayList.size() > position) {
            DashboardModel.Stock_in_hand_data model = arrayList.get(position);
            // A null entry skips every update, so a recycled row keeps whatever it last showed.
            if (model != null) {
                // The name line is written only when both the description and the rate are
                // non-empty, e.g. "Phone,\n (Rate: 999)". If either is missing, it is cleared so a
                // recycled row does not keep the previous item's name.
                if (model.getItem_description() != null && !model.getItem_description().isEmpty()
                        && model.getMrp() != null && !model.getMrp().isEmpty()) {
                    viewHolder.internal_name.setText(model.getItem_description() + ",\n (Rate: "+model.getMrp()+")");
                } else {
                    viewHolder.internal_name.setText("");
                }
                // An empty or null quantity clears the view's text.
                if (model.getQty() != null && !model.getQty().isEmpty())
                    viewHolder.qty.setText(model.getQty());
                else
                    viewHolder.qty.setText("");
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView internal_name;
        TextView family;
        TextView qty;
        TextView mrp;
    }
}
