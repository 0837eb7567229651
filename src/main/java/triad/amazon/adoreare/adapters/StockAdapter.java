/*
 * Lists stock items from a list of StockInModel objects. Each row shows the item description with
 * its rate on a second line, and the quantity. Only those two text views are filled when a row is
 * bound. The family, MRP and check views are looked up and held in the row's holder but are not
 * set here.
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
import triad.amazon.adoreare.models.StockInModel;

public class StockAdapter extends BaseAdapter {

    /**
     * Public, so callers can read or replace the list. getCount and getView read it on each call.
     */
    public ArrayList<StockInModel> arrayList;
    private Context context;



    /**
     * Caches a row's views in its tag, so a recycled row skips the findViewById lookups.
     */
    class ViewHolder{
        TextView internal_name,family,qty,mrp;
        CheckBox check;
    }
    public StockAdapter(Context context, ArrayList<StockInModel> list) {

        this.arrayList = list;
        this.context = context;
    }

    @Override
    public int getCount() {

        // A null or empty list yields 0 rows.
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StockAdapter.ViewHolder holder = null;



        if(convertView==null) 
        {
            // Inflating with a null parent means the layout_* attributes on the layout's root
            // element are not applied.
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.stock_in_hand_item,null);

            holder = new ViewHolder();


            holder.internal_name = (TextView) convertView.findViewById(R.id.sth_internal_name);
            holder.family = (TextView) convertView.findViewById(R.id.sth_family);
            holder.qty = (TextView) convertView.findViewById(R.id.sth_qty);
            holder.mrp = (TextView) convertView.findViewById(R.id.sth_mrp);
            holder.check = convertView.findViewById(R.id.check);

            convertView.setTag(holder);


        }else {

            holder = (StockAdapter.ViewHolder) convertView.getTag();

        }
        // A position past the end of the list leaves the row unbound.
        if(arrayList.size()>position){

                StockInModel object = (StockInModel) getItem(position);

                // Builds two lines. Description "Speaker" with MRP "2999" shows "Speaker," and
                // then " (Rate: 2999)". A null field is printed as the text "null".
                holder.internal_name.setText(object.getItem_description()+",\n (Rate: "+object.getMrp()+")");
                holder.qty.setText(object.getQty());
         }
        return convertView;
        }


    }
