/*
 * Builds a three-level cascading picker over the products of one type-of-sale entry. The brands
 * array is the state the two listeners share: the product listener writes it and the brand
 * listener indexes into it, so the brand spinner always reads the current product's brands. The
 * position fields hold the pick at each level. A change at one level sets every level below it
 * back to its placeholder, while re-reporting the same position keeps the lower picks.
 */
package triad.amazon.adoreare.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.util.ArrayList;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.models.TypeOfSaleModel;

/**
 * Asks the product, brand and variant of an attach sale from entry dataPosition of the
 * type-of-sale data, one spinner after the other: a product fills the brand spinner and a brand
 * the variant spinner. Position 0 of each spinner is its placeholder, so a position above 0 is a
 * choice. The product and brand picks are kept in the public fields; the caller listens on
 * sp_variant, takes the variant there, and sets what bacDialogSelloutSales does. The start
 * positions select an earlier pick again.
 */
public class DialogSelloutSalesAttributes extends Dialog {
    public Spinner sp_variant;
    private Spinner sp_product, sp_brand;
    public Button bacDialogSelloutSales;
    /**
     * Spinner indexes with the placeholder counted, so product pick n is products[n - 1]. This
     * class only sets positionVariant from startVariant or resets it to 0; choices made on the
     * variant spinner are not written back to it here.
     */
    public int positionProduct, positionBrand, positionVariant;
    public String stringProduct = "", stringBrand = "", stringVariant = "";
    private TypeOfSaleModel.Product[] products;
    /**
     * Brands of the current product, indexed by the brand listener; starts as an empty array
     * rather than null.
     */
    private TypeOfSaleModel.Brand[] brands = new TypeOfSaleModel.Brand[0];

    public DialogSelloutSalesAttributes(final Context context, int themeResId, TypeOfSaleModel typeOfSaleModel,
                                        int startProduct, int startBrand, int startVariant, int dataPosition) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sellout_sales_attributes);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        positionProduct = startProduct;
        positionBrand = startBrand;
        positionVariant = startVariant;
        // dataPosition must be a valid index into getData(), and that entry's product array must
        // be non-null, or the loop below throws.
        products = typeOfSaleModel.getData()[dataPosition].getProduct();

        sp_product = (Spinner) findViewById(R.id.sales_attr_product);
        sp_brand = (Spinner) findViewById(R.id.sales_attr_brand);
        sp_variant = (Spinner) findViewById(R.id.sales_attr_variant);
        bacDialogSelloutSales = (Button) findViewById(R.id.sales_attr_back);

        ArrayList<String> productList = new ArrayList<>();
        productList.add("Select Product");
        for (TypeOfSaleModel.Product product : products) {
            productList.add(product.getProduct());
        }
        sp_product.setAdapter(adapter(context, productList));
        // Restores the earlier product; because positionProduct already equals it, the listener's
        // first report keeps the brand and variant starts. Example: starts 2, 1, 3 select
        // products[1], then its brands[0], then variant 3; picking product 1 later resets brand
        // and variant to 0.
        sp_product.setSelection(positionProduct);
        sp_product.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Another product drops the brand and variant picked for the earlier one.
                if (position != positionProduct) {
                    positionBrand = 0;
                    positionVariant = 0;
                }
                positionProduct = position;
                stringProduct = position > 0 ? products[position - 1].getProduct() : "";
                // A placeholder pick or a product with a null brand array gives an empty array,
                // leaving only "Select Brand" in the list.
                brands = position > 0 && products[position - 1].getBrand() != null ? products[position - 1].getBrand() : new TypeOfSaleModel.Brand[0];
                ArrayList<String> brandList = new ArrayList<>();
                brandList.add("Select Brand");
                for (TypeOfSaleModel.Brand brand : brands) {
                    brandList.add(brand.getBrand());
                }
                sp_brand.setAdapter(adapter(context, brandList));
                // A new adapter plus selection leads the brand listener to rebuild the variant
                // list, so each product change carries down to the last spinner.
                sp_brand.setSelection(positionBrand);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        sp_brand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same reset rule one level down: only a changed brand clears the variant, so a
                // brand re-reported after a product rebuild with unchanged positions keeps the
                // variant start.
                if (position != positionBrand) {
                    positionVariant = 0;
                }
                positionBrand = position;
                stringBrand = position > 0 ? brands[position - 1].getBrand() : "";
                ArrayList<String> variantList = new ArrayList<>();
                variantList.add("Select Variant");
                // Variants are listed only for a real brand pick whose variant array is non-null;
                // otherwise the list holds just the placeholder.
                if (position > 0 && brands[position - 1].getVariant() != null) {
                    for (String variant : brands[position - 1].getVariant()) {
                        variantList.add(variant);
                    }
                }
                sp_variant.setAdapter(adapter(context, variantList));
                sp_variant.setSelection(positionVariant);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Shared adapter setup for all three spinners: simple_spinner_item draws the closed spinner
     * and simple_spinner_dropdown_item draws the open list.
     */
    private static ArrayAdapter<String> adapter(Context context, ArrayList<String> items) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return arrayAdapter;
    }
}
