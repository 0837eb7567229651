package triad.amazon.adoreare.models;

/**
 * One raised DSN issue as the issue list fills it from the server's row: fsn_no holds the dsn and
 * product the category.
 */
public class FSNIssueModel {
    private String asin, fsn_no, date, status, product;

    public String getAsin() { return asin; }

    public void setAsin(String asin) { this.asin = asin; }

    public String getFsn_no() { return fsn_no; }

    public void setFsn_no(String fsn_no) { this.fsn_no = fsn_no; }

    public String getDate() { return date; }

    public void setDate(String date) { this.date = date; }

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

    public String getProduct() { return product; }

    public void setProduct(String product) { this.product = product; }
}
