package triad.amazon.adoreare.adapters;

import android.content.Context;

import java.util.ArrayList;

import triad.amazon.adoreare.models.DashboardModel;

/**
 * Accessory form of StoreSelloutRecyclerAdapter: the store's accessory sell-out rows. An Acc_store_data row
 * is a Store_data row, so the list is handed on as it is and stays the one the dashboard refills.
 */
public class AccessStoreSellOutRecyclerAdapter extends StoreSelloutRecyclerAdapter {
    @SuppressWarnings("unchecked")
    public AccessStoreSellOutRecyclerAdapter(Context context, ArrayList<DashboardModel.Acc_store_data> arrayList) {
        super(context, (ArrayList) arrayList);
    }
}
