/*
 * Lists ProductModel devices in a ListView, one row per device showing its ASIN, description and
 * MRP. getCount treats a null list as empty. getView inflates list_item_product_list once per row
 * view and keeps the three TextViews in a ViewHolder tag. It then refills all three on each call,
 * so a reused row shows only the current device.
 */
package triad.amazon.adoreare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.models.ProductModel;

public class ProductListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Refers to the same list object as arrayList, so a change made through either reference shows
     * in both.
     */
    private ArrayList<ProductModel.Data.Product.Device> mStringFilterList;
    private ArrayList<ProductModel.Data.Product.Device> arrayList = null;
    /**
     * Holds only the device most recently bound by getView.
     */
    private ProductModel.Data.Product.Device productModel = null;
    private LayoutInflater inflater;

    public ProductListAdapter(Context context, ArrayList<ProductModel.Data.Product.Device> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        this.mStringFilterList = arrayList;
    }

    @Override
    public int getCount() {
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        } else {
            return arrayList.size();
        }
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            // No parent is passed, so the layout parameters on the row's XML root are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.list_item_product_list, null);
            holder = new ViewHolder();
            holder.asinId = (TextView) view.findViewById(R.id.product_id_tv);
            holder.productDescription = (TextView) view.findViewById(R.id.product_description_tv);
            holder.productPrice = (TextView) view.findViewById(R.id.product_price_tv);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A position at or past the list size returns the view without refilling it.
        if (arrayList.size() > position) {
            // The device comes through getItem, which indexes the list directly; the size check
            // above keeps that index in range.
            productModel = (ProductModel.Data.Product.Device) getItem(position);

            // setData
            if (productModel.getAsin() != null && !productModel.getAsin().isEmpty()) {
                holder.asinId.setText(productModel.getAsin());
            } else {
                holder.asinId.setText("");
            }

            // Like the ASIN above, the description and the MRP below fall back to an empty string
            // when null or empty, which also clears text left on a recycled row.
            if (productModel.getDescription() != null && !productModel.getDescription().isEmpty()) {
                holder.productDescription.setText(productModel.getDescription());
            } else {
                holder.productDescription.setText("");
            }

            if (productModel.getMrp() != null && !productModel.getMrp().isEmpty()) {
                holder.productPrice.setText(productModel.getMrp());
            } else {
                holder.productPrice.setText("");
            }
        }
        return view;
    }

    class ViewHolder {
        TextView asinId, productDescription, productPrice;
    }
}
