/*
 * Fills a spinner with retailers, showing each one as its code, then " - " and its name. Both
 * getView and getDropDownView build the same spinner_tile row with the same text rule. The context
 * must be an Activity, because both methods cast it to get a layout inflater.
 */
package triad.amazon.adoreare.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.models.IndentFormRetailerListModel;

public class RetailerItemListAdapter extends ArrayAdapter<IndentFormRetailerListModel> {
    private IndentFormRetailerListModel[] values;
    private Context context;
    /**
     * Points at the same list given to the ArrayAdapter superclass, and getCount and both view
     * methods read from it.
     */
    private ArrayList<IndentFormRetailerListModel> val = null;

    /**
     * textViewResourceId goes to the superclass. The view methods inflate spinner_tile themselves
     * and do not use it.
     */
    public RetailerItemListAdapter(Context context, int textViewResourceId, ArrayList<IndentFormRetailerListModel> val) {
        super(context, textViewResourceId, val);
        this.context = context;
        this.val = val;
    }

    @Override
    public int getCount() {
        return val.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Casting the context throws ClassCastException when the adapter was built with a
            // context that is not an Activity.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.spinner_tile, parent, false);
            holder = new Holder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.myTxt);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Only the literal text "null" drops the name. Code "R12" with name "null" shows "R12 ".
        // An actual null name fails this test and is joined as "R12 - null".
        if(!"null".equals(val.get(position).getRd_name())) {
            holder.txtTitle.setText(val.get(position).getRd_code() + " - " + val.get(position).getRd_name());
        }else{
            holder.txtTitle.setText(val.get(position).getRd_code() +" ");
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.spinner_tile, parent, false);
            holder = new Holder();

            holder.txtTitle = (TextView) convertView.findViewById(R.id.myTxt);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if(!"null".equals(val.get(position).getRd_name())) {
            holder.txtTitle.setText(val.get(position).getRd_code() + " - " + val.get(position).getRd_name());
        }else{
            holder.txtTitle.setText(val.get(position).getRd_code() +" ");
        }


        return convertView;
    }

    static class Holder {
        TextView txtTitle;
    }

}
