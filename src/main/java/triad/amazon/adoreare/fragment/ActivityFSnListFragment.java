/*
 * Shows a searchable list of DSN values fetched for one product model within an activity.
 * onCreateView reads the arguments, sets up the RecyclerView with an FSNAdapter over fsn_strings
 * and attaches the search filter. getFsn then posts a JSON body and, on the UI thread, fills both
 * fsn_strings and the tempCategoryItemList cache. The search watcher rebuilds fsn_strings from
 * that cache, so filtering finds nothing until a load has finished. The sku and sub_category sent
 * come from MainActivity.ProductData, indexed by the position and subPosition arguments.
 */
package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.FSNAdapter;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.models.AccessariesModel;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

public class ActivityFSnListFragment extends Fragment {

	private View rootView;
	private RecyclerView mRecyclerView;
	private RecyclerView.Adapter mAdapter;
	private LinearLayoutManager mLayoutManager;
	private boolean loading = true;
	int pastItem;
	private String role;
	int subcategoryPosition;
	int skuPosition;
	/**
	 * This is the list FSNAdapter is built with; it is only cleared and refilled in place, never
	 * reassigned, and each change is followed by notifyDataSetChanged.
	 */
	ArrayList<AccessariesModel> fsn_strings = new ArrayList<AccessariesModel>();
	public EditText search;

