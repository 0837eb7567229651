/*
 * Lists categories from maps keyed "img", "title", "message" and "date_time", numbering rows from
 * 1 and loading each icon with Picasso. A tap on row n reads MainActivity.ProductData[n], so the
 * data list and that array must share the same order. When the entry has more than one product, a
 * sub-category dialog opens and the chosen index goes to the ProductSelectionInterface callback.
 * With exactly one product, the callback gets index 0 at once. Any exception raised during the tap
 * is caught and dropped, so the tap then does nothing.
 */
package triad.amazon.adoreare.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreare.Dialog.DialogSubCategorySelection;
import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.interfaces.ProductSelectionInterface;

public class ProductsSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row 0 gets TYPE_HEADER, but onCreateViewHolder ignores the type, so row 0 uses the same
     * layout and is only held in a separate recycle pool.
     */
    private int TYPE_HEADER = 0;
    private int TYPE_ITEM = 1;
    /**
     * Receives the selected category row, its sub-category index, title, image and sub-category
     * name.
     */
    ProductSelectionInterface productSelectionFragment;

    private ArrayList<HashMap<String, String>> mDataset;

    public ProductsSelectionAdapter(ArrayList<HashMap<String, String>> data,
                                    ProductSelectionInterface productSelectionFragment) {
        this.mDataset = data;
        this.productSelectionFragment = productSelectionFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every view type inflates the same item layout.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.product_selection_item, parent, false);
            return new ProductsSelectionAdapter.ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position){
        // All holders come from onCreateViewHolder above and are of this type, so this check
        // passes for each one.
        if(holder instanceof ProductsSelectionAdapter.ViewHolder) {
            final ProductsSelectionAdapter.ViewHolder viewHolder = (ProductsSelectionAdapter.ViewHolder)holder;
            viewHolder.txtHeader.setVisibility(View.VISIBLE);
            // A position past the end of the data leaves the row unbound.
            if (mDataset.size() > position) {
                final HashMap<String, String> hash = mDataset.get(position);
                String img = hash.get("img");
                // A null or empty URL skips loading and clears the icon a recycled row showed.
                // Load results are ignored by the empty callback.
                if (img != null && !img.isEmpty()) {
                    Picasso.with(MainActivity.context).load(img).into(viewHolder.icon, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                        }
                    });
                } else {
                    Picasso.with(MainActivity.context).cancelRequest(viewHolder.icon);
                    viewHolder.icon.setImageDrawable(null);
                }
                // Shows a 1-based number, so position 0 shows "1".
                viewHolder.counter.setText((position + 1) + "");
                viewHolder.txtHeader.setText(hash.get("title"));
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The array, the entry at this row and its product array must all be
                            // non-null. An index past the array's end throws and is swallowed by
                            // the catch below.
                            if (MainActivity.ProductData != null&&MainActivity.ProductData[position] != null
                                    &&MainActivity.ProductData[position].
                                    getProduct() != null) {
                                // More than one product opens the dialog. A length of exactly 1
                                // takes the direct path. A length of 0 also takes that path, where
                                // reading element 0 throws and the catch drops it.
                                if (MainActivity.ProductData[position].
                                        getProduct().length > 1) {
                                    final DialogSubCategorySelection dialogSubCategorySelection = new DialogSubCategorySelection(MainActivity.context, R.style.DialogDim, MainActivity.ProductData[position].getProduct(), MainActivity.ProductData[position].getProduct().length, MainActivity.ProductData[position].getCategory());
                                    dialogSubCategorySelection.show();
                                    // The item listener is attached after show(). positionSub
                                    // indexes the same product array passed to the dialog.
                                    dialogSubCategorySelection.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int positionSub, long id) {
                                            dialogSubCategorySelection.dismiss();
                                            if (MainActivity.ProductData != null) {
                                                // Sends the sub-category's own image and name
                                                // together with the category row and the map's
                                                // title.
                                                productSelectionFragment.CallBack(positionSub, position, hash.get("title"),
                                                        MainActivity.ProductData[position].getProduct()[positionSub].getSub_category_image(),
                                                        MainActivity.ProductData[position].getProduct()[positionSub].getSub_category());
                                            }
                                        }
                                    });
                                } else {
                                    if (MainActivity.ProductData != null) {
                                        // With a single product, the icon passed back is the row's
                                        // "img" value rather than the product's sub-category
                                        // image.
                                        productSelectionFragment.CallBack(0, position, hash.get("title"),
                                                hash.get("img"), MainActivity.ProductData[position].getProduct()[0].getSub_category());
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                // A key missing from the map gives null, which TextView shows as empty text.
                viewHolder.txtFooter.setText(hash.get("message"));
                viewHolder.tv_set_date.setText(hash.get("date_time"));
            }
        }

    }

    @Override
    public int getItemCount() {

        // The count is the map list's size, with no offset for row 0.
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {

        if (isPositionHeader(position))
            return TYPE_HEADER;
        else
            return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtHeader,counter;
        public TextView txtFooter;
        public TextView tv_set_date;
        public ImageView icon;
        public final View mView;

        public ViewHolder(final View itemView) {
            super(itemView);
            mView = itemView;
            icon = (ImageView) itemView.findViewById(R.id.icon);
            counter = (TextView) itemView.findViewById(R.id.number);
            txtHeader = (TextView) itemView.findViewById(R.id.firstLine);
            txtFooter = (TextView) itemView.findViewById(R.id.secondLine);
            tv_set_date = (TextView) itemView.findViewById(R.id.tv_set_date);
        }
    }

}
