/*
 * Binds StockInModel entries to RecyclerView rows that show an item's description with its rate,
 * and its quantity. onCreateViewHolder inflates stock_in_hand_item, the ViewHolder finds its views
 * once, and onBindViewHolder fills them from the public arrayList. Row backgrounds alternate
 * between the glass and transparent colours by position. Changes to arrayList only reach the
 * screen after one of RecyclerView.Adapter's notify methods is called.
 */
package triad.amazon.adoreare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.interfaces.AdapterCommand;
import triad.amazon.adoreare.models.StockInModel;

public class StockRecyclerAdapter extends RecyclerView.Adapter<StockRecyclerAdapter.ViewHolder> {
    public ArrayList<StockInModel> arrayList;
    private Context context;
    private LayoutInflater inflater;
    private int resources;
    private AdapterCommand listener;

    public StockRecyclerAdapter(Context context, ArrayList<StockInModel> arrayList,
                                int resources, AdapterCommand listener) {
        // A non-null listener is stored as given; the context need not implement AdapterCommand.
        if (listener != null)
            this.listener = listener;
        this.context = context;

        // A resources value of 0 selects stock_in_hand_item as the stored layout id.
        if (resources != 0)
            this.resources = resources;
        else this.resources = R.layout.stock_in_hand_item;

        this.arrayList = arrayList;
        // The inflater is taken from the constructor's context, so a null context throws here.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing the parent
        // still lets the layout's own layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_in_hand_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // If the position is past the list's end, the texts are left as they were and only the
        // background is set.
        if (arrayList.size() > position) {
            StockInModel model = arrayList.get(position);
            // The values are concatenated without null checks, so a null description or rate shows
            // up as the text "null". For example, a null description with rate 999 gives "null,\n
            // (Rate: 999)".
            holder.internal_name.setText(model.getItem_description() + ",\n (Rate: " + model.getMrp() + ")");
            holder.qty.setText(model.getQty());
        }
        // Even positions (0, 2, 4 and so on) get glass and odd ones get transparent. Both branches
        // set a colour, so a reused holder never keeps its old background. The colour is resolved
        // through MainActivity.context, not the adapter's stored context.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero items.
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
        CheckBox check;

        /**
         * Every view is looked up once, when the holder is created, not on each bind.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            internal_name = itemView.findViewById(R.id.sth_internal_name);
            family = itemView.findViewById(R.id.sth_family);
            qty = itemView.findViewById(R.id.sth_qty);
            mrp = itemView.findViewById(R.id.sth_mrp);
            check = itemView.findViewById(R.id.check);
        }
    }
}
