package triad.amazon.adoreare.models;

/**
 * The sku-list answer: a status, a message and one Data per category. Each category holds its
 * sub-categories (Product), and each of those its devices and accessories. The inner classes are
 * non-static, so code outside creates them through an instance, as model.new Data().
 */
public class ProductModel {
    private String status;
    private String message;
    private Data[] data;

    public String getStatus() { return status; }

    public String getMessage() { return message; }

    public Data[] getData() { return data; }

    public class Data {
        private String category;
        private String category_image;
        private Product[] product;

        public String getCategory() { return category; }

        public String getCategory_image() { return category_image; }

        public Product[] getProduct() { return product; }

        public class Product {
            private String sub_category;
            private String sub_category_image;
            /**
             * Number of DSNs one unit carries; more than 1 marks a combo.
             */
            private String no_of_fsn;
            private Device[] device;
            private Accessory[] accessory;

            public String getSub_category() { return sub_category; }

            public String getSub_category_image() { return sub_category_image; }

            public String getNo_of_fsn() { return no_of_fsn; }

            public Device[] getDevice() { return device; }

            public Accessory[] getAccessory() { return accessory; }

            /**
             * A device row. sku, type, qty and position are not sent by the server: the screens
             * set them when they turn catalogue or checklist entries into list rows (type "acc"
             * marks a row made from an accessory; "true"/"false" marks a picked row).
             */
            public class Device {
                private String asin;
                private String description;
                private String mrp;
                private String internal_name;
                private String sku;
                private String type;
                private String qty;
                private int position;

                public String getAsin() { return asin; }

                public void setAsin(String asin) { this.asin = asin; }

                public String getDescription() { return description; }

                public void setDescription(String description) { this.description = description; }

                public String getMrp() { return mrp; }

                public void setMrp(String mrp) { this.mrp = mrp; }

                public void setInternal_name(String internal_name) { this.internal_name = internal_name; }

                public String getSku() { return sku; }

                public void setSku(String sku) { this.sku = sku; }

                public String getType() { return type; }

                public void setType(String type) { this.type = type; }

                public String getQty() { return qty; }

                public void setQty(String qty) { this.qty = qty; }

                public void setPosition(int position) { this.position = position; }
            }

            public class Accessory {
                private String asin;
                private String upc;
                private String description;
                private String mrp;

                public String getAsin() { return asin; }

                public String getUpc() { return upc; }

                public String getDescription() { return description; }

                public String getMrp() { return mrp; }
            }
        }
    }
}
