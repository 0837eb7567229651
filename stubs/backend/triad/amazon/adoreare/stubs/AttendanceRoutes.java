// Stand-in for the app's server (not part of the app): part of the stubs/ backend (see Backend).
// Attendance and leave paths: punches, week off, leave list, apply, view and cancel.
package triad.amazon.adoreare.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static triad.amazon.adoreare.stubs.Backend.answer;
import static triad.amazon.adoreare.stubs.Backend.str;

public class AttendanceRoutes {

    public static void register(final Backend b) {
        b.route("are/attendance", r -> attendance(b, r, false));
        // Offline attendance "ATT uniquecode-status-place" by SMS: no photo or location comes with
        // it, so only the day's order is checked; the reply is the online path's message.
        b.sms.on("ATT", f -> {
            Backend.Req q = new Backend.Req();
            q.body.addProperty("uniquecode", f[0]);
            q.body.addProperty("status", f[1]);
            q.body.addProperty("place", String.join("-", Arrays.copyOfRange(f, 2, f.length)));
            q.body.addProperty("msg", "Sent by SMS");
            return str((JsonObject) attendance(b, q, true), "message");
        });
        b.route("are/leave/view", r -> {
            JsonObject u = b.user(r);
            return u == null ? answer("0", "Unknown user", null) : answer("1", "Leaves", leaves(b, str(u, "uniquecode")));
        });
        b.route("are/leave/apply", r -> apply(b, r));
        b.route("are/leave/cancel", r -> {
            JsonObject u = b.user(r), l = b.find("leaves", "id", r.str("leave_id"));
            if (u == null || l == null || !str(l, "uniquecode").equals(str(u, "uniquecode")))
                return answer("0", "No such leave", null);
            if (str(l, "cancel_leave").equals("Yes"))
                return answer("0", "Leave already cancelled", null);
            if (str(l, "status").equals("Rejected"))
                return answer("0", "A rejected leave cannot be cancelled", null);
            l.addProperty("status_before", str(l, "status"));
            l.addProperty("status", "Cancelled");
            l.addProperty("cancel_leave", "Yes");
            return answer("2", "Leave cancelled", null);
        });
    }

