/*
 * Plain holder for one applied leave. The leave list fills it through the setters and reads it
 * back through the getters. All fields are Strings that stay null until set.
 */
package triad.amazon.adoreare.models;

/**
 * One applied leave as the leave list fills it from the server's row: leave_days holds the row's
 * leave_type and leave_reason its leave_description.
 */
public class ViewLeaveModel {
    /**
     * Values are kept as the server's text. The from and to dates are not parsed here, so whatever
     * format the row uses passes through unchanged.
     */
    private String leave_id, leave_from, leave_to, status, cancel_leave, leave_reason, leave_days, leave_time;

    public String getLeave_id() { return leave_id; }

    public void setLeave_id(String leave_id) { this.leave_id = leave_id; }

    public String getLeave_from() { return leave_from; }

    public void setLeave_from(String leave_from) { this.leave_from = leave_from; }

    public String getLeave_to() { return leave_to; }

    public void setLeave_to(String leave_to) { this.leave_to = leave_to; }

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

    public String getCancel_leave() { return cancel_leave; }

    public void setCancel_leave(String cancel_leave) { this.cancel_leave = cancel_leave; }

    public String getLeave_reason() { return leave_reason; }

    public void setLeave_reason(String leave_reason) { this.leave_reason = leave_reason; }

    public String getLeave_days() { return leave_days; }

    public void setLeave_days(String leave_days) { this.leave_days = leave_days; }

    public String getLeave_time() { return leave_time; }

    public void setLeave_time(String leave_time) { this.leave_time = leave_time; }
}
