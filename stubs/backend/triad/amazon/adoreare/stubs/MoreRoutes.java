// Stand-in for the app's server (not part of the app): part of the stubs/ backend (see Backend).
// Other paths: activities (list, sell-out per model and its DSNs; an activity's walk-ins are
// SupportRoutes' walk-in list within its dates), leads, sales history, scheme, burn points
// (categories, redeem), stock reorder (indents) and FAQs.
// activities: activity_code, name, store_id, start_date, end_date; leads: uniquecode, activity_id
// and the call log fields; schemes; burn_categories with their products; retailers: rd_code,
// rd_name, store_id, items (model_id, color); faqs. Stored: indents, redemptions.
package triad.amazon.adoreare.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static triad.amazon.adoreare.stubs.Backend.answer;
import static triad.amazon.adoreare.stubs.Backend.array;
import static triad.amazon.adoreare.stubs.Backend.num;
import static triad.amazon.adoreare.stubs.Backend.str;

public class MoreRoutes {

    public static void register(final Backend b) {
        b.route("are/activity/list", r -> {
            JsonObject u = b.user(r);
            JsonArray data = new JsonArray();
            for (JsonObject a : b.where("activities", "store_id", str(u, "store_id"))) {
                JsonObject row = a.deepCopy();
                row.addProperty("status", status(b, a));
                data.add(row);
            }
            return data.size() == 0 ? answer("0", "No activity at your store", null) : answer("1", "Activities", data);
        });
        b.route("are/activity/sellout_data", r -> {
            JsonObject a = b.find("activities", "activity_code", r.str("activity_id"));
            if (a == null)
                return answer("0", "Unknown activity", null);
            String kind = r.str("option").isEmpty() ? "device" : r.str("option");
            JsonArray data = new JsonArray();
            for (JsonObject c : b.where("catalogue", "category", r.str("sku")))
                for (JsonElement p : c.getAsJsonArray("product"))
                    if (str(p.getAsJsonObject(), "sub_category").equals(r.str("sub_category")))
                        for (JsonElement i : array(p.getAsJsonObject(), kind)) {
                            String asin = str(i.getAsJsonObject(), "asin");
                            int stock = 0;
                            for (JsonObject s : b.where("stock", "asin", asin))
                                if (str(s, "store_id").equals(str(a, "store_id")))
                                    stock += AccountRoutes.qty(s);
                            int sold = 0;
                            for (JsonObject s : sold(b, a, asin))
                                sold += AccountRoutes.qty(s);
                            JsonObject row = new JsonObject();
                            row.addProperty("model_number", asin);
                            row.addProperty("description", str(i.getAsJsonObject(), "description"));
                            row.addProperty("stock", String.valueOf(stock));
                            row.addProperty("sellout", String.valueOf(sold));
                            data.add(row);
                        }
            return data.size() == 0 ? answer("0", "No model in this product", null) : answer("1", "Activity sell-out", data);
        });
        b.route("are/activity/sellout_data/dsn_wise", r -> {
            JsonObject a = b.find("activities", "activity_code", r.str("activity_id"));
            JsonArray data = new JsonArray();
            for (JsonObject s : a == null ? new ArrayList<JsonObject>() : sold(b, a, r.str("model_number")))
                if (!str(s, "dsn").isEmpty()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("dsn", str(s, "dsn"));
                    row.addProperty("date", str(s, "date"));
                    data.add(row);
                }
            return answer(data.size() == 0 ? "0" : "1", data.size() == 0 ? "No DSN sold in this activity" : "DSNs sold", data);
        });
        b.route("are/leads/list", r -> {
            JsonObject u = b.user(r);
            JsonArray data = new JsonArray();
            for (JsonObject l : b.where("leads", "uniquecode", str(u, "uniquecode")))
                if (r.str("activity_id").isEmpty() || r.str("activity_id").equals(str(l, "activity_id")))
                    data.add(l);
            return data.size() == 0 ? answer("0", "No leads found", null) : answer("1", "Leads", data);
        });
        // The dashboard's figures: the user's and the store's sell-out and the stock in hand.
        b.route("are/sales_history", r -> AccountRoutes.dashboard(b, r));
        b.route("are/scheme/list", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject s : b.list("schemes"))
                if (in(s, b.today().toString()))
                    data.add(s);
            return data.size() == 0 ? answer("0", "No scheme running", null) : answer("1", "Schemes", data);
        });
        b.route("are/burn/category_list", r -> {
            JsonObject u = b.user(r);
            if (u == null)
                return answer("0", "Unknown user", null);
            JsonArray data = new JsonArray();
            b.list("burn_categories").forEach(data::add);
            JsonObject o = answer("1", "Burn categories", data);
            o.addProperty("total_points", String.valueOf(num(u, "total_points")));
            return o;
        });
        b.route("kre-app/point_redeem.php", r -> redeem(b, r));
        b.route("are/indent/list", r -> {
            JsonObject u = b.user(r);
            if (u == null)
                return answer("0", "Unknown user", null);
            JsonArray retailers = new JsonArray(), indents = new JsonArray();
            for (JsonObject d : b.where("retailers", "store_id", str(u, "store_id"))) {
                JsonObject row = new JsonObject();
                row.addProperty("rd_code", str(d, "rd_code"));
                row.addProperty("rd_name", str(d, "rd_name"));
                retailers.add(row);
            }
            List<JsonObject> placed = b.where("indents", "store_id", str(u, "store_id"));
            for (int n = placed.size() - 1; n >= 0; n--) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"po_no", "po_date", "distributor", "rd_code", "po_value", "status"})
                    row.addProperty(key, str(placed.get(n), key));
                indents.add(row);
            }
            if (retailers.size() == 0 && indents.size() == 0)
                return answer("0", "No distributor is mapped to your store", null);
            JsonObject data = new JsonObject();
            data.add("retailers", retailers);
            data.add("indents", indents);
            return answer("1", "Indents", data);
        });
        b.route("are/indent/item_list", r -> {
            JsonObject d = b.find("retailers", "rd_code", r.str("rd_code"));
            JsonArray data = new JsonArray();
            for (JsonElement e : array(d, "items")) {
                JsonObject item = b.item(str(e.getAsJsonObject(), "model_id"));
                if (item == null)
                    continue;
                JsonObject row = new JsonObject();
                row.addProperty("model_id", str(item, "asin"));
                row.addProperty("item_description", str(item, "description"));
                row.addProperty("internal_name", str(item, "internal_name"));
                row.addProperty("mrp", str(item, "mrp"));
                row.addProperty("color", str(e.getAsJsonObject(), "color"));
                data.add(row);
            }
            return data.size() == 0 ? answer("0", "No item for this distributor", null) : answer("1", "Items", data);
        });
        b.route("are/indent/submit", r -> indent(b, r));
        b.route("are/faq/list", r -> {
            JsonArray data = new JsonArray();
            b.list("faqs").forEach(data::add);
            return data.size() == 0 ? answer("0", "No FAQ yet", null) : answer("1", "FAQs", data);
        });
    }

    /** Whether a yyyy-MM-dd date falls within o's start_date and end_date. */
    static boolean in(JsonObject o, String date) {
        return date.compareTo(str(o, "start_date")) >= 0 && date.compareTo(str(o, "end_date")) <= 0;
    }

    static String status(Backend b, JsonObject a) {
        String today = b.today().toString();
        return in(a, today) ? "Running" : today.compareTo(str(a, "start_date")) < 0 ? "Upcoming" : "Completed";
    }

    /** The sales of one item at the activity's store during the activity. */
    static List<JsonObject> sold(Backend b, JsonObject a, String asin) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : b.where("sales", "asin", asin))
            if (str(s, "store_id").equals(str(a, "store_id")) && in(a, str(s, "date")))
                out.add(s);
        return out;
    }

    /** Redeems a burn product: its cost comes off the user's total_points; answers the new total. */
    static JsonElement redeem(Backend b, Backend.Req r) {
        JsonObject u = b.user(r), product = null;
        for (JsonObject c : b.list("burn_categories"))
            for (JsonElement p : array(c, "products"))
                if (str(p.getAsJsonObject(), "product_id").equals(r.str("product_id")))
                    product = p.getAsJsonObject();
        if (u == null || product == null)
            return answer("0", u == null ? "Unknown user" : "Unknown product", null);
        int cost = num(product, "product_cost"), points = num(u, "total_points");
        if (cost > points)
            return answer("0", "Not enough points: " + str(product, "product_name") + " needs " + cost + ", you have " + points, null);
        for (String key : new String[]{"name", "mobile", "address", "city", "state", "pincode"})
            if (r.str(key).trim().isEmpty())
                return answer("0", "Enter the delivery " + key, null);
        u.addProperty("total_points", String.valueOf(points - cost));
        JsonObject order = b.store("redemptions", r);
        order.addProperty("product_name", str(product, "product_name"));
        order.addProperty("points", cost);
        JsonObject o = answer("2", "Redeemed", str(product, "product_name") + " redeemed for " + cost + " points");
        o.addProperty("total_points", String.valueOf(points - cost));
        return o;
    }

    /** Stores an indent to one of the store's distributors, valued from the catalogue's MRPs. */
    static JsonElement indent(Backend b, Backend.Req r) {
        JsonObject u = b.user(r), d = b.find("retailers", "rd_code", r.str("rd_code"));
        if (u == null || d == null || !str(d, "store_id").equals(str(u, "store_id")))
            return answer("0", u == null ? "Unknown user" : "Select a distributor of your store", null);
        JsonArray items = array(r.body, "items");
        if (items.size() == 0)
            return answer("0", "Add items to the indent", null);
        BigDecimal value = BigDecimal.ZERO;
        for (JsonElement e : items) {
            String id = str(e.getAsJsonObject(), "model_id");
            boolean listed = false;
            for (JsonElement i : array(d, "items"))
                listed |= str(i.getAsJsonObject(), "model_id").equals(id);
            JsonObject item = b.item(id);
            if (!listed || item == null || num(e.getAsJsonObject(), "qty") <= 0)
                return answer("0", "Item " + id + " cannot be ordered from " + str(d, "rd_name"), null);
            value = value.add(new BigDecimal(str(item, "mrp")).multiply(BigDecimal.valueOf(num(e.getAsJsonObject(), "qty"))));
        }
        JsonObject i = b.store("indents", r);
        i.addProperty("po_no", "PO" + b.now("yyyyMMdd") + String.format("%04d", b.list("indents").size()));
        i.addProperty("po_date", b.today().toString());
        i.addProperty("store_id", str(u, "store_id"));
        i.addProperty("distributor", str(d, "rd_name"));
        i.addProperty("po_value", value.toPlainString());
        i.addProperty("status", "Pending");
        return answer("1", "Indent " + str(i, "po_no") + " submitted", null);
    }
}
