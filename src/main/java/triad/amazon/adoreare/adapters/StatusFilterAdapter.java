/*
 * Base ListView adapter that inflates one subclass-chosen layout per row, lets the subclass fill
 * it, and narrows the shown rows by exact status match. allList holds every row given to the
 * constructor and arrayList the rows on screen. Both start as the same list, not a copy.
 * publishResults swaps arrayList for each filter result while allList stays whole. Subclasses
 * supply layout(), status() and bind(), which getView and the filter call.
 */
package triad.amazon.adoreare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;

/**
 * ListView adapter over rows that carry a status: one row layout per item, and a filter that keeps
 * the rows whose status equals the given text. Subclasses name the layout and fill a row.
 */
public abstract class StatusFilterAdapter<T> extends BaseAdapter implements Filterable {

    protected Context context;
    /**
     * Every row from the constructor. The filter always scans this list, so a second filter starts
     * from the full list, not from the previous result.
     */
    private ArrayList<T> allList;
    /**
     * Rows currently shown; getCount, getItem and getView read only this list.
     */
    private ArrayList<T> arrayList;

    public StatusFilterAdapter(Context context, ArrayList<T> arrayList) {
        this.context = context;
        this.allList = arrayList;
        this.arrayList = arrayList;
    }

    protected abstract int layout();

    protected abstract String status(T model);

    protected abstract void bind(View row, T model);

    @Override
    public int getCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout(), parent, false);
        }
        // bind runs on every call, recycled rows included, so bind must set every view in the row
        // or old values show through.
        bind(convertView, arrayList.get(position));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<T> list = new ArrayList<>();
                for (T model : allList) {
                    // Exact, case-sensitive match: a constraint "Open" keeps a row whose status is
                    // "Open" but not one whose status is "open".
                    if (constraint.toString().equals(status(model)))
                        list.add(model);
                }
                FilterResults results = new FilterResults();
                results.values = list;
                results.count = list.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread; swapping the list and then notifying redraws only the
                // matching rows.
                arrayList = (ArrayList<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
