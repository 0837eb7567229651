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
 * Accessory form of StoreSelloutRecyclerAdapter: the store's accessory sell-out rows, in the same
 * row layout.
 */
public class AccessStoreSellOutRecyclerAdapter extends RecyclerView.Adapter<AccessStoreSellOutRecyclerAdapter.ViewHolder> {
    private Context context;
    private ArrayList<DashboardModel.Acc_store_data> arrayList;

    public AccessStoreSellOutRecyclerAdapter(Context context, ArrayList<DashboardModel.Acc_store_data> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_sell_out_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (arrayList.size() > position) {
            DashboardModel.Acc_store_data model = arrayList.get(position);
            holder.model.setText(model.getItem_description());
            holder.ftd.setText(model.getS_FTD());
            holder.mtd.setText(model.getS_MTD());
            holder.qtd.setText(model.getS_QTD());
            if (position % 2 == 0) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
            } else {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
            }
        }
    }

    @Override
    public int getItemCount() {
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        } else {
            return arrayList.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView model, ftd, mtd, qtd;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            model = itemView.findViewById(R.id.store_model_number);
            ftd = itemView.findViewById(R.id.store_ftd);
            mtd = itemView.findViewById(R.id.store_mtd);
            qtd = itemView.findViewById(R.id.store_qtd);
        }
    }
}
