/*
 * Lists categories from string maps, loading the image addressed by key2 into an ImageView with
 * Picasso and showing key1 as the label. The two constructors differ only in also storing a tag.
 * Both fall back to burn_category_list_item when the resource id is 0, and both obtain the
 * inflater from the context's system service. getView reuses rows through a ViewHolder kept in the
 * view's tag.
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

public class BurnCategoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private AdapterCommand listener;
    /**
     * Layout inflated for each row; a constructor argument of 0 selects the default layout.
     */
    private int resources;
    private String tag = "";
    private ArrayList<HashMap<String, String>> objects;

    public BurnCategoryAdapter(Context context, ArrayList<HashMap<String, String>> objects, int resources, AdapterCommand listener) {
        // A non-null listener is stored as given; the context need not implement AdapterCommand.
        if (listener != null)
            this.listener = listener;
        if (resources != 0) {
            this.resources = resources;
        } else {
            this.resources = R.layout.burn_category_list_item;
        }
        this.objects = objects;
        // The inflater comes from the constructor's context, while images are loaded with
        // MainActivity's static context.
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    public BurnCategoryAdapter(Context context, ArrayList<HashMap<String, String>> objects, int resources, AdapterCommand listener, String tag) {
        if (listener != null)
            this.listener = listener;
        this.tag = tag;
        if (resources != 0) {
            this.resources = resources;
        } else {
            this.resources = R.layout.burn_category_list_item;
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

            // Inflated against the parent with attachToRoot false, so the parent's layout
            // parameters apply but the list attaches the row itself.
            convertView = inflater.inflate(resources, parent, false);

            holder = new ViewHolder();
            holder.col1 = convertView.findViewById(R.id.col1);
            holder.col2 = convertView.findViewById(R.id.col2);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }


        // Positions outside the list leave the row as it was.
        if (objects.size() > position) {

            HashMap<String, String> category = (HashMap<String, String>) getItem(position);

            // The gallery icon is shown until Picasso finishes loading the image addressed by
            // key2.
            Picasso.with(MainActivity.context).load(category.get("key2")).placeholder(android.R.drawable.ic_menu_gallery).into(holder.col1);
            holder.col2.setText(category.get("key1"));


        }

        return convertView;
    }

    /**
     * Static nested class, so holders keep no reference to the adapter.
     */
    public static class ViewHolder {

        public ImageView col1;
        public TextView col2;

    }


}
