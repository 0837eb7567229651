/*
 * Holds one stock-in row as seven strings (retailer_code, store_name, count, qty,
 * item_description, internal_name and upc), with a getter and setter each and no checks.
 */
package triad.amazon.adoreare.models;

public class KRSStockInModel {
    /**
     * count and qty are text, so a value such as "12" must be parsed (for example with
     * Integer.parseInt) before any sum. That parse throws on null or non-numeric text.
     */
    private String retailer_code, store_name, count, qty, item_description, internal_name, upc;

    public String getRetailer_code() {
        return retailer_code;
    }

    public void setRetailer_code(String retailer_code) {
        this.retailer_code = retailer_code;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getItem_description() {
        return item_description;
    }

    public void setItem_description(String item_description) {
        this.item_description = item_description;
    }

    public String getInternal_name() {
        return internal_name;
    }

    public void setInternal_name(String internal_name) {
        this.internal_name = internal_name;
    }

    public String getUpc() {
        return upc;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    @Override
    public String toString() {
        // Prints every field except retailer_code.
        return "ClassPojo [store_name = " + store_name + ", count = " + count + ", qty = " + qty + ", item_description = " + item_description + ", internal_name = " + internal_name + ", upc = " + upc + "]";
    }
}
