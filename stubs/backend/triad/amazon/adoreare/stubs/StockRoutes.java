// Stand-in for the app's server (not part of the app): part of the stubs/ backend (see Backend).
// Stock and sale paths: stock in hand, stock-in (device, combo, accessory, bundle), DSN lists,
// sell-out (device, accessory, combo, soft bundle) and its lists, DSN issues and tickets.
// stock rows: store_id, asin, dsn (combo DSNs joined by ";") or upc, qty. A DSN is known when it
// is in dsn_master (dsn, asin, optional store_id it was dispatched to), stock or sales.
package triad.amazon.adoreare.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static triad.amazon.adoreare.stubs.Backend.answer;
import static triad.amazon.adoreare.stubs.Backend.array;
import static triad.amazon.adoreare.stubs.Backend.num;
import static triad.amazon.adoreare.stubs.Backend.str;

public class StockRoutes {

    // The refusals the stock-in screens compare against.
    static final String NO_DSN = "DSN entered does not exist, please put correct DSN. Else raise DSN issue.";
    static final String IN_STOCK = "This DSN is already stock in";
    static final String SOLD = "This DSN is already sold out";

    public static void register(final Backend b) {
        b.route("are/stock_in_hand", r -> stockInHand(b, r, true));
        b.route("are/stock_in_hand/bundle", r -> stockInHand(b, r, false));
        b.route("are/stock/dsn", r -> dsnList(b, r));
        b.route("are/stock/stock-in", r -> stockIn(b, r));
        b.route("are/accessory/stock_in", r -> quantityIn(b, r, "accessory"));
        b.route("are/stock/stock-in-bundle", r -> quantityIn(b, r, "device"));
        b.route("are/sellout", r -> sellDevices(b, r, false));
        b.route("are/sellout/echo_bundle", r -> sellDevices(b, r, true));
        b.route("are/accessory/sellout", r -> sellAccessory(b, r));
        b.route("are/ticket/sellout_ticket_list", r -> {
            JsonObject u = b.user(r);
            JsonArray data = new JsonArray();
            for (JsonObject p : b.where("prebookings", "asin", r.str("asin")))
                if (u != null && str(p, "store_id").equals(str(u, "store_id")) && str(p, "status").equals("Open")) {
                    JsonObject t = new JsonObject();
                    t.addProperty("ticket_id", str(p, "ticket_id"));
                    data.add(t);
                }
            return data.size() == 0 ? answer("0", "No pre-booked ticket", null) : answer("1", "Pre-booked tickets", data);
        });
        b.route("get_data/type_of_sale", r -> {
            JsonArray data = new JsonArray();
            b.list("type_of_sale").forEach(data::add);
            return data.size() < 2 ? answer("2", "Type of sale not available", null) : answer("1", "Type of sale", data);
        });
        b.route("get_data/get_allow_backdated_days", r -> {
            JsonObject u = b.user(r);
            if (u == null)
                return answer("0", "Unknown user", null);
            JsonObject d = new JsonObject();
            d.addProperty("allow_day", String.valueOf(num(u, "allow_day")));
            JsonArray reasons = new JsonArray();
            reasons.add("Select Reason");
            for (String s : str(u, "reasons").split(","))
                if (!s.trim().isEmpty())
                    reasons.add(s.trim());
            d.add("reasons", reasons);
            return answer("1", "Backdated days", d);
        });
        b.route("are/dsn_issue/raise", r -> raiseIssue(b, r));
        b.route("are/dsn_issue/lists", r -> {
            JsonObject u = b.user(r);
            if (u == null)
                return answer("0", "Unknown user", null);
            JsonArray issues = new JsonArray();
            for (JsonObject i : b.where("dsn_issues", "uniquecode", str(u, "uniquecode"))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"asin", "dsn", "date", "status", "category"})
                    o.addProperty(k, str(i, k));
                issues.add(o);
            }
            if (issues.size() == 0)
                return answer("0", "No DSN issue raised", null);
            JsonObject d = new JsonObject();
            d.add("issues", issues);
            JsonArray filter = new JsonArray();
            for (String s : new String[]{"Pending", "Approved", "Rejected"})
                filter.add(s);
            d.add("filter", filter);
            return answer("1", "DSN issues", d);
        });
        b.route("are/ticket/raise", r -> raiseTicket(b, r));
        // Offline stock-in "SIN uniquecode-code-reason-isDevice" and sell-out "SOUT uniquecode-dsn-name"
        // by SMS: done as the online paths do, the reply is their message.
        b.sms.on("SIN", f -> {
            boolean device = f[f.length - 1].equals("true");
            JsonObject known = device ? b.find("dsn_master", "dsn", f[1]) : b.item(f[1]);
            if (known == null && device)
                known = holding(b, "stock", f[1]) != null ? holding(b, "stock", f[1]) : holding(b, "sales", f[1]);
            if (known == null)
                return device ? NO_DSN : "UPC entered does not exist";
            JsonObject item = b.item(str(known, "asin"));
            Backend.Req q = sms(f[0], f[1], String.join("-", Arrays.copyOfRange(f, 2, f.length - 1)));
            q.body.addProperty("sku", str(item, "category"));
            q.body.addProperty("sub_category", str(item, "sub_category"));
            q.body.addProperty("quantity", "1");
            return str((JsonObject) (device ? stockIn(b, q) : quantityIn(b, q, "accessory")), "message");
        });
        b.sms.on("SOUT", f -> {
            Backend.Req q = sms(f[0], f[1], "Offline sale");
            q.body.addProperty("cus_name", String.join("-", Arrays.copyOfRange(f, 2, f.length)));
            return str((JsonObject) sellDevices(b, q, false), "message");
        });
    }

    /** A request as an SMS's fields give it. */
    static Backend.Req sms(String uniquecode, String dsn, String msg) {
        Backend.Req q = new Backend.Req();
        q.body.addProperty("uniquecode", uniquecode);
        q.body.addProperty("dsn", dsn);
        q.body.addProperty("msg", msg);
        return q;
    }

    /** The catalogue's product (sub-category) entry of a category, or null. */
    static JsonObject product(Backend b, String sku, String sub) {
        for (JsonObject c : b.where("catalogue", "category", sku))
            for (JsonElement p : array(c, "product"))
                if (str(p.getAsJsonObject(), "sub_category").equals(sub))
                    return p.getAsJsonObject();
        return null;
    }

    /** The DSNs in "A;B;" (one DSN gives a list of one). */
    static List<String> dsns(String text) {
        List<String> out = new ArrayList<>();
        for (String s : text.split(";"))
            if (!s.trim().isEmpty())
                out.add(s.trim());
        return out;
    }

    /** The record of kind holding dsn, alone or within a combo's DSNs. */
    static JsonObject holding(Backend b, String kind, String dsn) {
        for (JsonObject o : b.list(kind))
            if (dsns(str(o, "dsn")).contains(dsn))
                return o;
        return null;
    }

    static int quantity(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Stock in hand per SKU of a sub-category at the user's store; devices rows carry "question" unless a combo list. */
    static JsonElement stockInHand(Backend b, Backend.Req r, boolean question) {
        JsonObject u = b.user(r), p = product(b, r.str("sku"), r.str("sub_category"));
        if (u == null || p == null)
            return answer("0", u == null ? "Unknown user" : "Unknown product", null);
        boolean acc = r.str("option").equals("accessories");
        JsonArray data = new JsonArray();
        for (JsonElement e : array(p, acc ? "accessory" : "device")) {
            JsonObject it = e.getAsJsonObject();
            int qty = 0;
            for (JsonObject s : b.where("stock", "asin", str(it, "asin")))
                if (str(s, "store_id").equals(str(u, "store_id")))
                    qty += AccountRoutes.qty(s);
            if (qty <= 0)
                continue;
            JsonObject row = new JsonObject();
            for (String k : new String[]{"asin", "description", "mrp", "internal_name"})
                row.addProperty(k, str(it, k));
            row.addProperty("qty", String.valueOf(qty));
            if (acc)
                row.addProperty("upc", str(it, "upc"));
            else if (question) {
                boolean ask = false;
                for (JsonObject q : b.list("sellout_questions"))
                    ask |= str(q, "category").equals(r.str("sku")) || str(q, "asin").equals(str(it, "asin"));
                row.addProperty("question", ask ? "1" : "0");
            }
            data.add(row);
        }
        return data.size() == 0 ? answer("0", "No stock available", null) : answer("1", "Stock in hand", data);
    }

    /** The DSNs (UPCs for accessories) in stock of one ASIN at the store of "code" or of the user. */
    static JsonElement dsnList(Backend b, Backend.Req r) {
        JsonObject u = r.str("code").isEmpty() ? b.user(r) : b.find("users", "uniquecode", r.str("code"));
        if (u == null)
            return answer("0", "Unknown user", null);
        if (b.item(r.str("asin")) == null)
            return answer("0", "Unknown ASIN", null);
        JsonArray data = new JsonArray();
        for (JsonObject s : b.where("stock", "asin", r.str("asin"))) {
            String code = str(s, "dsn").isEmpty() ? str(s, "upc") : str(s, "dsn");
            if (!str(s, "store_id").equals(str(u, "store_id")) || code.isEmpty())
                continue;
            JsonObject row = new JsonObject();
            row.addProperty("dsn", code);
            row.addProperty("asin", str(s, "asin"));
            if (!str(s, "id").isEmpty())
                row.addProperty("id", str(s, "id"));
            row.addProperty("is_display_unit", b.find("demo_units", "dsn", code) != null ? "1" : "0");
            data.add(row);
        }
        return data.size() == 0 ? answer("0", "No DSN in stock", null) : answer("1", "DSN list", data);
    }

    /** Device stock-in: one DSN, or no_of_fsn DSNs of one combo unit ("A;B;"). */
    static JsonElement stockIn(Backend b, Backend.Req r) {
        JsonObject u = b.user(r), p = product(b, r.str("sku"), r.str("sub_category"));
        if (u == null || p == null)
            return answer("0", u == null ? "Unknown user" : "Unknown product", null);
        List<String> d = dsns(r.str("dsn"));
        int n = Math.max(1, num(p, "no_of_fsn"));
        if (d.size() != n || new HashSet<>(d).size() != n || d.stream().anyMatch(s -> s.length() != 16))
            return answer("0", n == 1 ? "Enter 16 digit DSN no." : "Enter " + n + " different 16 digit DSNs of the combo", null);
        String asin = null;
        for (String dsn : d) {
            if (holding(b, "sales", dsn) != null)
                return answer("0", SOLD, null);
            if (holding(b, "stock", dsn) != null)
                return answer("0", IN_STOCK, null);
            JsonObject m = b.find("dsn_master", "dsn", dsn);
            if (m == null)
                return answer("0", NO_DSN, null);
            if (!str(m, "store_id").isEmpty() && !str(m, "store_id").equals(str(u, "store_id")))
                return answer("0", "DSN " + dsn + " was dispatched to another store", null);
            if (asin != null && !asin.equals(str(m, "asin")))
                return answer("0", "The DSNs entered are not of one combo", null);
            asin = str(m, "asin");
        }
        JsonObject item = b.item(asin);
        if (item == null || !str(item, "category").equals(r.str("sku")) || !str(item, "sub_category").equals(r.str("sub_category")))
            return answer("0", "This DSN is of " + (item == null ? asin : str(item, "description") + " (" + str(item, "sub_category") + ")")
                    + ", not of " + r.str("sub_category"), null);
        JsonObject row = new JsonObject();
        row.addProperty("store_id", str(u, "store_id"));
        row.addProperty("asin", asin);
        row.addProperty("dsn", String.join(";", d));
        row.addProperty("qty", 1);
        stamp(b, u, r, row);
        return answer("2", "Stock in successful: " + str(item, "description"), null);
    }

    static void stamp(Backend b, JsonObject u, Backend.Req r, JsonObject row) {
        row.addProperty("uniquecode", str(u, "uniquecode"));
        row.addProperty("date", b.today().toString());
        row.addProperty("msg", r.str("msg"));
        b.list("stock").add(row);
    }

    /** Stock-in by quantity: an accessory by UPC ("dsn") or a "Bundle" SKU by ASIN. */
    static JsonElement quantityIn(Backend b, Backend.Req r, String kind) {
        JsonObject u = b.user(r);
        if (u == null)
            return answer("0", "Unknown user", null);
        boolean acc = kind.equals("accessory");
        String code = acc ? r.str("dsn") : r.str("asin");
        JsonObject item = b.item(code);
        if (item == null || !str(item, "kind").equals(kind) || (acc && !code.equals(str(item, "upc"))))
            return answer("0", acc ? "UPC entered does not exist" : "Select a valid ASIN", null);
        if (acc && !r.str("asin").isEmpty() && !r.str("asin").equals(str(item, "asin")))
            return answer("0", "UPC does not match the ASIN", null);
        if (!str(item, "category").equals(r.str("sku")) || !str(item, "sub_category").equals(r.str("sub_category")))
            return answer("0", str(item, "description") + " is not of " + r.str("sub_category"), null);
        int qty = quantity(r.str("quantity"));
        if (qty <= 0)
            return answer("0", "Enter a valid quantity", null);
        for (JsonObject s : b.where("stock", "asin", str(item, "asin")))
            if (str(s, "store_id").equals(str(u, "store_id")) && str(s, "dsn").isEmpty() && str(s, "upc").equals(acc ? code : "")) {
                s.addProperty("qty", AccountRoutes.qty(s) + qty);
                return answer("2", qty + " x " + str(item, "description") + " stocked in", null);
            }
        JsonObject row = new JsonObject();
        row.addProperty("store_id", str(u, "store_id"));
        row.addProperty("asin", str(item, "asin"));
        if (acc)
            row.addProperty("upc", code);
        row.addProperty("qty", qty);
        stamp(b, u, r, row);
        return answer("2", qty + " x " + str(item, "description") + " stocked in", null);
    }

    /**
     * Checks a sale's date (within the user's allow_day days back) and a pre-booked ticket; returns
     * the refusal, or null when the sale may go ahead.
     */
    static String saleChecks(Backend b, Backend.Req r, JsonObject u, String asin) {
        LocalDate today = b.today(), date;
        try {
            date = r.str("sale_date").isEmpty() ? today : LocalDate.parse(r.str("sale_date"));
        } catch (Exception e) {
            return "Invalid sale date";
        }
        if (date.isAfter(today) || date.isBefore(today.minusDays(num(u, "allow_day"))))
            return "Sale date is outside the allowed backdated days";
        if (!date.equals(today) && r.str("reason").isEmpty())
            return "Enter backdated reason";
        if (r.str("remark").equals("Pre-Booked Sale")) {
            JsonObject t = b.find("prebookings", "ticket_id", r.str("ticket_id"));
            if (t == null || !str(t, "status").equals("Open") || !str(t, "store_id").equals(str(u, "store_id")) || !asin.contains(str(t, "asin")))
                return "Select a valid pre-booked ticket";
        }
        return null;
    }

    /** Records a sale of one stock row's item and closes the pre-booked ticket used. */
    static void recordSale(Backend b, Backend.Req r, JsonObject u, JsonObject row, String upc, String bundle) {
        JsonObject sale = b.store("sales", r);
        sale.addProperty("store_id", str(u, "store_id"));
        sale.addProperty("uniquecode", str(u, "uniquecode"));
        sale.addProperty("asin", str(row, "asin"));
        sale.remove("dsn"); // an accessory sale's "dsn" is its ASIN
        sale.addProperty(upc == null ? "dsn" : "upc", upc == null ? str(row, "dsn") : upc);
        sale.addProperty("qty", 1);
        sale.addProperty("date", r.str("sale_date").isEmpty() ? b.today().toString() : r.str("sale_date"));
        if (bundle != null)
            sale.addProperty("bundle", bundle);
        JsonObject t = r.str("remark").equals("Pre-Booked Sale") ? b.find("prebookings", "ticket_id", r.str("ticket_id")) : null;
        if (t != null && str(t, "asin").equals(str(row, "asin"))) {
            t.addProperty("status", "Closed");
            t.addProperty("dsn", str(row, "dsn"));
        }
    }

    /**
     * Device sell-out ("sellout": one DSN) and combo sell-out ("echo_bundle": one combo unit's DSNs,
     * or two single DSNs sold together as a soft bundle). The DSNs leave the store's stock.
     */
    static JsonElement sellDevices(Backend b, Backend.Req r, boolean bundle) {
        JsonObject u = b.user(r);
        if (u == null)
            return answer("0", "Unknown user", null);
        List<String> d = dsns(r.str("dsn")), asins = dsns(r.str("asin"));
        if (d.isEmpty())
            return answer("0", "Enter DSN", null);
        String store = str(u, "store_id");
        List<JsonObject> rows = new ArrayList<>();
        JsonObject whole = holding(b, "stock", d.get(0));
        List<String> held = whole == null ? d : dsns(str(whole, "dsn"));
        if (whole != null && str(whole, "store_id").equals(store) && held.size() == d.size() && held.containsAll(d)
                && (!bundle || num(b.item(str(whole, "asin")), "no_of_fsn") > 1))
            rows.add(whole);
        else {
            for (String dsn : d) {
                JsonObject s = holding(b, "stock", dsn);
                if (s == null)
                    return answer("0", holding(b, "sales", dsn) != null ? SOLD : "DSN " + dsn + " is not in stock", null);
                if (!str(s, "store_id").equals(store))
                    return answer("0", "DSN " + dsn + " is not in your store's stock", null);
                if (!str(s, "dsn").equals(dsn))
                    return answer("0", "DSN " + dsn + " is part of combo " + str(s, "dsn") + ", sell the whole combo", null);
                rows.add(s);
            }
            if (!bundle || rows.size() != 2 || new HashSet<>(d).size() != 2)
                return answer("0", bundle ? "Select two different DSNs for a soft bundle" : "Enter one DSN", null);
        }
        for (JsonObject s : rows)
            if (!asins.isEmpty() && !asins.contains(str(s, "asin")))
                return answer("0", "DSN " + str(s, "dsn") + " is not of the selected product", null);
        String refusal = saleChecks(b, r, u, r.str("asin"));
        if (refusal != null)
            return answer("0", refusal, null);
        for (JsonObject s : rows) {
            b.list("stock").remove(s);
            recordSale(b, r, u, s, null, !bundle ? null : rows.size() == 2 ? "soft" : "combo");
        }
        return answer("2", "Sale submitted successfully", null);
    }

    /** Accessory sell-out: one unit by UPC ("product_serial_no") off the store's quantity. */
    static JsonElement sellAccessory(Backend b, Backend.Req r) {
        JsonObject u = b.user(r);
        if (u == null)
            return answer("0", "Unknown user", null);
        String upc = r.str("product_serial_no");
        JsonObject item = b.item(upc);
        if (item == null || !upc.equals(str(item, "upc")))
            return answer("0", "UPC entered does not exist", null);
        if (!r.str("asin").isEmpty() && !r.str("asin").equals(str(item, "asin")))
            return answer("0", "UPC does not match the ASIN", null);
        for (JsonObject s : b.where("stock", "upc", upc))
            if (str(s, "store_id").equals(str(u, "store_id")) && AccountRoutes.qty(s) > 0) {
                String refusal = saleChecks(b, r, u, str(item, "asin"));
                if (refusal != null)
                    return answer("0", refusal, null);
                s.addProperty("qty", AccountRoutes.qty(s) - 1);
                if (AccountRoutes.qty(s) == 0)
                    b.list("stock").remove(s);
                recordSale(b, r, u, s, upc, null);
                return answer("2", "Sale submitted successfully", null);
            }
        return answer("0", "This accessory is not in stock", null);
    }

    /** A DSN missing from the system, reported with its product; listed by dsn_issue/lists. */
    static JsonElement raiseIssue(Backend b, Backend.Req r) {
        JsonObject u = b.user(r), item = b.item(r.str("asin"));
        String dsn = r.str("dsn");
        if (u == null)
            return answer("0", "Unknown user", null);
        if (item == null || !str(item, "kind").equals("device"))
            return answer("0", "Select Product and Product type", null);
        if (dsn.length() != 16)
            return answer("0", "Enter 16 digit DSN no.", null);
        if (r.str("remarks").isEmpty())
            return answer("0", "Mention remarks", null);
        if (holding(b, "sales", dsn) != null || holding(b, "stock", dsn) != null)
            return answer("0", holding(b, "sales", dsn) != null ? SOLD : IN_STOCK, null);
        if (b.find("dsn_master", "dsn", dsn) != null)
            return answer("0", "This DSN exists, please stock it in", null);
        for (JsonObject i : b.where("dsn_issues", "dsn", dsn))
            if (str(i, "status").equals("Pending"))
                return answer("0", "A DSN issue is already pending for this DSN", null);
        JsonObject issue = b.store("dsn_issues", r);
        issue.addProperty("uniquecode", str(u, "uniquecode"));
        issue.addProperty("store_id", str(u, "store_id"));
        issue.addProperty("category", str(item, "category"));
        issue.addProperty("date", b.today().toString());
        issue.addProperty("status", "Pending");
        return answer("1", "DSN issue raised successfully", null);
    }

    /** A ticket on an active subject (ticket_subjects); a DSN is required where the subject says so. */
    static JsonElement raiseTicket(Backend b, Backend.Req r) {
        JsonObject u = b.user(r), subject = b.find("ticket_subjects", "id", r.str("subject_id"));
        String dsn = r.str("dsn");
        if (u == null)
            return answer("0", "Unknown user", null);
        if (subject == null || !str(subject, "status").equals("Active"))
            return answer("0", "Select Subject", null);
        if (str(subject, "dsn_required").equals("yes") && dsn.length() != 16)
            return answer("0", "Enter 16 digit DSN no.", null);
        if (r.str("remarks").isEmpty())
            return answer("0", "Mention remarks", null);
        for (JsonObject t : b.where("tickets", "uniquecode", str(u, "uniquecode")))
            if (!dsn.isEmpty() && str(t, "dsn").equals(dsn) && str(t, "subject_id").equals(str(subject, "id")) && str(t, "status").equals("Open"))
                return answer("0", "A ticket on this subject is already open for this DSN (" + str(t, "ticket_id") + ")", null);
        JsonObject known = b.find("dsn_master", "dsn", dsn);
        if (known == null)
            known = holding(b, "stock", dsn);
        if (known == null)
            known = holding(b, "sales", dsn);
        JsonObject item = known == null ? null : b.item(str(known, "asin"));
        String id = "TKT" + b.now("yyyyMMdd") + String.format("%04d", b.list("tickets").size() + 1);
        JsonObject t = b.store("tickets", r);
        t.addProperty("ticket_id", id);
        t.addProperty("uniquecode", str(u, "uniquecode"));
        t.addProperty("store_id", str(u, "store_id"));
        t.addProperty("subject", str(subject, "subject"));
        t.addProperty("description", r.str("remarks"));
        t.addProperty("product_category", str(item, "category"));
        t.addProperty("dt", b.today().toString());
        t.addProperty("status", "Open");
        t.addProperty("reason", "");
        return answer("1", "Ticket " + id + " raised successfully", null);
    }
}
