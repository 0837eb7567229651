/*
 * Builds a question form at run time from the shared question set in soDdynamicModel, collects the
 * answers and posts them. fetchdata2 walks the questions in order, and each add…Question method
 * inflates a question card, tags it, appends it to both main_container and array_quesView, and
 * wires listeners that show or hide dependent questions, extra rows and picker dialogs. Picks made
 * in dialogs live in the static maps keyed by question number. Photos from camera or gallery land
 * in hashOfUri, keyed by question id, through onActivityResult. submitRequest reads every card
 * back through the Find helper classes, enforces required answers unless skipping, and sends the
 * JSON together with the photo map.
 */
package triad.amazon.adoreare.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.ModelSelectAdapter;
import triad.amazon.adoreare.adapters.ProductModelSelectionAdapter;
import triad.amazon.adoreare.adapters.ProductSelectionQtyDynamicAdapter;
import triad.amazon.adoreare.customfonts.MyEditText;
import triad.amazon.adoreare.customfonts.MyTextView;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.models.ProductModel;
import triad.amazon.adoreare.models.SODdynamicModel;
import triad.amazon.adoreare.models.SelectModel;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.SiliCompressor;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * One instance keeps its root view across returns, so onCreateView builds the form only once per
 * instance. The static maps outlive instances and are cleared only when a new root view is made,
 * which is why they are keyed by question number rather than tied to this object.
 */
public class SODdynamicFragment extends Fragment {


    private View mRootView;

    private LinearLayout main_container;

    /**
     * Question set this screen renders; it is only read in this class. Questions are looked up as
     * getData()[question_no - 1], so the N-th entry must carry question number N. When it is null
     * at first creation, the screen asks MainActivity to fetch it and leaves.
     */
    public static SODdynamicModel soDdynamicModel;
    /**
     * Per question number, the SKU list shown in that question's product dialog, filtered to
     * entries whose type is not null; an entry with type "true" counts as picked. It is built once
     * per question and then kept, so reopening the dialog shows earlier picks.
     * tempProductListModels holds the same question's unfiltered list.
     */
    public static HashMap<String, ArrayList<ProductModel.Data.Product.Device>> productListModels = new HashMap<>();
    /**
     * Per question number, the option list of a select or multiselect question, with flag "true"
     * on picked items. FindAllSelectedButton reads those answers from here, not from any view.
     */
    public static HashMap<String, ArrayList<SelectModel>> selectListModels = new HashMap<>();
    public static HashMap<String, ArrayList<ProductModel.Data.Product.Device>> tempProductListModels = new HashMap<>();
    Button submit;

    Button btnSkip;

    /**
     * Flags copied from the fragment arguments. An accepted submission opens the walk-in screen
     * only when both equal "yes"; otherwise the screen goes back one step.
     */
    String string_from_attendance_fragment = "", walkin_not_submitted = "";

    /**
     * Question cards in the order they were added. Dependency and submit code fetch card N at
     * index N - 1, so this holds only while every question has a type that adds a card and
     * questions are numbered 1, 2, 3 and so on in data order.
     */
    ArrayList<View> array_quesView = new ArrayList<>();


    /**
     * Values of question_type that fetchdata2 turns into cards and submitRequest reads back. A
     * type appears and is answered only if both switches know it; any other value adds no card.
     */
    interface questioType {
        String radiobtn = "radiobtn";

        String edittext = "edittext";
        String checkbox = "checkbox";

        String radio_edittext = "radio_edittext";

        String pic = "pic";

        String select = "select";

