/*
 * Binds accessory stock entries to RecyclerView rows, showing each entry's model and quantity and
 * striping the rows by position. The list is kept by reference, not copied, so changes the caller
 * makes appear once it notifies the adapter.
 */
package triad.amazon.adoreare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.models.DashboardModel;

/**
 * Accessory form of Stock_In_HandRecyclerAdapter: accessory model and quantity in hand, in the same
 * row layout.
 */
public class AccessStockRecyclerAdapter extends RecyclerView.Adapter<AccessStockRecyclerAdapter.ViewHolder> {
    private Context context;
    private ArrayList<DashboardModel.Accessory_stock_in_hand> arrayList;

    public AccessStockRecyclerAdapter(Context context, ArrayList<DashboardModel.Accessory_stock_in_hand> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_in_hand_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Guards the list lookup for a position past the end; the stripe below is applied either
        // way.
        if (arrayList.size() > position) {
            DashboardModel.Accessory_stock_in_hand model = arrayList.get(position);
            holder.internal_name.setText(model.getModel());
            holder.qty.setText(model.getQty());
        }
        // Even positions get the glass colour and odd ones transparent, which gives alternating
        // stripes. The colour is resolved through the static MainActivity.context rather than the
        // adapter's own context, so that static must be set before rows bind.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        } else {
            return arrayList.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView internal_name, qty;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            internal_name = itemView.findViewById(R.id.sth_internal_name);
            qty = itemView.findViewById(R.id.sth_qty);
        }
    }
}
