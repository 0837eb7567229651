package triad.amazon.adoreare.models;

/**
 * The title of the first ("All") slot of the product category strip.
 */
public class Header {
    private String header;

    public String getHeader() { return header; }

    public void setHeader(String header) { this.header = header; }
}
