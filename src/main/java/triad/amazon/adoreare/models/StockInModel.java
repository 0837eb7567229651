package triad.amazon.adoreare.models;

/**
 * One row of stock in hand for a product, filled by hand from the stock_in_hand answer: model
 * holds the ASIN, upc is set for accessories only and question for combo rows only.
 */
public class StockInModel {
    private String mrp, qty, model, internal_name, item_description, question, upc;

    public String getMrp() { return mrp; }

    public void setMrp(String mrp) { this.mrp = mrp; }

    public String getQty() { return qty; }

    public void setQty(String qty) { this.qty = qty; }

    public String getModel() { return model; }

    public void setModel(String model) { this.model = model; }

    public String getInternal_name() { return internal_name; }

    public void setInternal_name(String internal_name) { this.internal_name = internal_name; }

    public String getItem_description() { return item_description; }

    public void setItem_description(String item_description) { this.item_description = item_description; }

    public String getQuestion() { return question; }

    public void setQuestion(String question) { this.question = question; }

    public String getUpc() { return upc; }

    public void setUpc(String upc) { this.upc = upc; }
}
