/*
 * Lists the pending items held in the static IntentFormFragment.hashMaps as swipeable rows, one
 * per map, showing k1 as the item id, k2 as the quantity, k3 as the price and k6 as the category.
 * Deleting a row removes both its view and its map from that shared list, so the change is visible
 * wherever the list is read. The proceed button is visible only while rows remain. It opens
 * IntentFormSubmitFragment, passing on param1 and pathofimage from this fragment's arguments
 * together with an empty param2.
 */
package triad.amazon.adoreare.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.utility.SwipeRevealLayout;
import triad.amazon.adoreare.utility.UtilityMethods;

public class ViewStockFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * These fields are overwritten on each loop pass, so after the loop they hold the last item's
     * values.
     */
    String ItemId, ItemPurchaseQty, ItemPrice;
    public View view;
    Button proceedButton;
    private LinearLayout mList;


    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_view_stock, container, false);
        UtilityMethods.backButtonWithHeading(view, "View Stock");
        proceedButton = (Button) view.findViewById(R.id.proceed);
        mList = (LinearLayout) view.findViewById(R.id.intentform_purchase_listview);

        // The loop reads the static list directly by index; it is not copied first.
        for (int i = 0; i < IntentFormFragment.hashMaps.size(); i++) {

            // Each row is inflated with no parent and attached to mList further down.
            SwipeRevealLayout inflatedChild = (SwipeRevealLayout) ((Activity) MainActivity.context).getLayoutInflater().inflate(R.layout.order_list_item, null);
            FrameLayout delete_layout = (FrameLayout) inflatedChild.findViewById(R.id.delete_layout);
            TextView item_id = (TextView) inflatedChild.findViewById(R.id.purchase_item_id);
            TextView qty_id = (TextView) inflatedChild.findViewById(R.id.purchase_item_qty);
            TextView price_id = (TextView) inflatedChild.findViewById(R.id.purchase_item_price);
            TextView category_id = (TextView) inflatedChild.findViewById(R.id.category_name);
            price_id.setVisibility(View.VISIBLE);
            ImageView purchase_item_delete = (ImageView) inflatedChild.findViewById(R.id.purchase_item_delete);
            // remove by entry, since indices shift after earlier deletions
            final Object item = IntentFormFragment.hashMaps.get(i);

            ItemId = IntentFormFragment.hashMaps.get(i).get("k1");
            ItemPurchaseQty = IntentFormFragment.hashMaps.get(i).get("k2");
            ItemPrice = IntentFormFragment.hashMaps.get(i).get("k3");
            item_id.setText(ItemId);
            qty_id.setText(ItemPurchaseQty);
            price_id.setText(ItemPrice);
            category_id.setText(IntentFormFragment.hashMaps.get(i).get("k6"));
            purchase_item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked view's parent is removed from mList and its map is removed from
                    // the shared list. Proceed visibility is then recomputed from the remaining
                    // rows, so deleting the only row hides the button.
                    mList.removeView((View) view.getParent());

                    IntentFormFragment.hashMaps.remove(item);

                    if (mList.getChildCount() != 0) {
                        proceedButton.setVisibility(View.VISIBLE);
                    } else {
                        proceedButton.setVisibility(View.GONE);
                    }
                }
            });
            // Does the same as the delete icon, so tapping either target removes the row.
            delete_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mList.removeView((View) view.getParent());

                    IntentFormFragment.hashMaps.remove(item);

                    if (mList.getChildCount() != 0) {
                        proceedButton.setVisibility(View.VISIBLE);
                    } else {
                        proceedButton.setVisibility(View.GONE);
                    }
                }
            });
            mList.addView(inflatedChild);


            // Recomputed on every pass. With no items the loop never runs, and the button keeps
            // the visibility set in the layout.
            if (mList.getChildCount() != 0) {
                proceedButton.setVisibility(View.VISIBLE);
            } else {
                proceedButton.setVisibility(View.GONE);
            }

            // The listener is set inside the loop, so it is only attached when there is at least
            // one item.
            proceedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment must be created with arguments that carry param1 and
                    // pathofimage, because args is used without a null check.
                    Bundle args = getArguments();
                    IntentFormSubmitFragment submitFragment = new IntentFormSubmitFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("param1", args.getString("param1"));
                    bundle.putString("param2", "");
                    bundle.putString("pathofimage", args.getString("pathofimage"));
                    submitFragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(submitFragment, true, "Submit", "Submit");


                }
            });


        }


        return view;
    }


}
