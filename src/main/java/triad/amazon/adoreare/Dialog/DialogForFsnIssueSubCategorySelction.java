package triad.amazon.adoreare.Dialog;

import android.content.Context;

import triad.amazon.adoreare.models.ProductModel;

/**
 * The sub-category picker as the DSN issue and demo unit forms open it; same list and listView
 * as DialogSubCategorySelection.
 */
public class DialogForFsnIssueSubCategorySelction extends DialogSubCategorySelection {

    public DialogForFsnIssueSubCategorySelction(Context context, int themeResId, ProductModel.Data.Product[] products, int count, String category) {
        super(context, themeResId, products, count, category);
    }
}
