/*
 * Binds DashboardModel store entries to RecyclerView rows, each showing an item description and
 * three values from getS_FTD, getS_MTD and getS_QTD. onCreateViewHolder inflates
 * store_sell_out_item, the ViewHolder finds its four text views once, and onBindViewHolder fills
 * them and stripes the background by position.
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

public class StoreSelloutRecyclerAdapter extends RecyclerView.Adapter<StoreSelloutRecyclerAdapter.ViewHolder> {
    private Context context;
    /**
     * This holds the entry bound by the latest onBindViewHolder call, which replaces it before
     * reading.
     */
    private DashboardModel.Store_data storeSellOutModel;
    private ArrayList<DashboardModel.Store_data> arrayList;

    public StoreSelloutRecyclerAdapter(Context context, ArrayList<DashboardModel.Store_data> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with the parent for layout params but not attached, since
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_sell_out_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // When the position is past the list's end, nothing is written, not even the background.
        if (arrayList.size() > position) {
            storeSellOutModel = arrayList.get(position);
            // The description is written alone, with no rate appended.
            holder.model.setText(storeSellOutModel.getItem_description());
            // Each of the three values is cleared when null or empty, so a reused holder drops its
            // earlier figures.
            if (storeSellOutModel.getS_FTD() != null && !storeSellOutModel.getS_FTD().isEmpty())
                holder.ftd.setText(storeSellOutModel.getS_FTD());
            else
                holder.ftd.setText("");

            if (storeSellOutModel.getS_MTD() != null && !storeSellOutModel.getS_MTD().isEmpty())
                holder.mtd.setText(storeSellOutModel.getS_MTD());
            else
                holder.mtd.setText("");

            if (storeSellOutModel.getS_QTD() != null && !storeSellOutModel.getS_QTD().isEmpty())
                holder.qtd.setText(storeSellOutModel.getS_QTD());
            else
                holder.qtd.setText("");
            // Even positions get glass and odd ones get transparent; because this sits inside the
            // guard, it only runs for positions within the list.
            if (position % 2 == 0) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
            } else {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero items.
        if (arrayList == null
                || arrayList.size() <= 0)
            return 0;
        else
            return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView model;
        TextView ftd;
        TextView mtd;
        TextView qtd;

        /**
         * The four text views are looked up once here rather than on every bind.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            model = itemView.findViewById(R.id.store_model_number);
            ftd = itemView.findViewById(R.id.store_ftd);
            mtd = itemView.findViewById(R.id.store_mtd);
            qtd = itemView.findViewById(R.id.store_qtd);
        }


    }
}
