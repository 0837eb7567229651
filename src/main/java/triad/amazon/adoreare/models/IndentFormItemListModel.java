/*
 * Holds one item row as five strings (color, model_id, mrp, item_description, internal_name), each
 * with a getter and setter. All start null, and mrp stays text, so any arithmetic needs parsing by
 * the caller.
 */
package triad.amazon.adoreare.models;

public class IndentFormItemListModel {
   /**
    * mrp is a String, so a value like "499.00" must be parsed before use.
    */
   private String color,model_id,mrp,item_description,internal_name;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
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

    @Override
    public String toString() {
        // Shows four of the five fields; color is not included.
        return "IndentFormItemListModel [model_id = " + model_id + ", mrp = " + mrp + ", item_description = " + item_description + ", internal_name = " + internal_name + "]";
    }
}
