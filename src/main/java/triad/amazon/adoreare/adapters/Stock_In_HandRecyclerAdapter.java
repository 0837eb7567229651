/*
 * Binds DashboardModel stock-in-hand entries to RecyclerView rows that show an item's description
 * and quantity. Rows are inflated from stock_in_hand_item, and their text views are found once in
 * the ViewHolder. onBindViewHolder fills them from the public arrayList and stripes the background
 * by position. Callers can change the list through that field, but RecyclerView only redraws after
 * one of the adapter's notify methods is called.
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
import triad.amazon.adoreare.interfaces.AdapterCommand;
import triad.amazon.adoreare.models.DashboardModel;

public class Stock_In_HandRecyclerAdapter extends RecyclerView.Adapter<Stock_In_HandRecyclerAdapter.ViewHolder> {
    public ArrayList<DashboardModel.Stock_in_hand_data> arrayList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * This starts as an empty string and no constructor here assigns it.
     */
    private String tag = "";
    private int resources;
    private AdapterCommand listener;

    public Stock_In_HandRecyclerAdapter(Context context, ArrayList<DashboardModel.Stock_in_hand_data> arrayList,
                                        int resources, AdapterCommand listener) {
        // A non-null listener is stored as given; the context need not implement AdapterCommand.
        if (listener != null)
            this.listener = listener;
        this.context = context;

        // A resources value of 0 falls back to the stock_in_hand_item layout id.
        if (resources != 0)
            this.resources = resources;
        else this.resources = R.layout.stock_in_hand_item;

        this.arrayList = arrayList;
        // The system inflater is fetched from the given context, which must therefore be non-null.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated against the parent so its layout params resolve, but it is not
        // attached; RecyclerView does that.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_in_hand_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A position at or beyond the list size leaves the texts untouched, but the background
        // below is still set.
        if (arrayList.size() > position) {
            DashboardModel.Stock_in_hand_data model = arrayList.get(position);
            // A null entry skips both text updates, leaving what a recycled holder last displayed.
            if (model != null) {
                // The description is shown only when the rate is also non-empty, even though the
                // rate itself is not displayed here. Otherwise the name is cleared, so a recycled
                // holder does not keep its previous name text.
                if (model.getItem_description() != null && !model.getItem_description().isEmpty()
                        && model.getMrp() != null && !model.getMrp().isEmpty()) {
                    holder.internal_name.setText(model.getItem_description());
                } else {
                    holder.internal_name.setText("");
                }
                // An empty or null quantity clears the holder's earlier quantity.
                if (model.getQty() != null && !model.getQty().isEmpty())
                    holder.qty.setText(model.getQty());
                else
                    holder.qty.setText("");

            }
        }
        // Striping is chosen by parity: position 0 is glass, 1 is transparent, 2 is glass, and so
        // on. Setting a colour in both branches stops a recycled holder from carrying over its old
        // colour.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }
    }

    @Override
    public int getItemCount() {
        // Zero is returned for a null or empty list; otherwise the list size.
        if (arrayList != null) {
            if (arrayList.size() > 0) {
                return arrayList.size();
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView internal_name;
        TextView family;
        TextView qty;
        TextView mrp;

        /**
         * The four text views are found once per holder, so binding only calls setText.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            internal_name = itemView.findViewById(R.id.sth_internal_name);
            family = itemView.findViewById(R.id.sth_family);
            qty = itemView.findViewById(R.id.sth_qty);
            mrp = itemView.findViewById(R.id.sth_mrp);
        }
    }
}
