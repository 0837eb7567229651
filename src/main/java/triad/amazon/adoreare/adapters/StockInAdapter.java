/*
 * Fills a list widget with one row per ViewTicketModel in the given list. Each row view is
 * inflated from stock_in_item once, and its three text views are cached in a ViewHolder stored as
 * the view's tag, so recycled rows skip the lookups. On every call the ticket id, date and subject
 * are written into the views with ids stock_in_model, stock_in_color and stock_in_quantity, and a
 * field that is null or empty clears its view.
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
import triad.amazon.adoreare.models.ViewTicketModel;

public class StockInAdapter extends BaseAdapter {
    private ArrayList<ViewTicketModel> arrayList;
    private Context context;

    public StockInAdapter(Context context, ArrayList<ViewTicketModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so the widget never asks for a row; any other
        // size is returned as is.
        if (arrayList == null
                || arrayList.size() <= 0)
            return 0;
        else
            return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check here; the widget only asks for positions below getCount, which
        // stay in range while the list is unchanged.
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so inflate one and cache its views.
        // Otherwise, read back the holder that was set as the tag on first inflate.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.stock_in_item, null);
            viewHolder = new ViewHolder();
            viewHolder.model = (TextView) convertView.findViewById(R.id.stock_in_model);
            viewHolder.color = (TextView) convertView.findViewById(R.id.stock_in_color);
            viewHolder.quantity = (TextView) convertView.findViewById(R.id.stock_in_quantity);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();
        // If the list shrank after getCount was read, nothing is written and the recycled row
        // keeps its old text.
        if (arrayList.size() > position) {
            ViewTicketModel model;
            model = (ViewTicketModel) getItem(position);
            // Each field is cleared when null or empty, so a reused row never shows the previous
            // item's value.
            if (model.getTicket_id() != null && !model.getTicket_id().isEmpty())
                viewHolder.model.setText(model.getTicket_id());
            else viewHolder.model.setText("");

            if (model.getDt() != null && !model.getDt().isEmpty())
                viewHolder.color.setText(model.getDt());
            else viewHolder.color.setText("");

            if (model.getSubject() != null && !model.getSubject().isEmpty())
                viewHolder.quantity.setText(model.getSubject());
            else viewHolder.quantity.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        TextView model;
        TextView color;
        TextView quantity;
    }
}
