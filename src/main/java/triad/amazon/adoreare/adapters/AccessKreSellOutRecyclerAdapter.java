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
 * Accessory form of KreSelloutRecyclerAdapter: the user's own accessory sell-out rows, in the same
 * row layout.
 */
public class AccessKreSellOutRecyclerAdapter extends RecyclerView.Adapter<AccessKreSellOutRecyclerAdapter.ViewHolder> {
    private Context context;
    private ArrayList<DashboardModel.Acc_are_data> arrayList;

    public AccessKreSellOutRecyclerAdapter(Context context, ArrayList<DashboardModel.Acc_are_data> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kre_sell_out_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (arrayList.size() > position) {
            DashboardModel.Acc_are_data model = arrayList.get(position);
            holder.model.setText(model.getDescription());
            holder.ftd.setText(model.getK_FTD());
            holder.mtd.setText(model.getK_MTD());
            holder.qtd.setText(model.getK_QTD());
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
            model = itemView.findViewById(R.id.kre_model_number);
            ftd = itemView.findViewById(R.id.kre_ftd);
            mtd = itemView.findViewById(R.id.kre_mtd);
            qtd = itemView.findViewById(R.id.kre_qtd);
        }
    }
}
