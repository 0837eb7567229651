/*
 * RecyclerView adapter that writes the product, target, achieved and percent strings of each map
 * into the four text views its ViewHolder looks up once per inflated row. Rows alternate
 * background by position, giving a striped table.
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
import java.util.HashMap;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;

/**
 * Target rows of the dashboard, from maps keyed "product", "target", "achieved" and "percent".
 */
public class TargetRecycleradapter extends RecyclerView.Adapter<TargetRecycleradapter.ViewHolder> {
    private Context context;
    private ArrayList<HashMap<String, String>> arrayList;

    public TargetRecycleradapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.target_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A position past the end of the list leaves the holder as it was last bound.
        if (arrayList.size() > position) {
            HashMap<String, String> map = arrayList.get(position);
            holder.product.setText(map.get("product"));
            holder.target.setText(map.get("target"));
            holder.achieved.setText(map.get("achieved"));
            holder.percent.setText(map.get("percent"));
            // The colour depends only on position and is set on every bind, so a recycled view
            // moving from an even to an odd slot switches back: positions 0 and 2 get glass, 1 and
            // 3 transparent.
            if (position % 2 == 0) {
                // Colours are resolved through MainActivity.context, not the context given to the
                // constructor, so that static context must be set before rows bind.
                holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
            } else {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows, so onBindViewHolder is never reached
        // with a null list.
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        } else {
            return arrayList.size();
        }
    }

    /**
     * Holds the four text views so each bind sets texts without searching the row's view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView product, target, achieved, percent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            product = itemView.findViewById(R.id.target_product);
            target = itemView.findViewById(R.id.target_target);
            achieved = itemView.findViewById(R.id.target_achieved);
            percent = itemView.findViewById(R.id.target_percent);
        }
    }
}
