/*
 * Loads the burn point balance and the gift catalogue in one request and shows them as a category
 * grid above a product list. getCategories parses the response into two parallel lists, the
 * categories and one product list per category, and swaps them into the fields on the UI thread.
 * Tapping category i copies productLists entry i into itemList, which backs the product list.
 * Tapping a product copies its ITEM_KEYS fields into the arguments of BurnItemDetailsFragment. The
 * balance is kept in the "total_points" preference, which the view reads each time it is shown.
 */
package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.BurnCategoryAdapter;
import triad.amazon.adoreare.adapters.BurnCategoryItemsAdapter;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * Burn points: the point balance, the gift categories and, for the tapped category, its products.
 * A product opens BurnItemDetailsFragment to redeem it.
 */
public class BurnCategoryFragment extends Fragment {

    /**
     * These product fields are copied from each response product into its map, and from the tapped
     * map into the details arguments. A product missing any of them makes the whole parse fail.
     */
    private static final String[] ITEM_KEYS = {"product_id", "product_name", "product_image", "product_cost", "type_of_gift"};
    private View rootView;
    private TextView totalPoints;
    /**
     * Each map holds the category name under "key1" and its image under "key2".
     */
    private ArrayList<HashMap<String, String>> categoryList = new ArrayList<>();
    /**
     * This list runs parallel to categoryList: entry i holds the products of category i, which is
     * how the grid click finds them.
     */
    private ArrayList<ArrayList<HashMap<String, String>>> productLists = new ArrayList<>();
    /**
     * Holds the products of the last tapped category and stays empty until a category is tapped.
     */
    private ArrayList<HashMap<String, String>> itemList = new ArrayList<>();
    private BurnCategoryAdapter categoryAdapter;
    private BurnCategoryItemsAdapter itemsAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Burn");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, adapters and the single catalogue request are made once per instance; returning
        // from the back stack reuses them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_burn_category, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Burn");
            totalPoints = rootView.findViewById(R.id.burn_total_points);
            GridView categoryGrid = rootView.findViewById(R.id.burn_category_grid);
            ListView itemsListView = rootView.findViewById(R.id.burn_items_listview);
            categoryAdapter = new BurnCategoryAdapter(MainActivity.context, categoryList, 0, null);
            categoryGrid.setAdapter(categoryAdapter);
            itemsAdapter = new BurnCategoryItemsAdapter(MainActivity.context, itemList, 0, null);
            itemsListView.setAdapter(itemsAdapter);
            categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    itemList.clear();
                    // clear and addAll keep the same list object the adapter was created with, so
                    // notifyDataSetChanged sees the new products.
                    itemList.addAll(productLists.get(position));
                    itemsAdapter.notifyDataSetChanged();
                }
            });
            itemsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BurnItemDetailsFragment fragment = new BurnItemDetailsFragment();
                    Bundle bundle = new Bundle();
                    for (String key : ITEM_KEYS)
                        bundle.putString(key, itemList.get(position).get(key));
                    fragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Burn Item", "Burn Item");
                }
            });
            getCategories();
        }
        // A redeem stores the new balance, shown when coming back here.
        totalPoints.setText("Total Points : " + PreferenceConfigration.getPreference("total_points"));
        itemsAdapter.notifyDataSetChanged();
        return rootView;
    }

    /**
     * Status "1" stores "total_points" and fills the categories and their products from "data";
     * other statuses show the message.
     */
    private void getCategories() {
        // jsonData stays null if building fails, and the check below then skips the request.
        JSONStringer jsonData = null;
        try {
            jsonData = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonData == null) return;
        OKhttpConnect.doPosttRequestWithLoader("https://rewards.example/api/are/burn/category_list", jsonData.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // This snackbar is called straight from the callback, while the success path
                    // posts its work to the UI thread.
                    if (!jsonObject.getString("status").equals("1")) {
                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("message"));
                        return;
                    }
                    final String points = jsonObject.getString("total_points");
                    JSONArray data = jsonObject.getJSONArray("data");
                    // The results are built in locals and only swapped into the fields on the UI
                    // thread. The adapters therefore never see a half-filled list, and a parse
                    // error leaves the old lists as they were.
                    final ArrayList<HashMap<String, String>> categories = new ArrayList<>();
                    final ArrayList<ArrayList<HashMap<String, String>>> products = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject category = data.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("key1", category.getString("category_name"));
                        map.put("key2", category.getString("category_image"));
                        categories.add(map);
                        ArrayList<HashMap<String, String>> items = new ArrayList<>();
                        JSONArray productArray = category.getJSONArray("products");
                        for (int j = 0; j < productArray.length(); j++) {
                            HashMap<String, String> item = new HashMap<>();
                            for (String key : ITEM_KEYS)
                                item.put(key, productArray.getJSONObject(j).getString(key));
                            items.add(item);
                        }
                        products.add(items);
                    }
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PreferenceConfigration.setPreference("total_points", points);
                            totalPoints.setText("Total Points : " + points);
                            categoryList.clear();
                            categoryList.addAll(categories);
                            productLists.clear();
                            productLists.addAll(products);
                            categoryAdapter.notifyDataSetChanged();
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
