/*
 * Shows demo unit requests in a RecyclerView, one row per map in the list. Each row copies four
 * fixed map keys into its date, DSN, model and request id views. The list is held by reference and
 * must not be null, since the count reads its size directly.
 */
package triad.amazon.adoreare.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreare.R;

/**
 * Demo unit rows from maps with key1 date, key2 DSN, key3 model name and key4 request id.
 */
public class DemoListAdapter extends RecyclerView.Adapter<DemoListAdapter.ViewHolder> {

    private ArrayList<HashMap<String, String>> list;

    public DemoListAdapter(ArrayList<HashMap<String, String>> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_demo_unit, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A map without one of the keys gives null for that view's text.
        HashMap<String, String> map = list.get(position);
        holder.date.setText(map.get("key1"));
        holder.dsn.setText(map.get("key2"));
        holder.model.setText(map.get("key3"));
        holder.request.setText(map.get("key4"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the four views once per row, so each bind only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView date, dsn, model, request;

        public ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.demo_date);
            dsn = itemView.findViewById(R.id.demo_dsn);
            model = itemView.findViewById(R.id.demo_model);
            request = itemView.findViewById(R.id.demo_request_id);
        }
    }
}
