/*
 * Shows the stock DSN rows for one product, lets the user tick exactly two, and passes both to
 * SellOutSoftComboFragment. onCreateView builds the view once and reads the arguments. onResume
 * then picks a loader by option and iscombo. Each loader POSTs a JSON request to the stock dsn
 * endpoint, and a status 1 reply fills fsn_strings and its master copy tempCategoryItemList. The
 * search box filters the master copy into fsn_strings, and row clicks keep firstSelected,
 * secondSelected and countChecked in step for the Continue button, which reads the two ticked rows
 * back out of fsn_strings.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import triad.amazon.adoreare.adapters.FSSNAdapterSoftBundle;
import triad.amazon.adoreare.interfaces.AddFragmentCallBack;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.models.AccessariesModel;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.RecyclerItemClickListener;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * The host has to implement AddFragmentCallBack, which onAttach checks, because Continue moves to
 * the next screen through it.
 */
public class StockInFSNBundlesoftFragment extends Fragment {

    AccessariesModel accessariesModel;
    /**
     * Cached after the first inflate, so a return to this fragment reuses the same view, listeners
     * and tick marks instead of inflating again. onResume also treats a non-null value as the sign
     * that the view exists.
     */
    private View rootView;
    /**
     * Set in onAttach and cleared in onDetach. Only the Continue handler uses it.
     */
    private AddFragmentCallBack mListener;
    private RecyclerView mRecyclerView;
    /**
     * Replaced in onResume and by the two single-DSN loaders. The combo and accessory loaders only
     * notify it.
     */
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * When true, device stock is loaded by getDeviceFsnCombo instead of the two single-DSN
     * requests. It comes from the arguments or is worked out by comboCheck.
     */
    private boolean iscombo;
    private String sku;
    /**
     * Index into the getProduct() array of the MainActivity.ProductData entry chosen by
     * skuPostion.
     */
    int subCategorySkuPosition;
    /**
     * Rows given to the adapter. The loaders and the search filters change this list in place, and
     * firstSelected and secondSelected are positions in it.
     */
    ArrayList<AccessariesModel> fsn_strings = new ArrayList<>();
    int visibleItem;
    int totalitem;
    int pastItem;
    boolean flagForSoftIsActive = false;
    /**
     * option decides both the search filter and the loader: device or accessories. Any other value
     * attaches no filter and loads nothing.
     */
    String description, mrp, model, internal_name, option;
    /**
     * Positions in fsn_strings of the two ticked rows, with -1 meaning the slot is empty.
     */
    int firstSelected = -1, secondSelected = -1;
    /**
     * Number of ticked rows, which the click handler keeps between 0 and 2.
     */
    int countChecked = 0;
    ImageView back_img;
    String img_url = "";
    /**
     * Sent as the asin of getDeviceFsn and getDeviceFsn2 respectively. A null or empty value skips
     * that request in onResume.
     */
    private String firstFsn;
    private String secondFsn;
    TextView tv_fsn_headline;
    public EditText search;
    TextView empty_list_tv;
    /**
     * Index into MainActivity.ProductData, used by comboCheck and by the combo request's
     * sub_category.
     */
    int skuPostion;
    FSNAdapter mAccessAdapter;
    private TextView Continue;
    /**
     * Sent as sub_category by the single-DSN and accessory loaders. The combo loader reads its
     * sub_category from ProductData instead.
     */
    String subName = "";
    /**
     * The framework re-creates fragments through a public no-argument constructor, so all inputs
     * arrive through setArguments and are read in onCreateView.
     */
    public StockInFSNBundlesoftFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The whole setup runs only on the first call. Later calls return the cached rootView with
        // its adapter and listeners already attached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_stock_in_fsn_softbundle, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Stock in hand");

