package triad.amazon.adoreare.models;

/**
 * The audit/lists answer: one Data per audit of the user's store.
 */
public class AuditListModel {
    private String status;
    private String message;
    private Data[] data;

    public String getStatus() { return status; }

    public String getMessage() { return message; }

    public Data[] getData() { return data; }

    public class Data {
        private String audit_id, master_audit_id, are_status, start_date, end_date, ques_count, score;
        /**
         * Numbers (as text, counted from 1) of the questions already answered, e.g. ["1","7"].
         */
        private String[] ques_array;

        public String getAudit_id() { return audit_id; }

        public String getMaster_audit_id() { return master_audit_id; }

        public String getAre_status() { return are_status; }

        public String getStart_date() { return start_date; }

        public String getEnd_date() { return end_date; }

        public String getQues_count() { return ques_count; }

        public String getScore() { return score; }

        public String[] getQues_array() { return ques_array; }
    }
}
