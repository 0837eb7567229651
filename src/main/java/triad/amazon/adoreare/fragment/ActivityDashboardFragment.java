/*
 * Acts as a menu for one activity with three sections, stock, walk-in and leads, and each opens
 * its own fragment through MainActivity.replaceFragment. The activity code, status and date range
 * are read once from this fragment's arguments. Each tap forwards them in a new bundle, and the
 * lead screen gets no dates. The view and its click listeners are built once and cached in
 * rootView, so coming back to this fragment reuses them.
 */
package triad.amazon.adoreare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.utility.UtilityMethods;

public class ActivityDashboardFragment extends Fragment {

	/**
	 * Built on the first onCreateView call and returned unchanged afterwards.
	 */
	private View rootView;
	private String activity_code;
	private String status;
	/**
	 * This instance's date range from its bundle. The click handlers read them at click time.
	 */
	public String start_date;
	public String end_date;
	LinearLayout Stock, Walkin, Lead, layoutSelectable;
	String sku;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (rootView == null) {

			rootView = inflater.inflate(R.layout.fragment_activity_dashboard, container, false);
			UtilityMethods.backButtonWithHeading(rootView, "Activity Dashboard");

			Bundle bundle = getArguments();
			// Without arguments every field stays null, and those nulls are forwarded into the
			// next screen's bundle.
			if (bundle != null) {
				activity_code = bundle.getString("activity_code");
				status = bundle.getString("status");
				start_date = bundle.getString("start_date");
				end_date = bundle.getString("end_date");

			}

			Stock = (LinearLayout) rootView.findViewById(R.id.Stock);
			Walkin = (LinearLayout) rootView.findViewById(R.id.Walkin);
			Lead = (LinearLayout) rootView.findViewById(R.id.Lead);

			// Each tap builds a fresh target fragment and bundle, then navigates through the
			// static MainActivity.context cast to MainActivity, not through this fragment's own
			// host.
			Stock.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					ProductSelectionFragment productSelectionFragment = new ProductSelectionFragment();
					Bundle bundle = new Bundle();
					// Only the stock route adds a fragmentName entry, and its value is Activity.
					bundle.putString("fragmentName", "Activity");
					bundle.putString("activity_code", activity_code);
					bundle.putString("status", status);
					bundle.putString("start_date", start_date);
					bundle.putString("end_date", end_date);
					productSelectionFragment.setArguments(bundle);
					((MainActivity) MainActivity.context).
							replaceFragment(productSelectionFragment, true, "Products", "Products");

				}

			});

			Walkin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					ActivityWalkinListFragment activityWalkinListFragment = new ActivityWalkinListFragment();
					Bundle bundle = new Bundle();
					bundle.putString("activity_code", activity_code);
					bundle.putString("status", status);
					bundle.putString("start_date", start_date);
					bundle.putString("end_date", end_date);
					activityWalkinListFragment.setArguments(bundle);
					((MainActivity) MainActivity.context).
							replaceFragment(activityWalkinListFragment, true, "Walk-in", "Walk-in");
				}
			});

			Lead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					ActivityLeaadListFragment activityLeaadListFragment = new ActivityLeaadListFragment();
					Bundle bundle = new Bundle();
					// The lead list receives only the activity code and status; no date range is
					// passed.
					bundle.putString("activity_code", activity_code);
					bundle.putString("status", status);
					activityLeaadListFragment.setArguments(bundle);
					((MainActivity) MainActivity.context).
							replaceFragment(activityLeaadListFragment, true, "Leads", "Leads");

				}
			});
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The title is set here, not in onCreateView, whose setup runs only for the first view.
		MainActivity.toolbar.setTitle("Activity Dashboard");
	}
}
