/*
 * Builds an indent for one distributor. The item spinner is loaded from the server for rd_code,
 * and each Add turns the selected item and quantity into a PurchaseItemAddModel priced at MRP ×
 * quantity. An optional camera photo is saved to a temp file whose path is kept in pathofimage.
 * View Stock copies purchaseList into the static hashMaps and opens ViewStockFragment with rd_code
 * and the photo path. When the cached view is shown again, purchaseList is rebuilt from hashMaps,
 * so the order survives the trip to the review screen.
 */
package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.AddPurchaseOrderAdapter;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.models.IndentFormItemListModel;
import triad.amazon.adoreare.models.PurchaseItemAddModel;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * New indent for the distributor in "param1": items picked with a quantity, an optional photo, then
 * ViewStockFragment to review them. The order lines are kept in hashMaps (k1 item id, k2 quantity,
 * k3 price, k6 item name) for the review and submit screens.
 */
public class IntentFormFragment extends Fragment {

    /**
     * Static, so every screen reads and changes the same single order; each map holds one order
     * line as strings.
     */
    public static ArrayList<HashMap<String, String>> hashMaps = new ArrayList<>();
    private View rootView;
    /**
     * pathofimage is "" until a photo is taken, and goes back to "" when the capture fails or is
     * cancelled.
     */
    private String rd_code, pathofimage = "";
    private Spinner itemSpinner;
    private EditText qty;
    private TextView imageLabel;
    /**
     * itemList and itemNames are kept in step: itemNames has the "Select Item" prompt at index 0,
     * so spinner position p maps to itemList.get(p - 1), e.g. position 3 to itemList.get(2).
     */
    private ArrayList<IndentFormItemListModel> itemList = new ArrayList<>();
    private ArrayList<String> itemNames = new ArrayList<>();
    /**
     * Maps model_id to item_description and is used to fill k6, since the purchase rows built here
     * hold only id, quantity and price.
     */
    private HashMap<String, String> namesById = new HashMap<>();
    private ArrayList<PurchaseItemAddModel> purchaseList = new ArrayList<>();
    private ArrayAdapter<String> itemAdapter;
    private AddPurchaseOrderAdapter purchaseAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Indent Form");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_intent_form, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Indent Form");
            // A new form starts with an empty shared order, dropping any lines left from an
            // earlier form.
            hashMaps.clear();
            if (getArguments() != null)
                rd_code = getArguments().getString("param1");
            itemSpinner = rootView.findViewById(R.id.item_spinner);
            qty = rootView.findViewById(R.id.item_qty);
            imageLabel = rootView.findViewById(R.id.image_label);
            itemAdapter = new ArrayAdapter<>(MainActivity.context, R.layout.spinner_tile, itemNames);
            itemSpinner.setAdapter(itemAdapter);
            purchaseAdapter = new AddPurchaseOrderAdapter(MainActivity.context, purchaseList);
            ((ListView) rootView.findViewById(R.id.purchase_listview)).setAdapter(purchaseAdapter);
            rootView.findViewById(R.id.add_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or non-numeric quantity stays 0, and the quantity check below
                    // rejects it.
                    int quantity = 0;
                    try {
                        quantity = Integer.parseInt(qty.getText().toString().trim());
                    } catch (NumberFormatException e) {
                    }
                    // Position 0 is the "Select Item" prompt, and -1 means nothing is selected.
                    if (itemSpinner.getSelectedItemPosition() <= 0) {
                        Toast.makeText(MainActivity.context, "Select Item", Toast.LENGTH_SHORT).show();
                    } else if (quantity <= 0) {
                        Toast.makeText(MainActivity.context, "Enter quantity", Toast.LENGTH_SHORT).show();
                    } else {
                        IndentFormItemListModel item = itemList.get(itemSpinner.getSelectedItemPosition() - 1);
                        PurchaseItemAddModel model = new PurchaseItemAddModel();
                        model.setItemId(item.getModel_id());
                        model.setItemPurchaseQty(String.valueOf(quantity));
                        // BigDecimal keeps the price exact: MRP "120.50" with quantity 3 gives
                        // "361.50", and toPlainString avoids exponent form.
                        model.setItemPurchasePrice(new BigDecimal(item.getMrp()).multiply(new BigDecimal(quantity)).toPlainString());
                        purchaseList.add(model);
                        purchaseAdapter.notifyDataSetChanged();
                        // The fields are reset so the next item starts blank; adding the same item
                        // twice makes two separate rows.
                        qty.setText("");
                        itemSpinner.setSelection(0);
                    }
                }
            });
            rootView.findViewById(R.id.capture_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The file is created first so that its path is known before the camera
                        // app writes to it.
                        File file = File.createTempFile("PO_", ".jpg", MainActivity.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                        pathofimage = file.getAbsolutePath();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The content URI comes from the FileProvider registered under the package
                        // name plus ".provider", and the write-permission flag lets the camera app
                        // store the picture at that URI.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(MainActivity.context,
                                MainActivity.context.getPackageName() + ".provider", file));
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // Request code 12 is the value onActivityResult checks for.
                        startActivityForResult(intent, 12);
                    } catch (Exception e) {
                        pathofimage = "";
                        e.printStackTrace();
                    }
                }
            });
            rootView.findViewById(R.id.view_stock).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (purchaseList.isEmpty()) {
                        Toast.makeText(MainActivity.context, "Add items first", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Rebuilt from scratch so the shared order matches purchaseList exactly,
                    // without repeating rows from an earlier trip.
                    hashMaps.clear();
                    for (PurchaseItemAddModel model : purchaseList) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("k1", model.getItemId());
                        map.put("k2", model.getItemPurchaseQty());
                        map.put("k3", model.getItemPurchasePrice());
                        // namesById was filled when the items loaded, so k6 is the plain item
                        // description without the color.
                        map.put("k6", namesById.get(model.getItemId()));
                        hashMaps.add(map);
                    }
                    ViewStockFragment fragment = new ViewStockFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("param1", rd_code);
                    bundle.putString("pathofimage", pathofimage);
                    fragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "View Stock", "View Stock");
                }
            });
            getItems();
        } else {
            // Back from the review: rows deleted there are dropped here too.
            purchaseList.clear();
            // k6 is not copied back, because the purchase rows hold only id, quantity and price;
            // on the next View Stock the name is looked up again from namesById.
            for (HashMap<String, String> map : hashMaps) {
                PurchaseItemAddModel model = new PurchaseItemAddModel();
                model.setItemId(map.get("k1"));
                model.setItemPurchaseQty(map.get("k2"));
                model.setItemPurchasePrice(map.get("k3"));
                purchaseList.add(model);
            }
            purchaseAdapter.notifyDataSetChanged();
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                // On success the camera has written to the file created before launch, so only
                // that file's name is shown.
                imageLabel.setText(new File(pathofimage).getName());
            } else {
                // A cancelled or failed capture clears both the path and the label, so the review
                // screen gets an empty path.
                pathofimage = "";
                imageLabel.setText("");
            }
        }
    }

    /**
     * Status "1" fills the item spinner from "data"; other statuses show the message.
     */
    private void getItems() {
        JSONStringer jsonData = null;
        try {
            jsonData = new JSONStringer().object()
                    .key("rd_code").value(rd_code)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonData == null) return;
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/are/indent/item_list", jsonData.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any status other than "1" ends here with the server's message and leaves the
                    // spinner unchanged.
                    if (!jsonObject.getString("status").equals("1")) {
                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("message"));
                        return;
                    }
                    JSONArray data = jsonObject.getJSONArray("data");
                    final ArrayList<IndentFormItemListModel> items = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject row = data.getJSONObject(i);
                        IndentFormItemListModel model = new IndentFormItemListModel();
                        model.setModel_id(row.getString("model_id"));
                        model.setItem_description(row.getString("item_description"));
                        model.setInternal_name(row.getString("internal_name"));
                        model.setMrp(row.getString("mrp"));
                        model.setColor(row.getString("color"));
                        items.add(model);
                    }
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            itemList.clear();
                            itemList.addAll(items);
                            itemNames.clear();
                            // The prompt is added back after each clear, so index 0 is always the
                            // placeholder that the Add check rejects.
                            itemNames.add("Select Item");
                            for (IndentFormItemListModel model : items) {
                                // The color is part of the shown name, so items that differ only
                                // in color can be told apart in the spinner.
                                itemNames.add(model.getItem_description() + " (" + model.getColor() + ")");
                                namesById.put(model.getModel_id(), model.getItem_description());
                            }
                            itemAdapter.notifyDataSetChanged();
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
