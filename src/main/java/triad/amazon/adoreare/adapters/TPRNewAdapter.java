/*
 * ListView adapter that turns each map in the list into a row showing the promotion title, the
 * start and end dates joined as "start - end", and the launch date prefixed by "Launch: ". Rows
 * are inflated from the given layout only when Android passes no row to reuse.
 */
package triad.amazon.adoreare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.interfaces.AdapterCommand;

/**
 * TPR promotions, one row per map keyed "promo_title", "start_date", "end_date" and
 * "launch_date". Same constructor as TPRAdapter, which lists the models of one promotion.
 */
public class TPRNewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int resources;
    private ArrayList<HashMap<String, String>> objects;

    public TPRNewAdapter(Context context, ArrayList<HashMap<String, String>> objects,
                         int resources, AdapterCommand listener) {
        // A resource id of 0 means none was given, so list_item_tpr_promo is used instead.
        this.resources = resources != 0 ? resources : R.layout.list_item_tpr_promo;
        // The caller's list is held directly, so rows added to it appear once the adapter is
        // notified.
        this.objects = objects;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int i) {
        return objects.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View v, ViewGroup p) {
        if (v == null) {
            v = inflater.inflate(resources, p, false);
        }
        // A key absent from the map gives null, which the dates and launch lines print as the text
        // null, e.g. "start - null".
        HashMap<String, String> obj = objects.get(pos);
        ((TextView) v.findViewById(R.id.promo_title)).setText(obj.get("promo_title"));
        ((TextView) v.findViewById(R.id.promo_dates)).setText(obj.get("start_date") + " - " + obj.get("end_date"));
        ((TextView) v.findViewById(R.id.launch_date)).setText("Launch: " + obj.get("launch_date"));
        return v;
    }
}
