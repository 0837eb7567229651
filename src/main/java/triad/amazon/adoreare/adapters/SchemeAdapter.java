/*
 * Lists schemes from maps keyed "scheme_image", "scheme_name", "end_date" and "scheme_title". The
 * caller picks the row layout, and 0 falls back to list_item_burn. Any layout used must contain
 * the iv_item, product_name, product_cost and product_type ids. The end date is converted by
 * UtilityMethods.formateDateFromstring from the yyyy-MM-dd pattern to the dd MMM, yyyy pattern and
 * shown after "End Date : ".
 */
package triad.amazon.adoreare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.interfaces.AdapterCommand;
import triad.amazon.adoreare.utility.UtilityMethods;

public class SchemeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<HashMap<String, String>> objects;
    private AdapterCommand listener;
    private int resources;
    private String tag = "";

    /**
     * A non-null listener argument is only a switch: the stored listener is the context cast to
     * AdapterCommand, so the context must implement it or a ClassCastException is thrown.
     */
    public SchemeAdapter(Context context,ArrayList<HashMap<String, String>> objects ,int resource,AdapterCommand listener) {
        if (listener != null)
            this.listener = (AdapterCommand) context;
        // A resource of 0 selects list_item_burn.
        if (resource != 0){
            this.resources = resource;
        }else {
            this.resources = R.layout.list_item_burn;
        }
        this.objects = objects;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Same as the other constructor, and also stores tag.
     */
    public SchemeAdapter(Context context,ArrayList<HashMap<String, String>> objects ,int resource,AdapterCommand listener,String tag) {
        if (listener != null)
            this.listener = (AdapterCommand) context;
        this.tag = tag;
        if (resource != 0){
            this.resources = resource;
        }else {
            this.resources = R.layout.list_item_burn;
        }
        this.objects = objects;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Reuses the recycled row and its cached holder when one is given, and inflates a new row
        // otherwise.
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(resources, parent, false);
            holder = new ViewHolder();
            holder.iv_item = (ImageView) view.findViewById(R.id.iv_item);
            holder.product_name = (TextView) view.findViewById(R.id.product_name);
            holder.product_cost = (TextView) view.findViewById(R.id.product_cost);
            holder.product_type = (TextView) view.findViewById(R.id.product_type);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        listeners(position);

        // A position past the end of the list leaves the row unbound.
        if (objects.size() > position){
            HashMap<String, String> object = (HashMap<String, String>) getItem(position);
            // The gallery icon shows until the scheme image has loaded.
            Picasso.with(MainActivity.context).load(object.get("scheme_image"))
                    .placeholder(android.R.drawable.ic_menu_gallery).into(holder.iv_item);
            holder.product_name.setText(object.get("scheme_name"));
            holder.product_cost.setText("End Date : " + UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", object.get("end_date")));
            holder.product_type.setText(object.get("scheme_title"));
        }

        return view;
    }

    private void listeners(int position) {
    }


    public static class ViewHolder {
        public ImageView iv_item;
        public TextView product_name,product_type,product_cost;
    }


}