	/**
	 * Holds the full result of the last load, kept apart from the displayed list so a search can
	 * always filter from it and restore every row.
	 */
	public ArrayList<AccessariesModel> tempCategoryItemList = new ArrayList<AccessariesModel>();
	private String krecode = "";
	private String activity_code = "";
	String sku;
	int totalitem, visibleItem;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MainActivity.toolbar.setTitle("FSNs");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Setup and the first load run only when no view is cached; a reused view keeps its rows
		// without a new request.
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.fragment_activity_fsn_list, container, false);
			UtilityMethods.backButtonWithHeading(rootView, "DSN List");

			if (getArguments() != null) {
				Bundle b = getArguments();
				krecode = b.getString("krecode");
				activity_code = b.getString("activity_code");
				sku = getArguments().getString("sku");
				// Bundle.getInt returns 0 when the key is absent, so missing positions select the
				// first product and sub-category.
				subcategoryPosition = getArguments().getInt("subPosition");
				skuPosition = getArguments().getInt("position");
				role = getArguments().getString("role");
			}

			mRecyclerView = (RecyclerView) rootView.findViewById(R.id.fsn_recycler_view);
			search = (EditText) rootView.findViewById(R.id.et_search_fsn);
			mLayoutManager = new LinearLayoutManager(MainActivity.context);
			mRecyclerView.setLayoutManager(mLayoutManager);
			// The watcher touches mAdapter only when the text changes, so attaching it before the
			// adapter is set has no effect until typing starts.
			addTextListener();
			mAdapter = new FSNAdapter(fsn_strings);
			mRecyclerView.setAdapter(mAdapter);

			getFsn();
		}


		return rootView;
	}

	public void addTextListener() {

		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The query is uppercased and then matched with a case-sensitive contains, so
				// typing ab12 finds a stored AB12, but stored lowercase letters never match.
				final String query = s.toString().toUpperCase();


				if (!query.equals("")) {
					ArrayList<AccessariesModel> filteredList = new ArrayList<>();
					for (int i = 0; i < tempCategoryItemList.size(); i++) {

						if (tempCategoryItemList.get(i).getFsn().contains(query)) {
							// Matches are copied into new models that carry only the fsn and, when
							// present, the id.
							AccessariesModel model = new AccessariesModel();
							model.setFsn(tempCategoryItemList.get(i).getFsn());
							if(tempCategoryItemList.get(i).getId()!=null){
								model.setId(tempCategoryItemList.get(i).getId());
							}
							filteredList.add(model);

						}
					}
					mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
					fsn_strings.clear();
					fsn_strings.addAll(filteredList);
					mAdapter.notifyDataSetChanged();

				} else {
					// An empty query puts the whole cache back on screen.
					fsn_strings.clear();
					fsn_strings.addAll(tempCategoryItemList);
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	/**
	 * Builds the POST body from the arguments and MainActivity.ProductData and empties the shown
	 * list. It then requests the activity's DSN-wise sell-out rows and loads them into both the
	 * list and the search cache.
	 */
	private void getFsn() {

		//To define request body(POST request) and to set the value.

		PreferenceConfigration.getPreference("uniquecode");

		JSONStringer jsonStringer = null;
		try {

			// Without arguments the body stays null, and the method returns before sending any
			// request.
			if (getArguments() != null) {
				// sku and sub_category come from MainActivity.ProductData indexed by the stored
				// positions; asin and model_number both carry the model_number argument.
				jsonStringer = new JSONStringer().object()
						.key("sku").value(MainActivity.ProductData[skuPosition].getCategory())
						.key("sub_category").value(MainActivity.ProductData[skuPosition].getProduct()[subcategoryPosition].getSub_category())
						.key("role").value(role)
						.key("asin").value(getArguments().getString("model_number"))
						.key("model_number").value(getArguments().getString("model_number"))
						.key("option").value("device")
						.key("code").value(krecode)
						.key("activity_id").value(activity_code)
						.key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
						.key("token").value(UtilityMethods.tokenValue())
						.key("device").value(PreferenceConfigration.getPreference("device").toString())
						.endObject();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The body is null when there were no arguments or building it threw JSONException, and no
		// request is sent then.
		if (jsonStringer == null) {
			return;
		}

		if (mRecyclerView != null) {

			// The list is emptied before the request, so old rows are not shown while it runs.
			fsn_strings.clear();
			mAdapter.notifyDataSetChanged();
		}

		OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/are/activity/sellout_data/dsn_wise", jsonStringer.toString(),
				new HTTPcallback() {
					@Override
					public void onResponse(String result) {

						try {
							// The response must be a JSON object with a data array; anything else
							// throws, is caught below and leaves the list empty.
							JSONObject response = new JSONObject(result);

							JSONArray dataarray = response.getJSONArray("data");

							// Rows are parsed first. A row missing "dsn" stops parsing and adds
							// none, leaving the displayed list and the cache unchanged.
							final ArrayList<AccessariesModel> rows = new ArrayList<AccessariesModel>();
							for (int i = 0; i < dataarray.length(); i++) {

								JSONObject jsonObject1 = dataarray.getJSONObject(i);
								AccessariesModel model = new AccessariesModel();
								model.setFsn(jsonObject1.getString("dsn"));
								rows.add(model);
							}

							// Once every row parsed, the rows are added, the cache refreshed and
							// the adapter notified on the UI thread through MainActivity.context.
							((Activity) MainActivity.context).runOnUiThread(new Runnable() {

								@Override
								public void run() {

									// After the rows are appended, the cache is rebuilt from the
									// displayed list, so both hold the same rows until the next
									// search.
									fsn_strings.addAll(rows);
									tempCategoryItemList.clear();
									tempCategoryItemList.addAll(fsn_strings);
									if (mRecyclerView != null) {

										mAdapter.notifyDataSetChanged();
									}

								}
							});

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// A failed request does nothing here, so the list stays empty.
					@Override
					public void onFailure(Request request, IOException e) {
					}
				});
	}

	/**
	 * Follows the same flow as getFsn, but posts to the stock DSN endpoint and reads role straight
	 * from the arguments instead of the role field.
	 */
	private void getFsn2() {

		//To define request body(POST request) and to set the value.

		PreferenceConfigration.getPreference("uniquecode");

		JSONStringer jsonStringer = null;
		try {

			jsonStringer = new JSONStringer().object()
					.key("sku").value(MainActivity.ProductData[skuPosition].getCategory())
					.key("sub_category").value(MainActivity.ProductData[skuPosition].getProduct()[subcategoryPosition].getSub_category())
					.key("role").value(getArguments().getString("role"))
					.key("asin").value(getArguments().getString("model_number"))
					.key("model_number").value(getArguments().getString("model_number"))
					.key("option").value("device")
					.key("code").value(krecode)
					.key("activity_id").value(activity_code)
					.key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
					.key("token").value(UtilityMethods.tokenValue())
					.key("device").value(PreferenceConfigration.getPreference("device").toString())
					.endObject();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonStringer == null) {
			return;
		}

		if (mRecyclerView != null) {

			fsn_strings.clear();
			mAdapter.notifyDataSetChanged();
		}

		OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/are/stock/dsn", jsonStringer.toString(),
				new HTTPcallback() {
					@Override
					public void onResponse(String result) {

						try {
							JSONObject response = new JSONObject(result);

							JSONArray dataarray = response.getJSONArray("data");

							final ArrayList<AccessariesModel> rows = new ArrayList<AccessariesModel>();
							for (int i = 0; i < dataarray.length(); i++) {

								JSONObject jsonObject1 = dataarray.getJSONObject(i);
								AccessariesModel model = new AccessariesModel();
								model.setFsn(jsonObject1.getString("dsn"));
								rows.add(model);
							}

							((Activity) MainActivity.context).runOnUiThread(new Runnable() {

								@Override
								public void run() {

									fsn_strings.addAll(rows);
									tempCategoryItemList.clear();
									tempCategoryItemList.addAll(fsn_strings);
									if (mRecyclerView != null) {

										mAdapter.notifyDataSetChanged();
									}

								}
							});

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Request request, IOException e) {
					}
				});
	}
}
