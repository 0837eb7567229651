/*
 * Plain holder for one stock-deletion ticket. The ticket list fills it field by field and reads it
 * back through the getters, with no defaults, so a getter whose field was never set returns null.
 */
package triad.amazon.adoreare.models;

/**
 * One stock-deletion ticket as the ticket list fills it from the server's row. SM and image_url
 * have no setter, so they stay null.
 */
public class ViewTicketModel {
    /**
     * Nine of these eleven fields have a setter. dt and status are stored exactly as the server
     * text, with no parsing or checking.
     */
    private String ticket_id, subject, dt, status, remarks, AM, SM, image_url, dsn, description, product_category;

    public String getTicket_id() { return ticket_id; }

    public void setTicket_id(String ticket_id) { this.ticket_id = ticket_id; }

    public String getSubject() { return subject; }

    public void setSubject(String subject) { this.subject = subject; }

    public String getDt() { return dt; }

    public void setDt(String dt) { this.dt = dt; }

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

    public String getRemarks() { return remarks; }

    public void setRemarks(String remarks) { this.remarks = remarks; }

    public String getAM() { return AM; }

    public void setAM(String AM) { this.AM = AM; }

    public String getSM() { return SM; }

    public String getImage_url() { return image_url; }

    public String getDsn() { return dsn; }

    public void setDsn(String dsn) { this.dsn = dsn; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getProduct_category() { return product_category; }

    public void setProduct_category(String product_category) { this.product_category = product_category; }
}
