/*
 * Lists redeemable products from string maps keyed product_image, product_name, product_cost and
 * type_of_gift. Each row shows the image, the name, the cost followed by " points." and the gift
 * type. When a total_points preference is stored, the row is styled by comparing that balance with
 * the product's cost. The constructors mirror those of BurnCategoryAdapter, with list_item_burn as
 * the default layout when 0 is passed. Rows are reused through a ViewHolder kept in the view's
 * tag.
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
import triad.amazon.adoreare.utility.PreferenceConfigration;

public class BurnCategoryItemsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private AdapterCommand listener;
    /**
     * Row layout id; 0 at construction means list_item_burn.
     */
    private int resources;
    private String tag = "";
    private ArrayList<HashMap<String, String>> objects;

    public BurnCategoryItemsAdapter(Context context, ArrayList<HashMap<String, String>> objects, int resources, AdapterCommand listener) {
        // As in BurnCategoryAdapter, a non-null listener is stored as given.
        if (listener != null)
            this.listener = listener;
        if (resources != 0) {
            this.resources = resources;
        } else {
            this.resources = R.layout.list_item_burn;
        }
        this.objects = objects;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    public BurnCategoryItemsAdapter(Context context, ArrayList<HashMap<String, String>> objects, int resources, AdapterCommand listener, String tag) {
        if (listener != null)
            this.listener = listener;
        this.tag = tag;
        if (resources != 0) {
            this.resources = resources;
        } else {
            this.resources = R.layout.list_item_burn;
        }
        this.objects = objects;
        this.inflater = (LayoutInflater) context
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {

            // Inflated into the parent without attaching, so the parent's layout parameters apply.
            convertView = inflater.inflate(resources, parent, false);

            holder = new ViewHolder();
            holder.iv_item = convertView.findViewById(R.id.iv_item);
            holder.product_name = convertView.findViewById(R.id.product_name);
            holder.product_cost = convertView.findViewById(R.id.product_cost);
            holder.product_type = convertView.findViewById(R.id.product_type);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        listeners(position);

        // Binding is skipped for positions beyond the list.
        if (objects.size() > position) {

            HashMap<String, String> product = (HashMap<String, String>) getItem(position);

            // Picasso shows the gallery icon while the product_image address loads.
            Picasso.with(MainActivity.context).load(product.get("product_image")).placeholder(android.R.drawable.ic_menu_gallery).into(holder.iv_item);
            holder.product_name.setText(product.get("product_name"));
            // A cost of "250" is shown as "250 points.".
            holder.product_cost.setText(product.get("product_cost") + " points.");
            holder.product_type.setText(product.get("type_of_gift"));
            // With no stored balance, or an empty one, the colour step is skipped and the row
            // keeps the colours it already has.
            if (PreferenceConfigration.getPreference("total_points") != null && !PreferenceConfigration.getPreference("total_points").isEmpty()) {

                // Integer.parseInt throws on a balance or cost that is not a whole number, or on a
                // missing cost. The exception is caught here, so colours stay unchanged while the
                // texts above are still shown.
                try {
                    // Example: a balance of 100 and a cost of 250 turn the three texts
                    // colorPrimary and give the name a white background. An affordable product
                    // gets the layout's colours back, as a recycled row may carry that styling.
                    if (Integer.parseInt(PreferenceConfigration.getPreference("total_points")) < Integer.parseInt(product.get("product_cost"))) {
                        holder.product_name.setTextColor(MainActivity.context.getResources().getColor(R.color.colorPrimary));
                        holder.product_cost.setTextColor(MainActivity.context.getResources().getColor(R.color.colorPrimary));
                        holder.product_type.setTextColor(MainActivity.context.getResources().getColor(R.color.colorPrimary));
                        holder.product_name.setBackgroundColor(MainActivity.context.getResources().getColor(R.color.white));

                    } else {
                        holder.product_name.setTextColor(MainActivity.context.getResources().getColor(R.color.black));
                        holder.product_cost.setTextColor(MainActivity.context.getResources().getColor(R.color.black));
                        holder.product_type.setTextColor(MainActivity.context.getResources().getColor(R.color.grayDark));
                        holder.product_name.setBackgroundColor(MainActivity.context.getResources().getColor(R.color.transparent));
                    }
                } catch (Exception e) {
                    // The failure is only printed, and getView still returns the bound row.
                    e.printStackTrace();
                }


            }
        }

        return convertView;
    }

    private void listeners(int position) {

    }

    /**
     * Static holder caching the image view and the three text views of a row.
     */
    public static class ViewHolder {

        public ImageView iv_item;
        public TextView product_name, product_cost, product_type;


    }


}
