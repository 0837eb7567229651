/*
 * Shows the purchase items being collected for an order, one row per PurchaseItemAddModel with its
 * id, quantity and price, plus a delete view. Tapping delete removes the entry directly from the
 * list passed to the constructor and calls notifyDataSetChanged, so the caller's list and the
 * displayed rows stay in step. Rows are reused through a Holder kept in the view's tag.
 */
package triad.amazon.adoreare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.models.PurchaseItemAddModel;

public class AddPurchaseOrderAdapter extends BaseAdapter {
    private Context context;
    private PurchaseItemAddModel purchaseItemAddModel;
    private ArrayList<PurchaseItemAddModel> arrayList;

    public AddPurchaseOrderAdapter(Context context, ArrayList<PurchaseItemAddModel> arrayList) {
        this.arrayList = arrayList;

        this.context = context;
    }


    @Override
    public int getCount() {

        // There is no null check, so the list given to the constructor must not be null.
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // On a recycled view this fresh Holder is discarded in favour of the one stored in the
        // tag.
        Holder holder = new Holder();
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.purchase_order_list_item, null);
            holder.pId = convertView.findViewById(R.id.purchase_item_id);
            holder.pQty = convertView.findViewById(R.id.purchase_item_qty);
            holder.pPrice = convertView.findViewById(R.id.purchase_item_price);
            holder.pDeleteItem = convertView.findViewById(R.id.purchase_item_delete);
            convertView.setTag(holder);
        } else {

            holder = (Holder) convertView.getTag();
        }
        if (arrayList.size() > position) {
            purchaseItemAddModel = (PurchaseItemAddModel) getItem(position);

            // Null or empty fields show as empty text, so recycled rows are cleared.
            if (purchaseItemAddModel.getItemId() != null && !purchaseItemAddModel.getItemId().isEmpty()) {
                holder.pId.setText(purchaseItemAddModel.getItemId());

            } else
                holder.pId.setText("");


            if (purchaseItemAddModel.getItemPurchaseQty() != null && !purchaseItemAddModel.getItemPurchaseQty().isEmpty())
                holder.pQty.setText(purchaseItemAddModel.getItemPurchaseQty());
            else
                holder.pQty.setText("");

            if (purchaseItemAddModel.getItemPurchasePrice() != null && !purchaseItemAddModel.getItemPurchasePrice().isEmpty())
                holder.pPrice.setText(purchaseItemAddModel.getItemPurchasePrice());
            else
                holder.pPrice.setText("");

            // The listener is replaced on every bind, so a reused row deletes the position it
            // currently shows. For example, deleting index 1 of three items moves the old index 2
            // to index 1, and the rebind from notifyDataSetChanged gives that row's listener
            // position 1.
            holder.pDeleteItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    arrayList.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    class Holder {
        TextView pId;
        TextView pQty;
        TextView pPrice;
        TextView pDeleteItem;
    }
}