        String multiselect = "multiselect";

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mRootView == null) {
            // These caches are static and shared, so a new form empties them. A reused root view
            // keeps them, as its widgets keep the answers they show.
            productListModels.clear();
            selectListModels.clear();
            tempProductListModels.clear();
            mRootView = inflater.inflate(R.layout.fragment_dynamic_sod, container, false);
            main_container = mRootView.findViewById(R.id.main_container);
            // The question widgets share their ids, so restoring the saved view state on a return
            // would give each the state of the last one saved. The reused widgets keep their own.
            main_container.setSaveFromParentEnabled(false);
            submit = mRootView.findViewById(R.id.btn);

            btnSkip = mRootView.findViewById(R.id.btnSkip);

            // Arguments are optional. Without them, both flags keep their "" defaults, which never
            // equal "yes", so an accepted submission simply goes back.
            Bundle bundle = getArguments();
            if (bundle != null && !bundle.isEmpty()) {
                try {
                    string_from_attendance_fragment = bundle.getString("from_attendance_fragment");
                    walkin_not_submitted = bundle.getString("walkin_not_submitted");
                } catch (Exception e) {
                }
            }


            btnSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipDialog();
                }
            });
            // Submit sends Skip "No", so required questions are enforced. The skip path sends
            // "Yes" with a reason and bypasses those checks.
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitRequest("No", "");
                }
            });

            // For an "ars" user whose attendance is already In, the screen shows a notice and pops
            // itself. popBackStack is asynchronous and no return follows, so the form below is
            // still built.
            if (PreferenceConfigration.getPreference("KRE_TYPE").equals("ars") && PreferenceConfigration.getPreference("attendanceStatus").equals("In")) {
                UtilityMethods.ShowSnackBarNotification("In from any Store");

                try {
                    if (getFragmentManager().getBackStackEntryCount() >= 1) {
                        getFragmentManager().popBackStack();
                    }
                } catch (Exception ee) {
                }
            }


            // Without a loaded question set, the screen asks MainActivity to fetch one and pops
            // itself instead of building an empty form.
            if (soDdynamicModel != null) {
                fetchdata2();
            } else {
                MainActivity.fetchdataForSOD();
                UtilityMethods.ShowSnackBarNotification("Wait...");

                try {
                    if (getFragmentManager().getBackStackEntryCount() >= 1) {
                        getFragmentManager().popBackStack();
                    }
                } catch (Exception ee) {
                }
            }

        }

        return mRootView;
    }


    /**
     * Adds cards in data order. Select and multiselect share one builder that differs only in
     * whether more than one option may be flagged. A type outside questioType adds no card, which
     * would shift the array_quesView position of every later question.
     */
    private void fetchdata2() {


        for (int i = 0; i < soDdynamicModel.getData().length; i++) {

            switch (soDdynamicModel.getData()[i].getQuestion_type()) {

                case questioType.radiobtn:
                    addRadioBtnQuestion(soDdynamicModel.getData()[i]);
                    break;

                case questioType.edittext:
                    addEdittextQuestion(soDdynamicModel.getData()[i]);
                    break;
                case questioType.checkbox:
                    addCheckboxQuestion(soDdynamicModel.getData()[i]);
                    break;
                case questioType.radio_edittext:
                    addRadioBtn_edittextQuestion(soDdynamicModel.getData()[i]);
                    break;

                case questioType.pic:
                    addImageUploadQuestion(soDdynamicModel.getData()[i]);
                    break;

                case questioType.select:
                    addMultiselectQuestion(false, soDdynamicModel.getData()[i]);
                    break;

                case questioType.multiselect:
                    addMultiselectQuestion(true, soDdynamicModel.getData()[i]);
                    break;


                default:
                    break;
            }
        }
    }

    /**
     * Card for select and multiselect questions. Tapping the question title opens a full-screen
     * dialog listing the options, filled by AddMultipleData. Nothing in the d_select row holds the
     * answer; picks live in selectListModels under this question's number.
     */
    private void addMultiselectQuestion(boolean multiselect, SODdynamicModel.Data data) {
        // Inflated without a parent, so the layout's root layout params are dropped and the card
        // takes main_container's defaults when added.
        View v = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_question_container, null);
        array_quesView.add(v);
        v.setTag(data.getQuestion_type());
        LinearLayout question_container = v.findViewById(R.id.question_container);
        // The container tag carries the question number, which submitRequest and the dependency
        // code read back. The title tag carries the question id, used as the JSON key and the
        // photo key.
        question_container.setTag(data.getQuestion_no());
        MyTextView question = v.findViewById(R.id.question);
        question.setText(data.getQuestion_no() + ". " + data.getQuestion());
        question.setTag(data.getId());

        View select = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_select, null);
        TextView textView = select.findViewById(R.id.done);
        textView.setTag(data.getId());
        question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap. Picks survive closing because the list it
                // shows is the cached one, not one built per dialog.
                final Dialog mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
                mDailog.setCanceledOnTouchOutside(true);
                mDailog.setContentView(R.layout.dialog_select_products);
                mDailog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                mDailog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                ListView mListView = mDailog.findViewById(R.id.product_listview);
                AddMultipleData(multiselect, data, mListView);
                mDailog.show();
            }
        });
        question_container.addView(select);
        main_container.addView(v);

        // Starting visibility: visibility "no" hides the card here. Otherwise,
        // getIsDependentvisible is an index into getData(), with -1 meaning none. A card with such
        // an index starts hidden while the question at that index is itself visible, and the
        // controlling option's listener reveals it later.
        if (data.getVisibility().equals("no")) {
            v.setVisibility(View.GONE);
        } else {
            if (data.getIsDependentvisible() != -1 && soDdynamicModel.getData()[data.getIsDependentvisible()].getVisibility()
                    .equalsIgnoreCase("yes")) {
                v.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Builds the option list for question number tag the first time, with all flags "false", and
     * caches it. Each later opening reuses that list and shows earlier picks. Item taps flip the
     * row's check box and the model flag together.
     */
    private void AddMultipleData(boolean multiselect, SODdynamicModel.Data data, ListView mListView) {
        String tag = data.getQuestion_no();

        final ArrayList<SelectModel> list;
        if (!selectListModels.containsKey(tag)) {
            list = new ArrayList<>();
            String[] ar = data.getOptions();
            for (String aR : ar) {
                SelectModel model = new SelectModel();
                model.setFlag("false");
                model.setData(aR);
                list.add(model);
            }
            selectListModels.put(tag, list);
        } else {
            list = selectListModels.get(tag);
        }

        final ModelSelectAdapter adapter = new ModelSelectAdapter(MainActivity.context, list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final CheckBox checkBox = view.findViewById(R.id.check);
                // The row check box mirrors the flag; it is shown only while checked.
                if (checkBox.isChecked()) {
                    ArrayList<SelectModel> list = selectListModels.get(tag);
                    checkBox.setVisibility(View.GONE);
                    list.get(position).setFlag("false");
                    checkBox.setChecked(false);
                } else {
                    ArrayList<SelectModel> list = selectListModels.get(tag);
                    // With multiselect false, checking an option is refused while any option is
                    // already flagged, so the user must untick the current one first. Example:
                    // options A, B, C with B picked. Tapping C does nothing; tapping B clears it,
                    // and then C can be picked.
                    if (!multiselect) {
                        for (SelectModel model : list) {
                            if (model.getFlag().equals("true")) {
                                return;
                            }
                        }
                    }
                    checkBox.setChecked(true);
                    list.get(position).setFlag("true");
                    checkBox.setVisibility(View.VISIBLE);
                }
            }
        });
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Radio question whose chosen option can reveal a free-text row. When the checked option
     * matches getAdditional_input_depand_on, ignoring case, that row with its prompt is shown.
     * Picking an option also shows the questions listed as dependent on it and hides those tied to
     * the option being cleared. FindAllRadioButtonEditext later joins the option and the typed
     * text.
     */
    private void addRadioBtn_edittextQuestion(final SODdynamicModel.Data data) {
        View v = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_question_container, null);
        array_quesView.add(v);
        v.setTag(data.getQuestion_type());
        final LinearLayout question_container = v.findViewById(R.id.question_container);
        question_container.setTag(data.getQuestion_no());
        MyTextView question = v.findViewById(R.id.question);
        question.setText(data.getQuestion_no() + ". " + data.getQuestion());
        question.setTag(data.getId());

        final SODdynamicModel.Dependent_questions[] dependend_on_value = data.getDependent_questions();

        int size = data.getOptions().length;

        int j = 1;
        boolean eveb_or_odd = false;
        // True for an even option count, when every row holds two options. For an odd count, the
        // last row's second button is hidden.
        if ((data.getOptions().length) % 2 == 0) {
            eveb_or_odd = true;
        }


        // options are laid out two per row
        final ArrayList<RadioButton> buttonViews = new ArrayList<>();
        // The loop advances two options per row: i steps once inside the body and once in the
        // header. With 3 options, row 1 gets options 0 and 1, and row 2 gets option 2 with r2
        // hidden. With 4 options, the rows hold 0,1 and 2,3. No options gives no rows.
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_double_radiobtn, null);
            RadioButton radioButton_1, radioButton_2;
            radioButton_1 = view.findViewById(R.id.r1);
            radioButton_2 = view.findViewById(R.id.r2);


            radioButton_1.setText(data.getOptions()[i]);
            buttonViews.add(radioButton_1);

            if (eveb_or_odd == false && (i + j) == size) {
                radioButton_2.setVisibility(View.GONE);
            } else {
                i += j;
                radioButton_2.setText(data.getOptions()[i]);
                buttonViews.add(radioButton_2);
            }

            question_container.addView(view);
        }


        if (data.getIs_additional_input().equals("yes")) {
            View view = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_question_container_extra_editext, null);
            MyTextView textView = view.findViewById(R.id.question_extra);
            textView.setText(data.getAdditional_text());


            // The extra row starts hidden; only the option listener reveals it.
            view.setVisibility(View.GONE);
            question_container.addView(view);

        }

        // Each pair sits in its own inflated row, so buttons in different rows are not grouped by
        // the platform. This listener keeps a single option checked by clearing every other
        // checked button. It then rebuilds the visibility of dependents and of the extra row from
        // the button left checked.
        for (final RadioButton radioButton : buttonViews) {
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    for (RadioButton radioButton_all : buttonViews) {
                        if (radioButton_all != radioButton && radioButton_all.isChecked()) {
                            radioButton_all.setChecked(false);


                            // hide the questions that depend on the deselected option
                            for (SODdynamicModel.Dependent_questions dependent_questions : dependend_on_value) {
                                // A dependent entry reacts when its dependent value contains the
                                // option's text. Its question number becomes an array_quesView
                                // index by subtracting one, so a number that is not an integer
                                // within 1 to the card count throws here.
                                if (dependent_questions.getDependent_value().contains(radioButton_all.getText().toString())) {
                                    View question_container_dependent = array_quesView.get(Integer.parseInt(dependent_questions.getQuestion_no()) - 1);
                                    String qsn_type = question_container_dependent.findViewById(R.id.question_container).getTag().toString();
                                    array_quesView.get(Integer.parseInt(dependent_questions.getQuestion_no()) - 1).setVisibility(View.GONE);
                                }

                            }

                        }
                    }

                    // The extra row is hidden first and shown again below only if the checked
                    // option still calls for it, so switching away from the triggering option
                    // hides it.
                    View question_container_extra = question_container.findViewById(R.id.question_container_extra);


                    if (question_container_extra != null) {
                        question_container_extra.setVisibility(View.GONE);
                    }


                    for (RadioButton radioButton_all : buttonViews) {
                        if (radioButton_all.isChecked()) {

                            // show the questions that depend on the selected option
                            for (SODdynamicModel.Dependent_questions dependent_questions : dependend_on_value) {
                                // Dependents tied to the checked option are shown whatever their
                                // own visibility setting.
                                if (dependent_questions.getDependent_value().contains(radioButton_all.getText().toString())) {
                                    View question_container_dependent = array_quesView.get(Integer.parseInt(dependent_questions.getQuestion_no()) - 1);
                                    String qsn_type = question_container_dependent.findViewById(R.id.question_container).getTag().toString();
                                    array_quesView.get(Integer.parseInt(dependent_questions.getQuestion_no()) - 1).setVisibility(View.VISIBLE);
                                }
                            }

                            // Additional input is offered only for the one option named by
                            // getAdditional_input_depand_on, compared without case.
                            if (data.getIs_additional_input().equalsIgnoreCase("yes")) {
                                if (data.getAdditional_input_depand_on().equalsIgnoreCase(radioButton_all.getText().toString())) {

                                    if (question_container_extra != null) {
                                        question_container_extra.setVisibility(View.VISIBLE);
                                    }
                                }
                            }


                        }
                    }
                }
            });
        }


        main_container.addView(v);

        if (data.getVisibility().equals("no")) {
            v.setVisibility(View.GONE);
        } else {
            if (data.getIsDependentvisible() != -1 && soDdynamicModel.getData()[data.getIsDependentvisible()].getVisibility()
                    .equalsIgnoreCase("yes")) {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checkbox question, laid out two per row like the radio questions. Its listener enforces two
     * optional rules from the data: an "all" option that ticks every other box, and a single
     * option that excludes all others. FindAllCheckbox later reads the ticked boxes straight from
     * the views.
     */
    private void addCheckboxQuestion(final SODdynamicModel.Data data) {
        View v = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_question_container, null);
        array_quesView.add(v);
        v.setTag(data.getQuestion_type());
        LinearLayout question_container = v.findViewById(R.id.question_container);
        question_container.setTag(data.getQuestion_no());
        MyTextView question = v.findViewById(R.id.question);
        question.setText(data.getQuestion_no() + ". " + data.getQuestion());
        question.setTag(data.getId());


        int size = data.getOptions().length;

        int j = 1;
        boolean eveb_or_odd = false;
        if ((data.getOptions().length) % 2 == 0) {
            eveb_or_odd = true;
        }



        final ArrayList<CheckBox> buttonViews = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_double_checkbox, null);
            CheckBox checkbox_1, checkbox_2;
            checkbox_1 = view.findViewById(R.id.r1);
            checkbox_2 = view.findViewById(R.id.r2);


            checkbox_1.setText(data.getOptions()[i]);
            buttonViews.add(checkbox_1);

            // Same two-per-row stepping as the radio builders: an odd count leaves the last row's
            // second box hidden.
            if (eveb_or_odd == false && (i + j) == size) {
                checkbox_2.setVisibility(View.GONE);
            } else {
                i += j;
                checkbox_2.setText(data.getOptions()[i]);
                buttonViews.add(checkbox_2);
            }

            question_container.addView(view);
        }

        // setChecked does not fire click listeners, so the boxes changed below trigger no further
        // rule passes; only the tapped box drives each update.
        for (CheckBox checkBox : buttonViews) {
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // With with_all_options "yes", ticking the box whose text equals
                    // getAll_options_text ticks every other box. Any other click unticks that
                    // "all" box. Unticking "all" itself leaves the rest ticked. Example with
                    // options A, B, All: tapping All ticks all three; tapping A afterwards leaves
                    // only B ticked.
                    if (data.getWith_all_options().equals("yes")) {
                        if (checkBox.isChecked() && checkBox.getText().toString().equals(data.getAll_options_text())) {
                            for (CheckBox checkBox2 : buttonViews) {
                                if (checkBox2 != checkBox) {
                                    if (!checkBox2.isChecked()) {
                                        checkBox2.setChecked(true);
                                    }
                                }
                            }
                        } else {
                            for (CheckBox checkBox2 : buttonViews) {
                                if (checkBox2.isChecked() && checkBox2.getText().toString().equals(data.getAll_options_text())) {
                                    checkBox2.setChecked(false);
                                }

                            }
                        }
                    }

                    // With is_single_option "yes", ticking the box whose text equals
                    // getSingle_option_text unticks every other box. Ticking or unticking any
                    // other box unticks that option. Example with A, B, None: ticking None clears
                    // A and B; ticking A afterwards clears None.
                    if (data.getIs_single_option().equals("yes")) {
                        if (checkBox.isChecked() && checkBox.getText().toString().equals(data.getSingle_option_text())) {
                            for (CheckBox checkBox2 : buttonViews) {
                                if (checkBox2 != checkBox) {
                                    if (checkBox2.isChecked()) {
                                        checkBox2.setChecked(false);
                                    }
                                }
                            }
                        } else {
                            for (CheckBox checkBox2 : buttonViews) {
                                if (checkBox2.isChecked() && checkBox2.getText().toString().equals(data.getSingle_option_text())) {
                                    checkBox2.setChecked(false);
                                }

                            }
                        }
                    }
                }
            });
        }






        main_container.addView(v);

        // Same starting-visibility rule as for select cards: hidden for "no", or while the
        // controlling question is visible.
        if (data.getVisibility().equals("no")) {
            v.setVisibility(View.GONE);
        } else {
            if (data.getIsDependentvisible() != -1 && soDdynamicModel.getData()[data.getIsDependentvisible()].getVisibility()
                    .equalsIgnoreCase("yes")) {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Radio question that may add two hidden extra rows: a SKU row that opens SelectProductDialog
     * and a photo row that opens imageUploadDialog. Each row is shown only while the checked
     * option matches its own trigger text, getSkulist_depand_on or getImage_depand_on, ignoring
     * case. FindAllRadioButton later reads the option with any picked SKUs and requires a photo
     * while the photo row is showing.
     */
    private void addRadioBtnQuestion(final SODdynamicModel.Data data) {
        View v = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_question_container, null);
        array_quesView.add(v);

        v.setTag(data.getQuestion_type());
        final LinearLayout question_container = v.findViewById(R.id.question_container);
        question_container.setTag(data.getQuestion_no());
        MyTextView question = v.findViewById(R.id.question);
        question.setText(data.getQuestion_no() + ". " + data.getQuestion());
        question.setTag(data.getId());

        final SODdynamicModel.Dependent_questions[] dependend_on_value = data.getDependent_questions();

        int size = data.getOptions().length;

        int j = 1;
        boolean eveb_or_odd = false;
        if ((data.getOptions().length) % 2 == 0) {
            eveb_or_odd = true;
        }


        final ArrayList<RadioButton> buttonViews = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_double_radiobtn, null);
            RadioButton radioButton_1, radioButton_2;
            radioButton_1 = view.findViewById(R.id.r1);
            radioButton_2 = view.findViewById(R.id.r2);


            radioButton_1.setText(data.getOptions()[i]);
            buttonViews.add(radioButton_1);

            if (eveb_or_odd == false && (i + j) == size) {
                radioButton_2.setVisibility(View.GONE);
            } else {
                i += j;
                radioButton_2.setText(data.getOptions()[i]);
                buttonViews.add(radioButton_2);
            }

            question_container.addView(view);
        }


        // The SKU row is added before the photo row. The click handler depends on that order to
        // find the SKU row as the first question_container_extra in the card.
        if (data.getShow_sku_list().equals("yes")) {
            View view = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_question_container_extra, null);
            MyTextView textView = view.findViewById(R.id.question_extra);
            textView.setText(data.getAdditional_text());


            // set event
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker keeps its picks in productListModels under this question's
                    // number, where FindAllRadioButton looks for them.
                    SelectProductDialog(data);
                }
            });


            view.setVisibility(View.GONE);
            question_container.addView(view);

        }


        if (data.getIsCapture_image().equals("yes")) {
            View view = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_question_container_extra, null);

            MyTextView textView = view.findViewById(R.id.question_extra);
            final ImageView captureImage = view.findViewById(R.id.img_extra);
            textView.setText(data.getAdditional_text());
            view.setTag("photo_row");


            // set event
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Points the next camera or gallery result at this row's image and tags it
                    // with the question id. The photo is then stored in hashOfUri under that id
                    // and shown in this row.
                    CurrentPicImageView = captureImage;
                    CurrentPicImageView.setTag(data.getId().toString());


                    imageUploadDialog(data);
                }
            });


            view.setVisibility(View.GONE);
            question_container.addView(view);

        }


        // Same one-checked rule as the free-text radio question, with both the SKU row and the
        // photo row rebuilt from the option left checked.
        for (final RadioButton radioButton : buttonViews) {
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    for (RadioButton radioButton_all : buttonViews) {
                        if (radioButton_all != radioButton && radioButton_all.isChecked()) {
                            radioButton_all.setChecked(false);


                            // hide the questions that depend on the deselected option
                            for (SODdynamicModel.Dependent_questions dependent_questions : dependend_on_value) {
                                if (dependent_questions.getDependent_value().contains(radioButton_all.getText().toString())) {
                                    View question_container_dependent = array_quesView.get(Integer.parseInt(dependent_questions.getQuestion_no()) - 1);
                                    String qsn_type = question_container_dependent.findViewById(R.id.question_container).getTag().toString();
                                    array_quesView.get(Integer.parseInt(dependent_questions.getQuestion_no()) - 1).setVisibility(View.GONE);
                                }

                            }

                        }
                    }

                    // findViewById returns the first extra row in the tree; the SKU row and the
                    // photo row are inflated from the same layout and share its id, so the photo
                    // row is found by its tag.
                    View question_container_extra = question_container.findViewById(R.id.question_container_extra);
                    View photo_row = question_container.findViewWithTag("photo_row");

                    // Both extra rows are hidden first, so each reappears only if the checked
                    // option is its trigger.
                    if (question_container_extra != null) {
                        question_container_extra.setVisibility(View.GONE);
                    }
                    if (photo_row != null) {
                        photo_row.setVisibility(View.GONE);
                    }


                    for (RadioButton radioButton_all : buttonViews) {
                        if (radioButton_all.isChecked()) {

                            // show the questions that depend on the selected option
                            for (SODdynamicModel.Dependent_questions dependent_questions : dependend_on_value) {
                                if (dependent_questions.getDependent_value().contains(radioButton_all.getText().toString())) {
                                    View question_container_dependent = array_quesView.get(Integer.parseInt(dependent_questions.getQuestion_no()) - 1);
                                    String qsn_type = question_container_dependent.findViewById(R.id.question_container).getTag().toString();

                                    // qsn_type holds the dependent's question number from its
                                    // container tag, so this reads that question's own data. A
                                    // dependent is shown only if its visibility is "yes";
                                    // questions marked "no" stay hidden whatever is picked.
                                    if (soDdynamicModel.getData()[Integer.parseInt(qsn_type) - 1].getVisibility()
                                            .equals("yes")) {
                                        array_quesView.get(Integer.parseInt(dependent_questions.getQuestion_no()) - 1).setVisibility(View.VISIBLE);
                                    }
                                }
                            }


                            // The SKU row shows only for the option named by getSkulist_depand_on,
                            // compared without case.
                            if (data.getShow_sku_list().equalsIgnoreCase("yes")) {
                                if (data.getSkulist_depand_on().equalsIgnoreCase(radioButton_all.getText().toString())) {

                                    if (question_container_extra != null) {
                                        question_container_extra.setVisibility(View.VISIBLE);
                                    }
                                }
                            }


                            // The photo row shows only for the option named by getImage_depand_on;
                            // FindAllRadioButton then demands a stored photo.
                            if (data.getIsCapture_image().equalsIgnoreCase("yes")) {
                                if (data.getImage_depand_on().equalsIgnoreCase(radioButton_all.getText().toString())) {
                                    if (photo_row != null) {
                                        photo_row.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                        }
                    }
                }
            });
        }


        main_container.addView(v);

        // Same starting-visibility rule as the other builders.
        if (data.getVisibility().equals("no")) {
            v.setVisibility(View.GONE);
        } else {
            if (data.getIsDependentvisible() != -1 && soDdynamicModel.getData()[data.getIsDependentvisible()].getVisibility()
                    .equalsIgnoreCase("yes")) {
                v.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Returns the index in getData() of the first question whose dependent list names data's
     * question number, or -1 if none does. Example: if data[1] lists question 4 as a dependent,
     * calling this for question 4 gives 1. Question numbers are compared as strings, so "4" and
     * "04" do not match.
     */
    public static int isDepedentVisible(SODdynamicModel.Data data) {
        for (int i = 0; i < soDdynamicModel.getData().length; i++) {
            SODdynamicModel.Data data1 = soDdynamicModel.getData()[i];
            if (data1.getDependent_questions().length > 0) {
                for (int j = 0; j < data1.getDependent_questions().length; j++) {
                    if (data1.getDependent_questions()[j].getQuestion_no().equals(data.getQuestion_no())) {
                        return i;
                    }
                }

            }
        }
        return -1;
    }

    /**
     * Text question whose input_type picks the keyboard and shape. "number" and "password" set
     * those input types. "textarea" gives a scrolling box five lines tall that holds up to ten
     * lines. "internet_speed" gives a read-only field filled from MainActivity.downloadSpeed. Any
     * other value gives plain text. FindAllEdittext reads the first EditText in the card.
     */
    private void addEdittextQuestion(SODdynamicModel.Data data) {
        View v = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_question_container, null);
        array_quesView.add(v);
        v.setTag(data.getQuestion_type());
        LinearLayout question_container = v.findViewById(R.id.question_container);
        question_container.setTag(data.getQuestion_no());
        MyTextView question = v.findViewById(R.id.question);
        question.setText(data.getQuestion_no() + ". " + data.getQuestion());
        question.setTag(data.getId());


        View v_editext = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_edittext, null);

        MyEditText edittext = v_editext.findViewById(R.id.edittext);
        if (data.getInput_type().equals("number")) {
            edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (data.getInput_type().equals("internet_speed")) {
            edittext.setInputType(InputType.TYPE_CLASS_TEXT);

            // The speed is cut to its first five characters before the unit is added: 12.34567
            // becomes "12.34 Mbps", while shorter values are kept whole. The value is read once,
            // when the card is built.
            String string = MainActivity.downloadSpeed + "";
            if (string.toCharArray().length > 5) {
                string = string.substring(0, 5);
            }

            string = string + " Mbps";
            edittext.setText(string);

            // Not focusable or clickable, so the shown speed cannot be edited, yet it is still
            // sent as the answer.
            edittext.setFocusable(false);
            edittext.setFocusableInTouchMode(false);
            edittext.setClickable(false);
        } else if (data.getInput_type().equals("password")) {
            edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (data.getInput_type().equals("textarea")) {

            // The height 350 is in pixels, since layout params take raw pixels.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, 350);
            edittext.setLayoutParams(layoutParams);
            edittext.setSingleLine(false);
            edittext.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);

            edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

            edittext.setLines(5);
            edittext.setMaxLines(10);
            edittext.setVerticalScrollBarEnabled(true);
            edittext.setMovementMethod(ScrollingMovementMethod.getInstance());
            edittext.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);

        } else {
            edittext.setInputType(InputType.TYPE_CLASS_TEXT);
        }


        question_container.addView(v_editext);


        main_container.addView(v);

        // Same starting-visibility rule as the other builders.
        if (data.getVisibility().equals("no")) {
            v.setVisibility(View.GONE);
        } else {
            if (data.getIsDependentvisible() != -1 && soDdynamicModel.getData()[data.getIsDependentvisible()].getVisibility()
                    .equalsIgnoreCase("yes")) {
                v.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Photo question. Tapping the title makes the card's done view the target of the next camera
     * or gallery result. That view is tagged with the question id, so the photo in hashOfUri is
     * keyed by that id, and FindAllPic answers with the id only once a photo is there.
     */
    private void addImageUploadQuestion(final SODdynamicModel.Data data) {
        View v = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_question_container, null);
        array_quesView.add(v);
        v.setTag(data.getQuestion_type());
        LinearLayout question_container = v.findViewById(R.id.question_container);
        question_container.setTag(data.getQuestion_no());
        MyTextView question = v.findViewById(R.id.question);
        question.setText(data.getQuestion_no() + ". " + data.getQuestion());
        question.setTag(data.getId());

        final View picView = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_pic, null);
        picView.findViewById(R.id.done).setTag(data.getId());
        question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CurrentPicImageView must be set before the dialog opens, because
                // onActivityResult writes into whatever view it points at when the result arrives.
                CurrentPicImageView = picView.findViewById(R.id.done);

                imageUploadDialog(data);

            }
        });

        question_container.addView(picView);
        main_container.addView(v);


        // Same starting-visibility rule as the other builders.
        if (data.getVisibility().equals("no")) {
            v.setVisibility(View.GONE);
        } else {
            if (data.getIsDependentvisible() != -1 && soDdynamicModel.getData()[data.getIsDependentvisible()].getVisibility()
                    .equalsIgnoreCase("yes")) {
                v.setVisibility(View.GONE);
            }

        }

    }


    /**
     * Opens a full-screen product picker that does not close on an outside touch. The list is
     * filled on a new thread, so until that thread's UI-thread post runs, the dialog shows an
     * empty list.
     */
    public void SelectProductDialog(SODdynamicModel.Data data) {
        final Dialog mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
        mDailog.setCanceledOnTouchOutside(false);
        mDailog.setContentView(R.layout.dialog_select_products);
        mDailog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        final ListView mProductListView = mDailog.findViewById(R.id.product_listview);
        // The question number on the list view is the cache key that AddproductListModels reads
        // back.
        mProductListView.setTag(data.getQuestion_no());

        new Thread(new Runnable() {
            @Override
            public void run() {
                AddproductListModels(data, mProductListView);
            }
        }).start();

        mDailog.show();
    }


    /**
     * Runs on the worker thread started by SelectProductDialog. It gets or creates the cached
     * lists for the question. On first use it fills them from every product, for sku_category
     * "all", or otherwise from the question's own sku_list. It then keeps only entries with a type
     * in productListModel, while tempProductListModel keeps the unfiltered copy. Adapters are made
     * and attached only on the UI thread through runOnUiThread.
     */
    private void AddproductListModels(SODdynamicModel.Data data, final ListView mProductListView) {
        final String tag = (String) mProductListView.getTag();
        final ArrayList<ProductModel.Data.Product.Device> productListModel;
        final ArrayList<ProductModel.Data.Product.Device> tempProductListModel;
        if (!productListModels.containsKey(tag)) {
            productListModel = new ArrayList<>();
            tempProductListModel = new ArrayList<>();
            productListModels.put(tag, productListModel);
            tempProductListModels.put(tag, tempProductListModel);
        } else {
            productListModel = productListModels.get(tag);
            tempProductListModel = tempProductListModels.get(tag);
        }

        if (data.getSku_category().equalsIgnoreCase("all")) {

            // The lists are filled only while empty, so picks and quantities already made survive
            // every reopening.
            if (productListModel.size() == 0) {
                productListModel.clear();
                tempProductListModel.clear();
                productListModel.addAll(UtilityMethods.ConverterProductModelForPosition0(0));
                tempProductListModel.addAll(productListModel);

                // If conversion yields nothing, no adapter is attached and the dialog stays empty;
                // the still-empty cache is filled again on the next opening.
                if (tempProductListModel.size() > 0) {
                    productListModel.clear();
                    for (int i = 0; i < tempProductListModel.size(); i++) {
                        // Dropping entries with a null type keeps the getType().equals calls in
                        // the click handlers and in FindAllRadioButton from meeting null.
                        if (tempProductListModel.get(i).getType() != null) {
                            productListModel.add(tempProductListModel.get(i));
                        }
                    }



                    // With asin_with_quantity "no", the list is a plain pick list where a tap
                    // toggles the row's check box and sets type "true" or "false". With "yes", the
                    // list goes to ProductSelectionQtyDynamicAdapter along with the question
                    // number, and tap handling is left to that adapter.
                    if (data.getAsin_with_quantity().equalsIgnoreCase("no")) {
                        final ArrayList<ProductModel.Data.Product.Device> finalProductListModel1 = productListModel;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final ProductModelSelectionAdapter adapter = new ProductModelSelectionAdapter(getActivity(), finalProductListModel1);
                                mProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        final CheckBox checkBox = view.findViewById(R.id.check);
                                        if (checkBox.isChecked()) {
                                            checkBox.setVisibility(View.GONE);
                                            finalProductListModel1.get(position).setType("false");
                                            checkBox.setChecked(false);
                                        } else {
                                            checkBox.setChecked(true);
                                            finalProductListModel1.get(position).setType("true");
                                            checkBox.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                                mProductListView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        final ArrayList<ProductModel.Data.Product.Device> finalProductListModel = productListModel;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final ProductSelectionQtyDynamicAdapter adapter = new ProductSelectionQtyDynamicAdapter(getActivity(), finalProductListModel, tag);
                                mProductListView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        });

                    }


                }
            } else {
                // The cached list is already filled, so only a new adapter is attached over it and
                // the earlier picks reappear.
                if (data.getAsin_with_quantity().equalsIgnoreCase("no")) {
                    final ArrayList<ProductModel.Data.Product.Device> finalProductListModel = productListModel;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            final ProductModelSelectionAdapter adapter = new ProductModelSelectionAdapter(getActivity(), finalProductListModel);
                            mProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    final CheckBox checkBox = view.findViewById(R.id.check);
                                    if (checkBox.isChecked()) {
                                        checkBox.setVisibility(View.GONE);
                                        finalProductListModel.get(position).setType("false");
                                        checkBox.setChecked(false);
                                    } else {
                                        checkBox.setChecked(true);
                                        finalProductListModel.get(position).setType("true");
                                        checkBox.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            mProductListView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    final ArrayList<ProductModel.Data.Product.Device> finalProductListModel = productListModel;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final ProductSelectionQtyDynamicAdapter adapter = new ProductSelectionQtyDynamicAdapter(getActivity(), finalProductListModel, tag);
                            mProductListView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    });

                }

            }
        } else {
            // Other categories take their products from this question's own sku_list, converted by
            // ConverterProductModel.
            SODdynamicModel.Sku_list[] skuLists = data.getSku_list();
            if (productListModel.size() == 0) {
                productListModel.clear();
                tempProductListModel.clear();
                productListModel.addAll(ConverterProductModel(skuLists));
                tempProductListModel.addAll(productListModel);

                if (tempProductListModel.size() > 0) {
                    productListModel.clear();
                    for (int i = 0; i < tempProductListModel.size(); i++) {
                        if (tempProductListModel.get(i).getType() != null) {
                            productListModel.add(tempProductListModel.get(i));
                        }
                    }



                    // Same two adapter choices as in the all-products branch.
                    if (data.getAsin_with_quantity().equalsIgnoreCase("no")) {
                        final ArrayList<ProductModel.Data.Product.Device> finalProductListModel1 = productListModel;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final ProductModelSelectionAdapter adapter = new ProductModelSelectionAdapter(getActivity(), finalProductListModel1);
                                mProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        final CheckBox checkBox = view.findViewById(R.id.check);
                                        if (checkBox.isChecked()) {
                                            checkBox.setVisibility(View.GONE);
                                            finalProductListModel1.get(position).setType("false");
                                            checkBox.setChecked(false);
                                        } else {
                                            checkBox.setChecked(true);
                                            finalProductListModel1.get(position).setType("true");
                                            checkBox.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                                mProductListView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        final ArrayList<ProductModel.Data.Product.Device> finalProductListModel = productListModel;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final ProductSelectionQtyDynamicAdapter adapter = new ProductSelectionQtyDynamicAdapter(getActivity(), finalProductListModel, tag);
                                mProductListView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        });

                    }


                }
            } else {
                // Same reuse of the cached list as in the all-products branch.
                if (data.getAsin_with_quantity().equalsIgnoreCase("no")) {
                    final ArrayList<ProductModel.Data.Product.Device> finalProductListModel = productListModel;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            final ProductModelSelectionAdapter adapter = new ProductModelSelectionAdapter(getActivity(), finalProductListModel);
                            mProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    final CheckBox checkBox = view.findViewById(R.id.check);
                                    if (checkBox.isChecked()) {
                                        checkBox.setVisibility(View.GONE);
                                        finalProductListModel.get(position).setType("false");
                                        checkBox.setChecked(false);
                                    } else {
                                        checkBox.setChecked(true);
                                        finalProductListModel.get(position).setType("true");
                                        checkBox.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            mProductListView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    final ArrayList<ProductModel.Data.Product.Device> finalProductListModel = productListModel;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final ProductSelectionQtyDynamicAdapter adapter = new ProductSelectionQtyDynamicAdapter(getActivity(), finalProductListModel, tag);
                            mProductListView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    });

                }

            }
        }


    }



    /**
     * Maps each sku_list entry to a product Device. description and asin are copied as they are,
     * sub_category goes into internal_name and category into sku. Each entry starts unpicked, with
     * type "false", quantity "0" and position equal to its index. The inner classes need enclosing
     * instances, hence the chain of new calls. Example: three entries become positions 0, 1 and 2.
     */
    private ArrayList<ProductModel.Data.Product.Device> ConverterProductModel(SODdynamicModel.Sku_list[] skuLists) {
        ArrayList<ProductModel.Data.Product.Device> products = new ArrayList<>();
        int position = 0;
        for (int i = 0; i < (skuLists.length); i++) {
            ProductModel m = new ProductModel();
            ProductModel.Data d = m.new Data();
            ProductModel.Data.Product f = d.new Product();
            ProductModel.Data.Product.Device product = f.new Device();

            product.setDescription(skuLists[i].getDescription());
            product.setInternal_name(skuLists[i].getSub_category());
            product.setAsin(skuLists[i].getAsin());
            product.setSku(skuLists[i].getCategory());

            product.setType("false");
            product.setQty("0");
            product.setPosition(position);
            products.add(product);

            position++;
        }

        return products;
    }

    /**
     * Variant for the all-products list that always uses the quantity adapter and runs on the
     * calling thread. It touches the list view directly, so it must run on the UI thread.
     */
    private void AddproductListModelWithQty(ListView mProductListView) {
        String tag = (String) mProductListView.getTag();
        final ArrayList<ProductModel.Data.Product.Device> productListModel;
        final ArrayList<ProductModel.Data.Product.Device> tempProductListModel;
        if (!productListModels.containsKey(tag)) {
            productListModel = new ArrayList<>();
            tempProductListModel = new ArrayList<>();
            productListModels.put(tag, productListModel);
            tempProductListModels.put(tag, tempProductListModel);
        } else {
            productListModel = productListModels.get(tag);
            tempProductListModel = tempProductListModels.get(tag);
        }

        if (productListModel.size() == 0) {
            productListModel.clear();
            tempProductListModel.clear();
            productListModel.addAll(UtilityMethods.ConverterProductModelForPosition0(0));
            // productListModels.get(tag) is productListModel itself here, so the temp list
            // receives the same unfiltered products before the filter runs.
            tempProductListModel.addAll(productListModels.get(tag));

            if (tempProductListModel.size() > 0) {
                productListModel.clear();
                for (int i = 0; i < tempProductListModel.size(); i++) {
                    if (tempProductListModel.get(i).getType() != null) {
                        productListModel.add(tempProductListModel.get(i));
                    }
                }
                final ProductSelectionQtyDynamicAdapter adapter = new ProductSelectionQtyDynamicAdapter(getActivity(), productListModel, tag);
                mProductListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } else {
            final ProductSelectionQtyDynamicAdapter adapter = new ProductSelectionQtyDynamicAdapter(getActivity(), productListModel, tag);
            mProductListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Asks for a reason before submitting with Skip "Yes". Only an empty remark or a single space
     * is refused; any other text, even two spaces, is accepted. The dialog closes before the
     * request is sent.
     */
    public void skipDialog() {
        final Dialog mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
        mDailog.setCanceledOnTouchOutside(false);
        mDailog.setContentView(R.layout.dialog_skip);
        mDailog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        final Button cancel, confirm;
        cancel = mDailog.findViewById(R.id.bt_dialog_cancel);
        confirm = mDailog.findViewById(R.id.bt_dialog_confirm);
        final EditText remarks = mDailog.findViewById(R.id.remarks);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!remarks.getText().toString().equals("") && !remarks.getText().toString().equals(" ")) {
                    mDailog.dismiss();
                    submitRequest("Yes", remarks.getText().toString());
                } else {
                    Toast.makeText(MainActivity.context, "Enter reason to skip.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDailog.dismiss();
            }
        });
        mDailog.show();
    }


    /**
     * Walks the cards in display order and builds an object mapping question id to answer. A
     * hidden card answers "". A visible card's answer comes from the matching Find helper. When
     * skipFlag is "No" and a required question answers "", a toast names it and the method returns
     * without sending anything. With "Yes", every answer is sent as read, empty or not.
     */
    private void submitRequest(String skipFlag, String remarks) {


        JSONObject s_questions = new JSONObject();
        for (int i = 0; i < main_container.getChildCount(); i++) {

            ViewGroup view_root = (ViewGroup) main_container.getChildAt(i);

            // The card tag is its question type, set by the add…Question methods, and picks the
            // reader below.
            String question_type = (String) view_root.getTag();

            LinearLayout question_container = view_root.findViewById(R.id.question_container);
            MyTextView question_for_id = view_root.findViewById(R.id.question);

            // Both tags must be Strings: the container holds the question number, the title holds
            // the question id. The number is used as both data index and card index after
            // subtracting one.
            String question_no = (String) question_container.getTag();
            String question_id = (String) question_for_id.getTag();


            switch (question_type) {

                case questioType.radiobtn:
                    try {

                        if (array_quesView.get(Integer.parseInt(question_no) - 1).getVisibility() == View.VISIBLE) {
                            // FindAllRadioButton also returns "" when the chosen option needs SKUs
                            // or a photo that are missing, so those gaps block a required question
                            // too.
                            String ans = new FindAllRadioButton().get(Integer.parseInt(question_no), soDdynamicModel.getData()[Integer.parseInt(question_no) - 1], view_root, question_id);

                            if ((soDdynamicModel.getData()[Integer.parseInt(question_no) - 1]).
                                    getIsRequired().equals("yes") && ans.equals("") && skipFlag.equals("No")) {
                                Toast.makeText(MainActivity.context, "Answer question no " + question_no, Toast.LENGTH_LONG).show();
                                return;
                            }

                            // A JSONException from put is swallowed and that question is simply
                            // left out of the object.
                            s_questions.put(question_id, ans);


                        } else {
                            s_questions.put(question_id, "");
                        }
                    } catch (JSONException e) {

                    }
                    break;

                case questioType.checkbox:
                    try {
                        if (array_quesView.get(Integer.parseInt(question_no) - 1).getVisibility() == View.VISIBLE) {
                            // Comma-joined texts of the ticked boxes; "" when none is ticked.
                            String ans = new FindAllCheckbox().get(view_root);
                            if ((soDdynamicModel.getData()[Integer.parseInt(question_no) - 1]).
                                    getIsRequired().equals("yes") && ans.equals("") && skipFlag.equals("No")) {
                                Toast.makeText(MainActivity.context, "Answer question no " + question_no, Toast.LENGTH_LONG).show();
                                return;
                            }
                            s_questions.put(question_id, ans);

                        } else {
                            s_questions.put(question_id, "");
                        }
                    } catch (JSONException e) {

                    }
                    break;
                case questioType.radio_edittext:
                    try {

                        if (array_quesView.get(Integer.parseInt(question_no) - 1).getVisibility() == View.VISIBLE) {
                            // Returns the option alone, or the option joined with the typed text
                            // when the extra row is showing; empty text there yields "".
                            String ans = new FindAllRadioButtonEditext().get(Integer.parseInt(question_no), soDdynamicModel.getData()[Integer.parseInt(question_no) - 1], view_root, question_id);

                            if ((soDdynamicModel.getData()[Integer.parseInt(question_no) - 1]).
                                    getIsRequired().equals("yes") && ans.equals("") && skipFlag.equals("No")) {
                                Toast.makeText(MainActivity.context, "Answer question no " + question_no, Toast.LENGTH_LONG).show();
                                return;
                            }
                            s_questions.put(question_id, ans);


                        } else {
                            s_questions.put(question_id, "");
                        }
                    } catch (JSONException e) {

                    }
                    break;

                case questioType.pic:
                    try {

                        if (array_quesView.get(Integer.parseInt(question_no) - 1).getVisibility() == View.VISIBLE) {
                            // Answers the question id once a photo for it is in hashOfUri,
                            // otherwise "".
                            String ans = new FindAllPic().get(view_root);
                            if ((soDdynamicModel.getData()[Integer.parseInt(question_no) - 1]).
                                    getIsRequired().equals("yes") && ans.equals("") && skipFlag.equals("No")) {
                                Toast.makeText(MainActivity.context, "Answer question no " + question_no, Toast.LENGTH_LONG).show();
                                return;
                            }

                            s_questions.put(question_id, ans);

                        } else {
                            s_questions.put(question_id, "");
                        }
                    } catch (JSONException e) {

                    }
                    break;

                case questioType.edittext:
                    try {
                        if (array_quesView.get(Integer.parseInt(question_no) - 1).getVisibility() == View.VISIBLE) {

                            // The first EditText's text as typed, untrimmed, so a field holding
                            // only spaces counts as answered.
                            String ans = new FindAllEdittext().get(view_root);
                            if ((soDdynamicModel.getData()[Integer.parseInt(question_no) - 1]).getIsRequired().equals("yes") && ans.equals("") && skipFlag.equals("No")) {
                                Toast.makeText(MainActivity.context, "Answer question no " + question_no, Toast.LENGTH_LONG).show();
                                return;
                            }

                            s_questions.put(question_id, ans);
                        } else {
                            s_questions.put(question_id, "");
                        }
                    } catch (JSONException e) {

                    }
                    break;

                case questioType.select:
                    try {

                        if (array_quesView.get(Integer.parseInt(question_no) - 1).getVisibility() == View.VISIBLE) {
                            // Select and multiselect are read the same way, from the cached option
                            // flags. A question whose dialog was never opened has no cache entry
                            // and answers "".
                            String ans = new FindAllSelectedButton().get(soDdynamicModel.getData()[Integer.parseInt(question_no) - 1]);
                            if ((soDdynamicModel.getData()[Integer.parseInt(question_no) - 1]).
                                    getIsRequired().equals("yes") && ans.equals("") && skipFlag.equals("No")) {
                                Toast.makeText(MainActivity.context, "Answer question no " + question_no, Toast.LENGTH_LONG).show();
                                return;
                            }
                            s_questions.put(question_id, ans);


                        } else {
                            s_questions.put(question_id, "");
                        }
                    } catch (JSONException e) {

                    }
                    break;

                case questioType.multiselect:
                    try {

                        if (array_quesView.get(Integer.parseInt(question_no) - 1).getVisibility() == View.VISIBLE) {
                            String ans = new FindAllSelectedButton().get(soDdynamicModel.getData()[Integer.parseInt(question_no) - 1]);
                            if ((soDdynamicModel.getData()[Integer.parseInt(question_no) - 1]).
                                    getIsRequired().equals("yes") && ans.equals("") && skipFlag.equals("No")) {
                                Toast.makeText(MainActivity.context, "Answer question no " + question_no, Toast.LENGTH_LONG).show();
                                return;
                            }

                            s_questions.put(question_id, ans);


                        } else {
                            s_questions.put(question_id, "");
                        }

                    } catch (JSONException e) {

                    }
                    break;

                default:
                    break;
            }

        }


        // Payload: the skip flag and reason, the stored uniquecode and device preferences, a
        // token, and questions as a one-element array wrapping the answer object. A JSONException
        // here is only logged, and the request is still sent with whatever was put.
        JSONObject object = new JSONObject();
        try {
            object.put("remarks", remarks);
            object.put("Skip", skipFlag);

            object.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            object.put("token", UtilityMethods.tokenValue());
            object.put("device", PreferenceConfigration.getPreference("device").toString());


            JSONArray jsonArray1 = new JSONArray();
            jsonArray1.put(s_questions);

            object.put("questions", jsonArray1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // hashOfUri, mapping question id to compressed image path, travels with the JSON under the
        // part name all_data, so photos are sent as that map stands at this moment.
        OKhttpConnect.doPosttRequestWithMultipleMutipart("all_data", "https://survey.example/api/are/sod_check_list/submit", object.toString(), hashOfUri, new HTTPcallback() {
            @Override
            public void onResponse(String result) {
                try {
                    // A reply that is not JSON, or that lacks status or message, throws here and
                    // is ignored, so nothing is shown.
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    final String message = jsonObject.getString("message");

                    // Status "0" shows the message and "-1" shows it in a dialog. "2" means
                    // accepted: the user then goes to the walk-in screen when coming from
                    // attendance with walk-in still pending, or back one screen otherwise. Other
                    // statuses show nothing; a network failure shows "Error in submission".
                    if (status.equals("0")) {

                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                            }
                        });
                    } else if (status.equals("-1")) {

                        final String restartAppMsg = jsonObject.getString("message");
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                    UtilityMethods.requestDialog(restartAppMsg);
                                }
                            }
                        });
                    } else if (status.equals("2")) {

                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                UtilityMethods.ShowSnackBarNotification(message);

                                try {
                                    if (string_from_attendance_fragment.equals("yes")) {


                                        if (walkin_not_submitted.equals("yes")) {
                                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    CustomerWalkinFragment fragement_pass_tracker = new CustomerWalkinFragment();
                                                    ((MainActivity) MainActivity.context).replaceFragment(fragement_pass_tracker, true, "Add Walkin", "Add Walkin");
                                                }
                                            });
                                        } else {

                                            if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                            }
                                        }
                                    } else {

                                        if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                            ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Request request, IOException ee) {
                UtilityMethods.ShowSnackBarNotification("Error in submission");
            }
        });
    }


    /**
     * Offers the gallery and camera choices. input_type "gallery" hides the camera choice,
     * "camera" hides the gallery choice, and any other value leaves both. Each choice closes the
     * dialog before starting its flow, and the target view must already be set in
     * CurrentPicImageView.
     */
    public void imageUploadDialog(final SODdynamicModel.Data data) {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.context);
        View view = LayoutInflater.from(MainActivity.context).inflate(R.layout.photo_galary_dialog, null);

        builder.setView(view);
        final TextView phone, camera;
        phone = view.findViewById(R.id.phone);
        camera = view.findViewById(R.id.camera);


        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();


        switch (data.getInput_type()) {
            case "gallery":
                camera.setVisibility(View.GONE);
                break;
            case "camera":
                phone.setVisibility(View.GONE);
                break;
        }

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Uploadintentimage();
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                openCamera();
            }
        });
    }


    /**
     * Opens the system image picker once read storage permission is granted; otherwise it only
     * requests that permission.
     */
    private void Uploadintentimage() {
        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_PHONE);
        } else {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, getActivity());
        }
    }

    /**
     * Answer reader for radio questions. A fresh instance is made for each read because
     * radioButtons only accumulates. Checked buttons are collected depth-first, and the first
     * one's text is the option.
     */
    class FindAllRadioButton {
        ArrayList<RadioButton> radioButtons = new ArrayList<>();

        private void findAllRadioButton(ViewGroup view_root) {
            for (int i = 0; i < view_root.getChildCount(); i++) {
                View view = view_root.getChildAt(i);

                if (view instanceof ViewGroup) {
                    findAllRadioButton((ViewGroup) view);
                } else if (view instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) view;
                    if (radioButton.isChecked()) {
                        radioButtons.add(radioButton);
                    }
                }
            }
        }

        /**
         * Builds the answer from the checked option plus any SKU picks, and enforces the photo
         * row. It returns "" when no option is checked, when the SKU row is showing with nothing
         * picked, or when the photo row is showing with no photo stored for question_id. Example:
         * option Yes with picked ASINs A1 (qty 2) and B7 (qty 5) on a quantity list gives
         * "Yes*A1,B7*2,5".
         */
        public String get(final int question_no, final SODdynamicModel.Data data, ViewGroup view_root, String question_id) {
            findAllRadioButton(view_root);


            String result = "";
            if (radioButtons.size() > 0) {
                View question_container_extra = array_quesView.get(question_no - 1).findViewById(R.id.question_container_extra);
                View photo_row = array_quesView.get(question_no - 1).findViewWithTag("photo_row");

                result = radioButtons.get(0).getText().toString();
                String skuList = "", asinWithQty = "";
                if (data.getShow_sku_list().equals("yes")) {
                    if (question_container_extra != null) {
                        if (question_container_extra.getVisibility() == View.VISIBLE) {
                            // Picks are read from the cached product list under the question
                            // number, the key SelectProductDialog used. A list that was never
                            // opened has no entry and gives no picks.
                            ArrayList<ProductModel.Data.Product.Device> finalProductListModel = productListModels.get("" + question_no);
                            if (finalProductListModel != null) {
                                for (ProductModel.Data.Product.Device product : finalProductListModel) {
                                    if (product.getType().equals("true")) {
                                        if (skuList.equals("")) {
                                            skuList = product.getAsin();
                                            // Quantities are collected only for quantity lists,
                                            // one per picked ASIN in the same order.
                                            if (data.getAsin_with_quantity().equalsIgnoreCase("yes")) {
                                                asinWithQty = product.getQty();
                                            }
                                        } else {
                                            skuList += "," + product.getAsin();
                                            if (data.getAsin_with_quantity().equalsIgnoreCase("yes")) {
                                                asinWithQty += "," + product.getQty();
                                            }
                                        }
                                    }
                                }
                            }

                            // SKU row showing but nothing picked: the whole answer is empty, so a
                            // required question is reported unanswered.
                            if (skuList == "") {
                                return "";
                            }
                        }
                    }
                }


                if (data.getIsCapture_image().equals("yes")) {
                    if (photo_row != null && photo_row.getVisibility() == View.VISIBLE) {
                        // A visible photo row with nothing stored for this question id makes the
                        // answer empty. A hidden row drops any stored photo, so that photo is not
                        // sent with the submission.
                        if (!hashOfUri.containsKey(question_id)) {
                            return "";
                        }
                    } else {
                        if (hashOfUri.containsKey(question_id)) {
                            hashOfUri.remove(question_id);
                        }
                    }
                }

                // answer format: option[*asins[*quantities]]
                if (skuList.equals("")) {
                    return result;
                }
                if (!asinWithQty.equals("")) {
                    return result + "*" + skuList + "*" + asinWithQty;
                }
                return result + "*" + skuList;
            }
            return result;
        }
    }

    /**
     * Collects every ImageView in the card depth-first; only the first one found is consulted.
     */
    class FindAllPic {
        ArrayList<ImageView> imageViews = new ArrayList<>();

        private void findAllPic(ViewGroup view_root) {
            for (int i = 0; i < view_root.getChildCount(); i++) {
                View view = view_root.getChildAt(i);

                if (view instanceof ViewGroup) {
                    findAllPic((ViewGroup) view);
                } else if (view instanceof ImageView) {
                    ImageView imgv = (ImageView) view;
                    imageViews.add(imgv);
                }
            }
        }

        /**
         * The answer is the first ImageView's tag, not a file path; the image itself travels in
         * hashOfUri. It is "" until a photo is stored there under that tag.
         */
        public String get(ViewGroup view_root) {
            findAllPic(view_root);

            if (imageViews.size() > 0) {
                if (imageViews.get(0).getTag() != null && hashOfUri.containsKey(imageViews.get(0).getTag().toString())) {
                    return imageViews.get(0).getTag().toString();
                } else {
                    return "";
                }
            }
            return "";
        }
    }

    /**
     * Returns the text of the first EditText found in the card, or "" when there is none.
     */
    class FindAllEdittext {
        ArrayList<EditText> editTexts = new ArrayList<>();

        private void findAllEdittext(ViewGroup view_root) {
            for (int i = 0; i < view_root.getChildCount(); i++) {
                View view = view_root.getChildAt(i);

                if (view instanceof ViewGroup) {
                    findAllEdittext((ViewGroup) view);
                } else if (view instanceof EditText) {
                    EditText editText = (EditText) view;
                    editTexts.add(editText);
                }
            }
        }

        public String get(ViewGroup view_root) {
            findAllEdittext(view_root);
            String result = "";
            if (editTexts.size() > 0) {
                for (EditText editText : editTexts) {

                    result = editText.getText().toString();
                    return result;

                }
            }
            return result;
        }
    }

    /**
     * Joins the ticked box texts with commas in the order they sit in the view tree, row by row.
     * Example: A and C ticked out of A, B, C, D gives "A,C". The "all" and single options count
     * like any other box.
     */
    class FindAllCheckbox {
        ArrayList<CheckBox> checkBoxes = new ArrayList<>();

        private void findAllCheckbox(ViewGroup view_root) {
            for (int i = 0; i < view_root.getChildCount(); i++) {
                View view = view_root.getChildAt(i);

                if (view instanceof ViewGroup) {
                    findAllCheckbox((ViewGroup) view);
                } else if (view instanceof CheckBox) {
                    CheckBox checkbox = (CheckBox) view;
                    if (checkbox.isChecked()) {
                        checkBoxes.add(checkbox);
                    }

                }
            }
        }

        public String get(ViewGroup view_root) {
            findAllCheckbox(view_root);
            String result = "";
            if (checkBoxes.size() == 0) {
                return result;
            } else {
                for (CheckBox checkBox : checkBoxes) {
                    if (result.equals("")) {
                        result = checkBox.getText().toString();
                    } else {
                        result += "," + checkBox.getText().toString();
                    }
                }
            }
            return result;
        }
    }


    /**
     * Reads picks from selectListModels instead of views: flagged options joined by commas in
     * option order. Example: options Red, Green, Blue with Red and Blue flagged give "Red,Blue".
     * The key is the question number parsed and turned back into text, so the number stored by
     * AddMultipleData must have no leading zeros to be found.
     */
    class FindAllSelectedButton {
        public String get(SODdynamicModel.Data data) {
            String result = "";

            int question_no = Integer.parseInt(data.getQuestion_no());
            if (selectListModels.containsKey("" + question_no)) {
                ArrayList<SelectModel> list = selectListModels.get("" + question_no);
                if (list != null) {
                    for (SelectModel model : list) {
                        if (model.getFlag().equals("true")) {
                            if (result.equals("")) {
                                result = model.getData();
                            } else {
                                result += "," + model.getData();
                            }
                        }
                    }
                }

                if (result == "") {
                    return "";
                }

                return result;
            } else {
                return "";
            }
        }
    }


    class FindAllRadioButtonEditext {
        ArrayList<RadioButton> radioButtons = new ArrayList<>();

        private void findAllRadioButton(ViewGroup view_root) {
            for (int i = 0; i < view_root.getChildCount(); i++) {
                View view = view_root.getChildAt(i);

                if (view instanceof ViewGroup) {
                    findAllRadioButton((ViewGroup) view);
                } else if (view instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) view;
                    if (radioButton.isChecked()) {
                        radioButtons.add(radioButton);
                    }
                }
            }
        }

        /**
         * Returns the checked option, or "option*text" when that option equals
         * getAdditional_input_depand_on exactly and the text row is showing. An empty text then
         * makes the whole answer "". Example: option Other with text "no stock" gives "Other*no
         * stock". No checked option gives "".
         */
        public String get(final int question_no, final SODdynamicModel.Data data, ViewGroup view_root, String question_id) {
            findAllRadioButton(view_root);

            String result = "";
            if (radioButtons.size() > 0) {
                View question_container_extra = array_quesView.get(question_no - 1).findViewById(R.id.question_container_extra);
                // If the card has no extra container, edittext_extra stays null and the text
                // branch below is not reached, since it also requires the container.
                MyEditText edittext_extra = question_container_extra != null ? question_container_extra.findViewById(R.id.edittext_extra) : null;
                result = radioButtons.get(0).getText().toString();
                if (result.equals(data.getAdditional_input_depand_on()) && data.getIs_additional_input().equals("yes")) {
                    if (question_container_extra != null && question_container_extra.getVisibility() == View.VISIBLE) {
                        if (!edittext_extra.getText().toString().equals("")) {
                            result = result + "*" + edittext_extra.getText().toString();
                            return result;
                        } else {
                            return "";
                        }
                    }
                    return result;
                }
                return result;
            }
            return result;
        }
    }


    /**
     * Path of the file the camera was told to write. createImageFile sets it, and the
     * REQUEST_CAMERA result reads the photo from this path instead of the returned intent.
     */
    String cam_pathOfPic = "";
    /**
     * Target of the next photo result, set by the tapped photo title or photo row. Its tag is the
     * key under which onActivityResult stores the image path, so it must carry the question id.
     */
    private ImageView CurrentPicImageView;


    /**
     * Request codes that tell the two photo sources apart in onActivityResult.
     */
    static final int REQUEST_CAMERA = 12;
    static final int REQUEST_PHONE = 11;

    /**
     * Maps each question id to the compressed path of its photo, whether taken or picked. A new
     * photo for the same id replaces the old one.
     */
    HashMap<String, String> hashOfUri = new HashMap<>();

    /**
     * Needs camera and write storage permission. When either is missing, only that one is
     * requested, camera first, and the user must tap again. Once both are granted, it creates the
     * target file and starts the capture app writing into it.
     */
    public void openCamera() {

        if (checkPermission(Manifest.permission.CAMERA, getActivity().getApplicationContext(), getActivity())) {
            if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {

                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                //if the File was successfully created
                if (photoFile != null) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // From Android N on, a file Uri in an Intent throws FileUriExposedException,
                    // so the file is shared through FileProvider with read permission granted. The
                    // authority must match the provider the app declares.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri photoURI = FileProvider.getUriForFile(MainActivity.context,
                                MainActivity.context.getApplicationContext().getPackageName() + ".provider",
                                photoFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    }
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else {
                    // File creation failed, so both permissions are requested again before the
                    // user retries.
                    Toast.makeText(MainActivity.context, "Try Again.", Toast.LENGTH_LONG).show();
                    requestPermission(Manifest.permission.CAMERA, 1, getActivity());
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
                }
            } else {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
            }
        } else {
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
        }
    }


    /**
     * Creates an empty file in the shared public Pictures folder, named JPEG_ followed by a
     * date-time stamp, a generated part and .jpg, making the folder when needed. It returns null
     * when the folder cannot be made, and an IOException from createTempFile propagates to
     * openCamera.
     */
    private File createImageFile() throws Exception {
        // Create an image file name
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                return null;
            }
        }
        File image = File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path for the camera result
        cam_pathOfPic = image.getAbsolutePath();
        return image;
    }

    /**
     * Asks for one permission at a time; every caller passes request code 1.
     */
    public void requestPermission(final String Permission, final int requestCode, final Activity context) {
        ActivityCompat.requestPermissions(context, new String[]{Permission}, requestCode);
    }

    public boolean checkPermission(String permission, Context con, Activity context) {
        return (ContextCompat.checkSelfPermission(con, permission) == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * Results are ignored, so after a grant nothing resumes and the photo source must be chosen
     * again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Handles only successful gallery and camera results; a cancelled result changes nothing. Each
     * one compresses the image through SiliCompressor, shows the copy in CurrentPicImageView and
     * stores its path in hashOfUri under that view's tag. Any exception is swallowed without
     * feedback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == REQUEST_PHONE && resultCode == Activity.RESULT_OK) {

                Uri selectedImage = data.getData();
                // The gallery Uri is resolved to a file path through the MediaStore DATA column. A
                // null or empty cursor leaves the path "", which is still handed to the
                // compressor.
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = MainActivity.context.getContentResolver().query(selectedImage, filePath, null, null, null);
                String imagepath = "";
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    imagepath = c.getString(columnIndex);
                }
                if (c != null)
                    c.close();
                String compressedPath = SiliCompressor.with(MainActivity.context).compress(imagepath, false);
                CurrentPicImageView.setImageURI(Uri.parse(compressedPath));
                CurrentPicImageView.setVisibility(View.VISIBLE);

                // The view's tag, the question id, is the key FindAllPic and FindAllRadioButton
                // check.
                hashOfUri.put(CurrentPicImageView.getTag().toString()+ "", compressedPath);

                super.onActivityResult(requestCode, resultCode, data);
            }
            if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {

                // The camera wrote to cam_pathOfPic, so that file is compressed, and the returned
                // intent is not read.
                String compressedPath = SiliCompressor.with(MainActivity.context).compress(cam_pathOfPic, true);
                CurrentPicImageView.setImageURI(Uri.parse(compressedPath));
                CurrentPicImageView.setVisibility(View.VISIBLE);

                hashOfUri.put(CurrentPicImageView.getTag().toString()+ "", compressedPath);

                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
        }
    }


}
