/*
 * Gson-style holder for the week_list answer; each Data is one selectable week with its start and
 * end dates as text.
 */
package triad.amazon.adoreare.models;

/**
 * The week_list answer: the weeks a competition count can be entered for.
 */
public class WeekModel {
    private String status;
    private String message;
    private Data[] data;

    public String getStatus() { return status; }

    public String getMessage() { return message; }

    public Data[] getData() { return data; }

    public class Data {
        private String week;
        private String start_date;
        private String end_date;

        public String getWeek() { return week; }

        /**
         * The only setter, so week can be rewritten while the two dates keep their parsed values.
         */
        public void setWeek(String week) { this.week = week; }

        public String getStart_date() { return start_date; }

        public String getEnd_date() { return end_date; }
    }
}
