/*
 * Shows notifications in a RecyclerView, each a HashMap of string fields, with a running number,
 * title, message, date and time. onCreateViewHolder always inflates notification_item into a
 * ViewHolder whatever the view type, so position 0, reported as TYPE_HEADER, is bound like every
 * other row. onBindViewHolder resets the row's opacity and runs a one-time slide-in through Anim.
 * It then picks the date and time text from the message and the "key" flag, and finally dims rows
 * from the unread count onward. The unread count is fixed at construction.
 */
package triad.amazon.adoreare.adapters;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.customfonts.MyTextView;
import triad.amazon.adoreare.utility.UtilityMethods;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Count of leading rows kept at full opacity; zero turns dimming off.
     */
    int unread;
    private ArrayList<HashMap<String, String>> mDataset;
    private int TYPE_HEADER = 0;
    private int TYPE_ITEM = 1;

    public NotificationAdapter(ArrayList<HashMap<String, String>> myDataset, int unread_count) {
        mDataset = myDataset;
        unread = unread_count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.notification_item, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * Runs at most once per item view: the "k" tag marks a view as done, so a recycled view that
     * has already animated is skipped. Posting defers the work until the view is laid out, so
     * getBottom returns its real bottom edge, and the row slides up from that offset into place
     * over 400 ms.
     */
    public void Anim(final View view, int position) {
        if (view.getTag() == null) {
            view.post(new Runnable() {
                public void run() {

                    view.setTag("k");

                    Animation a = new TranslateAnimation(0, 1, view.getBottom(), 0);
                    a.setDuration(400);
                    a.setFillAfter(true);
                    Animation c = new AlphaAnimation(1f, 0.5f);
                    c.setDuration(400);
                    c.setFillAfter(true);
                    AnimationSet s = new AnimationSet(false);//false means don't share interpolators
                    s.addAnimation(a);

                    s.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }
                    });
                    view.startAnimation(s);

                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder customViewHolder, final int position) {


        if ((customViewHolder instanceof ViewHolder)) {

            String TimeText = "";
            String dateText = "";

            ViewHolder holder = (ViewHolder) customViewHolder;
            if (mDataset.size() > position) {

                HashMap<String, String> data = mDataset.get(position);
                // Numbering is one-based, so position 0 shows 1.
                holder.counter.setText(String.valueOf(position + 1));
                holder.txtHeader.setText(data.get("title"));
                holder.txtHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                holder.txtFooter.setText(data.get("message"));

                // Opacity goes back to full before the unread check at the end, because a recycled
                // holder may still be at 0.5 from an earlier row.
                holder.mView.setAlpha(1.0f);

                Anim(holder.mView, position);

                String msg = data.get("message");
                String read_flag = data.get("key");

                // read_flag is true if not read

                if (msg != null) {
                    // Every message except the walk-in reminder gets its date and time parsed; the
                    // reminder gets a large "W" in the time slot and no date.
                    if (!msg.equals("Add your walk-in for yesterday")) {

                        String s = data.get("time");
                        String date_time = data.get("date_time");

                        try {
                            // If the date parse throws, the time is never parsed and both texts
                            // stay empty; if only the time parse throws, dateText keeps the parsed
                            // date.
                            dateText = UtilityMethods.parseDateTodMMMyyyy(date_time);
                            TimeText = UtilityMethods.parseTimeTohmma(s);
                        } catch (Exception e) {
                            TimeText = "";
                        }

                        if (date_time != null) {
                            // The raw date_time string goes here, while the parsed dateText is
                            // shown in date_tv further down.
                            holder.tv_set_date.setText(date_time);
                        } else {
                            holder.tv_set_date.setText("");
                        }

                        if (TimeText != null) {
                            holder.time_tv.setText(TimeText);
                        }
                        // The size is reset to 11sp because a recycled holder may still carry the
                        // 25sp size from a reminder row.
                        holder.time_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                        holder.date_tv.setVisibility(View.VISIBLE);
                    } else {
                        dateText = "";
                        holder.tv_set_date.setText("");
                        holder.time_tv.setText("W");
                        holder.time_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                        holder.date_tv.setVisibility(View.GONE);

                    }

                } else {
                    // With no message, both the date and time fields are cleared and date_tv is
                    // hidden.
                    holder.tv_set_date.setText("");
                    holder.time_tv.setText("");
                    holder.date_tv.setVisibility(View.GONE);

                }


                // This block runs after the one above and decides the final state of date_tv. A
                // flag of "false" hides it, and a missing flag shows dateText. Any other value
                // shows dateText too, except for the reminder, whose "W" layout is applied again.
                if (read_flag != null) {
                    if (read_flag.equals("false")) {
                        holder.date_tv.setVisibility(View.GONE);

                    } else {
                        // read_flag true: show the formatted date

                        if (msg != null) {
                            if (msg.equals("Add your walk-in for yesterday")) {
                                holder.tv_set_date.setText("");
                                holder.time_tv.setText("W");
                                holder.time_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                                holder.date_tv.setVisibility(View.GONE);
                            } else {
                                holder.date_tv.setVisibility(View.VISIBLE);
                                holder.date_tv.setText(dateText);
                            }
                        } else {
                            holder.date_tv.setVisibility(View.VISIBLE);
                            holder.date_tv.setText(dateText);
                        }
                    }
                } else {
                    holder.date_tv.setVisibility(View.VISIBLE);
                    holder.date_tv.setText(dateText);
                }

                // overriding unread notifications if unread value is nonzero
                if (unread != 0 & unread <= position) {
                    holder.mView.setAlpha(0.5f);
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        // There is no null check, so mDataset must not be null.
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 counts as a header.
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Only txtHeader is looked up, so txtFooter stays null in this holder.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public MyTextView txtHeader, txtFooter;

        public HeaderViewHolder(View v) {
            super(v);
            mView = v;
            txtHeader = (MyTextView) v.findViewById(R.id.firstLine);

        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public MyTextView txtHeader, txtFooter, date_tv, time_tv, counter, tv_set_date;
        public final View mView;
        RelativeLayout one, two;

        public ViewHolder(View v) {
            super(v);
            mView = v;
            counter = (MyTextView) v.findViewById(R.id.number);
            txtHeader = (MyTextView) v.findViewById(R.id.firstLine);
            txtFooter = (MyTextView) v.findViewById(R.id.secondLine);
            tv_set_date = (MyTextView) v.findViewById(R.id.tv_set_date);
            date_tv = (MyTextView) v.findViewById(R.id.date_tv);
            time_tv = (MyTextView) v.findViewById(R.id.time_tv);
            one = (RelativeLayout) v.findViewById(R.id.one);
            two = (RelativeLayout) v.findViewById(R.id.two);
        }
    }
}
