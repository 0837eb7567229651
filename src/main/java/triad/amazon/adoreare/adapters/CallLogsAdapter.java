/*
 * Lists call log entries, one row per CallLogsModel showing the number, date, time, duration in
 * seconds and call type. getView inflates list_item_call_logs only when no recycled view is passed
 * in, and stores a ViewHolder in the view's tag. The context is captured from the parent the first
 * time a row is inflated.
 */
package triad.amazon.adoreare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.models.CallLogsModel;

public class CallLogsAdapter extends BaseAdapter {

    /**
     * Held by reference; a null list is treated as empty by getCount.
     */
    List<CallLogsModel> data;

    /**
     * Shared field reassigned on every getView call, so it is only meaningful during the current
     * call.
     */
    ViewHolder holder;
    Context context;

    public CallLogsAdapter(List<CallLogsModel> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // Null or empty data yields no rows.
        if (data == null || data.size() <= 0) {
            return 0;
        } else {
            return data.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);


    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            // Context stays null until the first row is inflated.
            context = viewGroup.getContext();
            convertView = (LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_call_logs, null));
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions outside the list leave the row unbound.
        if (data.size() > position) {
            holder.phoneNumber.setText(data.get(position).Mobile_No);
            holder.calldate.setText(data.get(position).Call_Date);
            holder.calldayTime.setText(data.get(position).Time);
            // The unit is appended directly: a duration of 42 shows as "42sec".
            holder.callduration.setText(data.get(position).Duration+"sec");
            holder.callType.setText(data.get(position).Call_type);
        }

        return convertView;
    }

    public class ViewHolder {


        public TextView phoneNumber;
        public TextView callType;
        public TextView calldate;
        public TextView calldayTime;
        public TextView callduration;
        public TextView endTime;


        /**
         * Looks up five of the row's views once, so later binds avoid findViewById.
         */
        public ViewHolder(View convertView) {


            phoneNumber = (TextView) convertView
                    .findViewById(R.id.phoneNumber);
            callType = (TextView) convertView
                    .findViewById(R.id.callType);
            calldate = (TextView) convertView
                    .findViewById(R.id.callDate);
            calldayTime = (TextView) convertView
                    .findViewById(R.id.callDayTime);

            callduration = (TextView) convertView
                    .findViewById(R.id.callDuration);

        }
    }
}
