// Stand-in for the app's server (not part of the app): part of the stubs/ backend (see Backend).
// Support paths: tickets, stock-deletion tickets, walk-ins, competition, demo units.
// tickets (shared with StockRoutes' ticket/raise): ticket_id, uniquecode, subject, dsn, description,
// product_category, dt, status (Open/Pending/Closed), reason (the answer), escalated.
// walkins: uniquecode, store_id, date, walkin. competition: uniquecode, store_id, date, week, counts.
// demo_requests: request_id, uniquecode, store_id, asin, product_category, sub_category,
// requested_date, status (Pending/Approved/Rejected/Escalated), display_unit_mark; approving is the
// back office's part (seeded). demo_units: dsn, asin, model_name, demo_unit_request_id, fro_date.
package triad.amazon.adoreare.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static triad.amazon.adoreare.stubs.Backend.answer;
import static triad.amazon.adoreare.stubs.Backend.num;
import static triad.amazon.adoreare.stubs.Backend.str;

public class SupportRoutes {

    static final String[] COUNTS = {"speaker_home", "speaker_mini", "chromecast", "airtel_box", "airtel_stick",
            "other_internet_enabled_smps", "smart_tv"};

    /** A path's work for the request's user (refused as "Unknown user" when there is none). */
    interface UserHandler {
        JsonElement handle(Backend.Req r, JsonObject u) throws Exception;
    }

    static void route(Backend b, String path, UserHandler h) {
        b.route(path, r -> {
            JsonObject u = b.user(r);
            return u == null ? answer("0", "Unknown user", null) : h.handle(r, u);
        });
    }

    public static void register(final Backend b) {
        route(b, "are/ticket/view_dsn_delete_from_stock_ticket", (r, u) -> tickets(b, u));
        route(b, "are/ticket/dsn_delete_from_stock", (r, u) -> deleteRequest(b, r, u));
        b.route("api/api-login.php", r -> {
            JsonObject t = b.find("tickets", "ticket_id", r.str("ticket_id"));
            if (!"escalate_ticket".equals(r.query.get("form")) || t == null || !str(t, "uniquecode").equals(r.str("uniquecode")))
                return answer("0", "Unknown ticket", null);
            if (str(t, "status").equals("Closed") || str(t, "escalated").equals("Yes"))
                return answer("0", "Ticket is closed or already escalated", null);
            put(t, "escalated", "Yes", "escalated_on", b.today().toString());
            return answer("1", "Escalated To SM", null);
        });
        route(b, "are/walkin/backdated_allow_days", (r, u) -> answer("1", "Backdated days", new JsonPrimitive(num(u, "allow_day"))));
        route(b, "are/walkin/walkin_form", (r, u) -> walkinForm(b, r, u));
        route(b, "are/walkin/walkin_list", (r, u) -> {
            String from = r.str("start_date"), to = r.str("end_date");
            JsonArray data = new JsonArray();
            for (JsonObject w : newestFirst(b.where("walkins", "store_id", str(u, "store_id")), "date")) {
                String date = str(w, "date");
                if ((from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0)) {
                    JsonObject by = b.find("users", "uniquecode", str(w, "uniquecode"));
                    data.add(put(copy(w, "walkin"), "are_name", str(by, "name"), "role", str(by, "role"), "on_date", date));
                }
            }
            return data.size() == 0 ? answer("2", "No walk-in", "No walk-in added yet") : answer("1", "Walk-ins", data);
        });
        b.route("are/week_list", r -> {
            JsonArray data = new JsonArray();
            DateTimeFormatter f = DateTimeFormatter.ofPattern("dd MMM");
            for (LocalDate start : weeks(b))
                data.add(put(new JsonObject(), "week", week(start), "start_date", start.format(f), "end_date", start.plusDays(6).format(f)));
            return answer("1", "Weeks", data);
        });
        route(b, "are/competition/add", (r, u) -> competitionAdd(b, r, u));
        route(b, "are/competition/get_data", (r, u) -> {
            JsonArray data = new JsonArray();
            for (JsonObject c : newestFirst(b.where("competition", "uniquecode", str(u, "uniquecode")), "date"))
                data.add(put(copy(c, COUNTS), "retailer_code", str(c, "store_id"), "date", str(c, "date"),
                        "retailer_name", str(b.find("stores", "uniquecode", str(c, "store_id")), "name")));
            return data.size() == 0 ? answer("2", "No competition data", "No competition data added yet") : answer("1", "Competition data", data);
        });
        route(b, "are/demo_unit_request/list", (r, u) -> rows(b.where("demo_requests", "uniquecode", str(u, "uniquecode")), "requested_date",
                "0", "No demo unit request raised", "request_id", "requested_date", "status", "asin", "product_category", "sub_category", "display_unit_mark"));
        route(b, "are/demo_unit_request/request", (r, u) -> demoRequest(b, r, u));
        b.route("are/demo_unit_request/escalate", r -> {
            JsonObject q = request(b, r);
            if (q == null || !str(q, "status").equals("Rejected"))
                return answer("0", q == null ? "Unknown request" : "Only a rejected request can be escalated", null);
            put(q, "status", "Escalated", "escalated_on", b.today().toString());
            return answer("1", "Request " + str(q, "request_id") + " escalated", null);
        });
        route(b, "are/display_unit/add", (r, u) -> attach(b, r, u));
        route(b, "are/display_unit/list", (r, u) -> rows(b.where("demo_units", "store_id", str(u, "store_id")), "fro_date",
                "2", "No display unit added yet", "demo_unit_request_id", "dsn", "model_name", "fro_date"));
    }

