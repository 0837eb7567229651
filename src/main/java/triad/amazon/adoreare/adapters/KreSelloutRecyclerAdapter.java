/*
 * Binds the same DashboardModel.Are_data sell-out rows for a RecyclerView, striping the rows and
 * leaving out the rate text. onCreateViewHolder inflates kre_sell_out_item against the parent
 * without attaching it, and the ViewHolder looks up the four TextViews once. onBindViewHolder
 * fills them for each position and writes a missing value as an empty string, so a reused holder
 * never shows another row's figures. getItemCount treats a null list as empty.
 */
package triad.amazon.adoreare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.models.DashboardModel;

public class KreSelloutRecyclerAdapter extends RecyclerView.Adapter<KreSelloutRecyclerAdapter.ViewHolder> {
    private Context context = null;
    private List<DashboardModel.Are_data> arrayList = null;
    /**
     * Holds only the item most recently bound; each onBindViewHolder call replaces it.
     */
    private DashboardModel.Are_data kreSellOutModel = null;
    int lastPosition = -1;

    public KreSelloutRecyclerAdapter(Context context, ArrayList<DashboardModel.Are_data> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.kre_sell_out_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // A position at or past the list size leaves the holder exactly as it was.
        if (arrayList.size() > position) {
            kreSellOutModel = arrayList.get(position);

            // The description is shown without the rate, and only null is checked, so an empty
            // description is set as it is.
            if (kreSellOutModel.getDescription() != null) {
                viewHolder.model.setText(kreSellOutModel.getDescription());
            } else {
                viewHolder.model.setText("");
            }

            if (kreSellOutModel.getK_FTD() != null && !kreSellOutModel.getK_FTD().isEmpty()) {
                viewHolder.ftd.setText(kreSellOutModel.getK_FTD());
            } else {
                viewHolder.ftd.setText("");
            }

            if (kreSellOutModel.getK_MTD() != null && !kreSellOutModel.getK_MTD().isEmpty()) {
                viewHolder.mtd.setText(kreSellOutModel.getK_MTD());
            } else {
                viewHolder.mtd.setText("");
            }

            if (kreSellOutModel.getK_QTD() != null && !kreSellOutModel.getK_QTD().isEmpty()) {
                viewHolder.qtd.setText(kreSellOutModel.getK_QTD());
            } else {
                viewHolder.qtd.setText("");
            }

            // Even positions get the glass color and odd ones transparent, so positions 0 and 2
            // are tinted and 1 and 3 are not; both branches set a color because a holder moves
            // between even and odd positions.
            if (position % 2 == 0) {
                // The color is resolved through the static MainActivity.context, not the context
                // given to the constructor, so that static must hold a live context whenever rows
                // bind.
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
            } else {
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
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


    /**
     * As a non-static inner class, each holder keeps a reference to its enclosing adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView model, ftd, mtd, qtd;

        public ViewHolder(View view) {
            super(view);
            model = (TextView) view.findViewById(R.id.kre_model_number);
            ftd = (TextView) view.findViewById(R.id.kre_ftd);
            mtd = (TextView) view.findViewById(R.id.kre_mtd);
            qtd = (TextView) view.findViewById(R.id.kre_qtd);
        }
    }
}
