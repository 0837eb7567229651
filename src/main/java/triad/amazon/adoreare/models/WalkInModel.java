package triad.amazon.adoreare.models;

/**
 * One walk-in row: who logged it, how many customers walked in, on which yyyy-MM-dd date, and
 * (in an activity's list) the logger's role.
 */
public class WalkInModel {
    private String are_name, walkin, on_date, role;

    public String getAre_name() { return are_name; }

    public void setAre_name(String are_name) { this.are_name = are_name; }

    public String getWalkin() { return walkin; }

    public void setWalkin(String walkin) { this.walkin = walkin; }

    public String getOn_date() { return on_date; }

    public void setOn_date(String on_date) { this.on_date = on_date; }

    public String getRole() { return role; }

    public void setRole(String role) { this.role = role; }
}
