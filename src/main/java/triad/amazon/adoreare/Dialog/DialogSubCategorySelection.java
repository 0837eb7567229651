package triad.amazon.adoreare.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.models.ProductModel;

/**
 * Lists the sub-categories of one product category under the category's name. The caller sets
 * the item click listener on listView: the clicked position is the index into the products
 * array it passed in.
 */
public class DialogSubCategorySelection extends Dialog {
    public ListView listView;

    public DialogSubCategorySelection(Context context, int themeResId, ProductModel.Data.Product[] products, int count, String category) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sub_category_selection);
        ((TextView) findViewById(R.id.sub_category_title)).setText(category);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(products[i].getSub_category());
        }
        listView = (ListView) findViewById(R.id.sub_category_list);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
    }
}