    /** Adds the key/value pairs given to o. */
    static JsonObject put(JsonObject o, String... kv) {
        for (int i = 0; i < kv.length; i += 2)
            o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    /** A new object with o's values of the keys given, "" for those absent. */
    static JsonObject copy(JsonObject o, String... keys) {
        JsonObject c = new JsonObject();
        for (String k : keys)
            c.addProperty(k, str(o, k));
        return c;
    }

    /** The list, latest added first within a date, sorted by dateKey newest first. */
    static List<JsonObject> newestFirst(List<JsonObject> list, String dateKey) {
        List<JsonObject> out = new ArrayList<>(list);
        Collections.reverse(out);
        out.sort((x, y) -> str(y, dateKey).compareTo(str(x, dateKey)));
        return out;
    }

    /** Status "1" with the rows (keys given), newest first; or the empty status and message. */
    static JsonObject rows(List<JsonObject> list, String dateKey, String emptyStatus, String empty, String... keys) {
        JsonArray data = new JsonArray();
        for (JsonObject o : newestFirst(list, dateKey))
            data.add(copy(o, keys));
        return data.size() == 0 ? answer(emptyStatus, empty, null) : answer("1", "List", data);
    }

    /** The user's tickets, newest first, with the count of each status. */
    static JsonElement tickets(Backend b, JsonObject u) {
        JsonObject d = rows(b.where("tickets", "uniquecode", str(u, "uniquecode")), "dt", "0", "No ticket raised",
                "ticket_id", "subject", "dt", "status", "reason", "dsn", "description", "product_category");
        if (!d.has("data"))
            return d;
        JsonArray list = d.getAsJsonArray("data"), status = new JsonArray();
        JsonObject data = new JsonObject();
        for (String s : new String[]{"Open", "Pending", "Closed"}) {
            status.add(s);
            data.addProperty(s.equals("Closed") ? "closed" : s.toLowerCase(), String.valueOf(b.where("tickets", "uniquecode", str(u, "uniquecode"))
                    .stream().filter(t -> str(t, "status").equals(s)).count()));
        }
        data.add("tickets", list);
        data.add("status", status);
        d.add("data", data);
        return d;
    }

    /** A request to delete DSNs of the user's store stock, kept as an Open ticket. */
    static JsonElement deleteRequest(Backend b, Backend.Req r, JsonObject u) {
        JsonObject subject = b.find("ticket_subjects", "id", r.str("subject_id"));
        if (subject == null || !str(subject, "status").equals("Active"))
            return answer("0", "Select Subject", null);
        List<String> dsns = StockRoutes.dsns(r.str("dsn"));
        int n = Math.max(1, num(subject, "no_of_dsn"));
        if (dsns.size() != n)
            return answer("0", "Enter " + n + " DSN(s)", null);
        if (r.str("reason").trim().isEmpty())
            return answer("0", "Enter reason", null);
        String category = "";
        for (String dsn : dsns) {
            JsonObject s = StockRoutes.holding(b, "stock", dsn);
            if (s == null || !str(s, "store_id").equals(str(u, "store_id")))
                return answer("0", "DSN " + dsn + " is not in your store's stock", null);
            for (JsonObject t : b.where("tickets", "option", r.str("option")))
                if (!str(t, "status").equals("Closed") && StockRoutes.dsns(str(t, "dsn")).contains(dsn))
                    return answer("0", "A request for DSN " + dsn + " is already open (" + str(t, "ticket_id") + ")", null);
            category = str(b.item(str(s, "asin")), "category");
        }
        String id = "TKT" + b.now("yyyyMMdd") + String.format("%04d", b.list("tickets").size() + 1);
        put(b.store("tickets", r), "ticket_id", id, "uniquecode", str(u, "uniquecode"), "store_id", str(u, "store_id"),
                "subject", str(subject, "subject"), "description", r.str("reason"), "product_category", category,
                "dt", b.today().toString(), "status", "Open", "reason", "");
        return answer("1", "Ticket " + id + " raised successfully", null);
    }

    /** One walk-in count per day, for today or up to the user's allowed days back. */
    static JsonElement walkinForm(Backend b, Backend.Req r, JsonObject u) {
        LocalDate date = day(r.str("selecteddate"), DateTimeFormatter.ISO_LOCAL_DATE);
        if (date == null)
            return answer("0", "Choose Date", null);
        if (date.isAfter(b.today()) || date.isBefore(b.today().minusDays(num(u, "allow_day"))))
            return answer("0", "Date is outside the allowed backdated days", null);
        if (!r.str("walkin").trim().matches("\\d+"))
            return answer("0", "Enter number of walkIns", null);
        if (b.where("walkins", "uniquecode", str(u, "uniquecode")).stream().anyMatch(w -> str(w, "date").equals(date.toString())))
            return answer("0", "Walk-in of " + date + " is already submitted", null);
        put(b.store("walkins", r), "store_id", str(u, "store_id"), "date", date.toString(), "walkin", r.str("walkin").trim());
        return answer("2", "Walk-in submitted", "Walk-in of " + date + " submitted successfully");
    }

    static LocalDate day(String text, DateTimeFormatter f) {
        try {
            return LocalDate.parse(text, f);
        } catch (Exception e) {
            return null;
        }
    }

    /** The Mondays of the current week and the three before it. */
    static List<LocalDate> weeks(Backend b) {
        List<LocalDate> out = new ArrayList<>();
        for (int i = 0; i < 4; i++)
            out.add(b.today().with(DayOfWeek.MONDAY).minusWeeks(i));
        return out;
    }

    static String week(LocalDate start) {
        return "Week " + start.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) + "/" + start.get(IsoFields.WEEK_BASED_YEAR);
    }

