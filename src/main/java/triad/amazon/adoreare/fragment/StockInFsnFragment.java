/*
 * Lists the serial numbers (DSNs) held in stock for one product and opens the sell-out screen for
 * the one tapped. Arguments are read once, when the view is first inflated, and the category and
 * sub-category positions are then looked up by name in MainActivity.ProductData. Each onResume
 * posts the product's identifiers and rebuilds tempCategoryItemList from the response. filter then
 * copies the rows matching the search text into fsn_strings, the list the adapter shows. A row tap
 * passes the DSN and product details as arguments to a SelloutFragment through the host's
 * AddFragmentCallBack, which onAttach requires.
 */
package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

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
import triad.amazon.adoreare.interfaces.AddFragmentCallBack;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.models.AccessariesModel;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.RecyclerItemClickListener;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * The DSNs in stock for one product (model), with a search box. A tapped DSN opens the sell-out
 * screen for it.
 */
public class StockInFsnFragment extends Fragment {

    private View rootView;
    /**
     * This is set in onAttach and cleared in onDetach; row taps go through it to replace the
     * current fragment.
     */
    private AddFragmentCallBack mListener;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    /**
     * These are the filtered rows on screen, rebuilt in place by filter; the adapter is created
     * over this list.
     */
    ArrayList<AccessariesModel> fsn_strings = new ArrayList<>();
    /**
     * Unfiltered copy of the last loaded rows; the search filters from it.
     */
    public ArrayList<AccessariesModel> tempCategoryItemList = new ArrayList<>();
    String description, mrp, model, internal_name, option, question, sku, subName;
    String img_url = "";
    /**
     * These are indices into MainActivity.ProductData and its product array. They come from the
     * arguments and are overwritten by positionsFromNames when a name matches.
     */
    int skuPostion, subPosition;
    public EditText search;
    TextView empty_list_tv, tv_fsn_headline;
    ImageView back_img;

