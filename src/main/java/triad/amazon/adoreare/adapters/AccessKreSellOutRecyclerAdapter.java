package triad.amazon.adoreare.adapters;

import android.content.Context;

import java.util.ArrayList;

import triad.amazon.adoreare.models.DashboardModel;

/**
 * Accessory form of KreSelloutRecyclerAdapter: the user's own accessory sell-out rows. An Acc_are_data row
 * is an Are_data row, so the list is handed on as it is and stays the one the dashboard refills.
 */
public class AccessKreSellOutRecyclerAdapter extends KreSelloutRecyclerAdapter {
    @SuppressWarnings("unchecked")
    public AccessKreSellOutRecyclerAdapter(Context context, ArrayList<DashboardModel.Acc_are_data> arrayList) {
        super(context, (ArrayList) arrayList);
    }
}
