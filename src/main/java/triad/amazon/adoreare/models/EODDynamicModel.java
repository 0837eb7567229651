/*
 * Holds a question list with its message and status strings: data is an array of the inner Data
 * type, and each Data entry carries its own strings plus arrays of the inner Dependent_questions
 * and Sku_list types and a plain String[] of options. The classes only store and return values.
 * Nothing here validates, parses or links entries, so every flag and number arrives as a String
 * and stays null until a setter runs. All three nested types are inner (non-static) classes, so
 * code that builds them directly needs an EODDynamicModel instance to create them through.
 */
package triad.amazon.adoreare.models;

public class EODDynamicModel {
    /**
     * setData stores the array it is given, not a copy, so getData hands back that same array. A
     * change made by any holder shows up for all of them. The field is null until set.
     */
    private Data[] data;

    /**
     * message and status are free-form strings; no values are checked or restricted here.
     */
    private String message;

    private String status;

    public Data[] getData() {
        return data;
    }

    public void setData(Data[] data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Arrays joined with + use Object.toString, so data appears as the array type and identity
        // hash rather than its elements, and as "null" when unset.
        return "ClassPojo [data = " + data + ", message = " + message + ", status = " + status + "]";
    }


    /**
     * Inner class, so creating one in code takes the form outer.new Data() with an existing
     * EODDynamicModel. Every field is a String, an array of Strings or an array of nested entries,
     * except isDependentvisible.
     */
    public class Data {
        /**
         * A String rather than a boolean, so callers decide which text counts as required.
         */
        private String isRequired;

        public String getIsRequired() {
            return isRequired;
        }

        public int getIsDependentvisible() {
            return isDependentvisible;
        }

        public void setIsDependentvisible(int isDependentvisible) {
            this.isDependentvisible = isDependentvisible;
        }

        /**
         * The only int field; with no initializer it reads 0 until setIsDependentvisible is
         * called, and toString leaves it out.
         */
        private int isDependentvisible;

        public void setIsRequired(String isRequired) {
            this.isRequired = isRequired;
        }

        /**
         * question_no is text; Dependent_questions entries also carry a question_no string of
         * their own.
         */
        private String question_no;

        private String question;

        private String visibility;

        private String question_type;

        private String image_depand_on;

        private String input_type;

        private String skulist_depand_on;

        /**
         * with_all_options is stored separately from all_options_text, and setting one never
         * changes the other.
         */
        private String with_all_options;

        private String show_sku_list;

        private String isCapture_image;

        private String asin_with_quantity;

        private String is_additional_input;

        public String getIs_additional_input() {
            return is_additional_input;
        }

        public void setIs_additional_input(String is_additional_input) {
            this.is_additional_input = is_additional_input;
        }

        /**
         * Each element pairs a question_no with a dependent_value; nothing in this class checks
         * that the number matches another Data entry.
         */
        private Dependent_questions[] dependent_questions;

        /**
         * sku_list, options and dependent_questions are kept by reference like data, so callers
         * share the same arrays.
         */
        private Sku_list[] sku_list;

        private String[] options;

        /**
         * id is held as a String; any numeric meaning is left to callers.
         */
        private String id;

        public String getAdditional_input_depand_on() {
            return additional_input_depand_on;
        }

        public void setAdditional_input_depand_on(String additional_input_depand_on) {
            this.additional_input_depand_on = additional_input_depand_on;
        }

        private String additional_input_depand_on;


        /**
         * is_single_option and single_option_text are independent strings; nothing ties one to the
         * other or fills the text from the flag.
         */
        private String is_single_option;

        public String getIs_single_option() {
            return is_single_option;
        }

        public void setIs_single_option(String is_single_option) {
            this.is_single_option = is_single_option;
        }

        public String getSingle_option_text() {
            return single_option_text;
        }

        public void setSingle_option_text(String single_option_text) {
            this.single_option_text = single_option_text;
        }

        private String single_option_text;

        private String sku_category;

        private String additional_text;

        public String getAdditional_text() {
            return additional_text;
        }

        public void setAdditional_text(String additional_text) {
            this.additional_text = additional_text;
        }

        public String getAll_options_text() {
            return all_options_text;
        }

        public void setAll_options_text(String all_options_text) {
            this.all_options_text = all_options_text;
        }

        private String all_options_text;

        public String getQuestion_no() {
            return question_no;
        }

