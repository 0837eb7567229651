/*
 * Draws a horizontal strip with a header at position 0 followed by one item per map in
 * productList. Adapter position p shows productList entry p - 1. Selection is single: row_index
 * holds the highlighted position. A tap on the header or any item stores its position and rebinds
 * every row. The highlighted row gets the rounded button background with white text, and all other
 * rows get a white background with black text.
 */
package triad.amazon.adoreare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.models.Header;

public class ProdutListHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    // IF the view under inflation and population is header or Item
    private static final int TYPE_ITEM = 1;
    Context mctx;
    int img_index = 3;
    ArrayList<HashMap<String, String>> productList;
    ArrayList<String> mProductListForAdapter;
    ArrayList<String> objectList;
    Header header;

    /**
     * Starts at 0, so the header is highlighted until another row is tapped.
     */
    int row_index = 0;

    /**
     * Sets objectList, which only getItem reads. The bind and count methods use header and
     * productList, which only the other constructor sets.
     */
    public ProdutListHorizontalAdapter(Context ctx,
                                       ArrayList<String> objectList) {
        this.mctx = ctx;
        this.objectList = objectList;

    }

    /**
     * Supplies the header title and the item maps that the bind and count methods read.
     */
    public ProdutListHorizontalAdapter(Context ctx,
                                       Header header,
                                       ArrayList<HashMap<String, String>> productList) {
        this.mctx = ctx;
        this.header = header;

        this.productList = productList;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Picks the layout by type. getItemViewType returns only TYPE_HEADER or TYPE_ITEM, so the
        // exception below is not reached from this adapter's own calls.
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_recycler_header, parent, false);
            return new VHHeader(v);
        } else if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recycler_sales_top_list, parent, false);
            return new VHItem(v);
        }
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    private String getItem(int position) {
        return objectList.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VHHeader) {
            VHHeader headerHolder = (VHHeader) holder;
            headerHolder.txtTitle.setText(header.getHeader());
            headerHolder.img.setImageDrawable(MainActivity.context.getResources().getDrawable(R.drawable.amazon_logo));
            // A header tap selects position 0.
            headerHolder.lay_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    row_index = position;

                    // A full rebind is needed so the previously highlighted row is repainted
                    // white. For example, a tap on position 3 while row_index is 0 sets row_index
                    // to 3, and the rebind turns position 0 white and position 3 rounded.
                    notifyDataSetChanged();
                }
            });
            if (row_index == position) {

                headerHolder.lay_back.setBackground(mctx.getResources().getDrawable(R.drawable.drawable_rounded_button));
                headerHolder.txtTitle.setTextColor(mctx.getResources().getColor(R.color.white));
            } else {

                headerHolder.lay_back.setBackground(mctx.getResources().getDrawable(R.color.white));
                headerHolder.txtTitle.setTextColor(mctx.getResources().getColor(R.color.black));
            }

        } else if (holder instanceof VHItem) {
            VHItem VHitem = (VHItem) holder;

            // Subtracts one for the header: adapter position 1 shows productList index 0.
            VHitem.txtName.setText(productList.get(position - 1).get("title"));
            Picasso.with(MainActivity.context).load(productList.get(position - 1).get("img")).into(VHitem.img);
            VHitem.recycle_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    row_index = position;

                    notifyDataSetChanged();
                }
            });
            if (row_index == position) {

                VHitem.recycle_lay.setBackground(mctx.getResources().getDrawable(R.drawable.drawable_rounded_button));
                VHitem.txtName.setTextColor(mctx.getResources().getColor(R.color.white));
            } else {

                VHitem.recycle_lay.setBackground(mctx.getResources().getDrawable(R.color.white));
                VHitem.txtName.setTextColor(mctx.getResources().getColor(R.color.black));
            }


        }

    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, so 4 products give 5 rows.
        return productList.size()+1;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }


    class VHHeader extends RecyclerView.ViewHolder {
        TextView txtTitle;
        ImageView img;
        LinearLayout lay_back;

        public VHHeader(View itemView) {
            super(itemView);
            this.txtTitle = (TextView) itemView.findViewById(R.id.headerr);
            this.lay_back = (LinearLayout) itemView.findViewById(R.id.lay_back);
            this.img = (ImageView) itemView.findViewById(R.id.iv);

        }
    }

    class VHItem extends RecyclerView.ViewHolder {
        TextView txtName;
        LinearLayout recycle_lay;
        ImageView img;

        public VHItem(View itemView) {
            super(itemView);
            this.txtName = (TextView) itemView.findViewById(R.id.topItem);
            this.recycle_lay = (LinearLayout) itemView.findViewById(R.id.recycle_lay);
            this.img = (ImageView) itemView.findViewById(R.id.iv);
        }
    }

}
