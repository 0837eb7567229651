/*
 * Feeds a ListView with sell-out rows, one per DashboardModel.Are_data entry, each showing a
 * description with its rate plus FTD, MTD and QTD figures. getCount treats a null list as empty.
 * getView inflates kre_sell_out_item once per row view and keeps its four TextViews in a
 * ViewHolder stored as the view's tag. It then rewrites all four on each call, so recycled rows
 * never keep stale text.
 */
package triad.amazon.adoreare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.models.DashboardModel;

public class KreSellOutAdapter extends BaseAdapter {
    private Context context;
    private List<DashboardModel.Are_data> arrayList = null;
    /**
     * Holds whichever item getView bound last; each call overwrites it, so it carries nothing from
     * one row to the next.
     */
    private DashboardModel.Are_data kreSellOutModel = null;

    public KreSellOutAdapter(Context context, ArrayList<DashboardModel.Are_data> arrayList) {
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
            // No parent is passed, so the layout parameters on the row's XML root are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.kre_sell_out_item, null);
            holder = new ViewHolder();
            holder.model = (TextView) view.findViewById(R.id.kre_model_number);
            holder.ftd = (TextView) view.findViewById(R.id.kre_ftd);
            holder.mtd = (TextView) view.findViewById(R.id.kre_mtd);
            holder.qtd = (TextView) view.findViewById(R.id.kre_qtd);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A position at or past the list size returns the view without refilling it.
        if (arrayList.size() > position) {
            kreSellOutModel = (DashboardModel.Are_data) getItem(position);
            // Example: description "Model A" and rate "999" give "Model A," then a line break and
            // " (Rate: 999)"; string concatenation prints a null value as the word null.
            holder.model.setText(kreSellOutModel.getDescription()+",\n (Rate: "+kreSellOutModel.getMrp()+")");

            // Each figure falls back to an empty string when null or empty, which also clears text
            // left over from a recycled row.
            if (kreSellOutModel.getK_FTD() != null && !kreSellOutModel.getK_FTD().isEmpty()) {
                holder.ftd.setText(kreSellOutModel.getK_FTD());
            } else {
                holder.ftd.setText("");
            }

            if (kreSellOutModel.getK_MTD() != null && !kreSellOutModel.getK_MTD().isEmpty()) {
                holder.mtd.setText(kreSellOutModel.getK_MTD());
            } else {
                holder.mtd.setText("");
            }

            if (kreSellOutModel.getK_QTD() != null && !kreSellOutModel.getK_QTD().isEmpty()) {
                holder.qtd.setText(kreSellOutModel.getK_QTD());
            } else {
                holder.qtd.setText("");
            }
        }
        return view;
    }

    class ViewHolder {
        TextView model, ftd, mtd, qtd;
    }
}