        public void setQuestion_no(String question_no) {
            this.question_no = question_no;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getVisibility() {
            return visibility;
        }

        public void setVisibility(String visibility) {
            this.visibility = visibility;
        }

        public String getQuestion_type() {
            return question_type;
        }

        public void setQuestion_type(String question_type) {
            this.question_type = question_type;
        }

        public String getImage_depand_on() {
            return image_depand_on;
        }

        public void setImage_depand_on(String image_depand_on) {
            this.image_depand_on = image_depand_on;
        }

        public String getInput_type() {
            return input_type;
        }

        public void setInput_type(String input_type) {
            this.input_type = input_type;
        }

        public String getSkulist_depand_on() {
            return skulist_depand_on;
        }

        public void setSkulist_depand_on(String skulist_depand_on) {
            this.skulist_depand_on = skulist_depand_on;
        }

        public String getWith_all_options() {
            return with_all_options;
        }

        public void setWith_all_options(String with_all_options) {
            this.with_all_options = with_all_options;
        }

        public String getShow_sku_list() {
            return show_sku_list;
        }

        public void setShow_sku_list(String show_sku_list) {
            this.show_sku_list = show_sku_list;
        }

        public String getIsCapture_image() {
            return isCapture_image;
        }

        public void setIsCapture_image(String isCapture_image) {
            this.isCapture_image = isCapture_image;
        }

        public String getAsin_with_quantity() {
            return asin_with_quantity;
        }

        public void setAsin_with_quantity(String asin_with_quantity) {
            this.asin_with_quantity = asin_with_quantity;
        }

        public Sku_list[] getSku_list() {
            return sku_list;
        }

        public void setSku_list(Sku_list[] sku_list) {
            this.sku_list = sku_list;
        }

        public String[] getOptions() {
            return options;
        }

        public void setOptions(String[] options) {
            this.options = options;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSku_category() {
            return sku_category;
        }

        public void setSku_category(String sku_category) {
            this.sku_category = sku_category;
        }

        public Dependent_questions[] getDependent_questions() {
            return dependent_questions;
        }

        public void setDependent_questions(Dependent_questions[] dependent_questions) {
            this.dependent_questions = dependent_questions;
        }

        @Override
        public String toString() {
            // Lists every field except isDependentvisible; the three arrays print as type and
            // identity hash, not contents.
            return "ClassPojo [isRequired = " + isRequired + ", is_additional_input = " + is_additional_input + ", question_no = " + question_no + ", question = " + question + ", visibility = " + visibility + ", question_type = " + question_type + ", image_depand_on = " + image_depand_on + ", input_type = " + input_type + ", skulist_depand_on = " + skulist_depand_on + ", with_all_options = " + with_all_options + ", show_sku_list = " + show_sku_list + ", isCapture_image = " + isCapture_image + ", asin_with_quantity = " + asin_with_quantity + ", sku_list = " + sku_list + ", options = " + options + ", id = " + id + ", additional_input_depand_on = " + additional_input_depand_on + ", is_single_option = " + is_single_option + ", single_option_text = " + single_option_text + ", sku_category = " + sku_category + ", additional_text = " + additional_text + ", all_options_text = " + all_options_text + ", dependent_questions = " + dependent_questions + "]";

        }
    }


    /**
     * Holds one dependent_value string next to a question_no string; as an inner class it also
     * needs an enclosing EODDynamicModel to be created.
     */
    public class Dependent_questions

    {
        private String dependent_value;

        private String question_no;

        public String getDependent_value() {
            return dependent_value;
        }

        public void setDependent_value(String dependent_value) {
            this.dependent_value = dependent_value;
        }

        public String getQuestion_no() {
            return question_no;
        }

        public void setQuestion_no(String question_no) {
            this.question_no = question_no;
        }

        @Override
        public String toString() {
            // Both fields are Strings, so the output shows each value or null, unlike the outer
            // toString with its arrays.
            return "ClassPojo [dependent_value = " + dependent_value + ", question_no = " + question_no + "]";
        }
    }


    /**
     * Four strings per SKU entry (sub_category, description, asin, category); none is validated,
     * and each stays null until set.
     */
    public class Sku_list {
        private String sub_category;

        private String description;

        private String asin;

        private String category;

        public String getSub_category() {
            return sub_category;
        }

        public void setSub_category(String sub_category) {
            this.sub_category = sub_category;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getAsin() {
            return asin;
        }

        public void setAsin(String asin) {
            this.asin = asin;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        @Override
        public String toString() {
            return "ClassPojo [sub_category = " + sub_category + ", description = " + description + ", asin = " + asin + ", category = " + category + "]";
        }
    }
}
