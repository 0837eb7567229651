package triad.amazon.adoreare.models;

/**
 * The dashboard answer: a status, a message and one Data per product category (sku), each with
 * the attendance figures, the stock in hand and the sell-out rows of that category. FTD, MTD and
 * QTD are counts as text (for the day, month and quarter to date); the dashboard turns a missing
 * one into "0" through the setters.
 */
public class DashboardModel {
    private String status;
    private String message;
    private Data[] data;

    public String getStatus() { return status; }

    public String getMessage() { return message; }

    public Data[] getData() { return data; }

    public class Data {
        private String sku;
        private Attendance_data attendance_data;
        private Stock_in_hand_data[] stock_in_hand_data;
        private Are_data[] are_data;
        private Store_data[] store_data;
        private Acc_are_data[] acc_are_data;
        private Acc_store_data[] acc_store_data;
        private Accessory_stock_in_hand[] accessory_stock_in_hand;

        public String getSku() { return sku; }

        public Attendance_data getAttendance_data() { return attendance_data; }

        public Stock_in_hand_data[] getStock_in_hand_data() { return stock_in_hand_data; }

        public Are_data[] getAre_data() { return are_data; }

        public Store_data[] getStore_data() { return store_data; }

        public Acc_are_data[] getAcc_are_data() { return acc_are_data; }

        public Acc_store_data[] getAcc_store_data() { return acc_store_data; }

        public Accessory_stock_in_hand[] getAccessory_stock_in_hand() { return accessory_stock_in_hand; }
    }

    public class Attendance_data {
        private String MTD;
        private String full_day;
        private String half_day;
        private String week_off;
        private String leave;
        private String current_date;
        private String percentage;

        public String getMTD() { return MTD; }

        public String getFull_day() { return full_day; }

        public String getHalf_day() { return half_day; }

        public String getWeek_off() { return week_off; }

        public String getLeave() { return leave; }

        public String getCurrent_date() { return current_date; }

        public String getPercentage() { return percentage; }
    }

    /**
     * One device model in stock at the store.
     */
    public class Stock_in_hand_data {
        private String product_category;
        private String sub_category;
        private String model;
        private String internal_name;
        private String item_description;
        private String mrp;
        private String qty;

        public String getProduct_category() { return product_category; }

        public String getSub_category() { return sub_category; }

        public String getModel() { return model; }

        public String getInternal_name() { return internal_name; }

        public String getItem_description() { return item_description; }

        public String getMrp() { return mrp; }

        public String getQty() { return qty; }
    }

    /**
     * One accessory model in stock at the store.
     */
    public class Accessory_stock_in_hand {
        private String category;
        private String sub_category;
        private String model;
        private String upc;
        private String qty;

        public String getCategory() { return category; }

        public String getSub_category() { return sub_category; }

        public String getModel() { return model; }

        public String getUpc() { return upc; }

        public String getQty() { return qty; }
    }

    /**
     * The user's own device sell-out per model.
     */
    public class Are_data {
        private String description;
        private String mrp;
        private String K_FTD;
        private String K_MTD;
        private String K_QTD;

        public String getDescription() { return description; }

        public String getMrp() { return mrp; }

        public String getK_FTD() { return K_FTD; }

        public void setK_FTD(String k_FTD) { K_FTD = k_FTD; }

        public String getK_MTD() { return K_MTD; }

        public void setK_MTD(String k_MTD) { K_MTD = k_MTD; }

        public String getK_QTD() { return K_QTD; }

        public void setK_QTD(String k_QTD) { K_QTD = k_QTD; }
    }

    /**
     * The user's own accessory sell-out per model; same shape as Are_data.
     */
    public class Acc_are_data extends Are_data {
    }

    /**
     * The whole store's device sell-out per model.
     */
    public class Store_data {
        private String item_description;
        private String mrp;
        private String S_FTD;
        private String S_MTD;
        private String S_QTD;

        public String getItem_description() { return item_description; }

        public String getMrp() { return mrp; }

        public String getS_FTD() { return S_FTD; }

        public void setS_FTD(String s_FTD) { S_FTD = s_FTD; }

        public String getS_MTD() { return S_MTD; }

        public void setS_MTD(String s_MTD) { S_MTD = s_MTD; }

        public String getS_QTD() { return S_QTD; }

        public void setS_QTD(String s_QTD) { S_QTD = s_QTD; }
    }

    /**
     * The whole store's accessory sell-out per model; same shape as Store_data.
     */
    public class Acc_store_data extends Store_data {
    }
}
