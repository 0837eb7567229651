package triad.amazon.adoreare.models;

/**
 * One call of a lead's call log; the list adapter reads these public fields directly. Duration is
 * in seconds.
 */
public class CallLogsModel {
    public String Mobile_No, Call_Date, Time, Duration, Call_type;
}
