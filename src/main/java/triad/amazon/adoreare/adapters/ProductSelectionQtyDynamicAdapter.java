/*
 * Shows one row per device with its ASIN, description, MRP, an optional SKU heading, a check mark
 * and a quantity picker. The device objects in the list hold all selection state: type is "true"
 * or "false" and qty is the picked number as text. Row views only mirror that state. getView draws
 * both fields from the device on every bind, and the two listeners set on each bind write user
 * actions back into the same device. A recycled row therefore never carries the previous row's
 * selection or quantity.
 */
package triad.amazon.adoreare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.models.ProductModel;

/**
 * Rows for one group of devices. Each tap and quantity change is written back into the
 * list given, the one the SOD or EOD form keeps in its productListModels under this key.
 */
public class ProductSelectionQtyDynamicAdapter extends BaseAdapter {


    /**
     * Holds the caller's list object itself, so the type and qty edits made by the rows are
     * visible to whoever passed it in.
     */
    private ArrayList<ProductModel.Data.Product.Device> 
            arrayList;
    /**
     * Key of the list in the form's productListModels.
     */
    String tag="";
    /**
     * Keeps a reference to list rather than building a new list.
     */
    public ProductSelectionQtyDynamicAdapter(Context context,ArrayList<ProductModel.Data.Product.Device> list,String tag) {
        this.arrayList = list;
         this.tag=tag;
    }

     /**
      * Caches a row's views in the row's tag, so a recycled row skips the findViewById lookups.
      */
     class ViewHolder{
        TextView asinId,productDescription,productPrice, product_tv;
        NumberPicker numberPicker;
        CheckBox check;
        LinearLayout lay;
    }

    @Override
    public int getCount() {

        // A null or empty list yields 0 rows, so getView and getItem are never reached for it.
        if(arrayList!=null && arrayList.size()>0)
        {
            return arrayList.size();
        }

        return 0;

    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change when items are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;



        if(convertView==null) 
        {
            // Inflating with a null parent means the layout_* attributes on the layout's root
            // element are not applied.
            convertView = LayoutInflater.from(MainActivity.context)
                    .inflate(R.layout.list_item_product_list4,null);

            holder = new ViewHolder();


            holder.asinId = (TextView) convertView.findViewById(R.id.product_id_tv);
            holder.productDescription = (TextView) convertView.findViewById(R.id.product_description_tv);
            holder.productPrice = (TextView) convertView.findViewById(R.id.product_price_tv);
            holder.numberPicker= (NumberPicker) convertView.findViewById(R.id.numberPicker);
            holder.lay=convertView.findViewById(R.id.lay);
            holder.check=convertView.findViewById(R.id.check);
            holder.product_tv=convertView.findViewById(R.id.product_tv);
            // The range 0 to 50 is set only when a row is inflated. Recycled rows keep this range;
            // their value is set again on every bind below.
            holder.numberPicker.setMinValue(0);
            holder.numberPicker.setMaxValue(50);
            holder.numberPicker.setValue(0);
            convertView.setTag(holder);

        }else {

            holder = (ViewHolder) convertView.getTag();

        }
        // The anonymous listeners below need an effectively final reference to the holder.
        final ViewHolder finalHolder =holder;

        // A position past the end of the list returns the row as it was, without binding.
        if(arrayList.size()>position){
              // The listener is replaced on every bind and captures this bind's position, so a tap
              // on a recycled row edits the device it shows now. Unchecking hides the picker but
              // leaves qty as stored, so a later re-check shows the old quantity again.
              holder.lay.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      if (finalHolder.check.isChecked()){
                          finalHolder.check.setVisibility(View.INVISIBLE);
                          arrayList.get(position).setType("false");
                          finalHolder.check.setChecked(false);
                          finalHolder.numberPicker.setVisibility(View.GONE);
                      }else {
                          finalHolder.numberPicker.setVisibility(View.VISIBLE);
                          finalHolder.check.setChecked(true);
                          arrayList.get(position).setType("true");
                          finalHolder.check.setVisibility(View.VISIBLE);
                      }
                  }
              });
              // Fires only for user changes. The new number is stored as text, for example a
              // picker moved to 7 stores "7".
              holder.numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                  @Override
                  public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                      arrayList.get(position).setQty(newVal+"");

                  }
              });

                ProductModel.Data.Product.Device productObj = (ProductModel.Data.Product.Device) getItem(position);

                // Each text view is cleared when its value is null or empty, so a recycled row
                // does not keep the previous device's text.
                if (productObj.getAsin() != null && !productObj.getAsin().isEmpty()) {
                    holder.asinId.setText(productObj.getAsin());
                }else {
                    holder.asinId.setText("");
                }

                if (productObj.getDescription() != null && !productObj.getDescription().isEmpty()) {
                    holder.productDescription.setText(productObj.getDescription());
                }else {
                    holder.productDescription.setText("");
                }

                if (productObj.getMrp() != null && !productObj.getMrp().isEmpty()) {
                    holder.productPrice.setText(productObj.getMrp());
                }else {
                    holder.productPrice.setText("");
                }
              // The heading shows on the first row and wherever the SKU differs from the row
              // above. For SKUs A, A, B it shows on rows 0 and 2 and is hidden on row 1. This
              // relies on equal SKUs being adjacent in the list.
              if (position==0||!productObj.getSku().equals(((ProductModel.Data.Product.Device) getItem(position-1)).getSku())){
                  holder.product_tv.setVisibility(View.VISIBLE);
                  holder.product_tv.setText(productObj.getSku());
              }else {
                  holder.product_tv.setVisibility(View.GONE);
              }
              // The check is reset here and then set from the stored type below, so no state is
              // left over from the row's previous use.
              holder.check.setVisibility(View.INVISIBLE);
              holder.check.setChecked(false);
              // Restores the stored quantity. When none is stored, the picker goes back to 0.
              // Setting the value from code does not fire the change listener, so restoring
              // writes nothing back.
              if (arrayList.get(position).getQty()!=null&&!arrayList.get(position).getQty().equals("")){
                  // The stored qty is parsed as an integer. The picker listener writes it as plain
                  // digits.
                  holder.numberPicker.setValue(Integer.parseInt(arrayList.get(position).getQty()));
              }else {
                  holder.numberPicker.setValue(0);
              }
              // Only the exact text "false" counts as unselected. Any other value is shown as
              // selected and rewritten as "true", so after a bind type holds just "true" or
              // "false".
              if (((ProductModel.Data.Product.Device) getItem(position)).getType().equals("false")){
                  holder.check.setVisibility(View.INVISIBLE);
                  holder.check.setChecked(false);
                  holder.numberPicker.setVisibility(View.GONE);
                  arrayList.get(position).setType("false");
              }else {
                  holder.check.setVisibility(View.VISIBLE);
                  holder.check.setChecked(true);
                  holder.numberPicker.setVisibility(View.VISIBLE);
                  arrayList.get(position).setType("true");
              }
          }
          return convertView;
        }

    }
