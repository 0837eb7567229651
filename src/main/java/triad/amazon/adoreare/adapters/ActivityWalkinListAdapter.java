/*
 * Binds a list of WalkInModel records to list rows, each showing role, a reformatted date, a name
 * and a walk-in count. getView inflates the row layout only when no recycled view is passed in,
 * and keeps the four TextViews in a ViewHolder stored as the view's tag. Every column is written
 * on each call, and an empty string replaces a missing value, so a reused row never shows text
 * from its earlier record. Rows alternate between two background colours by position.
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
import triad.amazon.adoreare.models.WalkInModel;
import triad.amazon.adoreare.utility.UtilityMethods;

public class ActivityWalkinListAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes the caller makes to this list show up after the next refresh;
     * getCount treats null as an empty list.
     */
    public ArrayList<WalkInModel> arrayList;
    private Context context;
    private WalkInModel walkinModel;
    /**
     * Set to the position of the row most recently bound by getView.
     */
    private int lastPosition = -1;

    public ActivityWalkinListAdapter(Context context, ArrayList<WalkInModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {

        // A null or empty list gives zero rows, so the list shows nothing and getItem is never
        // reached.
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

            convertView = LayoutInflater.from(context).inflate(R.layout.activity_list_item_walkin, null);
            holder = new ViewHolder();
            holder.walkinDate = convertView.findViewById(R.id.first_tv);
            holder.kreName = convertView.findViewById(R.id.second_tv);
            holder.walkinCount = convertView.findViewById(R.id.third_tv);
            holder.fourth_tv = convertView.findViewById(R.id.fourth_tv);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // Binding happens only while the position is inside the list; otherwise the row is
        // returned unchanged.
        if (arrayList.size() > position) {
            walkinModel = (WalkInModel) getItem(position);

            // Each column falls back to an empty string for null or empty values, which clears
            // whatever a recycled row displayed before.
            if (walkinModel.getRole() != null && !walkinModel.getRole().isEmpty())
                holder.fourth_tv.setText(walkinModel.getRole());
            else
                holder.fourth_tv.setText("");

            if (walkinModel.getOn_date() != null && !walkinModel.getOn_date().isEmpty()) {
                // The stored value is parsed with the pattern yyyy-MM-dd and rewritten as day,
                // short month name and year.
                String formatedData = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", walkinModel.getOn_date());
                holder.walkinDate.setText(formatedData);
            } else
                holder.walkinDate.setText("");

            if (walkinModel.getAre_name() != null && !walkinModel.getAre_name().isEmpty())
                holder.kreName.setText(walkinModel.getAre_name());
            else
                holder.kreName.setText("");

            if (walkinModel.getWalkin() != null && !walkinModel.getWalkin().isEmpty())
                holder.walkinCount.setText(walkinModel.getWalkin());
            else
                holder.walkinCount.setText("");

            // Both branches set a colour so a reused row cannot keep the wrong stripe: row 0 gets
            // glass, row 1 transparent, row 2 glass again.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.glass));

            } else {
                convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

            }
            lastPosition = position;
        }
        return convertView;
    }

    class ViewHolder {


        TextView walkinDate;
        TextView kreName;
        TextView walkinCount;
        TextView fourth_tv;
    }
}
