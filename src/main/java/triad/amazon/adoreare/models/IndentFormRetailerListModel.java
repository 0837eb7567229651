/*
 * Pairs an rd_code with an rd_name, both strings that stay null until set, and prints both in
 * toString.
 */
package triad.amazon.adoreare.models;

public class IndentFormRetailerListModel {
    /**
     * Neither value is checked, so an empty or duplicate code is accepted as given.
     */
    private String rd_code,rd_name;

    public String getRd_code() {
        return rd_code;
    }

    public void setRd_code(String rd_code) {
        this.rd_code = rd_code;
    }

    public String getRd_name() {
        return rd_name;
    }

    public void setRd_name(String rd_name) {
        this.rd_name = rd_name;
    }

    @Override
    public String toString() {
        return "IndentFormRetailerListModel [rd_code = " + rd_code + ", rd_name = " + rd_name + "]";
    }

}
