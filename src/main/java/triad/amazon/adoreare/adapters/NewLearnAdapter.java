/*
 * Backs a GridView of fixed slide images. It builds square ImageViews on demand and reuses
 * recycled ones, and each item id is its position.
 */
package triad.amazon.adoreare.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import triad.amazon.adoreare.R;

/**
 * Grid of the learn slides. mThumbIds is also read by the full-screen pager, so both show the
 * slides in this order.
 */
public class NewLearnAdapter extends BaseAdapter {
    private Context mContext;
    public Integer[] mThumbIds = {R.drawable.slide_one, R.drawable.slide_two, R.drawable.slide_three,
            R.drawable.slide_four, R.drawable.slide_five, R.drawable.slide_six, R.drawable.slide_seven};

    public NewLearnAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mThumbIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id, boxed as an Integer.
        return mThumbIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Size, scale type and padding are set only on a new view; a recycled view keeps them and
        // just gets a new image.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            // 150 dp converted to pixels: at density 2.0 each cell is 300 by 300 px. The padding
            // below is in raw pixels and is not scaled.
            int size = (int) (150 * mContext.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new GridView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
        } else {
            imageView = (ImageView) convertView;
        }
        imageView.setImageResource(mThumbIds[position]);
        return imageView;
    }
}
