/*
 * Holds one purchase line as three strings (item id, quantity and price), with a getter and setter
 * each.
 */
package triad.amazon.adoreare.models;

public class PurchaseItemAddModel {
    /**
     * Package-private fields, so same-package code can bypass the setters; quantity and price stay
     * text until a caller parses them.
     */
    String itemId, itemPurchaseQty, itemPurchasePrice;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemPurchaseQty() {
        return itemPurchaseQty;
    }

    public void setItemPurchaseQty(String itemPurchaseQty) {
        this.itemPurchaseQty = itemPurchaseQty;
    }

    public String getItemPurchasePrice() {
        return itemPurchasePrice;
    }

    public void setItemPurchasePrice(String itemPurchasePrice) {
        this.itemPurchasePrice = itemPurchasePrice;
    }
}
