/*
 * Feeds walk-in records to a ListView, one list_item_walkin row each. getView reuses a recycled
 * row when one is given and pulls its ViewHolder back from the view tag. It then fills the date,
 * name and walk-in count from the record at that position and stripes the row. The list is a
 * public field, which getCount and getView read live.
 */
package triad.amazon.adoreare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.models.WalkInModel;
import triad.amazon.adoreare.utility.UtilityMethods;

public class WalkinListAdapter extends BaseAdapter {

	private Context context;
	private WalkInModel walkinModel;
	public ArrayList<WalkInModel> arrayList;
	int lastPosition = -1;

	public WalkinListAdapter(Context context, ArrayList<WalkInModel> arrayList) {

		this.arrayList = arrayList;
		this.context = context;
	}

	@Override
	public int getCount() {

		// A null or empty list reports zero rows instead of failing here.
		if (arrayList != null && arrayList.size() > 0) {

			return arrayList.size();

		} else {
			return 0;
		}


	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they do not follow a record when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_walkin, null);
			holder = new ViewHolder();
			holder.walkinDate = (TextView) convertView.findViewById(R.id.first_tv);
			holder.kreName = (TextView) convertView.findViewById(R.id.second_tv);
			holder.walkinCount = (TextView) convertView.findViewById(R.id.third_tv);

			// The holder is stored as the tag, and the else branch reads it back from there for a
			// reused row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (arrayList.size() > position) {

			walkinModel = (WalkInModel) getItem(position);

			String date = "";
			String shopName = "";
			String walkinCount = "";

			if (walkinModel.getOn_date() != null && !walkinModel.getOn_date().isEmpty()) {

				// The date is read as yyyy-MM-dd and shown with a four-digit year, unlike the
				// two-digit year in the ticket list.
				date = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", walkinModel.getOn_date());
				holder.walkinDate.setText(date);

			} else {
				holder.walkinDate.setText("");
			}

			if (walkinModel.getAre_name() != null && !walkinModel.getAre_name().isEmpty()) {

				shopName = walkinModel.getAre_name();
				holder.kreName.setText(shopName);
			} else {
				holder.kreName.setText("");
			}

			if (walkinModel.getWalkin() != null && !walkinModel.getWalkin().isEmpty()) {

				walkinCount = walkinModel.getWalkin();
				holder.walkinCount.setText(walkinCount);
			} else {
				holder.walkinCount.setText("");
			}
		}

		// Striping sits outside the position check, so every returned row gets a background.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.glass));

		} else {
			convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

		}
		lastPosition = position;

		return convertView;
	}

	class ViewHolder {

		TextView walkinDate;
		TextView kreName;
		TextView walkinCount;
	}
}
