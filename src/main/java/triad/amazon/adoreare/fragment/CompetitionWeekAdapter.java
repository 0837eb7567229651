/*
 * Adapts a list of WeekModel.Data for a spinner. Both the closed view and the drop-down rows
 * inflate spinner_tile and show the week label, adding a start-end range when a start date is
 * present.
 */
package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.models.AccessoriesItemListModel;
import triad.amazon.adoreare.models.WeekModel;

public class CompetitionWeekAdapter extends ArrayAdapter<WeekModel.Data> {
    private AccessoriesItemListModel values[];
    /**
     * This is the same list passed to the superclass; getCount and both view methods read from it
     * directly.
     */
    private ArrayList<WeekModel.Data> val = null;

    private Context context;

    public CompetitionWeekAdapter(Context context, int textViewResourceId, ArrayList<WeekModel.Data> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        val = objects;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows rather than failing.
        if (this.val != null && this.val.size() > 0) {
            return this.val.size();
        }
        return 0;

    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Recycled rows reuse the TextView cached in the Holder tag, so findViewById only runs
        // when a row is first inflated.
        if (convertView == null) {
            // The context must be an Activity, otherwise this cast throws.
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.spinner_tile, parent, false);
            holder = new Holder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.myTxt);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The range is added only when the start date is non-null and not the text "null". For
        // example, week W with start S and end E reads "W, ( S-E )"; otherwise only W is shown.
        if (val.get(position).getStart_date() != null && !val.get(position).getStart_date().equals("null")) {
            holder.txtTitle.setText(val.get(position).getWeek()+", ( "+val.get(position).getStart_date() + "-" + val.get(position).getEnd_date() + " )");
        } else {
            holder.txtTitle.setText(val.get(position).getWeek());
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A fresh Holder is made on every call but is replaced by the tagged one when a view is
        // reused.
        Holder holder = new Holder();
        if (convertView == null) {
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.spinner_tile, parent, false);

            holder.txtTitle = (TextView) convertView.findViewById(R.id.myTxt);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (val.get(position).getStart_date() != null && !val.get(position).getStart_date().equals("null")) {
            holder.txtTitle.setText(val.get(position).getWeek()+", ( "+val.get(position).getStart_date() + "-" + val.get(position).getEnd_date() + " )");
        } else {
            holder.txtTitle.setText(val.get(position).getWeek());
        }
        return convertView;
    }

    /**
     * Caches the row's text view so it can be reached through the view tag.
     */
    static class Holder {
        TextView txtTitle;
    }
}
