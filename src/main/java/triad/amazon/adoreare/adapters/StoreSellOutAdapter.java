/*
 * Fills a list widget with one row per DashboardModel store entry. Each row shows the item
 * description with its rate, plus the three values from getS_FTD, getS_MTD and getS_QTD. getView
 * inflates store_sell_out_item once per row view, caches its four text views in a tagged
 * ViewHolder, and fills them on every call.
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

public class StoreSellOutAdapter extends BaseAdapter {
    /**
     * This holds the entry bound by the most recent getView call; each call overwrites it before
     * use.
     */
    private DashboardModel.Store_data storeSellOutModel;
    private ArrayList<DashboardModel.Store_data> arrayList;
    private Context context;

    public StoreSellOutAdapter(Context context, ArrayList<DashboardModel.Store_data> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        if (arrayList == null
                || arrayList.size() <= 0)
            return 0;
        else
            return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // No range check here; positions come from the widget, which stays below getCount.
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate and cache only when there is no row to recycle; otherwise the holder comes back
        // from the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.store_sell_out_item, null);
            viewHolder = new ViewHolder();
            viewHolder.model = (TextView) convertView.findViewById(R.id.store_model_number);
            viewHolder.ftd = (TextView) convertView.findViewById(R.id.store_ftd);
            viewHolder.mtd = (TextView) convertView.findViewById(R.id.store_mtd);
            viewHolder.qtd = (TextView) convertView.findViewById(R.id.store_qtd);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();
        if (arrayList.size() > position) {
            // getItem returns Object, so the cast back to Store_data is needed; the list only
            // holds that type.
            storeSellOutModel = (DashboardModel.Store_data) getItem(position);
            // Only the description is null-checked. With a null description the row shows just the
            // rate, for example "(Rate: 499)". A null rate is written as the text "null".
            if (storeSellOutModel.getItem_description() != null)
                viewHolder.model.setText(storeSellOutModel.getItem_description()+",\n(Rate: "+storeSellOutModel.getMrp()+")");
            else viewHolder.model.setText("(Rate: "+storeSellOutModel.getMrp()+")");
            // The three values are set without checks, so each call overwrites whatever the
            // recycled row showed before.
            viewHolder.ftd.setText(storeSellOutModel.getS_FTD());
            viewHolder.mtd.setText(storeSellOutModel.getS_MTD());
            viewHolder.qtd.setText(storeSellOutModel.getS_QTD());
        }
        return convertView;
    }

    class ViewHolder {
        TextView model;
        TextView ftd;
        TextView mtd;
        TextView qtd;
    }
}