    /**
     * A competition count for a week (its week_list label: kept under the week's Monday) or for a
     * picked day (dd-MM-yyyy). "competition" (also the user's login flag) says whether last week's
     * count is still due ("1").
     */
    static JsonElement competitionAdd(Backend b, Backend.Req r, JsonObject u) {
        LocalDate date = weeks(b).stream().filter(w -> week(w).equals(r.str("date"))).findFirst()
                .orElse(day(r.str("date"), DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        if (date == null || date.isAfter(b.today()))
            return answer("0", "Select a date up to today", null);
        for (String k : COUNTS)
            if (!r.str(k).trim().matches("\\d+"))
                return answer("0", "Enter a number for " + k, null);
        String code = str(u, "uniquecode");
        if (b.where("competition", "uniquecode", code).stream().anyMatch(c -> str(c, "date").equals(date.toString())))
            return answer("0", "Competition of " + date + " is already added", null);
        put(b.store("competition", r), "store_id", str(u, "store_id"), "date", date.toString(), "week", week(date.with(DayOfWeek.MONDAY)));
        LocalDate lastWeek = b.today().with(DayOfWeek.MONDAY).minusWeeks(1);
        boolean due = b.where("competition", "uniquecode", code).stream().map(e -> LocalDate.parse(str(e, "date")))
                .noneMatch(d -> !d.isBefore(lastWeek) && d.isBefore(lastWeek.plusWeeks(1)));
        put(u, "competition", due ? "1" : "0");
        return put(answer("2", "Competition of " + date + " added", null), "competition", due ? "1" : "0");
    }

    /** A request for a demo (display) unit of a device of the catalogue, Pending until approved. */
    static JsonElement demoRequest(Backend b, Backend.Req r, JsonObject u) {
        JsonObject item = b.item(r.str("asin"));
        if (item == null || !str(item, "kind").equals("device") || !str(item, "category").equals(r.str("sku"))
                || !str(item, "sub_category").equals(r.str("sub_category")))
            return answer("0", "Select Product and Product type", null);
        for (int i = 1; i <= 5; i++)
            if (!r.str("question" + i).matches("Yes|No"))
                return answer("0", "Answer all question to submit", null);
        for (JsonObject q : b.where("demo_requests", "store_id", str(u, "store_id")))
            if (str(q, "asin").equals(str(item, "asin")) && (str(q, "status").matches("Pending|Escalated")
                    || (str(q, "status").equals("Approved") && !str(q, "display_unit_mark").equals("Yes"))))
                return answer("0", "A request for " + str(item, "description") + " is already " + str(q, "status") + " (" + str(q, "request_id") + ")", null);
        String id = "DR" + b.now("yyyyMMdd") + String.format("%04d", b.list("demo_requests").size() + 1);
        put(b.store("demo_requests", r), "request_id", id, "uniquecode", str(u, "uniquecode"), "store_id", str(u, "store_id"),
                "product_category", str(item, "category"), "requested_date", b.today().toString(), "status", "Pending", "display_unit_mark", "No");
        return answer("1", "Demo unit request " + id + " raised", null);
    }

    static JsonObject request(Backend b, Backend.Req r) {
        JsonObject q = b.find("demo_requests", "request_id", r.str("request_id"));
        return q != null && str(q, "uniquecode").equals(r.str("uniquecode")) ? q : null;
    }

    /** Marks a DSN of the store's stock, of the approved request's ASIN, as its display unit. */
    static JsonElement attach(Backend b, Backend.Req r, JsonObject u) {
        JsonObject q = request(b, r);
        String dsn = r.str("dsn");
        JsonObject s = StockRoutes.holding(b, "stock", dsn);
        if (q == null || !str(q, "status").equals("Approved") || str(q, "display_unit_mark").equals("Yes"))
            return answer("0", q == null ? "Unknown request" : "Request is not approved or already has a display unit", null);
        if (s == null || !str(s, "dsn").equals(dsn) || !str(s, "store_id").equals(str(u, "store_id")))
            return answer("0", "DSN " + dsn + " is not in your store's stock", null);
        if (!str(s, "asin").equals(str(q, "asin")))
            return answer("0", "DSN " + dsn + " is not of the requested model " + str(q, "asin"), null);
        if (b.find("demo_units", "dsn", dsn) != null)
            return answer("0", "DSN " + dsn + " is already a display unit", null);
        b.store("demo_units", put(copy(q, "asin", "store_id", "uniquecode"), "dsn", dsn, "demo_unit_request_id", str(q, "request_id"),
                "model_name", str(b.item(str(q, "asin")), "description"), "fro_date", b.today().toString()));
        put(q, "display_unit_mark", "Yes");
        return answer("1", "DSN " + dsn + " added as display unit", null);
    }
}
