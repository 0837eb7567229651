package triad.amazon.adoreare.models;

/**
 * The display_unit/list answer: the user's demo unit requests.
 */
public class DemoDsnListModel {
    private String status;
    private String message;
    private Data[] data;

    public String getMessage() { return message; }

    public Data[] getData() { return data; }

    public class Data {
        private String demo_unit_request_id, dsn, model_name, fro_date;

        public String getDemo_unit_request_id() { return demo_unit_request_id; }

        public String getDsn() { return dsn; }

        public String getModel_name() { return model_name; }

        /**
         * The date the request was made from, as the server sends it.
         */
        public String getFro_date() { return fro_date; }
    }
}
