/*
 * Holds one sell-out row for a model as strings: a description, an mrp, a model_number and three
 * period figures, K_QTD, K_MTD and K_FTD.
 */
package triad.amazon.adoreare.models;

public class KreSellOutModel {

    private String K_description, K_mrp, model_number, K_QTD, K_MTD, K_FTD;

    public String getK_description() {
        return K_description;
    }

    /**
     * Setter parameters use short names (description, mrp, qtd, mtd, ftd), while the fields and
     * accessors keep the K_ prefix.
     */
    public void setK_description(String description) {
        this.K_description = description;
    }

    public String getK_mrp() {
        return K_mrp;
    }

    public void setK_mrp(String mrp) {
        this.K_mrp = mrp;
    }

    public String getK_QTD() {
        return K_QTD;
    }

    public void setK_QTD(String qtd) {
        this.K_QTD = qtd;
    }

    public String getModel_number() {
        return model_number;
    }

    public void setModel_number(String model_number) {
        this.model_number = model_number;
    }

    public String getK_MTD() {
        return K_MTD;
    }

    public void setK_MTD(String mtd) {
        this.K_MTD = mtd;
    }

    public String getK_FTD() {
        return K_FTD;
    }

    public void setK_FTD(String ftd) {
        this.K_FTD = ftd;
    }

    @Override
    public String toString() {

        // Labels the period figures in lower case and shows model_number as store_model_number.
        return "kre sell out [ftd = " + K_FTD + ", mtd = " + K_MTD + ", qtd = " + K_QTD + ", description = " + K_description
                + ", mrp = " + K_mrp + ", store_model_number = " + model_number + "]";
    }
}
