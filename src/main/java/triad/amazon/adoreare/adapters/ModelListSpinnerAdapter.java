/*
 * Supplies ProductModel device entries to a Spinner, using the spinner_tile layout both for the
 * closed selection and for the drop-down rows. The closed view shows only the device description.
 * Drop-down rows show the description followed by the ASIN, and entries whose type is "acc" are
 * drawn in dark gray. Both methods keep the TextView in a Holder tagged on the view.
 */
package triad.amazon.adoreare.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.models.ProductModel;

public class ModelListSpinnerAdapter extends ArrayAdapter<ProductModel.Data.Product.Device> {
    private Context context;

    /**
     * The same list is also handed to the ArrayAdapter superclass; getCount and both view methods
     * read it from here.
     */
    private ArrayList<ProductModel.Data.Product.Device> devices = null;

    public ModelListSpinnerAdapter(Context context, int resource, ArrayList<ProductModel.Data.Product.Device> devices) {
        super(context, resource, devices);
        this.context = context;
        this.devices = devices;
    }

    static class Holder {
        TextView txtTitle;
    }

    @Override
    public int getCount() {
        if (devices == null || devices.size() <= 0) {
            return 0;
        } else {
            return devices.size();
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            // The context must be an Activity, because it is cast to one to reach its layout
            // inflater.
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.spinner_tile, viewGroup, false);
            holder = new Holder();
            holder.txtTitle = (TextView) view.findViewById(R.id.myTxt);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.txtTitle.setText(devices.get(i).getDescription());
        return view;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        // This fresh Holder is used only when a new view is inflated; for a recycled view it is
        // replaced by the tagged one.
        Holder holder = new Holder();
        if (view == null) {
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.spinner_tile, viewGroup, false);
            holder.txtTitle = (TextView) view.findViewById(R.id.myTxt);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // A color is set in both branches so a recycled row cannot keep the gray from an "acc"
        // entry; a null type counts as not "acc".
        if (devices.get(i).getType() != null && devices.get(i).getType().equals("acc")) {
            holder.txtTitle.setTextColor(ContextCompat.getColor(context, R.color.grayDark));
        } else {
            holder.txtTitle.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        // Example: description "Model A" with ASIN "A1" shows as "Model A A1".
        holder.txtTitle.setText(devices.get(i).getDescription() + " " + devices.get(i).getAsin());
        return view;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
