/*
 * Lists SelectModel entries as text labels, each with a checkbox that only marks whether the entry
 * is selected. getView inflates list_item_list once per row view and keeps the CheckBox and
 * TextView in a ViewHolder tag. On each call it sets the label from getData and the checkbox from
 * the string flag.
 */
package triad.amazon.adoreare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.models.SelectModel;

public class ModelSelectAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SelectModel> arrayList = null;

    public ModelSelectAdapter(Context context, ArrayList<SelectModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        } else {
            return arrayList.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            // Inflated without a parent, so the layout parameters on the row's XML root are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.list_item_list, null);
            holder = new ViewHolder();
            holder.check = (CheckBox) view.findViewById(R.id.check);
            holder.product_tv = (TextView) view.findViewById(R.id.product_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A position at or past the list size returns the row unchanged.
        if (arrayList.size()>position)
        {
            SelectModel model=(SelectModel) getItem(position);
            holder.product_tv.setText(model.getData());
            holder.check.setVisibility(View.GONE);
            holder.check.setChecked(false);
            // The flag is compared as text: exactly "false" hides the box and unchecks it, while
            // any other value, such as "true", shows it checked. getFlag must not return null
            // here, because equals is called on it.
            if(model.getFlag().equals("false")){
                holder.check.setVisibility(View.GONE);
                holder.check.setChecked(false);
            }
            else {
                holder.check.setVisibility(View.VISIBLE);
                holder.check.setChecked(true);
            }
        }

        return view;
    }

    class ViewHolder {
        CheckBox check;
        TextView product_tv;
    }
}
