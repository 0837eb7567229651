/*
 * Holds one listing row as nine strings, each with a getter and setter. They cover distributor,
 * status, rq_date, rd_code, po_no, transaction_id, po_date, po_value and image_link. There is no
 * toString override, so printing an instance shows only the class name and hash.
 */
package triad.amazon.adoreare.models;

public class  IndentFormListModel{
    /**
     * Fields have no access modifier, so classes in the same package can read and write them
     * directly, bypassing the setters. Dates and po_value are text and need parsing by callers.
     */
    String distributor,status,rq_date,rd_code, po_no, transaction_id, po_date, po_value,image_link;

    public String getDistributor() {
        return distributor;
    }

    public void setDistributor(String distributor) {
        this.distributor = distributor;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRq_date() {
        return rq_date;
    }

    public void setRq_date(String rq_date) {
        this.rq_date = rq_date;
    }

    public String getRd_code() {
        return rd_code;
    }

    public void setRd_code(String rd_code) {
        this.rd_code = rd_code;
    }

    public String getPo_no() {
        return po_no;
    }

    public void setPo_no(String po_no) {
        this.po_no = po_no;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getPo_date() {
        return po_date;
    }

    public void setPo_date(String po_date) {
        this.po_date = po_date;
    }

    public String getPo_value() {
        return po_value;
    }

    public void setPo_value(String po_value) {
        this.po_value = po_value;
    }

    public String getImage_link() {
        return image_link;
    }

    public void setImage_link(String image_link) {
        this.image_link = image_link;
    }
}
