/*
 * Fills a list widget with one row per WalkInModel in the given list. Each row shows a reformatted
 * date, the value of getAre_name and the value of getWalkin in the first, second and third text
 * views of list_item_walkin. getView inflates that layout once per row view, caches the views in a
 * tagged ViewHolder, and clears any field whose value is null or empty.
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
import triad.amazon.adoreare.models.WalkInModel;
import triad.amazon.adoreare.utility.UtilityMethods;

public class TPRListAdapter extends BaseAdapter {
    private Context context;
    /**
     * This holds the entry bound by the latest getView call and is replaced on every call.
     */
    private WalkInModel walkinModel;
    public ArrayList<WalkInModel> arrayList;

    public TPRListAdapter(Context context, ArrayList<WalkInModel> arrayList) {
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
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated only when no view is offered for reuse; otherwise the cached
        // holder is read from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_walkin, null);
            viewHolder = new ViewHolder();
            viewHolder.walkinDate = (TextView) convertView.findViewById(R.id.first_tv);
            viewHolder.kreName = (TextView) convertView.findViewById(R.id.second_tv);
            viewHolder.walkinCount = (TextView) convertView.findViewById(R.id.third_tv);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();
        // This guards against the list shrinking after getCount; the recycled row is then returned
        // as it was.
        if (arrayList.size() > position) {
            String formattedDate;
            walkinModel = (WalkInModel) getItem(position);
            if (walkinModel.getOn_date() != null && !walkinModel.getOn_date().isEmpty()) {
                // UtilityMethods.formateDateFromstring is handed the yyyy-MM-dd pattern as the
                // input format and dd MMM, yyyy as the output format.
                formattedDate = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", walkinModel.getOn_date());
                viewHolder.walkinDate.setText(formattedDate);
            } else viewHolder.walkinDate.setText("");

            // The name and count are cleared when null or empty, so a reused row drops the
            // previous entry's values.
            if (walkinModel.getAre_name() != null && !walkinModel.getAre_name().isEmpty())
                viewHolder.kreName.setText(walkinModel.getAre_name());
            else
                viewHolder.kreName.setText("");

            if (walkinModel.getWalkin() != null && !walkinModel.getWalkin().isEmpty())
                viewHolder.walkinCount.setText(walkinModel.getWalkin());
            else
                viewHolder.walkinCount.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        TextView walkinDate;
        TextView kreName;
        TextView walkinCount;
    }
}
