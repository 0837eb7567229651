package triad.amazon.adoreare.models;

/**
 * The type_of_sale answer: one Data per attach type. The sell-out screen reads entry 0 for a
 * Smart Home Attach (product, then brand, then variant) and entry 1 for a Reverse Attach (product
 * only).
 */
public class TypeOfSaleModel {
    private String status;
    private String message;
    private Data[] data;

    public Data[] getData() { return data; }

    public class Data {
        private Product[] product;

        public Product[] getProduct() { return product; }
    }

    public class Product {
        private String product;
        private Brand[] brand;

        public String getProduct() { return product; }

        public Brand[] getBrand() { return brand; }
    }

    public class Brand {
        private String brand;
        private String[] variant;

        public String getBrand() { return brand; }

        public String[] getVariant() { return variant; }
    }
}
