// Stand-in for the app's server (not part of the app): part of the stubs/ backend (see Backend).
// Checklist paths: SOD/EOD submits, kiosk EOD, surveys, audits, Echo feedback, TPR, learn.
package triad.amazon.adoreare.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static triad.amazon.adoreare.stubs.Backend.answer;
import static triad.amazon.adoreare.stubs.Backend.array;
import static triad.amazon.adoreare.stubs.Backend.num;
import static triad.amazon.adoreare.stubs.Backend.str;

/**
 * checklists records: uniquecode, type "sod"/"eod", form ("dynamic", "kiosk", "plain"), date,
 * store_id, the answers sent (and Skip/remarks), files. A checklist needs an at-store punch today;
 * one SOD per store a day.
 */
public class ChecklistRoutes {

    public static void register(final Backend b) {
        b.route("are/sod_check_list/submit", r -> checklist(b, r, "sod"));
        b.route("are/eod_check_list/kiosk_submit", r -> checklist(b, r, "eod"));
        b.route("are/eod_check_list/submit", r -> checklist(b, r, "eod"));
        b.route("kre-app/offline_survey.php", r -> {
            JsonObject u = b.user(r), form = b.find("survey_forms", "survey", r.str("survey"));
            String bad = u == null ? "Unknown user" : form == null ? "Unknown survey" : answered(r, num(form, "questions"), null);
            if (bad != null)
                return answer("0", bad, bad);
            JsonObject s = b.store("customer_surveys", r);
            s.addProperty("store_id", AttendanceRoutes.storeOf(b, u));
            s.addProperty("date", b.today().toString());
            int n = 0;
            for (JsonObject o : b.where("customer_surveys", "uniquecode", str(u, "uniquecode")))
                n += str(o, "date").equals(str(s, "date")) && str(o, "survey").equals(str(s, "survey")) ? 1 : 0;
            return answer("1", "Survey saved", r.str("survey") + " saved (" + n + " today)");
        });
        b.route("are/audit/lists", r -> {
            JsonObject u = b.user(r);
            if (u == null)
                return answer("0", "Unknown user", null);
            JsonArray data = new JsonArray();
            for (JsonObject a : b.where("audits", "store_id", AttendanceRoutes.storeOf(b, u)))
                data.add(audit(b, a));
            return answer("1", data.size() == 0 ? "There is no Audit" : "Audits", data);
        });
        b.route("are/audit/submit", r -> auditSubmit(b, r));
        b.route("kre-app/echo_status_check.php", r -> {
            JsonObject u = b.user(r);
            String store = r.str("store_id");
            if (u == null || b.find("stores", "uniquecode", store) == null)
                return answer("0", "Unknown user or store", null);
            if (!b.where("feedback", "store_id", store).isEmpty())
                return answer("0", "Feedback already submitted for this store", null);
            boolean ok = r.str("type_of_fixture").matches("true|false|No fixture") && r.str("third_side").matches("true|false|");
            for (String key : new String[]{"received_stock", "received_demo", "demo_fixture", "wake_word", "required_skills"})
                ok &= r.str(key).matches("true|false");
            if (!ok)
                return answer("0", "Answer every question", null);
            b.store("feedback", r);
            return answer("2", "Feedback submitted", "Thank you, your feedback is saved");
        });
        // tpr records: master_txn, promo_title, start_date, end_date, launch_date, models[]{asin, trp}.
        b.route("are/tpr_list", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject t : b.list("tpr"))
                if (str(t, "end_date").compareTo(b.today().toString()) >= 0) {
                    JsonObject row = t.deepCopy();
                    row.remove("models");
                    data.add(row);
                }
            return data.size() == 0 ? answer("2", "No TPR running now", null) : answer("1", "TPR list", data);
        });
        b.route("are/tpr_models", r -> {
            JsonObject t = b.find("tpr", "master_txn", r.str("master_txn"));
            if (t == null)
                return answer("0", "No such promotion", null);
            JsonArray data = new JsonArray();
            for (JsonElement e : array(t, "models")) {
                JsonObject m = e.getAsJsonObject(), item = b.item(str(m, "asin"));
                JsonObject row = new JsonObject();
                row.addProperty("model", str(item, "description"));
                row.addProperty("asin", str(m, "asin"));
                row.addProperty("trp", str(m, "trp"));
                row.addProperty("discount", String.valueOf(num(item, "mrp") - num(m, "trp")));
                data.add(row);
            }
            return answer("1", data.size() == 0 ? "No models in this promotion" : "TPR models", data);
        });
    }

    /**
     * SOD/EOD: a dynamic form ("questions": [{question id: answer}], "Skip", "remarks", photos by
     * question id) checked against the question master served, or a fixed form of Yes/No
     * "questionN" (21 kiosk questions on kiosk_submit, 4 on the plain EOD submit).
     */
    static JsonElement checklist(Backend b, Backend.Req r, String type) {
        JsonObject u = b.user(r);
        if (u == null)
            return answer("0", "Unknown user", null);
        String store = AttendanceRoutes.storeOf(b, u), today = b.today().toString();
        boolean atStore = false;
        for (JsonObject p : AttendanceRoutes.today(b, str(u, "uniquecode")))
            atStore |= str(p, "mode").equals("At store");
        if (!atStore)
            return answer("0", "Checklist can be filled only if you are at store.", null);
        for (JsonObject c : b.where("checklists", "uniquecode", str(u, "uniquecode")))
            if (type.equals("sod") && str(c, "type").equals("sod") && str(c, "date").equals(today) && str(c, "store_id").equals(store))
                return answer("0", "SOD already submitted for this day.", null);
        boolean dynamic = r.body.has("questions"), skip = r.str("Skip").equals("Yes") && dynamic;
        String bad;
        if (skip)
            bad = r.str("remarks").trim().isEmpty() ? "Enter reason to skip." : null;
        else if (dynamic)
            bad = invalid(b, r, AccountRoutes.questions(b, type + "_questions"));
        else
            bad = answered(r, r.path.endsWith("kiosk_submit") ? 21 : 4, "Yes|No");
        if (bad != null)
            return answer("0", bad, null);
        JsonObject c = b.store("checklists", r);
        c.addProperty("type", type);
        c.addProperty("form", dynamic ? "dynamic" : r.path.endsWith("kiosk_submit") ? "kiosk" : "plain");
        c.addProperty("date", today);
        c.addProperty("store_id", store);
        return answer("2", type.toUpperCase() + (skip ? " checklist skipped" : " checklist submitted"), null);
    }

    /** The first of question1..questionN missing (or not matching values), as a message; null when all are there. */
    static String answered(Backend.Req r, int n, String values) {
        for (int i = 1; i <= n; i++)
            if (values == null ? r.str("question" + i).trim().isEmpty() : !r.str("question" + i).matches(values))
                return "Answer question no " + i;
        return null;
    }

    /** What is wrong with the answers to the visible questions, or null. */
    static String invalid(Backend b, Backend.Req r, JsonArray qs) {
        JsonArray sent = array(r.body, "questions");
        JsonObject ans = sent.size() > 0 && sent.get(0).isJsonObject() ? sent.get(0).getAsJsonObject() : new JsonObject();
        for (JsonElement e : qs) {
            JsonObject q = e.getAsJsonObject();
            String id = str(q, "id"), no = " question no " + str(q, "question_no"), a = str(ans, id), type = str(q, "question_type");
            if (!visible(q, qs, ans))
                continue;
            boolean photo = r.files.containsKey(id);
            if (type.equals("pic") || a.isEmpty()) {
                if (str(q, "isRequired").equals("yes") && (type.equals("pic") ? !photo : a.isEmpty()))
                    return (type.equals("pic") ? "Add the photo for" : "Answer") + no;
                continue;
            }
            List<String> options = new ArrayList<>();
            for (JsonElement o : array(q, "options"))
                options.add(o.getAsString());
            String[] parts = a.split("\\*", type.equals("radio_edittext") ? 2 : -1);
            String option = parts[0];
            if (type.matches("checkbox|multiselect")) {
                List<String> picked = Arrays.asList(a.split(","));
                if (!options.containsAll(picked))
                    return "Choose from the options of" + no;
                if (str(q, "is_single_option").equals("yes") && picked.contains(str(q, "single_option_text")) && picked.size() > 1)
                    return "\"" + str(q, "single_option_text") + "\" goes alone in" + no;
            } else if (type.equals("edittext")) {
                if (str(q, "input_type").equals("number") && !a.trim().matches("\\d+"))
                    return "Enter a number for" + no;
            } else if (!options.contains(option)) {
                return "Choose from the options of" + no;
            } else if (type.equals("radio_edittext")) {
                if (str(q, "is_additional_input").equals("yes") && option.equals(str(q, "additional_input_depand_on"))
                        && (parts.length < 2 || parts[1].trim().isEmpty()))
                    return "Fill the details of" + no;
            } else if (type.equals("radiobtn")) {
                if (str(q, "show_sku_list").equals("yes") && option.equalsIgnoreCase(str(q, "skulist_depand_on")) && parts.length < 2)
                    return "Pick the products of" + no;
                if (parts.length > 1) {
                    Set<String> skus = new HashSet<>();
                    for (JsonElement s : array(q, "sku_list"))
                        skus.add(str(s.getAsJsonObject(), "asin"));
                    String[] asins = parts[1].split(",");
                    for (String asin : asins)
                        if (skus.isEmpty() ? b.item(asin) == null : !skus.contains(asin))
                            return "Unknown product " + asin + " in" + no;
                    if (str(q, "asin_with_quantity").equalsIgnoreCase("yes")
                            && (parts.length < 3 || !parts[2].matches("\\d+(,\\d+)*") || parts[2].split(",").length != asins.length))
                        return "Enter the quantity of each product of" + no;
                }
                if (str(q, "isCapture_image").equals("yes") && option.equalsIgnoreCase(str(q, "image_depand_on")) && !photo)
                    return "Add the photo for" + no;
            }
        }
        return null;
    }

    /** Shown unless its visibility is "no" or it depends on a question whose answer does not pick it. */
    static boolean visible(JsonObject q, JsonArray qs, JsonObject ans) {
        if (str(q, "visibility").equals("no"))
            return false;
        for (JsonElement e : qs)
            for (JsonElement d : array(e.getAsJsonObject(), "dependent_questions")) {
                JsonObject parent = e.getAsJsonObject(), dep = d.getAsJsonObject();
                if (str(dep, "question_no").equals(str(q, "question_no"))) {
                    String option = str(ans, str(parent, "id")).split("\\*")[0];
                    return !option.isEmpty() && str(dep, "dependent_value").contains(option) && visible(parent, qs, ans);
                }
            }
        return true;
    }

    /**
     * An audits record (audit_id, master_audit_id, store_id, start_date, end_date, answers[]) as
     * the list shows it: the questions of its master, those answered, the score from the
     * master's points and the status.
     */
    static JsonObject audit(Backend b, JsonObject a) {
        JsonObject master = b.find("audit_masters", "master_audit_id", str(a, "master_audit_id"));
        int count = array(master, "labels").size();
        double score = 0;
        JsonArray done = new JsonArray();
        for (JsonElement e : array(a, "answers")) {
            done.add(str(e.getAsJsonObject(), "question_no"));
            score += Double.parseDouble(str(e.getAsJsonObject(), "points"));
        }
        JsonObject row = new JsonObject();
        for (String key : new String[]{"audit_id", "master_audit_id", "start_date", "end_date"})
            row.addProperty(key, str(a, key));
        row.addProperty("are_status", done.size() >= count ? "Completed"
                : str(a, "end_date").compareTo(b.today().toString()) < 0 ? "Expired" : "Pending");
        row.addProperty("ques_count", String.valueOf(count));
        row.addProperty("score", String.valueOf(score).replaceAll("\\.0$", ""));
        row.add("ques_array", done);
        return row;
    }

    /** "answers": [{question_no, answer}] of a pending audit of the user's store; points come from the master's labels. */
    static JsonElement auditSubmit(Backend b, Backend.Req r) {
        JsonObject u = b.user(r), a = b.find("audits", "audit_id", r.str("audit_id"));
        if (u == null || a == null || !str(a, "store_id").equals(AttendanceRoutes.storeOf(b, u)))
            return answer("0", "No such audit for your store", null);
        if (!str(audit(b, a), "are_status").equals("Pending"))
            return answer("0", "This audit is closed", null);
        JsonObject master = b.find("audit_masters", "master_audit_id", str(a, "master_audit_id"));
        JsonArray labels = array(master, "labels"), points = array(master, "points"), add = new JsonArray();
        Set<String> done = new HashSet<>();
        for (JsonElement e : array(a, "answers"))
            done.add(str(e.getAsJsonObject(), "question_no"));
        for (JsonElement e : array(r.body, "answers")) {
            JsonObject in = e.getAsJsonObject();
            int no = num(in, "question_no");
            if (no < 1 || no > labels.size() || !done.add(String.valueOf(no)))
                return answer("0", "Question no " + str(in, "question_no") + " is not open", null);
            String label = labels.get(no - 1).getAsString(), given = str(in, "answer");
            if (!given.matches(label.equals("front") ? "(?i)front|back" : "(?i)yes|no"))
                return answer("0", "Answer question no " + no, null);
            JsonObject row = new JsonObject();
            row.addProperty("question_no", String.valueOf(no));
            row.addProperty("answer", given);
            row.addProperty("points", given.equalsIgnoreCase(label) ? points.get(no - 1).getAsString() : "0");
            row.addProperty("uniquecode", str(u, "uniquecode"));
            row.addProperty("date", b.today().toString());
            add.add(row);
        }
        if (add.size() == 0)
            return answer("0", "No answers sent", null);
        if (!a.has("answers"))
            a.add("answers", new JsonArray());
        a.getAsJsonArray("answers").addAll(add);
        return answer("1", "Audit answers saved, score " + str(audit(b, a), "score"), null);
    }
}
