// Stand-in for the app's server (not part of the app): start and account paths (login, logout,
// profile, password, push token, error reports, one-time survey), the main screen's data (product
// catalogue, ticket subjects, SOD/EOD question masters, dashboard, targets, feedback check,
// notifications) and Google's geocoding URL.
package triad.amazon.adoreare.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static triad.amazon.adoreare.stubs.Backend.answer;
import static triad.amazon.adoreare.stubs.Backend.array;
import static triad.amazon.adoreare.stubs.Backend.num;
import static triad.amazon.adoreare.stubs.Backend.str;

public class AccountRoutes {

    /** User fields sent back as they are stored, then the store's fields. */
    static final String[] USER_KEYS = {"username", "name", "uniquecode", "email", "mobile", "role", "role_type", "status",
            "points", "total_points", "tier", "level", "competition", "reasons", "allow_day", "store_id", "token"};
    static final String[] STORE_KEYS = {"add1", "add2", "city", "zone", "pincode", "landmark", "state", "latitude",
            "longitude", "trade_type", "kiosk_eod"};

    public static void register(final Backend b) {
        b.route("api/login", r -> login(b, r));
        b.route("login/logout", r -> {
            JsonObject u = b.user(r);
            if (u == null)
                return answer("0", "Unknown user", null);
            u.remove("token");
            return answer("2", "Logged out successfully", null);
        });
        b.route("login/update_profile", r -> {
            JsonObject u = b.user(r);
            String password = r.str("password");
            if (u == null)
                return answer("0", "Unknown user", null);
            if (password.isEmpty() || password.equals(str(u, "username")))
                return answer("0", "Choose a password other than your user id", null);
            if (!r.str("mobile").matches("\\d{10}") || !r.str("email").contains("@"))
                return answer("0", "Enter a valid email and a 10 digit mobile number", null);
            u.addProperty("password", password);
            u.addProperty("email", r.str("email"));
            u.addProperty("mobile", r.str("mobile"));
            return answer("2", "Profile updated successfully", null);
        });
        b.route("login/change-password", r -> {
            JsonObject u = b.user(r);
            if (u == null)
                return answer("0", "Unknown user", null);
            if (!str(u, "password").equals(r.str("old_password")))
                return answer("0", "Current password is incorrect", null);
            if (r.str("new_password").isEmpty() || r.str("new_password").equals(r.str("old_password")))
                return answer("0", "New password must differ from the current one", null);
            u.addProperty("password", r.str("new_password"));
            return answer("2", "Password changed successfully", null);
        });
        // With device_token the push token is registered; without it (logout) it is removed.
        b.route("api/update_token", r -> {
            JsonObject u = b.user(r);
            if (u == null)
                return answer("0", "Unknown user", null);
            if (r.str("device_token").isEmpty()) {
                u.remove("device_token");
                return answer("2", "Token removed", null);
            }
            u.addProperty("device_token", r.str("device_token"));
            return answer("2", "Token updated", null);
        });
        b.route("get-data/caught-exception/are", r -> {
            b.store("exceptions", r);
            return answer("2", "Report saved", null);
        });
        b.route("are/survery/submit", r -> {
            JsonObject u = b.user(r);
            if (u == null)
                return answer("0", "Unknown user", null);
            if (!b.where("surveys", "uniquecode", str(u, "uniquecode")).isEmpty())
                return answer("0", "Survey already submitted", null);
            b.store("surveys", r);
            return answer("2", "Thank you for your answers", null);
        });
        b.route("get-data/sku-list", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject category : b.list("catalogue"))
                data.add(category);
            return answer("1", "Product list", data);
        });
        b.route("get_data/ticket_subject", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject subject : b.list("ticket_subjects"))
                data.add(subject);
            return answer("1", "Ticket subjects", data);
        });
        b.route("sod_check_list/questions_master", r -> answer("1", "SOD questions", questions(b, "sod_questions")));
        b.route("eod_check_list/questions_master", r -> answer("1", "EOD questions", questions(b, "eod_questions")));
        // Status "1" while the store has sent no feedback yet.
        b.route("kre-app/echo_status_check_only.php", r -> b.where("feedback", "store_id", r.str("store_id")).isEmpty()
                ? answer("1", "Feedback pending", null) : answer("0", "Feedback already submitted", null));
        b.route("are/dashboard", r -> dashboard(b, r));
        b.route("are/targets", r -> targets(b, r));
        b.route("are/notifications", r -> notifications(b, r));
        // Only latlng is read here; Google's geocoding service also needs an API key and answers
        // REQUEST_DENIED without one, which this stub never does.
        b.route("maps/api/geocode/json", r -> geocode(b, r.query.get("latlng")));
    }

    static JsonElement login(Backend b, Backend.Req r) {
        JsonObject u = b.find("users", "username", r.str("username"));
        if (u == null || !str(u, "password").equals(r.str("password")))
            return answer("0", "Invalid user id or password", null);
        if (str(u, "token").isEmpty())
            u.addProperty("token", Backend.newToken());
        u.addProperty("device", r.str("device"));
        u.addProperty("last_login", b.now("yyyy-MM-dd HH:mm:ss") + " " + r.str("login_type"));
        return answer("1", str(u, "status").equals("Approved") ? "Login successful"
                : "Your account is " + str(u, "status") + ", please contact your manager", profile(b, u));
    }

    /** The login "data": the user and store fields and what the state says about today. */
    static JsonObject profile(Backend b, JsonObject u) {
        String code = str(u, "uniquecode");
        JsonObject store = b.find("stores", "uniquecode", str(u, "store_id"));
        JsonObject d = new JsonObject();
        for (String key : USER_KEYS)
            d.addProperty(key, str(u, key));
        for (String key : STORE_KEYS)
            d.addProperty(key, str(store, key));
        d.addProperty("store", str(store, "name"));
        // The newest app version released; an older app is asked to update.
        int version = 0;
        for (JsonObject v : b.list("app_versions"))
            version = Math.max(version, num(v, "version_code"));
        d.addProperty("update_no", String.valueOf(version));
        // The stores an "ars"/"krs" user picks from when marking attendance, as JSON text.
        JsonArray stores = new JsonArray();
        if (!str(u, "role").equals("are"))
            for (JsonObject s : b.list("stores")) {
                JsonObject e = new JsonObject();
                for (String key : new String[]{"uniquecode", "name", "latitude", "longitude", "trade_type"})
                    e.addProperty(key, str(s, key));
                stores.add(e);
            }
        d.addProperty("krs_stores", stores.toString());
        List<JsonObject> punches = b.where("punches", "uniquecode", code);
        JsonObject last = punches.isEmpty() ? null : punches.get(punches.size() - 1);
        d.addProperty("status1", last != null && str(last, "status").equalsIgnoreCase("In") ? "IN" : "OUT");
        d.addProperty("mode", last == null ? "null" : str(last, "mode"));
        d.addProperty("attendstat", str(last, "status"));
        d.addProperty("attendtime", str(last, "time"));
        d.addProperty("lasttime", str(last, "time"));
        d.addProperty("lastdate", last == null ? "" : dmy(str(last, "date")));
        String today = b.today().toString();
        boolean sod = false;
        for (JsonObject c : b.where("checklists", "uniquecode", code))
            sod |= str(c, "type").equals("sod") && str(c, "date").equals(today);
        d.addProperty("sod_submited", sod ? "1" : "0");
        d.addProperty("survey_submited", b.where("surveys", "uniquecode", code).isEmpty() ? "0" : "1");
        d.addProperty("notification_counter", String.valueOf(unread(b, u)));
        d.addProperty("today_walkin", walkinPending(b, code) ? "1" : "0");
        d.addProperty("current_date", today);
        d.addProperty("time", b.now("yyyy-MM-ddHH:mm:ss"));
        return d;
    }

    /** Yesterday's walk-in count not yet sent by this user (walkins records carry "date"). */
    static boolean walkinPending(Backend b, String code) {
        String yesterday = b.today().minusDays(1).toString();
        for (JsonObject w : b.where("walkins", "uniquecode", code))
            if (str(w, "date").equals(yesterday))
                return false;
        return true;
    }

    static String dmy(String ymd) {
        String[] p = ymd.split("-");
        return p.length == 3 ? p[2] + "/" + p[1] + "/" + p[0] : ymd;
    }

    /**
     * A stored question master with every field the dynamic forms read filled in, and the SKU
     * list of a question asking for one category taken from the catalogue.
     */
    static JsonArray questions(Backend b, String kind) {
        JsonArray out = new JsonArray();
        for (JsonObject stored : b.list(kind)) {
            JsonObject q = stored.deepCopy();
            for (String key : new String[]{"isRequired", "is_additional_input", "show_sku_list", "isCapture_image",
                    "with_all_options", "is_single_option", "asin_with_quantity"})
                if (!q.has(key))
                    q.addProperty(key, "no");
            for (String key : new String[]{"id", "question_no", "question", "question_type", "input_type",
                    "additional_input_depand_on", "image_depand_on", "skulist_depand_on", "sku_category",
                    "single_option_text", "additional_text", "all_options_text"})
                if (!q.has(key))
                    q.addProperty(key, "");
            if (!q.has("visibility"))
                q.addProperty("visibility", "yes");
            for (String key : new String[]{"options", "dependent_questions", "sku_list"})
                if (!q.has(key))
                    q.add(key, new JsonArray());
            String category = str(q, "sku_category");
            if (array(q, "sku_list").size() == 0 && !category.isEmpty() && !category.equalsIgnoreCase("all"))
                for (JsonObject c : b.where("catalogue", "category", category))
                    for (JsonElement p : c.getAsJsonArray("product"))
                        for (JsonElement d : array(p.getAsJsonObject(), "device")) {
                            JsonObject sku = new JsonObject();
                            sku.addProperty("category", category);
                            sku.addProperty("sub_category", str(p.getAsJsonObject(), "sub_category"));
                            sku.addProperty("asin", str(d.getAsJsonObject(), "asin"));
                            sku.addProperty("description", str(d.getAsJsonObject(), "description"));
                            q.getAsJsonArray("sku_list").add(sku);
                        }
            out.add(q);
        }
        return out;
    }

    /** The category of a stock or sale record, from the record or else from the catalogue. */
    static String categoryOf(Backend b, JsonObject record) {
        if (!str(record, "category").isEmpty())
            return str(record, "category");
        JsonObject item = b.item(str(record, "asin"));
        return item == null ? "" : str(item, "category");
    }

    /** A record's quantity: its "qty", or 1 when it has none (one device). */
    static int qty(JsonObject record) {
        return str(record, "qty").isEmpty() ? 1 : num(record, "qty");
    }

    /**
     * One entry per catalogue category: stock in hand at the user's store per device and
     * accessory, sell-out of the user (K_) and of the store (S_) per item for today, the month and
     * the quarter, and the user's month attendance. stock records: store_id, asin (upc for
     * accessories, dsn for devices), qty; sales records: store_id, uniquecode, asin, qty, date.
     */
    static JsonElement dashboard(Backend b, Backend.Req r) {
        JsonObject u = b.user(r);
        if (u == null)
            return answer("0", "Unknown user", null);
        String store = str(u, "store_id"), code = str(u, "uniquecode");
        LocalDate today = b.today();
        String day = today.toString(), month = day.substring(0, 7);
        LocalDate quarter = today.withDayOfMonth(1).withMonth((today.getMonthValue() - 1) / 3 * 3 + 1);
        JsonObject attendance = attendance(b, code, today);
        JsonArray data = new JsonArray();
        for (JsonObject category : b.list("catalogue")) {
            JsonObject e = new JsonObject();
            e.addProperty("sku", str(category, "category"));
            e.add("attendance_data", attendance);
            String[] lists = {"stock_in_hand_data", "are_data", "store_data", "accessory_stock_in_hand", "acc_are_data", "acc_store_data"};
            for (String list : lists)
                e.add(list, new JsonArray());
            for (JsonElement p : category.getAsJsonArray("product"))
                for (String kind : new String[]{"device", "accessory"})
                    for (JsonElement i : array(p.getAsJsonObject(), kind)) {
                        JsonObject item = i.getAsJsonObject();
                        String asin = str(item, "asin");
                        JsonObject row = new JsonObject();
                        row.addProperty("product_category", str(category, "category"));
                        row.addProperty("category", str(category, "category"));
                        row.addProperty("sub_category", str(p.getAsJsonObject(), "sub_category"));
                        row.addProperty("item_description", str(item, "description"));
                        for (String key : new String[]{"description", "mrp", "asin", "upc", "internal_name"})
                            row.addProperty(key, str(item, key));
                        row.addProperty("model", asin);
                        int stock = 0;
                        for (JsonObject s : b.where("stock", "asin", asin))
                            if (str(s, "store_id").equals(store))
                                stock += qty(s);
                        int[] sold = new int[6];
                        for (JsonObject s : b.where("sales", "asin", asin)) {
                            String date = str(s, "date");
                            boolean mine = str(s, "uniquecode").equals(code), here = str(s, "store_id").equals(store);
                            int q = qty(s), off = 0;
                            for (boolean in : new boolean[]{date.equals(day), date.startsWith(month), date.compareTo(quarter.toString()) >= 0 && date.compareTo(day) <= 0}) {
                                if (in && mine)
                                    sold[off] += q;
                                if (in && here)
                                    sold[off + 3] += q;
                                off++;
                            }
                        }
                        int base = kind.equals("device") ? 0 : 3;
                        if (stock > 0) {
                            JsonObject s = row.deepCopy();
                            s.addProperty("qty", String.valueOf(stock));
                            e.getAsJsonArray(lists[base]).add(s);
                        }
                        for (int who = 0; who < 2; who++)
                            if (sold[who * 3 + 2] > 0) {
                                JsonObject s = row.deepCopy();
                                String prefix = who == 0 ? "K_" : "S_";
                                s.addProperty(prefix + "FTD", String.valueOf(sold[who * 3]));
                                s.addProperty(prefix + "MTD", String.valueOf(sold[who * 3 + 1]));
                                s.addProperty(prefix + "QTD", String.valueOf(sold[who * 3 + 2]));
                                e.getAsJsonArray(lists[base + 1 + who]).add(s);
                            }
                    }
            data.add(e);
        }
        return answer("1", "Dashboard", data);
    }

    /**
     * The user's attendance this month from punches (uniquecode, status "In"/"Out", mode, date
     * yyyy-MM-dd): a day with In and Out is a full day, In alone a half day, mode "Week off" a week
     * off; leave days come from leaves (uniquecode, from_date, to_date, status) not cancelled or
     * rejected.
     */
    static JsonObject attendance(Backend b, String code, LocalDate today) {
        String month = today.toString().substring(0, 7);
        Set<String> in = new HashSet<>(), out = new HashSet<>(), off = new HashSet<>();
        for (JsonObject p : b.where("punches", "uniquecode", code)) {
            String date = str(p, "date");
            if (!date.startsWith(month))
                continue;
            if (str(p, "mode").equalsIgnoreCase("Week off"))
                off.add(date);
            else if (str(p, "status").equalsIgnoreCase("In"))
                in.add(date);
            else
                out.add(date);
        }
        int full = 0, half = 0, leave = 0;
        for (String date : in) {
            if (out.contains(date))
                full++;
            else
                half++;
        }
        for (JsonObject l : b.where("leaves", "uniquecode", code)) {
            if (str(l, "status").matches("(?i)cancel.*|reject.*"))
                continue;
            try {
                for (LocalDate d = LocalDate.parse(str(l, "from_date")); !d.isAfter(LocalDate.parse(str(l, "to_date"))) && !d.isAfter(today); d = d.plusDays(1))
                    if (d.toString().startsWith(month))
                        leave++;
            } catch (Exception ignore) {
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("MTD", String.valueOf(full + half));
        a.addProperty("full_day", String.valueOf(full));
        a.addProperty("half_day", String.valueOf(half));
        a.addProperty("week_off", String.valueOf(off.size()));
        a.addProperty("leave", String.valueOf(leave));
        a.addProperty("current_date", today.toString());
        a.addProperty("percentage", String.valueOf(Math.round((full + half * 0.5) * 100 / today.getDayOfMonth())));
        return a;
    }

    /** The user's targets (targets records: uniquecode, product_category, target) and the units sold this month per category. */
    static JsonElement targets(Backend b, Backend.Req r) {
        JsonObject u = b.user(r);
        if (u == null)
            return answer("0", "Unknown user", null);
        String code = str(u, "uniquecode"), month = b.today().toString().substring(0, 7);
        JsonArray target = new JsonArray(), achievement = new JsonArray();
        for (JsonObject t : b.where("targets", "uniquecode", code)) {
            JsonObject row = new JsonObject();
            row.addProperty("product_category", str(t, "product_category"));
            row.addProperty("target", str(t, "target"));
            target.add(row);
            int sold = 0;
            for (JsonObject s : b.where("sales", "uniquecode", code))
                if (str(s, "date").startsWith(month) && categoryOf(b, s).equals(str(t, "product_category")))
                    sold += qty(s);
            JsonObject a = new JsonObject();
            a.addProperty("product_category", str(t, "product_category"));
            a.addProperty("achive", String.valueOf(sold));
            achievement.add(a);
        }
        // A user with no targets gets both arrays empty; the app then says "No Target uploaded".
        JsonObject data = new JsonObject();
        data.add("target", target);
        data.add("achievement", achievement);
        return answer("1", "Targets", data);
    }

    /** Notifications for everyone ("ALL") or this user; a user's read ones are listed in read_by. */
    static boolean forUser(JsonObject n, String code) {
        return str(n, "uniquecode").equals("ALL") || str(n, "uniquecode").equals(code);
    }

    static boolean read(JsonObject n, String code) {
        for (JsonElement e : array(n, "read_by"))
            if (e.getAsString().equals(code))
                return true;
        return false;
    }

    static int unread(Backend b, JsonObject u) {
        int count = 0;
        for (JsonObject n : b.list("notifications"))
            if (forUser(n, str(u, "uniquecode")) && !read(n, str(u, "uniquecode")))
                count++;
        return count;
    }

    /**
     * Newest first, unread ones first: title, message, key ("true" while unread), date_time, time;
     * the walk-in reminder leads while yesterday's walk-in is missing. Listing marks them read.
     */
    static JsonElement notifications(Backend b, Backend.Req r) {
        JsonObject u = b.user(r);
        if (u == null)
            return answer("0", "Unknown user", null);
        String code = str(u, "uniquecode");
        JsonArray unread = new JsonArray(), seen = new JsonArray();
        if (walkinPending(b, code)) {
            JsonObject w = new JsonObject();
            w.addProperty("title", "Walk-in");
            w.addProperty("message", "Add your walk-in for yesterday");
            w.addProperty("key", "true");
            unread.add(w);
        }
        List<JsonObject> all = b.list("notifications");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject n = all.get(i);
            if (!forUser(n, code))
                continue;
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "title", "message", "date_time", "time"})
                row.addProperty(key, str(n, key));
            boolean isNew = !read(n, code);
            row.addProperty("key", String.valueOf(isNew));
            (isNew ? unread : seen).add(row);
            if (isNew) {
                if (!n.has("read_by"))
                    n.add("read_by", new JsonArray());
                n.getAsJsonArray("read_by").add(code);
            }
        }
        boolean none = unread.size() + seen.size() == 0;
        JsonObject o = answer(none ? "0" : "1", none ? "No notifications" : "Notifications", null);
        o.addProperty("unread", String.valueOf(unread.size()));
        unread.addAll(seen);
        o.add("data", unread);
        return o;
    }

    /**
     * Google's geocoding answer made from the coordinates: result 0 the point itself, result 1
     * (the one the app reads) the locality of the nearest store.
     */
    static JsonElement geocode(Backend b, String latlng) {
        JsonObject o = new JsonObject();
        String[] p = latlng == null ? new String[0] : latlng.split(",");
        double lat, lng;
        try {
            lat = Double.parseDouble(p[0].trim());
            lng = Double.parseDouble(p[1].trim());
        } catch (Exception e) {
            o.addProperty("status", "INVALID_REQUEST");
            o.add("results", new JsonArray());
            return o;
        }
        JsonObject near = null;
        double best = Double.MAX_VALUE;
        for (JsonObject s : b.list("stores")) {
            double d;
            try {
                d = Math.hypot(Double.parseDouble(str(s, "latitude")) - lat, Double.parseDouble(str(s, "longitude")) - lng);
            } catch (NumberFormatException e) {
                continue;
            }
            if (d < best) {
                best = d;
                near = s;
            }
        }
        // Unlike Google's reverse geocoding, which looks the point up in map data, the addresses
        // here come from the nearest stored store, or from the bare coordinates when no store has
        // parsable ones, and two results are always returned, so ZERO_RESULTS never occurs.
        String point = String.format("%.5f, %.5f", lat, lng);
        String area = near == null ? point : str(near, "add2") + ", " + str(near, "city") + ", " + str(near, "state") + " " + str(near, "pincode");
        JsonArray results = new JsonArray();
        for (String address : new String[]{point + ", " + area, area + " (near " + point + ")"}) {
            // Each result carries only formatted_address and geometry.location, while Google's
            // results also carry address_components, place_id, types and the location_type and
            // viewport parts of geometry.
            JsonObject res = new JsonObject();
            res.addProperty("formatted_address", address);
            JsonObject location = new JsonObject();
            location.addProperty("lat", lat);
            location.addProperty("lng", lng);
            JsonObject geometry = new JsonObject();
            geometry.add("location", location);
            res.add("geometry", geometry);
            results.add(res);
        }
        o.addProperty("status", "OK");
        o.add("results", results);
        return o;
    }
}
