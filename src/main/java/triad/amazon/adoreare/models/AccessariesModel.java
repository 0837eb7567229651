package triad.amazon.adoreare.models;

/**
 * One DSN in stock, filled by hand from a dsn list row: fsn is the DSN, model_number its ASIN, id
 * the stock row's id when sent, isDisplayUnit the row's is_display_unit flag when sent.
 */
public class AccessariesModel {
    private String fsn, id, model_number, isDisplayUnit;

    public String getFsn() { return fsn; }

    public void setFsn(String fsn) { this.fsn = fsn; }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getModel_number() { return model_number; }

    public void setModel_number(String model_number) { this.model_number = model_number; }

    public String getIsDisplayUnit() { return isDisplayUnit; }

    public void setIsDisplayUnit(String isDisplayUnit) { this.isDisplayUnit = isDisplayUnit; }
}