    public StockInFsnFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments are read and the view built only on the first call; a rebuilt view reuses
        // these values and rows.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_stock_in_fsn, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Stock in hand");
            Bundle bundle = getArguments();
            if (bundle != null) {
                description = bundle.getString("description");
                mrp = bundle.getString("mrp");
                model = bundle.getString("model");
                internal_name = bundle.getString("internal_name");
                question = bundle.getString("question");
                option = bundle.getString("option");
                sku = bundle.getString("sku");
                subName = bundle.getString("subName");
                img_url = bundle.getString("img");
                skuPostion = bundle.getInt("skuposition");
                subPosition = bundle.getInt("subPosition");
                // Dashboard and soft-bundle rows carry only the category and sub-category names,
                // so the positions the sell-out screen needs are looked up from them.
                positionsFromNames();
            }
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.fsn_recycler_view);
            search = (EditText) rootView.findViewById(R.id.et_search_fsn);
            empty_list_tv = (TextView) rootView.findViewById(R.id.tv_empty_fsn);
            tv_fsn_headline = (TextView) rootView.findViewById(R.id.tv_fsn_headline);
            back_img = (ImageView) rootView.findViewById(R.id.back_img);
            // The header image loads only when an image URL was passed.
            if (img_url != null && !img_url.equals("")) {
                Picasso.with(MainActivity.context).load(img_url).into(back_img);
            }
            tv_fsn_headline.setText(description + ",\n (Rate: Rs. " + mrp + ")");
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.context));
            mAdapter = new FSNAdapter(fsn_strings);
            mRecyclerView.setAdapter(mAdapter);
            addTextListener();
            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Taps are checked against the filtered list, since position refers to
                    // fsn_strings, which can shrink as the search text changes.
                    if (position < 0 || position >= fsn_strings.size()) {
                        return;
                    }
                    SelloutFragment fragment = new SelloutFragment();
                    Bundle args = new Bundle();
                    // param1 carries the tapped DSN; the other keys pass this product's
                    // identifiers and positions on unchanged.
                    args.putString("param1", fsn_strings.get(position).getFsn());
                    args.putString("model", model);
                    args.putString("question", question);
                    args.putString("sku", sku);
                    args.putString("skuSubName", subName);
                    args.putInt("skuposition", skuPostion);
                    args.putInt("subPosition", subPosition);
                    args.putString("option", option);
                    fragment.setArguments(args);
                    mListener.replaceFragment(fragment, true, "Barcode", "Barcode");
                }
            }));
        }
        return rootView;
    }

    /**
     * Every category and sub-category is scanned without stopping, so if a name repeats, the last
     * match wins; with no match, the argument positions stay. For example, sku matching category 2
     * and subName matching product 0 there set skuPostion 2 and subPosition 0. A null ProductData,
     * or a null name inside it, throws; the exception is logged and the positions are left as they
     * were.
     */
    private void positionsFromNames() {
        try {
            for (int i = 0; i < MainActivity.ProductData.length; i++) {
                if (MainActivity.ProductData[i].getCategory().equals(sku)) {
                    skuPostion = i;
                    for (int j = 0; j < MainActivity.ProductData[i].getProduct().length; j++) {
                        if (MainActivity.ProductData[i].getProduct()[j].getSub_category().equals(subName)) {
                            subPosition = j;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters the rows by the typed text, upper-cased as DSNs are.
     */
    public void addTextListener() {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    void filter(String text) {
        // Matching is a case-sensitive substring test on the upper-cased query: typing "ab12"
        // keeps "XAB123" but not "xab123", and empty text keeps every row.
        String query = text.toUpperCase();
        // fsn_strings is rebuilt from the unfiltered copy each time, so deleting search text
        // brings rows back.
        fsn_strings.clear();
        for (int i = 0; i < tempCategoryItemList.size(); i++) {
            if (query.equals("") || tempCategoryItemList.get(i).getFsn().contains(query)) {
                fsn_strings.add(tempCategoryItemList.get(i));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every return, so a DSN sold meanwhile is gone from the list.
        getDeviceFsn();
    }

    private void getDeviceFsn() {
        JSONStringer jsonObj = null;
        try {
            jsonObj = new JSONStringer().object().key("sku").value(sku).key("sub_category").value(subName)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("option").value(option).key("asin").value(model).key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException leaves jsonObj null, and no request is sent.
        if (jsonObj == null)
            return;

        OKhttpConnect.doPosttRequestWithLoader("https://stock-api.example/api/are/stock/dsn", jsonObj.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                // A null or empty answer changes nothing, so the last rows stay on screen.
                if (response == null || response.isEmpty()) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    final String msg = json.getString("message");
                    // Rows are built into a local list and copied into the fields only inside
                    // runOnUiThread.
                    final ArrayList<AccessariesModel> rows = new ArrayList<>();
                    if (status.equals("1")) {
                        JSONArray jsonArray = json.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            AccessariesModel row = new AccessariesModel();
                            // getString throws if a row lacks dsn or asin, and the JSONException
                            // drops the whole response so the old rows remain. id is optional.
                            row.setFsn(jsonObject.getString("dsn"));
                            if (jsonObject.has("id")) {
                                row.setId(jsonObject.getString("id"));
                            }
                            row.setModel_number(jsonObject.getString("asin"));
                            rows.add(row);
                        }
                    }
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For "-1" only the request dialog appears, and the current rows are
                            // kept.
                            if (status.equals("-1")) {
                                UtilityMethods.requestDialog(msg);
                                return;
                            }
                            // Any other status that is not "1" shows the message, clears the rows
                            // and also puts the message in the empty view.
                            if (!status.equals("1")) {
                                UtilityMethods.ShowSnackBarNotification(msg);
                            }
                            tempCategoryItemList.clear();
                            tempCategoryItemList.addAll(rows);
                            // The empty view shows whenever no rows came back, whatever the
                            // status.
                            empty_list_tv.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                            empty_list_tv.setText(status.equals("1") ? "No DSN in stock" : msg);
                            // This re-applies the current search text so the refreshed rows stay
                            // filtered as the user left them.
                            filter(search.getText().toString());
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Stock'n Sale");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement AddFragmentCallBack fails at once, since row taps depend
        // on mListener.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement AddFragmentCallBack");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is dropped so the detached fragment no longer refers to the host activity.
        mListener = null;
    }
}
