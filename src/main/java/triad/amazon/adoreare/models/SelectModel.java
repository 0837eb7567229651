package triad.amazon.adoreare.models;

/**
 * One option of a multi-select checklist question: its text (data) and whether it is ticked
 * (flag "true"/"false").
 */
public class SelectModel {
    private String data, flag;

    public String getData() { return data; }

    public void setData(String data) { this.data = data; }

    public String getFlag() { return flag; }

    public void setFlag(String flag) { this.flag = flag; }
}
