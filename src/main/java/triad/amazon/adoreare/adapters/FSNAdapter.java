/*
 * Displays each AccessariesModel's DSN in a RecyclerView row. Binding sets only the DSN text. The
 * check box is found once and kept in the holder so screens with row selection can reach it, and
 * the list is held by reference so those screens can refill it.
 */
package triad.amazon.adoreare.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.models.AccessariesModel;

/**
 * One row per DSN. The row's check box starts hidden; screens that pick rows show and tick it.
 */
public class FSNAdapter extends RecyclerView.Adapter<FSNAdapter.ViewHolder> {
    /**
     * Package-private, so subclasses and classes in this package can read the rows directly.
     */
    ArrayList<AccessariesModel> arrayList;

    public FSNAdapter(ArrayList<AccessariesModel> arrayList) {
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fsn_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.fsn.setText(arrayList.get(position).getFsn());
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return arrayList == null ? 0 : arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView fsn;
        /**
         * Kept for selection screens; binding here leaves its checked state and visibility as they
         * are.
         */
        CheckBox check;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            fsn = itemView.findViewById(R.id.tv_fsn);
            check = itemView.findViewById(R.id.check);
        }
    }
}
