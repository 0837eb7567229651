/*
 * Shows competition figures from CompetitionListModel.Data records in a row layout with seven text
 * views. The type given at construction chooses the columns: type 2 also shows the AM name and
 * code and hides the speakers and tablet columns. The type is fixed for the adapter, so every row
 * uses the same column set. Rows alternate between two background colours and are reused through a
 * ViewHolder kept in the view's tag.
 */
package triad.amazon.adoreare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.models.CompetitionListModel;

public class CompetitionListAdapter extends BaseAdapter {
    public ArrayList<CompetitionListModel.Data> arrayList;
    private Context context;
    /**
     * Column mode fixed for the adapter's lifetime; only 2 changes the visible columns.
     */
    int type;

    public CompetitionListAdapter(Context context, ArrayList<CompetitionListModel.Data> arrayList, int type) {
        this.arrayList = arrayList;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {

        // Null or empty list gives zero rows.
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        } else {
            return arrayList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_competition, null);
            holder = new ViewHolder();
            holder.one = convertView.findViewById(R.id.first_tv);
            holder.two = convertView.findViewById(R.id.second_tv);
            holder.three = convertView.findViewById(R.id.third_tv);
            holder.four = convertView.findViewById(R.id.fourth_tv);
            holder.five = convertView.findViewById(R.id.fifth_tv);
            holder.six = convertView.findViewById(R.id.six_tv);
            holder.seven = convertView.findViewById(R.id.seven_tv);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Positions beyond the list leave the row unchanged.
        if (arrayList.size() > position) {
            CompetitionListModel.Data model = (CompetitionListModel.Data) getItem(position);

            holder.one.setText(model.getChromecast());


            holder.two.setText(model.getSpeakers());

            holder.four.setText(model.getTablet());

            // For any type other than 2, visibility is left as the layout defines it. This holds
            // for recycled rows too, because the type never varies between rows.
            if (type == 2) {
                holder.six.setText(model.getAm_name());
                holder.seven.setText(model.getAm_code());

                holder.six.setVisibility(View.VISIBLE);
                holder.seven.setVisibility(View.VISIBLE);
                holder.one.setVisibility(View.VISIBLE);
                holder.two.setVisibility(View.GONE);
                holder.four.setVisibility(View.GONE);
            }

            holder.five.setText(model.getWeek());


            // Even positions get the glass background and odd ones transparent; both branches set
            // it, so recycled rows are restriped.
            if (position % 2 == 0) {
                // The colour is resolved through MainActivity's static context rather than the
                // context passed to the constructor.
                convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));

            } else {
                convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));

            }
        }
        return convertView;
    }

    class ViewHolder {

        TextView one;
        TextView two;
        TextView three;
        TextView four;
        TextView five;
        TextView six;
        TextView seven;
    }
}
