/*
 * Fills a list widget with rows from a list of string maps. Each row shows the map's model, asin,
 * trp and discount values. getView inflates the layout id chosen in the constructor, caches four
 * MyTextView views in a static ViewHolder stored as the view's tag, and writes the values, putting
 * the rupee sign before price and discount. The two constructors differ only in that the second
 * also stores a tag string.
 */
package triad.amazon.adoreare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.customfonts.MyTextView;
import triad.amazon.adoreare.interfaces.AdapterCommand;

public class TPRAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String tag = "";
    private int resources;
    private ArrayList<HashMap<String, String>> objects;
    private AdapterCommand listener;

    public TPRAdapter(Context context, ArrayList<HashMap<String, String>> objects,
                      int resources, AdapterCommand listener) {
        // A non-null listener only switches this on. What gets stored is the context cast to
        // AdapterCommand, so in that case the context must implement that interface or the cast
        // throws ClassCastException.
        if (listener != null)
            this.listener = (AdapterCommand) context;


        // A resources value of 0 selects list_item_tpr as the row layout.
        if (resources != 0)
            this.resources = resources;
        else this.resources = R.layout.list_item_tpr;

        this.objects = objects;
        // The inflater comes from the given context, which must be non-null.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public TPRAdapter(Context context, ArrayList<HashMap<String, String>> objects,
                      int resources, AdapterCommand listener, String tag) {
        if (listener != null)
            this.listener = (AdapterCommand) context;

        // The tag is stored as given.
        this.tag = tag;

        // As in the first constructor, 0 means the list_item_tpr layout.
        if (resources != 0)
            this.resources = resources;
        else this.resources = R.layout.list_item_tpr;

        this.objects = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // There is no null check here, so objects must be non-null or this throws
        // NullPointerException.
        return objects.size();
    }

    @Override
    public Object getItem(int i) {
        return objects.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the position itself.
        return i;
    }

    @Override
    public View getView(final int pos, View v, ViewGroup p) {
        ViewHolder holder;
        if (v == null) {
            // The row is inflated from the stored layout id, with parent p for layout params, but
            // not attached; the list adds it.
            v = inflater.inflate(resources, p, false);
            holder = new ViewHolder();

            holder.model = (MyTextView) v.findViewById(R.id.model);
            holder.discount = (MyTextView) v.findViewById(R.id.discount);
            holder.asin = (MyTextView) v.findViewById(R.id.asin);
            holder.price = (MyTextView) v.findViewById(R.id.price);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        listeners(pos);
        // If the list shrank after getCount was read, the recycled row is returned with its old
        // text.
        if (objects.size() > pos) {
            final HashMap<String, String> obj = (HashMap<String, String>) getItem(pos);
            holder.model.setText(obj.get("model"));
            holder.asin.setText(obj.get("asin"));
            holder.price.setText("\u20b9 "+obj.get("trp"));
            holder.discount.setText("\u20b9 "+obj.get("discount"));
        }

        return v;
    }

    private void listeners(final int pos) {
    }

    /**
     * Being static, the holder keeps no reference to the adapter.
     */
    public static class ViewHolder {
        public ImageView iv_item;
        public MyTextView product_name;
        public MyTextView product_type;
        public MyTextView product_cost;
        public MyTextView model;
        public MyTextView discount;
        public MyTextView asin;
        public MyTextView price;
    }
}
