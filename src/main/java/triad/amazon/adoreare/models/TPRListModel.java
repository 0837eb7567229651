package triad.amazon.adoreare.models;

/**
 * The tpr_list answer: one Data per price promotion (TPR); master_txn identifies the promotion
 * whose models the detail screen loads.
 */
public class TPRListModel {
    private String status;
    private String message;
    private Data[] data;

    public String getMessage() { return message; }

    public Data[] getData() { return data; }

    public class Data {
        private String promo_title, start_date, end_date, launch_date, master_txn;

        public String getPromo_title() { return promo_title; }

        public String getStart_date() { return start_date; }

        public String getEnd_date() { return end_date; }

        public String getLaunch_date() { return launch_date; }

        public String getMaster_txn() { return master_txn; }
    }
}