    /** Today's punches of a user, oldest first. */
    static List<JsonObject> today(Backend b, String code) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : b.where("punches", "uniquecode", code))
            if (str(p, "date").equals(b.today().toString()))
                out.add(p);
        return out;
    }

    /** The store a user works at now: the one of today's last In, else the user's own. */
    static String storeOf(Backend b, JsonObject u) {
        String store = str(u, "store_id");
        for (JsonObject p : today(b, str(u, "uniquecode")))
            if (str(p, "status").equals("In") && !str(p, "store_id").isEmpty())
                store = str(p, "store_id");
        return store;
    }

    /**
     * A punch (multipart: "all_data" JSON, "image" photo). Status "3"/"4" tell the app the next
     * action when the one sent does not follow today's punches; "1" records it. Week off takes the
     * whole day. "At store" must be within 1 km of the store and every In/Out carries a photo,
     * except by SMS (sms), which carries neither.
     * data.check: after In "1" while yesterday's walk-in is missing, after an at-store Out "2"
     * while today's EOD checklist is missing, else "0".
     */
    static JsonElement attendance(Backend b, Backend.Req r, boolean sms) {
        JsonObject u = b.user(r);
        if (u == null)
            return answer("0", "Unknown user", null);
        String code = str(u, "uniquecode"), status = r.str("status"), place = r.str("place");
        boolean ars = !str(u, "role").equals("are");
        String storeId = ars && !sms ? r.str("store") : str(u, "store_id");
        JsonObject store = b.find("stores", "uniquecode", storeId);
        List<JsonObject> punches = today(b, code);
        JsonObject last = punches.isEmpty() ? null : punches.get(punches.size() - 1);
        if (place.isEmpty() || !status.matches("In|Out"))
            return answer("0", "Choose where you are and In or Out", null);
        if (last != null && str(last, "mode").equals("Week off"))
            return answer("0", "You have marked week off for today", null);
        if (place.equals("Week off") || place.equals("Other")) {
            if (r.str("msg").trim().isEmpty())
                return answer("0", "Type your message", null);
        }
        if (place.equals("Week off")) {
            if (last != null)
                return answer("0", "You have marked attendance for today", null);
        } else {
            boolean open = last != null && str(last, "status").equals("In");
            boolean retried = r.str("retry").equals("true") && last != null && str(last, "status").equals(status) && str(last, "mode").equals(place);
            if (retried)
                return marked(b, u, last, storeId);
            if (status.equals("In") && open)
                return answer("3", "Attendance In already marked at " + str(last, "time") + ", mark Out", null);
            if (status.equals("Out") && !open)
                return answer("4", "Mark In first", null);
            if (status.equals("Out") && !str(last, "mode").equals(place))
                return answer("0", "select \"" + str(last, "mode") + "\" for attendance", null);
            if (ars && store == null)
                return answer("0", "Select store", null);
            if (!sms && place.equals("At store") && store != null && km(r, store) > 1)
                return answer("0", "You are not at store", null);
            if (!sms && !r.files.containsKey("image"))
                return answer("0", "Take your photo to mark attendance", null);
        }
        JsonObject p = b.store("punches", r);
        p.addProperty("mode", place);
        p.addProperty("date", b.today().toString());
        p.addProperty("time", b.now("HH:mm"));
        p.addProperty("store_id", status.equals("Out") && last != null ? str(last, "store_id") : storeId);
        return marked(b, u, p, storeId);
    }

    static JsonElement marked(Backend b, JsonObject u, JsonObject p, String storeId) {
        String code = str(u, "uniquecode"), today = b.today().toString(), store = str(p, "store_id");
        boolean sod = false, eod = false;
        for (JsonObject c : b.where("checklists", "uniquecode", code))
            if (str(c, "date").equals(today) && str(c, "store_id").equals(store)) {
                sod |= str(c, "type").equals("sod");
                eod |= str(c, "type").equals("eod");
            }
        JsonObject d = new JsonObject();
        String check = "0", msg = "";
        if (str(p, "mode").equals("Week off")) {
            msg = "Week off marked";
        } else if (str(p, "status").equals("In")) {
            if (AccountRoutes.walkinPending(b, code)) {
                check = "1";
                msg = "Add yesterday's walk-in";
            }
        } else if (str(p, "mode").equals("At store") && !eod) {
            check = "2";
            msg = "Fill today's EOD checklist before you leave the store";
        }
        d.addProperty("check", check);
        d.addProperty("check_msg", msg);
        d.addProperty("kiosk_eod", str(b.find("stores", "uniquecode", storeId.isEmpty() ? store : storeId), "kiosk_eod"));
        d.addProperty("sod_submited", sod ? "1" : "0");
        String what = str(p, "mode").equals("Week off") ? "Week off" : "Attendance " + str(p, "status");
        return answer("1", what + " marked at " + str(p, "time"), d);
    }

    /** Kilometres between the request's lat/lon and the store. */
    static double km(Backend.Req r, JsonObject store) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(r.str("lat"))), lo1 = Math.toRadians(Double.parseDouble(r.str("lon")));
            double la2 = Math.toRadians(Double.parseDouble(str(store, "latitude"))), lo2 = Math.toRadians(Double.parseDouble(str(store, "longitude")));
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
            return 12742 * Math.asin(Math.sqrt(h));
        } catch (NumberFormatException e) {
            return str(store, "latitude").isEmpty() ? 0 : Double.MAX_VALUE;
        }
    }

    /**
     * leaves records: id, uniquecode, from_date, to_date, leave_type, leave_time,
     * leave_description, status (Pending/Accepted/Rejected, or Cancelled with status_before),
     * cancel_leave. Listed newest first with the counts the pie shows.
     */
    static JsonObject leaves(Backend b, String code) {
        int[] counts = new int[4];
        JsonArray rows = new JsonArray();
        for (JsonObject l : b.where("leaves", "uniquecode", code)) {
            boolean cancelled = str(l, "cancel_leave").equals("Yes");
            String status = cancelled ? str(l, "status_before") : str(l, "status");
            counts[cancelled ? 1 : status.equals("Accepted") ? 0 : status.equals("Rejected") ? 2 : 3]++;
            JsonObject row = new JsonObject();
            row.addProperty("leave_id", str(l, "id"));
            row.addProperty("leave_from", str(l, "from_date"));
            row.addProperty("leave_to", str(l, "to_date"));
            row.addProperty("status", status);
            row.addProperty("cancel_leave", cancelled ? "Yes" : "No");
            for (String key : new String[]{"leave_description", "leave_type", "leave_time"})
                row.addProperty(key, str(l, key));
            rows.add(row);
        }
        JsonArray newest = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--)
            newest.add(rows.get(i));
        JsonObject d = new JsonObject();
        String[] keys = {"approved", "cancel", "reject", "pending"};
        for (int i = 0; i < 4; i++)
            d.addProperty(keys[i], String.valueOf(counts[i]));
        JsonArray statuses = new JsonArray();
        for (String s : new String[]{"Accepted", "Pending", "Rejected"})
            statuses.add(s);
        d.add("status", statuses);
        d.add("leaves", newest);
        return d;
    }

    /** A leave request, stored Pending when it is complete and overlaps no live leave. */
    static JsonElement apply(Backend b, Backend.Req r) {
        JsonObject u = b.user(r);
        if (u == null)
            return answer("0", "Unknown user", null);
        String type = r.str("leave_type");
        LocalDate from, to;
        try {
            from = LocalDate.parse(r.str("leave_from"));
            to = LocalDate.parse(r.str("leave_to"));
        } catch (Exception e) {
            return answer("0", "Select date", null);
        }
        if (!Arrays.asList("Full Day", "Half Day", "Multiple Days").contains(type))
            return answer("0", "Select leave type", null);
        if (type.equals("Multiple Days") ? !to.isAfter(from) : !to.equals(from))
            return answer("0", "To date must be after from date", null);
        if (type.equals("Half Day") && r.str("leave_time").isEmpty())
            return answer("0", "Select the half of the day", null);
        if (r.str("leave_description").trim().isEmpty())
            return answer("0", "Enter reason", null);
        for (JsonObject l : b.where("leaves", "uniquecode", str(u, "uniquecode")))
            if (!str(l, "status").matches("Cancelled|Rejected") && !from.isAfter(LocalDate.parse(str(l, "to_date")))
                    && !to.isBefore(LocalDate.parse(str(l, "from_date"))))
                return answer("0", "You already have a leave from " + str(l, "from_date") + " to " + str(l, "to_date"), null);
        JsonObject l = b.store("leaves", r);
        l.addProperty("from_date", from.toString());
        l.addProperty("to_date", to.toString());
        l.addProperty("status", "Pending");
        l.addProperty("cancel_leave", "No");
        return answer("1", "Leave applied, waiting for approval", null);
    }
}
