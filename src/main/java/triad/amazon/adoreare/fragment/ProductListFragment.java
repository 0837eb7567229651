/*
 * Shows a product catalogue as a horizontal strip of categories above a list of items that can be
 * switched between devices and accessories. tempproductListModel holds every item of the chosen
 * category, and productListModel holds the filtered subset the ListView shows; each filter clears
 * the second and refills it from the first. Tapping a category rebuilds the full set, through a
 * sub-category dialog when the category has more than one product group, and then shows the Device
 * view. A spinner offers the same Device and Accessory filters plus an unfiltered view. Categories
 * and items come from static lists and arrays on MainActivity.
 */
package triad.amazon.adoreare.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import triad.amazon.adoreare.Dialog.DialogSubCategorySelection;
import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.ProductMasterAdapter;
import triad.amazon.adoreare.adapters.ProdutListHorizontalAdapter;
import triad.amazon.adoreare.interfaces.AddFragmentCallBack;
import triad.amazon.adoreare.models.Header;
import triad.amazon.adoreare.models.ProductListModel;
import triad.amazon.adoreare.models.ProductModel;
import triad.amazon.adoreare.utility.RecyclerItemClickListener;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * Acts as its own spinner listener, so onItemSelected below receives every product-type choice.
 */
public class ProductListFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private ListView mProductListView;
    ArrayAdapter ProductmastreAdapter;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public String id;
    public String name;
    private ProductListModel mProductModel;

    private Context mCtx;

    private String mParam1;
    private String mParam2;

    Spinner mProductSpinner;
    private Spinner mProductTypeSpinner;
    private AddFragmentCallBack mListener;

    /**
     * Filtered items shown by the ListView; each filter rebuilds it in place, so its contents
     * change whenever the view mode does.
     */
    private ArrayList<ProductModel.Data.Product.Device> productListModel = new ArrayList<>();
    /**
     * Full item set for the current category; the filters only read it, and only category loading
     * clears and refills it.
     */
    private ArrayList<ProductModel.Data.Product.Device> tempproductListModel = new ArrayList<>();
    private RecyclerView mrecyclerView;

    private ProductMasterAdapter adapter;

    ArrayAdapter<String> adapterList;
    /**
     * Spinner entries, filled by bindView; because bindView runs once per cached root view, the
     * three entries are not added twice.
     */
    private ArrayList<String> itemList = new ArrayList<>();
    /**
     * Sub-category row last picked in the dialog.
     */
    public int positionSubCategory;
    RelativeLayout device_layout, acc_layout;
    TextView device, acc;
    /**
     * Cached view hierarchy, kept across onCreateView calls so the lists, spinner and listeners
     * are built only once.
     */
    private View rootView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the title on the toolbar held statically by MainActivity.
        MainActivity.toolbar.setTitle("Product List");
    }

    /**
     * Factory that stores both strings in the argument bundle, which onCreate reads back.
     */
    public static ProductListFragment newInstance(String param1, String param2) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ProductListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Without arguments both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Refreshed on every call, even when the cached view is returned.
        mCtx = getActivity();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_product_list, container, false);

            UtilityMethods.backButtonWithHeading(rootView, "Product List");
            // bindView must run first: horizontalList calls AddAllData, which filters into the
            // ListView and styles the device and accessory views that bindView looks up.
            bindView();
            horizontalList();
            device_layout.setOnClickListener(view -> {
                deviceClickMethod();
            });
            acc_layout.setOnClickListener(view -> {
                accessoriesMethod();
            });
        }
        return rootView;
    }

    /**
     * Switches to the Device view: highlights the device tab, then keeps every item whose type is
     * non-null and not "acc". Example: items typed "dev", "acc" and null give a one-item list. A
     * new adapter is set each time, so the ListView always shows the current productListModel.
     */
    void deviceClickMethod() {

        device.setTextColor(getResources().getColor(R.color.colorPrimary));
        acc.setTextColor(getResources().getColor(R.color.grayDark));
        device_layout.setBackground(getResources().getDrawable(R.drawable.circle_on));
        acc_layout.setBackground(getResources().getDrawable(R.drawable.circle_off));

        productListModel.clear();
        for (int j = 0; j < tempproductListModel.size(); j++) {
            if (tempproductListModel.get(j).getType() != null) {
                if (!tempproductListModel.get(j).getType().equals("acc")) {
                    productListModel.add(tempproductListModel.get(j));
                }
            }
        }
        adapter = new ProductMasterAdapter(MainActivity.context, productListModel);
        mProductListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Mirror of deviceClickMethod that keeps only items whose type equals "acc"; items with a null
     * type appear in neither view.
     */
    void accessoriesMethod() {
        acc.setTextColor(getResources().getColor(R.color.colorPrimary));
        device.setTextColor(getResources().getColor(R.color.grayDark));
        acc_layout.setBackground(getResources().getDrawable(R.drawable.circle_on));
        device_layout.setBackground(getResources().getDrawable(R.drawable.circle_off));

        productListModel.clear();
        for (int j = 0; j < tempproductListModel.size(); j++) {
            if (tempproductListModel.get(j).getType() != null) {
                if (tempproductListModel.get(j).getType().equals("acc")) {
                    productListModel.add(tempproductListModel.get(j));
                }
            }
        }
        adapter = new ProductMasterAdapter(MainActivity.context, productListModel);
        mProductListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Builds the category strip with an "All" header and MainActivity.ProductList, loads the All
     * data first, then attaches the tap listener, layout manager and adapter.
     */
    private void horizontalList() {
        Header header = getHeader("All");
        ArrayList mList = new ArrayList<>();
        mList.addAll(MainActivity.ProductListForAdapter);
        mList.remove(0);
        ProdutListHorizontalAdapter mAdapter = new ProdutListHorizontalAdapter(MainActivity.context, header, MainActivity.ProductList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(MainActivity.context, LinearLayoutManager.HORIZONTAL, false);
        mrecyclerView = (RecyclerView) rootView.findViewById(R.id.mrecyclerView);
        // Fills the ListView with the All set before any category is tapped.
        AddAllData();
        mrecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Both lists are cleared on every tap, so a new category replaces the old one
                // instead of adding to it. The bound adapter is told, as it shows one of them.
                productListModel.clear();
                tempproductListModel.clear();
                adapter.notifyDataSetChanged();
                device_layout.setBackground(getResources().getDrawable(R.drawable.circle_on));
                acc_layout.setBackground(getResources().getDrawable(R.drawable.circle_off));
                device.setTextColor(getResources().getColor(R.color.colorPrimary));
                acc.setTextColor(getResources().getColor(R.color.grayDark));
                // Position 0 is the All entry; later positions map to ProductData one index lower,
                // so a tap on position 3 reads ProductData[2].
                if (position == 0) {
                    // productListModel serves as the build buffer here; its contents are copied
                    // into tempproductListModel before deviceClickMethod clears and refilters it.
                    productListModel.addAll(UtilityMethods.ConverterProductModelForPosition0(position));
                    productListModel.addAll(UtilityMethods.ConverterAccessoryToDeviceModelFoPosition0(position));
                    tempproductListModel.addAll(productListModel);
                    deviceClickMethod();
                } else {
                    // A category with more than one product group asks the user to pick one;
                    // otherwise group 0 is loaded directly.
                    if (MainActivity.ProductData[position - 1].getProduct().length > 1 && MainActivity.ProductData[position - 1].getProduct().length != 0) {
                        DialogSubCategorySelection dialogSubCategorySelection = new DialogSubCategorySelection(MainActivity.context, R.style.DialogDim, MainActivity.ProductData[position - 1].getProduct(), MainActivity.ProductData[position - 1].getProduct().length, MainActivity.ProductData[position - 1].getCategory());
                        dialogSubCategorySelection.show();

                        // Loading waits for the dialog choice; until a row is picked both lists
                        // stay empty.
                        dialogSubCategorySelection.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                                positionSubCategory = position2;
                                // position is the tapped category, captured from the enclosing
                                // listener, while position2 is the dialog row.
                                productListModel.addAll(UtilityMethods.ConverterProductModel(position - 1, positionSubCategory));
                                // Drops the first converted device entry before the accessories
                                // are appended.
                                productListModel.remove(0);
                                productListModel.addAll(UtilityMethods.ConverterAccessoryToDeviceModel(position - 1, positionSubCategory));
                                tempproductListModel.addAll(productListModel);
                                deviceClickMethod();
                                dialogSubCategorySelection.dismiss();
                            }
                        });
                    } else {
                        // Single-group category: the same steps as the dialog path, with group 0.
                        productListModel.addAll(UtilityMethods.ConverterProductModel(position - 1, 0));
                        productListModel.remove(0);
                        productListModel.addAll(UtilityMethods.ConverterAccessoryToDeviceModel(position - 1, 0));
                        tempproductListModel.addAll(productListModel);
                        deviceClickMethod();
                    }
                }
            }
        }));
        mrecyclerView.setLayoutManager(mLayoutManager);
        mrecyclerView.setAdapter(mAdapter);
    }

    /**
     * Loads the All set the same way as a tap on position 0, and makes the master card visible.
     */
    private void AddAllData() {

        rootView.findViewById(R.id.master_cardview).setVisibility(View.VISIBLE);

        productListModel.clear();
        tempproductListModel.clear();
        productListModel.addAll(UtilityMethods.ConverterProductModelForPosition0(0));
        productListModel.addAll(UtilityMethods.ConverterAccessoryToDeviceModelFoPosition0(0));
        tempproductListModel.addAll(productListModel);

        deviceClickMethod();

    }

    /**
     * Wraps a label in a Header for the strip's adapter.
     */
    public Header getHeader(String header) {
        Header exampleItem = new Header();
        exampleItem.setHeader(header);
        return exampleItem;
    }

    /**
     * Finds the views, fills the spinner and binds an adapter to the still-empty productListModel;
     * every later filter replaces that adapter.
     */
    public void bindView() {
        device_layout = rootView.findViewById(R.id.device_layout);
        acc_layout = rootView.findViewById(R.id.acc_layout);

        device = rootView.findViewById(R.id.product);
        acc = rootView.findViewById(R.id.accessories);

        mProductTypeSpinner = (Spinner) rootView.findViewById(R.id.product_category_spinner);
        mProductListView = (ListView) rootView.findViewById(R.id.product_listview);

        // The first entry is a prompt. onItemSelected matches these exact strings, so a change
        // here must be made there too.
        itemList.add("Select Product Type");
        itemList.add("Device");
        itemList.add("Accessory");

        adapterList = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, itemList);
        mProductTypeSpinner.setAdapter(adapterList);
        // The prompt is taken as already selected, so the spinner's first layout reports no
        // selection and the Device list that AddAllData shows stays.
        mProductTypeSpinner.setSelection(0, false);
        mProductTypeSpinner.setOnItemSelectedListener(this);

        adapter = new ProductMasterAdapter(MainActivity.context, productListModel);
        mProductListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fails fast when the host does not implement AddFragmentCallBack.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        // Drops the host reference so the detached fragment no longer holds it.
        mListener = null;
    }

    /**
     * Matches the chosen label, not its index, and does nothing while tempproductListModel is
     * empty. The prompt shows tempproductListModel itself, unfiltered. Device and Accessory run
     * the same filters as the tab methods but leave the tab highlight as it was.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String item = adapterView.getItemAtPosition(i).toString();
        if (tempproductListModel.size() > 0) {
            if (item.equals("Select Product Type")) {
                adapter = new ProductMasterAdapter(MainActivity.context, tempproductListModel);
                mProductListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            if (item.equals("Device")) {
                productListModel.clear();
                for (int j = 0; j < tempproductListModel.size(); j++) {
                    if (tempproductListModel.get(j).getType() != null) {
                        if (!tempproductListModel.get(j).getType().equals("acc")) {
                            productListModel.add(tempproductListModel.get(j));
                        }
                    }
                }
                adapter = new ProductMasterAdapter(MainActivity.context, productListModel);
                mProductListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            if (item.equals("Accessory")) {
                productListModel.clear();
                for (int j = 0; j < tempproductListModel.size(); j++) {
                    if (tempproductListModel.get(j).getType() != null) {
                        if (tempproductListModel.get(j).getType().equals("acc")) {
                            productListModel.add(tempproductListModel.get(j));
                        }
                    }
                }
                adapter = new ProductMasterAdapter(MainActivity.context, productListModel);
                mProductListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The current list stays as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