            Bundle bundle = getArguments();
            if (bundle != null) {
                description = bundle.getString("description");
                mrp = bundle.getString("mrp");
                model = bundle.getString("model");
                internal_name = bundle.getString("internal_name");
                option = bundle.getString("option");
                sku = getArguments().getString("sku");
                subCategorySkuPosition = getArguments().getInt("skusub");
                skuPostion = getArguments().getInt("position");
                subName = getArguments().getString("subName");
                img_url = getArguments().getString("img");
                firstFsn = getArguments().getString("firstFsn");
                secondFsn = getArguments().getString("secondFsn");
                // Any fromDashboard value means iscombo is not passed in and is worked out by
                // comboCheck. That check indexes ProductData with skuPostion and
                // subCategorySkuPosition, so both must be read above before this call.
                if (getArguments().getString("fromDashboard") != null) {
                    iscombo = false;
                    comboCheck(sku);
                } else {
                    iscombo = getArguments().getBoolean("iscombo");
                }

            }
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.fsn_recycler_view);
            search = (EditText) rootView.findViewById(R.id.et_search_fsn);
            empty_list_tv = (TextView) rootView.findViewById(R.id.tv_empty_fsn);
            tv_fsn_headline = (TextView) rootView.findViewById(R.id.tv_fsn_headline);
            back_img = (ImageView) rootView.findViewById(R.id.back_img);
            // The header image is loaded only when a non-empty image address was passed in.
            if (!img_url.equals("")) {
                Picasso.with(MainActivity.context).load(img_url).into(back_img);
            }
            // For description Phone and mrp 100, this shows "Phone," and then " (Rate: Rs. 100)"
            // on the next line. A missing value appears as the word null.
            tv_fsn_headline.setText(description + ",\n (Rate: Rs. " + mrp + ")");
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(MainActivity.context);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // The filter TextWatcher is attached only when the search box gains focus, and option
            // chooses which one. Typing cannot filter before the box first has focus, and each
            // later focus gain calls the chosen method again.
            search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (option.equals("device")) {
                            addTextListener();
                        } else if (option.equals("accessories")) {
                            addAccessariesTextListener();
                        }

                    }
                }
            });
            Continue = (TextView) rootView.findViewById(R.id.Continuez);
            Continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continue hides only when no row is ticked, so it can still be visible with
                    // one row ticked. Both slots are therefore checked here before moving on.
                    if (firstSelected == -1 || secondSelected == -1) {
                        Toast.makeText(MainActivity.context, "Select Two DSNs", Toast.LENGTH_LONG).show();


                    } else {
                        SellOutSoftComboFragment fragment = new SellOutSoftComboFragment();

                        // The pairs skuPostion/position and subposition/skusub carry the same two
                        // values under both names.
                        Bundle bundle = new Bundle();
                        bundle.putString("param1", "fsn");
                        bundle.putString("model", model);
                        bundle.putString("sku", sku);
                        bundle.putString("subName", subName);
                        bundle.putInt("skuPostion", skuPostion);
                        bundle.putInt("subposition", subCategorySkuPosition);
                        bundle.putString("option", option);
                        bundle.putInt("skusub", subCategorySkuPosition);
                        bundle.putInt("position", skuPostion);
                        // String concatenation with "" turns a null model number or fsn into the
                        // text null, so every value in this bundle is a non-null string.
                        bundle.putString("asin1", fsn_strings.get(firstSelected).getModel_number() + "");
                        bundle.putString("asin2", fsn_strings.get(secondSelected).getModel_number() + "");

                        bundle.putString("firstFsn", fsn_strings.get(firstSelected).getFsn() + "");
                        bundle.putString("secondFsn", fsn_strings.get(secondSelected).getFsn() + "");
                        fragment.setArguments(bundle);
                        mListener.replaceFragment(fragment, true, "Barcode", "Barcode");
                    }

                }
            });
            mRecyclerView.addOnItemTouchListener(
                    new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The tick state is read from the clicked row's CheckBox, so a click
                            // toggles whatever that row currently shows.
                            CheckBox check = (CheckBox) view.findViewById(R.id.check);
                            if (check.isChecked()) {
                                countChecked--;
                                check.setVisibility(View.GONE);
                                // Continue hides only at zero. With one row still ticked it stays
                                // visible, and its handler's slot check stops the move.
                                if (countChecked == 0) {
                                    Continue.setVisibility(View.GONE);
                                }
                                // The slot holding the unticked row is the one cleared.
                                if (position == firstSelected) firstSelected = -1;
                                if (position == secondSelected) secondSelected = -1;
                                check.setChecked(false);
                            } else {
                                // A third pick is ignored: the row stays unticked and the count
                                // stays at 2.
                                if (countChecked == 2) {
                                    return;
                                }
                                // A new pick fills whichever slot is empty, the first one first.
                                if (countChecked == 0) {
                                    firstSelected = position;
                                }
                                // Worked example: tick row 3 gives first=3 and count 1. Tick row 5
                                // gives second=5, count 2, and Continue shown. Untick row 3 gives
                                // first=-1 and count 1. Tick row 7 finds count 1 with the first
                                // slot empty, so first=7 and second stays 5.
                                if (countChecked == 1) {
                                    Continue.setVisibility(View.VISIBLE);
                                    if (firstSelected == -1) firstSelected = position;
                                    else secondSelected = position;
                                }
                                countChecked++;
                                check.setChecked(true);
                                check.setVisibility(View.VISIBLE);
                            }
                        }
                    })
            );
            // The adapter is built on fsn_strings itself. onResume and the single-DSN loaders
            // build new adapters on the same list object.
            mAdapter = new FSSNAdapterSoftBundle(fsn_strings);
            mRecyclerView.setAdapter(mAdapter);
        }

        return rootView;
    }

    /**
     * Sets iscombo only when some ProductData category equals sku and the product at
     * [skuPostion][subCategorySkuPosition] has a no_of_fsn above 1. For example, a matching
     * category with no_of_fsn 2 gives a combo, and 1 does not. Any exception, such as a
     * non-numeric count, an index out of range or a null sku, is caught. The catch shows a toast
     * and leaves iscombo as it stood.
     */
    private void comboCheck(String sku) {
        try {
            for (int i = 0; i < MainActivity.ProductData.length; i++) {
                // The no_of_fsn test does not depend on i, and because of && it is parsed only
                // once a category matches. A non-numeric count therefore throws only when the sku
                // is found.
                if (sku.equals(MainActivity.ProductData[i].getCategory()) && Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[subCategorySkuPosition].getNo_of_fsn()) > 1) {
                    iscombo = true;
                }
            }
        } catch (Exception e) {
            Toast.makeText(MainActivity.context, "Something went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Filters device rows from tempCategoryItemList into fsn_strings on every text change. An
     * empty query puts the whole master copy back.
     */
    public void addTextListener() {
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

                // The query is upper-cased, but contains is case-sensitive. Typing ab therefore
                // matches an fsn of XAB1 but not xab1.
                String query = s.toString().toUpperCase();
                if (!query.equals("")) {
                    ArrayList<AccessariesModel> filteredList = new ArrayList<AccessariesModel>();
                    for (int i = 0; i < tempCategoryItemList.size(); i++) {
                        // Null entries in the master copy are skipped, so they never reach the
                        // filtered list.
                        if (tempCategoryItemList.get(i) != null) {
                            if (tempCategoryItemList.get(i).getFsn().contains(query)) {
                                // Filtered rows are new objects that carry the fsn value, the model
                                // number and the id. Other fields are not copied.
                                final AccessariesModel row = new AccessariesModel();
                                row.setFsn(tempCategoryItemList.get(i).getFsn());
                                row.setModel_number(tempCategoryItemList.get(i).getModel_number());
                                if (tempCategoryItemList.get(i).getId() != null) {
                                    row.setId(tempCategoryItemList.get(i).getId());
                                }
                                filteredList.add(row);
                            }
                        }

                    }
                    // A fresh layout manager is set before a filtered list is shown. The
                    // empty-query branch keeps the current one.
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    fsn_strings.clear();
                    fsn_strings.addAll(filteredList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty query restores every master row, including the empty query that
                    // onResume sets with search.setText. firstSelected and secondSelected are left
                    // as numeric positions against whatever list is now shown.
                    fsn_strings.clear();
                    fsn_strings.addAll(tempCategoryItemList);
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    /**
     * Same filter for accessory rows, with two differences. A null entry in tempCategoryItemList
     * is not skipped, and the copied row carries only fsn and id, so its model number stays unset.
     */
    public void addAccessariesTextListener() {
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

                String query = s.toString().toUpperCase();
                if (!query.equals("")) {
                    ArrayList<AccessariesModel> filteredList = new ArrayList<AccessariesModel>();
                    for (int i = 0; i < tempCategoryItemList.size(); i++) {
                        // As in the device filter, the upper-cased query is matched
                        // case-sensitively against each fsn.
                        if (tempCategoryItemList.get(i).getFsn().contains(query)) {
                            final AccessariesModel row = new AccessariesModel();
                            row.setFsn(tempCategoryItemList.get(i).getFsn());
                            if (tempCategoryItemList.get(i).getId() != null) {
                                row.setId(tempCategoryItemList.get(i).getId());
                            }
                            filteredList.add(row);
                        }

                    }
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    fsn_strings.clear();
                    fsn_strings.addAll(filteredList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Clearing the box shows the full last-loaded accessory list again.
                    fsn_strings.clear();
                    fsn_strings.addAll(tempCategoryItemList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    /**
     * Master copy of the last loaded rows. Every loader refreshes it after a status 1 reply, and
     * both filters read only from it, so filtering never permanently drops rows from fsn_strings.
     */
    public ArrayList<AccessariesModel> tempCategoryItemList = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        if (rootView != null) {
            // A new adapter is set on the existing list before any loader runs, so the rows held
            // from the last visit show until a reply arrives.
            mAdapter = new FSSNAdapterSoftBundle(fsn_strings);
            mRecyclerView.setAdapter(mAdapter);
        }
        if (option.equals("device")) {
            // The search text is cleared first. A filter watcher that is already attached then
            // refills fsn_strings from the old master copy, and in the non-combo branch the clear
            // below empties it again.
            search.setText("");
            // The selection indices and the count are reset together with the list they point into.
            // A combo is loaded by getDeviceFsnCombo, which replaces the list.
            if (!iscombo) {
                fsn_strings.clear();
                firstSelected = -1;
                secondSelected = -1;
                countChecked = 0;
                // getDeviceFsn2 is sent before getDeviceFsn, and each one appends its rows. Both
                // DSN lists end up in one list in the order their replies are handled.
                if (secondFsn != null && !secondFsn.equals("")) {
                    getDeviceFsn2();
                }
                if (firstFsn != null && !firstFsn.equals("")) {
                    getDeviceFsn();
                }
            } else {
                firstSelected = -1;
                secondSelected = -1;
                countChecked = 0;
                getDeviceFsnCombo();
            }

        } else if (option.equals("accessories")) {
            // getAccessariesFsn clears the list itself on a status 1 reply. This branch does not
            // reset the tick fields.
            search.setText("");
            getAccessariesFsn();
        }
    }

    /**
     * Requests every DSN row for a combo product. The request uses model as asin and takes
     * sub_category from ProductData at [skuPostion][subCategorySkuPosition]. A status 1 reply
     * replaces fsn_strings.
     */
    private void getDeviceFsnCombo() {
        JSONStringer requestData = null;
        String uniquecode = PreferenceConfigration.getPreference("uniquecode");
        try {
            requestData = new JSONStringer().object().key("sku").value(sku).key("sub_category")
                    .value(MainActivity.ProductData[skuPostion].getProduct()[subCategorySkuPosition].getSub_category()).key("uniquecode").value(uniquecode)
                    .key("option").value(option).key("asin").value(model).key("token").value(UtilityMethods.tokenValue()).key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException while building the body leaves requestData null, so no request is sent.
        if (requestData == null)
            return;

        OKhttpConnect.doPosttRequestWithLoader("https://stock-api.example/api/are/stock/dsn", requestData.toString(), new HTTPcallback() {

            @Override
            public void onResponse(String response) {

                if (response != null && !response.isEmpty()) {
                    try {

                        // message is read before status is checked. A reply without it makes
                        // getString throw, and the catch drops that reply for every status, 1
                        // included.
                        JSONObject json = new JSONObject(response);
                        String status = json.getString("status");
                        final String msg = json.getString("message");

                        // Status 0 shows the message in the empty-list label and as a snackbar.
                        // The rows already in the list stay.
                        if (status.equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    empty_list_tv.setVisibility(View.VISIBLE);
                                    empty_list_tv.setText(msg);

                                    UtilityMethods.ShowSnackBarNotification(msg);
                                }
                            });
                        } else if (status.equals("-1")) {
                            // Status -1 passes the message to UtilityMethods.requestDialog.
                            final String restartAppMsg = json.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (status.equals("2")) {
                            // Status 2 shows the reply's data field, not its message, in a
                            // snackbar.
                            final String message = json.getString("data");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(message);
                                }
                            });
                        } else if (status.equals("1")) {
                            // Each data element needs dsn and asin, while id is optional. If an
                            // element lacks a required key, the loop stops there. The rows added
                            // so far stay, and the catch skips the master-copy refresh and the
                            // adapter notify.
                            fsn_strings.clear();
                            JSONArray jsonArray;
                            jsonArray = json.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                AccessariesModel model = new AccessariesModel();
                                model.setFsn(jsonObject.getString("dsn"));
                                if (jsonObject.has("id")) {
                                    model.setId(jsonObject.getString("id"));
                                }
                                model.setModel_number(jsonObject.getString("asin"));

                                fsn_strings.add(model);
                            }
                            tempCategoryItemList.clear();
                            tempCategoryItemList.addAll(fsn_strings);

                        }
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                if (mRecyclerView != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // A failed request leaves the list unchanged and shows nothing.
            @Override
            public void onFailure(Request request, IOException e) {
            }

        });
    }

    /**
     * Requests the DSN rows for firstFsn, sent as asin, with subName as sub_category. Its rows
     * also take is_display_unit when the reply has it.
     */
    private void getDeviceFsn() {
        JSONStringer requestData = null;
        String uniquecode = PreferenceConfigration.getPreference("uniquecode");
        try {
            requestData = new JSONStringer().object().key("sku").value(sku).key("uniquecode").value(uniquecode).key("sub_category")
                    .value(subName).key("option").value(option).key("asin").value(firstFsn).key("token").value(UtilityMethods.tokenValue()).key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (requestData == null)
            return;

        OKhttpConnect.doPosttRequestWithLoader("https://stock-api.example/api/are/stock/dsn", requestData.toString(), new HTTPcallback() {

            @Override
            public void onResponse(String response) {

                if (response != null && !response.isEmpty()) {
                    try {

                        JSONObject json = new JSONObject(response);
                        String status = json.getString("status");
                        final String msg = json.getString("message");

                        if (status.equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    empty_list_tv.setVisibility(View.VISIBLE);
                                    empty_list_tv.setText(msg);

                                    UtilityMethods.ShowSnackBarNotification(msg);
                                }
                            });
                        } else if (status.equals("-1")) {
                            final String restartAppMsg = json.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (status.equals("2")) {
                            final String message = json.getString("data");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(message);
                                }
                            });
                        } else if (status.equals("1")) {
                            JSONArray jsonArray;
                            jsonArray = json.getJSONArray("data");

                            // Worked example: if getDeviceFsn2 has already added 3 rows and this
                            // reply has 2, fsn_strings ends with 5 rows, the new ones last. The
                            // master copy then also holds those 5.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                AccessariesModel model = new AccessariesModel();
                                model.setFsn(jsonObject.getString("dsn"));
                                if (jsonObject.has("id")) {
                                    model.setId(jsonObject.getString("id"));
                                }
                                // is_display_unit is optional. Rows without it keep whatever
                                // default AccessariesModel gives.
                                if (jsonObject.has("is_display_unit")) {
                                    model.setIsDisplayUnit(jsonObject.getString("is_display_unit"));
                                }
                                model.setModel_number(jsonObject.getString("asin"));

                                fsn_strings.add(model);
                            }
                            // Unlike the combo and accessory loaders, this adds to fsn_strings
                            // without clearing it, so the results of getDeviceFsn2 stay in place.
                            // The master copy is refreshed to match it.
                            tempCategoryItemList.clear();
                            tempCategoryItemList.addAll(fsn_strings);

                        }
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                if (mRecyclerView != null) {
                                    mAdapter = new FSSNAdapterSoftBundle(fsn_strings);
                                    mRecyclerView.setAdapter(mAdapter);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // A failed request adds nothing, and any rows from the other single-DSN request stay.
            @Override
            public void onFailure(Request request, IOException e) {
            }

        });
    }

    /**
     * Same request and parsing as getDeviceFsn, but with secondFsn as asin. It also appends
     * without clearing, so its rows and those of getDeviceFsn combine in whichever order the
     * replies are handled.
     */
    private void getDeviceFsn2() {
        JSONStringer requestData = null;
        String uniquecode = PreferenceConfigration.getPreference("uniquecode");
        try {
            requestData = new JSONStringer().object().key("sku").value(sku).key("sub_category").value(subName).key("uniquecode").value(uniquecode)
                    .key("option").value(option).key("asin").value(secondFsn).key("token").value(UtilityMethods.tokenValue()).key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (requestData == null)
            return;

        OKhttpConnect.doPosttRequestWithLoader("https://stock-api.example/api/are/stock/dsn", requestData.toString(), new HTTPcallback() {

            @Override
            public void onResponse(String response) {

                if (response != null && !response.isEmpty()) {
                    try {

                        JSONObject json = new JSONObject(response);
                        String status = json.getString("status");
                        final String msg = json.getString("message");

                        if (status.equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    empty_list_tv.setVisibility(View.VISIBLE);
                                    empty_list_tv.setText(msg);

                                    UtilityMethods.ShowSnackBarNotification(msg);
                                }
                            });
                        } else if (status.equals("-1")) {
                            final String restartAppMsg = json.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (status.equals("2")) {
                            final String message = json.getString("data");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(message);
                                }
                            });
                        } else if (status.equals("1")) {
                            JSONArray jsonArray;
                            jsonArray = json.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                AccessariesModel model = new AccessariesModel();
                                model.setFsn(jsonObject.getString("dsn"));
                                if (jsonObject.has("id")) {
                                    model.setId(jsonObject.getString("id"));
                                }
                                if (jsonObject.has("is_display_unit")) {
                                    model.setIsDisplayUnit(jsonObject.getString("is_display_unit"));
                                }
                                model.setModel_number(jsonObject.getString("asin"));

                                fsn_strings.add(model);
                            }
                            tempCategoryItemList.clear();
                            tempCategoryItemList.addAll(fsn_strings);

                        }
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                if (mRecyclerView != null) {
                                    mAdapter = new FSSNAdapterSoftBundle(fsn_strings);
                                    mRecyclerView.setAdapter(mAdapter);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }

        });
    }

    /**
     * Requests accessory rows, with model as asin and subName as sub_category. A status 1 reply
     * replaces fsn_strings with rows that carry only dsn and the optional id, so they have no
     * model number for Continue's asin values.
     */
    private void getAccessariesFsn() {
        JSONStringer requestData = null;
        String uniquecode = PreferenceConfigration.getPreference("uniquecode");
        try {
            requestData = new JSONStringer().object().key("sku").value(sku).key("sub_category").value(subName).key("uniquecode").value(uniquecode)
                    .key("option").value(option).key("asin").value(model).key("token").value(UtilityMethods.tokenValue()).key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (requestData == null)
            return;

        OKhttpConnect.doPosttRequestWithLoader("https://stock-api.example/api/are/stock/dsn", requestData.toString(), new HTTPcallback() {

            @Override
            public void onResponse(String response) {

                if (response != null && !response.isEmpty()) {
                    try {

                        JSONObject json = new JSONObject(response);
                        String status = json.getString("status");
                        final String msg = json.getString("message");

                        if (status.equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    empty_list_tv.setVisibility(View.VISIBLE);
                                    empty_list_tv.setText(msg);

                                    UtilityMethods.ShowSnackBarNotification(msg);
                                }
                            });
                        } else if (status.equals("-1")) {
                            final String restartAppMsg = json.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (status.equals("2")) {
                            final String message = json.getString("data");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(message);
                                }
                            });
                        } else if (status.equals("1")) {
                            // The list is cleared before parsing. A missing dsn therefore stops
                            // the loop with only the rows read so far, while the master copy keeps
                            // the previous rows.
                            fsn_strings.clear();
                            JSONArray jsonArray;
                            jsonArray = json.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                AccessariesModel model = new AccessariesModel();
                                model.setFsn(jsonObject.getString("dsn"));
                                if (jsonObject.has("id")) {
                                    model.setId(jsonObject.getString("id"));
                                }

                                // No asin is read for accessory rows, unlike the device loaders.
                                fsn_strings.add(model);
                            }
                            tempCategoryItemList.clear();
                            tempCategoryItemList.addAll(fsn_strings);

                        }
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (mRecyclerView != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
        // Sets the shared toolbar title once the host activity has been created.
        MainActivity.toolbar.setTitle("Stock'n Sale");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement AddFragmentCallBack throws here. This is what lets
        // Continue call mListener after attach without a type check.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Released on detach so the fragment no longer refers to the host. Continue can use it
        // again only after the next attach.
        mListener = null;
    }

}
