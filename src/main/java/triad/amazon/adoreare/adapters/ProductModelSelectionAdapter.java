/*
 * Lists devices in a ListView with recycled rows. Each row shows the device's ASIN and
 * description, and a check box driven by the device's type. The list is kept by reference, so a
 * type the caller flips shows once the list is redrawn.
 */
package triad.amazon.adoreare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.models.ProductModel;

/**
 * Devices to pick from without a quantity. The caller's item click flips a device's type between
 * "true" and "false"; the box shows ticked for "true".
 */
public class ProductModelSelectionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ProductModel.Data.Product.Device> arrayList;

    public ProductModelSelectionAdapter(Context context, ArrayList<ProductModel.Data.Product.Device> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated without a parent, and only when there is no recycled row to reuse.
            view = LayoutInflater.from(context).inflate(R.layout.list_item_list, null);
        }
        ProductModel.Data.Product.Device device = (ProductModel.Data.Product.Device) getItem(position);
        ((TextView) view.findViewById(R.id.product_tv)).setText(device.getAsin() + "  " + device.getDescription());
        CheckBox check = view.findViewById(R.id.check);
        // Only the exact string "true" counts as picked; null or "TRUE" does not. Checked state
        // and visibility are both set on every bind, so a recycled row carries nothing over, and
        // an unpicked row shows no box at all.
        boolean picked = "true".equals(device.getType());
        check.setChecked(picked);
        check.setVisibility(picked ? View.VISIBLE : View.GONE);
        return view;
    }
}
