/*
 * Builds an end-of-day checklist form at run time from the static eoDdynamicModel. Each question
 * becomes a row in main_container and an entry in array_quesView. A radio answer can show or hide
 * other questions and extra rows. Select and SKU choices persist in static maps keyed by question
 * number, and picked images go into hashOfUri keyed by question id. submitRequest walks the rows
 * in order, reads each answer with a small finder class, stops on the first blank required answer
 * when skip is "No", and posts the answers as JSON with the images. Lookups use
 * array_quesView.get(question_no - 1), so rows must arrive numbered 1, 2, 3 and so on in array
 * order.
 */
package triad.amazon.adoreare.fragment;

import android.Manifest;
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
import androidx.fragment.app.FragmentManager;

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
import triad.amazon.adoreare.models.EODDynamicModel;
import triad.amazon.adoreare.models.ProductModel;
import triad.amazon.adoreare.models.SelectModel;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.SiliCompressor;
import triad.amazon.adoreare.utility.UtilityMethods;

/*
 * A simple {@link Fragment} subclass.
 */
public class EODDynamicFragment extends Fragment {
    /**
     * Built once per fragment instance. onCreateView returns this same view on later calls, so the
     * question rows, their listeners and the picked images survive a return from the back stack.
     */
    private View mRootView;
    Button btnSkip, submit;
    String string_from_attendance_fragment = "";
    /**
     * Holds the question rows in model order. submitRequest reads its children in this order, and
     * the JSON gets one key per row.
     */
    private LinearLayout main_container;
    /**
     * Static, so it outlives the fragment. onCreateView builds the form only when this is already
     * set; otherwise it asks MainActivity to fetch the model and leaves.
     */
    public static EODDynamicModel eoDdynamicModel;
    /**
     * Keyed by question number as a string. Each device's type field is reused as the selection
     * flag, "true" or "false", and FindAllRadioButton reads it to build the SKU part of an answer.
     */
    public static HashMap<String, ArrayList<ProductModel.Data.Product.Device>> productListModels = new HashMap<>();
    /**
     * Keyed by question number. Each option keeps a flag of "true" or "false" that survives
     * closing and reopening the select dialog, and FindAllSelectedButton reads it back at submit
     * time.
     */
    public static HashMap<String, ArrayList<SelectModel>> selectListModels = new HashMap<>();
    /**
     * Holds, per question number, the full list loaded on the first open of the SKU dialog, before
     * devices with a null type are dropped from productListModels.
     */
    public static HashMap<String, ArrayList<ProductModel.Data.Product.Device>> tempProductListModels = new HashMap<>();

    /**
     * The values match the question_type strings from the model. Each row is tagged with one of
     * them, so submitRequest can pick the matching finder by switching on the tag.
     */
    interface questioType {
        String radiobtn = "radiobtn";
        String edittext = "edittext";
        String pic = "pic";
        String checkbox = "checkbox";
        String radio_edittext = "radio_edittext";
        String select = "select";
        String multiselect = "multiselect";

    }

    /**
     * Builds the form only on the first call for this instance. The submit button calls
     * submitRequest with "No", so every visible required question must be answered before anything
     * is sent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            // A new form starts with no select or SKU choices. A reused view keeps its choices in
            // these static maps, as its widgets keep their checked state.
            productListModels.clear();
            selectListModels.clear();
            tempProductListModels.clear();
            mRootView = inflater.inflate(R.layout.fragment_eoddynamic, container, false);
            main_container = mRootView.findViewById(R.id.main_container);
            // The question widgets share their ids, so restoring the saved view state on a return
            // would give each the state of the last one saved. The reused widgets keep their own.
            main_container.setSaveFromParentEnabled(false);
            submit = mRootView.findViewById(R.id.btn);
            // A missing or empty bundle leaves the field at its empty default, and a failed read
            // only prints a stack trace.
            Bundle bundle = getArguments();
            if (bundle != null && !bundle.isEmpty()) {
                try {
                    string_from_attendance_fragment = bundle.getString("from_attendance_fragment");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitRequest("No", "");
                }
            });
            // With no model yet, MainActivity starts the fetch, the user sees a wait notice, and
            // the fragment pops itself when the back stack has an entry. The empty view is still
            // returned, and any exception from the pop is ignored.
            if (eoDdynamicModel != null) {
                fetchdata2();
            } else {
                MainActivity.fetchdataForEOD();
                UtilityMethods.ShowSnackBarNotification("Wait...");
                try {
                    if (getFragmentManager().getBackStackEntryCount() >= 1) {
                        getFragmentManager().popBackStack();
                    }
                } catch (Exception e) {
                }
            }
        }
        return mRootView;
    }

    /**
     * Scans every question's dependent list and returns the array index of the first question that
     * names data's question number, or -1 when none does. For example, if the question at index 1
     * lists question 5 among its dependents, calling this for question 5 returns 1. It reads the
     * static model, so it must not run before eoDdynamicModel is set.
     */
    public static int isDepedentVisible(EODDynamicModel.Data data) {
        for (int i = 0; i < eoDdynamicModel.getData().length; i++) {
            EODDynamicModel.Data data1 = eoDdynamicModel.getData()[i];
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
     * Adds rows in array order, so row i of main_container and entry i of array_quesView belong to
     * the question at index i. A question_type not listed here adds no row and no array_quesView
     * entry.
     */
    private void fetchdata2() {
        for (int i = 0; i < eoDdynamicModel.getData().length; i++) {
            switch (eoDdynamicModel.getData()[i].getQuestion_type()) {
                case questioType.radiobtn:
                    addRadioBtnQuestion(eoDdynamicModel.getData()[i]);
                    break;
                case questioType.radio_edittext:
                    addRadioBtn_edittextQuestion(eoDdynamicModel.getData()[i]);
                    break;
                case questioType.checkbox:
                    addCheckboxQuestion(eoDdynamicModel.getData()[i]);
                    break;
                case questioType.edittext:
                    addEdittextQuestion(eoDdynamicModel.getData()[i]);
                    break;
                case questioType.pic:
                    addImageUploadQuestion(eoDdynamicModel.getData()[i]);
                    break;
                case questioType.select:
                    addMultiselectQuestion(false, eoDdynamicModel.getData()[i]);
                    break;
                case questioType.multiselect:
                    addMultiselectQuestion(true, eoDdynamicModel.getData()[i]);
                    break;
            }
        }
    }

    /**
     * Both select and multiselect use this builder; isMultiple only decides whether more than one
     * option may be ticked. The row holds no answer widgets: tapping the question text opens a
     * full-screen list, and the ticks live in selectListModels under the question number.
     */
    private void addMultiselectQuestion(boolean isMultiple, EODDynamicModel.Data data) {
        View view = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_question_container, null);
        array_quesView.add(view);
        // Every builder tags the same three views: the row with the question type, the container
        // with the question number and the question text with the question id. submitRequest reads
        // all three back.
        view.setTag(data.getQuestion_type());
        LinearLayout question_container = view.findViewById(R.id.question_container);
        question_container.setTag(data.getQuestion_no());

        MyTextView question_tv = view.findViewById(R.id.question);
        question_tv.setText(data.getQuestion_no() + ". " + data.getQuestion());
        question_tv.setTag(data.getId());
        View vi_ = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_select, null);
        TextView done = vi_.findViewById(R.id.done);
        done.setTag(data.getId());
        question_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap, but AddMultipleData reuses the stored option
                // list, so earlier ticks show again. Tapping outside closes it.
                Dialog mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
                mDailog.setCanceledOnTouchOutside(true);
                mDailog.setContentView(R.layout.dialog_select_products);
                mDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mDailog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                    }
                });
                final ListView mProductListView = mDailog.findViewById(R.id.product_listview);

                AddMultipleData(isMultiple, data, mProductListView);
                mDailog.show();
            }
        });
        question_container.addView(vi_);
        main_container.addView(view);

        // A question marked "no" starts hidden. A question that another question lists as
        // dependent also starts hidden while that parent is visible, so it appears only when the
        // parent's radio choice reveals it. For example, if question 2 is visible and lists
        // question 5, question 5 starts hidden.
        if (data.getVisibility().equals("no")) {
            view.setVisibility(View.GONE);
        } else {
            if (data.getIsDependentvisible() != -1) {
                if (eoDdynamicModel.getData()[data.getIsDependentvisible()].getVisibility().equalsIgnoreCase("yes")) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The first open for a question builds one SelectModel per option, flagged "false", and stores
     * the list. Later opens take the stored list, so ticks persist across openings and are read at
     * submit time.
     */
    private void AddMultipleData(boolean isMultiple, EODDynamicModel.Data data, ListView mProductListView) {
        String tag = data.getQuestion_no();
        ArrayList<SelectModel> selectModels;
        if (!selectListModels.containsKey(tag)) {
            selectModels = new ArrayList<>();
            for (String text : data.getOptions()) {
                SelectModel selectModel = new SelectModel();
                selectModel.setFlag("false");
                selectModel.setData(text);
                selectModels.add(selectModel);
            }
            selectListModels.put(tag, selectModels);
        } else {
            selectModels = selectListModels.get(tag);
        }
        ModelSelectAdapter modelSelectAdapter = new ModelSelectAdapter(MainActivity.context, selectModels);
        // The check box's visibility doubles as the tick mark: ticking shows it and unticking
        // hides it. The flag in the stored list is kept in step for FindAllSelectedButton.
        mProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CheckBox check = view.findViewById(R.id.check);
                if (check.isChecked()) {
                    ArrayList<SelectModel> listData = selectListModels.get(tag);
                    check.setVisibility(View.GONE);
                    listData.get(i).setFlag("false");
                    check.setChecked(false);
                } else {
                    ArrayList<SelectModel> listData = selectListModels.get(tag);

                    // A single select allows only one checked option
                    if (!isMultiple) {
                        // With A ticked among A, B and C in a single select, tapping B changes
                        // nothing until A is unticked.
                        for (SelectModel modelx : listData) {
                            if (modelx.getFlag().equals("true")) {
                                return;
                            }
                        }
                    }
                    check.setChecked(true);
                    listData.get(i).setFlag("true");
                    check.setVisibility(View.VISIBLE);
                }
            }
        });
        mProductListView.setAdapter(modelSelectAdapter);
        modelSelectAdapter.notifyDataSetChanged();
    }

    /**
     * Lays out options like addRadioBtnQuestion, but its extra row holds a text field. That field
     * appears only for the option named by additional_input_depand_on, and
     * FindAllRadioButtonEditext then joins its text to the answer.
     */
    private void addRadioBtn_edittextQuestion(EODDynamicModel.Data data) {
        View view = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_question_container, null);
        array_quesView.add(view);
        view.setTag(data.getQuestion_type());
        LinearLayout question_container = view.findViewById(R.id.question_container);
        question_container.setTag(data.getQuestion_no());

        MyTextView question_tv = view.findViewById(R.id.question);
        question_tv.setText(data.getQuestion_no() + ". " + data.getQuestion());
        question_tv.setTag(data.getId());

        // Each entry names a question number and the option values that reveal it. The click
        // listener uses them to show and hide whole rows through array_quesView.
        EODDynamicModel.Dependent_questions[] dependend_on_value = data.getDependent_questions();

        int length = data.getOptions().length;
        // The test below hides the second button only on the last row of an odd count. With 5
        // options the rows are (1,2), (3,4), (5 alone); with 4 options they are (1,2), (3,4). The
        // ++i in the else branch uses up the second option of each row.
        boolean isEven = data.getOptions().length % 2 == 0;

        // The buttons sit in separate inflated rows, so this list is what lets the click listener
        // treat them as one group.
        ArrayList<RadioButton> views = new ArrayList<>();
        // Options are laid out two per row; the second button is hidden for an odd last option
        for (int i = 0; i < length; i++) {
            View v = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_double_radiobtn, null);
            RadioButton radioButton = v.findViewById(R.id.r1);
            RadioButton radioButton2 = v.findViewById(R.id.r2);
            radioButton.setText(data.getOptions()[i]);
            views.add(radioButton);
            if (!isEven && i + 1 == length) {
                radioButton2.setVisibility(View.GONE);
            } else {
                radioButton2.setText(data.getOptions()[++i]);
                views.add(radioButton2);
            }
            question_container.addView(v);
        }

        // The extra row starts hidden and is shown only from the click listener.
        if (data.getIs_additional_input().equals("yes")) {
            View view2 = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_question_container_extra_editext, null);
            MyTextView question_tv_extra = view2.findViewById(R.id.question_extra);
            question_tv_extra.setText(data.getAdditional_text());
            view2.setVisibility(View.GONE);
            question_container.addView(view2);

        }

        // Each click first unchecks every other checked button and hides the questions that the
        // unchecked choice revealed. It then hides the extra row, and finally shows the dependents
        // and the extra row for the button still checked. Hiding before showing means a switch
        // from one option to another leaves only the new option's rows visible.
        for (RadioButton radioButton : views) {
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (RadioButton radioButton_ : views) {
                        if (radioButton_ != radioButton) {
                            if (radioButton_.isChecked()) {
                                radioButton_.setChecked(false);
                                for (EODDynamicModel.Dependent_questions dependend_on : dependend_on_value) {
                                    if (dependend_on.getDependent_value().contains(radioButton_.getText().toString())) {
                                        String tag = array_quesView.get(Integer.parseInt(dependend_on.getQuestion_no()) - 1).findViewById(R.id.question_container).getTag().toString();
                                        array_quesView.get(Integer.parseInt(dependend_on.getQuestion_no()) - 1).setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                    View extra_row = question_container.findViewById(R.id.question_container_extra);
                    if (extra_row != null) {
                        extra_row.setVisibility(View.GONE);
                    }
                    for (RadioButton radioButton_ : views) {
                        if (radioButton_.isChecked()) {
                            for (EODDynamicModel.Dependent_questions dependend_on : dependend_on_value) {
                                if (dependend_on.getDependent_value().contains(radioButton_.getText().toString())) {
                                    String tag = array_quesView.get(Integer.parseInt(dependend_on.getQuestion_no()) - 1).findViewById(R.id.question_container).getTag().toString();
                                    // Dependents are shown here without checking their own
                                    // visibility setting in the model.
                                    array_quesView.get(Integer.parseInt(dependend_on.getQuestion_no()) - 1).setVisibility(View.VISIBLE);
                                }
                            }
                            // The extra row needs both the "yes" setting and a case-insensitive
                            // match between additional_input_depand_on and the button text.
                            if (data.getIs_additional_input().equalsIgnoreCase("yes") &&
                                    data.getAdditional_input_depand_on().equalsIgnoreCase(radioButton_.getText().toString())) {
                                if (extra_row != null) {
                                    extra_row.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            });
        }
        main_container.addView(view);

        if (data.getVisibility().equals("no")) {
            view.setVisibility(View.GONE);
        } else {
            if (data.getIsDependentvisible() != -1) {
                if (eoDdynamicModel.getData()[data.getIsDependentvisible()].getVisibility().equalsIgnoreCase("yes")) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The check boxes are independent, but two optional rules tie them together: an all-options
     * box named by all_options_text, and an exclusive box named by single_option_text.
     */
    private void addCheckboxQuestion(EODDynamicModel.Data data) {
        View view = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_question_container, null);
        array_quesView.add(view);
        view.setTag(data.getQuestion_type());
        LinearLayout question_container = view.findViewById(R.id.question_container);
        question_container.setTag(data.getQuestion_no());
        MyTextView question_tv = view.findViewById(R.id.question);
        question_tv.setText(data.getQuestion_no() + ". " + data.getQuestion());
        question_tv.setTag(data.getId());

        int length = data.getOptions().length;
        // Only an odd option count leaves a lone box on the last row. With 3 options the rows
        // are (1,2) and (3 alone).
        boolean isEven = data.getOptions().length % 2 == 0;

        // Every box from all rows goes into this list, so the click listener can reach the others.
        ArrayList<CheckBox> checkBoxes = new ArrayList<>();
        // Options are laid out two per row; the second box is hidden for an odd last option
        for (int i = 0; i < length; i++) {
            View v = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_double_checkbox, null);
            CheckBox r1 = v.findViewById(R.id.r1);
            CheckBox r2 = v.findViewById(R.id.r2);
            r1.setText(data.getOptions()[i]);
            checkBoxes.add(r1);
            if (!isEven && i + 1 == length) {
                r2.setVisibility(View.GONE);
            } else {
                // ++i takes the row's second option and the loop's increment then passes it, so i
                // is 0, 2, 4 at the top of each pass.
                r2.setText(data.getOptions()[++i]);
                checkBoxes.add(r2);
            }
            question_container.addView(v);
        }
        for (CheckBox checkBox : checkBoxes) {
            // onClick runs after the box has toggled, so isChecked gives the new state.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Ticking the all-options box ticks every other box, and any other click,
                    // including unticking a normal box, unticks the all-options box. With boxes A,
                    // B and All, ticking All leaves all three ticked, and then unticking B leaves
                    // only A. Unticking All itself leaves the other boxes as they are.
                    if (data.getWith_all_options().equals("yes")) {
                        if (checkBox.isChecked() && checkBox.getText().toString().equals(data.getAll_options_text())) {
                            for (CheckBox checkBox1 : checkBoxes) {
                                if (checkBox1 != checkBox) {
                                    if (!checkBox1.isChecked()) {
                                        checkBox1.setChecked(true);
                                    }
                                }
                            }
                        } else {
                            for (CheckBox checkBox1 : checkBoxes) {
                                if (checkBox1.isChecked() && checkBox1.getText().toString().equals(data.getAll_options_text())) {
                                    checkBox1.setChecked(false);
                                }
                            }
                        }
                    }
                    // Ticking the exclusive box unticks all others, and any other click unticks
                    // it. This block runs after the one above, so with both rules on, ticking All
                    // first ticks every box and this branch then unticks the exclusive one again.
                    if (data.getIs_single_option().equals("yes")) {
                        if (checkBox.isChecked() && checkBox.getText().toString().equals(data.getSingle_option_text())) {
                            for (CheckBox checkBox1 : checkBoxes) {
                                if (checkBox1 != checkBox) {
                                    if (checkBox1.isChecked()) {
                                        checkBox1.setChecked(false);
                                    }
                                }
                            }
                        } else {
                            for (CheckBox checkBox1 : checkBoxes) {
                                if (checkBox1.isChecked() && checkBox1.getText().toString().equals(data.getSingle_option_text())) {
                                    checkBox1.setChecked(false);
                                }
                            }
                        }
                    }
                }
            });
        }
        main_container.addView(view);

        if (data.getVisibility().equals("no")) {
            view.setVisibility(View.GONE);
        } else {
            if (data.getIsDependentvisible() != -1) {
                if (eoDdynamicModel.getData()[data.getIsDependentvisible()].getVisibility().equalsIgnoreCase("yes")) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * One entry per question row, in the order fetchdata2 adds them. Code elsewhere reaches
     * question n with get(n - 1).
     */
    ArrayList<View> array_quesView = new ArrayList<>();

    /**
     * A radio row can carry two hidden extra rows: a SKU row whose text opens SelectProductDialog,
     * and an image row whose text opens the image chooser. Each is shown only when the checked
     * option matches skulist_depand_on or image_depand_on.
     */
    private void addRadioBtnQuestion(EODDynamicModel.Data data) {
        View view = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_question_container, null);
        array_quesView.add(view);
        view.setTag(data.getQuestion_type());
        LinearLayout question_container = view.findViewById(R.id.question_container);
        question_container.setTag(data.getQuestion_no());
        MyTextView question_tv = view.findViewById(R.id.question);
        question_tv.setText(data.getQuestion_no() + ". " + data.getQuestion());
        question_tv.setTag(data.getId());

        EODDynamicModel.Dependent_questions[] dependend_on_value = data.getDependent_questions();

        int length = data.getOptions().length;
        // Only an odd option count leaves a lone button on the last row. With 3 options the rows
        // are (1,2) and (3 alone).
        boolean isEven = data.getOptions().length % 2 == 0;

        ArrayList<RadioButton> views = new ArrayList<>();
        // Options are laid out two per row; the second button is hidden for an odd last option
        for (int i = 0; i < length; i++) {
            View v = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_double_radiobtn, null);
            RadioButton radioButton = v.findViewById(R.id.r1);
            RadioButton radioButton2 = v.findViewById(R.id.r2);
            radioButton.setText(data.getOptions()[i]);
            views.add(radioButton);
            if (!isEven && i + 1 == length) {
                radioButton2.setVisibility(View.GONE);
            } else {
                radioButton2.setText(data.getOptions()[++i]);
                views.add(radioButton2);
            }
            question_container.addView(v);
        }

        // The SKU row shows additional_text and, when tapped, opens the SKU list stored under this
        // question number.
        if (data.getShow_sku_list().equals("yes")) {
            View view2 = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_question_container_extra, null);
            MyTextView question_tv_extra = view2.findViewById(R.id.question_extra);
            question_tv_extra.setText(data.getAdditional_text());
            question_tv_extra.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectProductDialog(data);
                }
            });
            view2.setVisibility(View.GONE);
            question_container.addView(view2);
        }
        // Tapping sets CurrentPicImageView to this row's image and tags it with the question id.
        // onActivityResult then shows the picture there and stores its path in hashOfUri under
        // that id, which is also the key FindAllRadioButton checks.
        if (data.getIsCapture_image().equals("yes")) {
            View view3 = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_question_container_extra, null);
            MyTextView question_tv_extra = view3.findViewById(R.id.question_extra);
            ImageView capture_image = view3.findViewById(R.id.img_extra);
            question_tv_extra.setText(data.getAdditional_text());
            view3.setTag("image_row");
            question_tv_extra.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CurrentPicImageView = capture_image;
                    CurrentPicImageView.setTag(data.getId().toString());
                    imageUploadDialog(data);
                }
            });
            view3.setVisibility(View.GONE);
            question_container.addView(view3);
        }
        for (RadioButton radioButton : views) {
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (RadioButton radioButton_ : views) {
                        if (radioButton_ != radioButton) {
                            if (radioButton_.isChecked()) {
                                radioButton_.setChecked(false);
                                for (EODDynamicModel.Dependent_questions dependend_on : dependend_on_value) {
                                    if (dependend_on.getDependent_value().contains(radioButton_.getText().toString())) {
                                        String tag = array_quesView.get(Integer.parseInt(dependend_on.getQuestion_no()) - 1).findViewById(R.id.question_container).getTag().toString();
                                        array_quesView.get(Integer.parseInt(dependend_on.getQuestion_no()) - 1).setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                    // findViewById returns the first extra row, the SKU row when both were added,
                    // so the image row is found by its tag.
                    View extra_row = question_container.findViewById(R.id.question_container_extra);
                    View image_row = question_container.findViewWithTag("image_row");
                    if (extra_row != null) {
                        extra_row.setVisibility(View.GONE);
                    }
                    if (image_row != null) {
                        image_row.setVisibility(View.GONE);
                    }
                    for (RadioButton radioButton_ : views) {
                        if (radioButton_.isChecked()) {
                            for (EODDynamicModel.Dependent_questions dependend_on : dependend_on_value) {
                                if (dependend_on.getDependent_value().contains(radioButton_.getText().toString())) {
                                    String tag = array_quesView.get(Integer.parseInt(dependend_on.getQuestion_no()) - 1).findViewById(R.id.question_container).getTag().toString();
                                    int pos = Integer.parseInt(tag);
                                    // The tag holds the dependent's question number, so pos - 1
                                    // indexes its model entry. A dependent whose own visibility is
                                    // "no" stays hidden even when its value is chosen. For
                                    // example, a value that lists question 7 shows row 7 only if
                                    // question 7 is marked "yes".
                                    if (eoDdynamicModel.getData()[pos - 1].getVisibility().equals("yes")) {
                                        array_quesView.get(Integer.parseInt(dependend_on.getQuestion_no()) - 1).setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            // The SKU row is shown only for the option equal to skulist_depand_on,
                            // ignoring case. The image row below follows image_depand_on the same
                            // way.
                            if (data.getShow_sku_list().equalsIgnoreCase("yes") &&
                                    data.getSkulist_depand_on().equalsIgnoreCase(radioButton_.getText().toString())) {
                                if (extra_row != null) {
                                    extra_row.setVisibility(View.VISIBLE);
                                }
                            }
                            if (data.getIsCapture_image().equalsIgnoreCase("yes") &&
                                    data.getImage_depand_on().equalsIgnoreCase(radioButton_.getText().toString())) {
                                if (image_row != null) {
                                    image_row.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            });
        }
        main_container.addView(view);

        if (data.getVisibility().equals("no")) {
            view.setVisibility(View.GONE);
        } else {
            if (data.getIsDependentvisible() != -1) {
                if (eoDdynamicModel.getData()[data.getIsDependentvisible()].getVisibility().equalsIgnoreCase("yes")) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The row holds a single MyEditText whose input type follows input_type, and FindAllEdittext
     * later reads its text as the answer.
     */
    private void addEdittextQuestion(EODDynamicModel.Data data) {
        View view = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_question_container, null);
        array_quesView.add(view);
        view.setTag(data.getQuestion_type());
        LinearLayout question_container = view.findViewById(R.id.question_container);
        question_container.setTag(data.getQuestion_no());
        MyTextView question_tv = view.findViewById(R.id.question);
        question_tv.setText(data.getQuestion_no() + ". " + data.getQuestion());
        question_tv.setTag(data.getId());
        View vi_ = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_edittext, null);
        MyEditText editext = vi_.findViewById(R.id.edittext);
        if (data.getInput_type().equals("number")) {
            editext.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (data.getInput_type().equals("internet_speed")) {
            editext.setInputType(InputType.TYPE_CLASS_TEXT);
            // An "internet_speed" field is filled with MainActivity.downloadSpeed cut to its first
            // five characters plus " Mbps", and made read-only. A speed of 12.345678 shows "12.34
            // Mbps", and that text is what gets submitted.
            String textToSetInEdittext = MainActivity.downloadSpeed + "";
            if (textToSetInEdittext.toCharArray().length > 5) {
                textToSetInEdittext = textToSetInEdittext.substring(0, 5);
            }
            textToSetInEdittext = textToSetInEdittext + " Mbps";
            editext.setText(textToSetInEdittext);
            editext.setFocusable(false);
            editext.setFocusableInTouchMode(false);
            editext.setClickable(false);
        } else if (data.getInput_type().equals("password")) {
            editext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (data.getInput_type().equals("textarea")) {
            // A textarea is 350 pixels tall, shows five lines, wraps and scrolls inside itself.
            // The Enter key inserts line breaks instead of acting as an editor action.
            editext.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 350));//size in pixels
            editext.setSingleLine(false);
            editext.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
            editext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            editext.setLines(5);
            editext.setMaxLines(10);
            editext.setVerticalScrollBarEnabled(true);
            editext.setMovementMethod(ScrollingMovementMethod.getInstance());
            editext.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        } else {
            // Any other input_type gets plain text input.
            editext.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        question_container.addView(vi_);
        main_container.addView(view);

        if (data.getVisibility().equals("no")) {
            view.setVisibility(View.GONE);
        } else {
            if (data.getIsDependentvisible() != -1) {
                if (eoDdynamicModel.getData()[data.getIsDependentvisible()].getVisibility().equalsIgnoreCase("yes")) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The answer is the picked image. The row's image view carries the question id, and tapping
     * the question text makes that view the target of the next pick.
     */
    private void addImageUploadQuestion(EODDynamicModel.Data data) {
        View view = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_question_container, null);
        array_quesView.add(view);
        view.setTag(data.getQuestion_type());
        LinearLayout question_container = view.findViewById(R.id.question_container);
        question_container.setTag(data.getQuestion_no());
        MyTextView question_tv = view.findViewById(R.id.question);
        question_tv.setText(data.getQuestion_no() + ". " + data.getQuestion());
        question_tv.setTag(data.getId());
        View vi_ = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_pic, null);
        vi_.findViewById(R.id.done).setTag(data.getId());
        question_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the dialog opens, so the result handler knows which view and which
                // hashOfUri key the picture belongs to. A second question tapped before the result
                // arrives would take over the target.
                CurrentPicImageView = (ImageView) vi_.findViewById(R.id.done);
                imageUploadDialog(data);
            }
        });
        question_container.addView(vi_);
        main_container.addView(view);

        if (data.getVisibility().equals("no")) {
            view.setVisibility(View.GONE);
        } else {
            if (data.getIsDependentvisible() != -1) {
                if (eoDdynamicModel.getData()[data.getIsDependentvisible()].getVisibility().equalsIgnoreCase("yes")) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The list is filled on a worker thread, so the tap returns at once; the dialog shows
     * immediately and the adapter is attached later through runOnUiThread. An outside tap does not
     * close it. The ListView tag carries the question number that AddproductListModels uses as its
     * key.
     */
    public void SelectProductDialog(EODDynamicModel.Data data) {
        Dialog mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
        mDailog.setCanceledOnTouchOutside(false);
        mDailog.setContentView(R.layout.dialog_select_products);
        mDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ListView mProductListView = mDailog.findViewById(R.id.product_listview);
        mProductListView.setTag(data.getQuestion_no());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                AddproductListModels(data, mProductListView);
            }
        });
        thread.start();
        mDailog.show();
    }


    /**
     * Runs on the worker thread started by SelectProductDialog and touches views only through
     * runOnUiThread. The first open for a question loads the devices, copies them to
     * tempProductListModels and keeps in productListModels only those with a non-null type. Later
     * opens reuse that list, so earlier selections show again.
     */
    private void AddproductListModels(EODDynamicModel.Data data, ListView mProductListView) {
        String tag = (String) mProductListView.getTag();
        ArrayList<ProductModel.Data.Product.Device> productListModel;
        ArrayList<ProductModel.Data.Product.Device> temp_productListModel;
        if (!productListModels.containsKey(tag)) {
            productListModel = new ArrayList<>();
            temp_productListModel = new ArrayList<>();
            productListModels.put(tag, productListModel);
            tempProductListModels.put(tag, temp_productListModel);
        } else {
            productListModel = productListModels.get(tag);
            temp_productListModel = tempProductListModels.get(tag);
        }

        // Category "all" loads the full product list from UtilityMethods; any other category
        // builds the list from this question's own sku_list.
        if (data.getSku_category().equalsIgnoreCase("all")) {
            // An empty list means there was no earlier load. If the load itself gives no devices,
            // no adapter is set, the dialog stays empty, and the next open tries again.
            if (productListModel.size() == 0) {
                productListModel.clear();
                temp_productListModel.clear();
                productListModel.addAll(UtilityMethods.ConverterProductModelForPosition0(0));
                temp_productListModel.addAll(productListModel);
                if (temp_productListModel.size() > 0) {
                    productListModel.clear();
                    for (int i = 0; i < temp_productListModel.size(); i++) {
                        if (temp_productListModel.get(i).getType() != null) {
                            productListModel.add(temp_productListModel.get(i));
                        }
                    }
                    // Without quantities, a tap toggles the device's type between "true" and
                    // "false". With quantities, the work is left to
                    // ProductSelectionQtyDynamicAdapter, which gets the question number.
                    if (data.getAsin_with_quantity().equalsIgnoreCase("no")) {
                        ArrayList<ProductModel.Data.Product.Device> devices = productListModel;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProductModelSelectionAdapter productlist_adapter = new ProductModelSelectionAdapter(getActivity(), devices);
                                // The check box's visibility is the tick mark, and type holds the
                                // flag that FindAllRadioButton reads.
                                mProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                                            int position, long arg3) {
                                        CheckBox check = arg1.findViewById(R.id.check);
                                        if (check.isChecked()) {
                                            check.setVisibility(View.GONE);
                                            devices.get(position).setType("false");
                                            check.setChecked(false);
                                        } else {
                                            check.setChecked(true);
                                            devices.get(position).setType("true");
                                            check.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                                mProductListView.setAdapter(productlist_adapter);
                                productlist_adapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        ArrayList<ProductModel.Data.Product.Device> devices = productListModel;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProductSelectionQtyDynamicAdapter productlist_adapter = new ProductSelectionQtyDynamicAdapter(getActivity(), devices, tag);
                                mProductListView.setAdapter(productlist_adapter);
                                productlist_adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            } else {
                // A later open sets a fresh adapter over the stored list without reloading it.
                if (data.getAsin_with_quantity().equalsIgnoreCase("no")) {
                    ArrayList<ProductModel.Data.Product.Device> devices = productListModel;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProductModelSelectionAdapter productlist_adapter = new ProductModelSelectionAdapter(getActivity(), devices);
                            mProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> arg0, View arg1,
                                                        int position, long arg3) {
                                    CheckBox check = arg1.findViewById(R.id.check);
                                    if (check.isChecked()) {
                                        check.setVisibility(View.GONE);
                                        devices.get(position).setType("false");
                                        check.setChecked(false);
                                    } else {
                                        check.setChecked(true);
                                        devices.get(position).setType("true");
                                        check.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            mProductListView.setAdapter(productlist_adapter);
                            productlist_adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    ArrayList<ProductModel.Data.Product.Device> devices = productListModel;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProductSelectionQtyDynamicAdapter productlist_adapter = new ProductSelectionQtyDynamicAdapter(getActivity(), devices, tag);
                            mProductListView.setAdapter(productlist_adapter);
                            productlist_adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        } else {
            // Same steps as the "all" branch, but the devices come from ConverterProductModel over
            // the question's sku_list. Since it sets every type to "false", the null-type filter
            // drops none of them.
            EODDynamicModel.Sku_list[] sku_list = data.getSku_list();
            if (productListModel.size() == 0) {
                productListModel.clear();
                temp_productListModel.clear();
                productListModel.addAll(ConverterProductModel(sku_list));
                temp_productListModel.addAll(productListModel);
                if (temp_productListModel.size() > 0) {
                    productListModel.clear();
                    for (int i = 0; i < temp_productListModel.size(); i++) {
                        if (temp_productListModel.get(i).getType() != null) {
                            productListModel.add(temp_productListModel.get(i));
                        }
                    }
                    if (data.getAsin_with_quantity().equalsIgnoreCase("no")) {
                        ArrayList<ProductModel.Data.Product.Device> devices = productListModel;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProductModelSelectionAdapter productlist_adapter = new ProductModelSelectionAdapter(getActivity(), devices);
                                mProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                                            int position, long arg3) {
                                        CheckBox check = arg1.findViewById(R.id.check);
                                        if (check.isChecked()) {
                                            check.setVisibility(View.GONE);
                                            devices.get(position).setType("false");
                                            check.setChecked(false);
                                        } else {
                                            check.setChecked(true);
                                            devices.get(position).setType("true");
                                            check.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                                mProductListView.setAdapter(productlist_adapter);
                                productlist_adapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        ArrayList<triad.amazon.adoreare.models.ProductModel.Data.Product.Device> devices = productListModel;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProductSelectionQtyDynamicAdapter productlist_adapter = new ProductSelectionQtyDynamicAdapter(getActivity(), devices, tag);
                                mProductListView.setAdapter(productlist_adapter);
                                productlist_adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            } else {
                if (data.getAsin_with_quantity().equalsIgnoreCase("no")) {
                    ArrayList<triad.amazon.adoreare.models.ProductModel.Data.Product.Device> devices = productListModel;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProductModelSelectionAdapter productlist_adapter = new ProductModelSelectionAdapter(getActivity(), devices);
                            mProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> arg0, View arg1,
                                                        int position, long arg3) {
                                    CheckBox check = arg1.findViewById(R.id.check);
                                    if (check.isChecked()) {
                                        check.setVisibility(View.GONE);
                                        devices.get(position).setType("false");
                                        check.setChecked(false);
                                    } else {
                                        check.setChecked(true);
                                        devices.get(position).setType("true");
                                        check.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            mProductListView.setAdapter(productlist_adapter);
                            productlist_adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    ArrayList<triad.amazon.adoreare.models.ProductModel.Data.Product.Device> devices = productListModel;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProductSelectionQtyDynamicAdapter productlist_adapter = new ProductSelectionQtyDynamicAdapter(getActivity(), devices, tag);
                            mProductListView.setAdapter(productlist_adapter);
                            productlist_adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    /**
     * Maps each SKU entry to a device: description stays, sub_category becomes internal_name, asin
     * stays, and category becomes sku. Every device starts unselected, with type "false" and qty
     * "0", and position is its index, so three entries get positions 0, 1 and 2.
     */
    private ArrayList<ProductModel.Data.Product.Device> ConverterProductModel(EODDynamicModel.Sku_list[] sku_list) {
        ArrayList<ProductModel.Data.Product.Device> devices = new ArrayList<>();
        int k = 0;
        for (int i = 0; i < sku_list.length; i++) {
            ProductModel productModel = new ProductModel();
            ProductModel.Data.Product.Device d1 = productModel.new Data().new Product().new Device();
            d1.setDescription(sku_list[i].getDescription());
            d1.setInternal_name(sku_list[i].getSub_category());
            d1.setAsin(sku_list[i].getAsin());
            d1.setSku(sku_list[i].getCategory());
            d1.setType("false");
            d1.setQty("0");
            d1.setPosition(k);
            devices.add(d1);
            k++;
        }
        return devices;
    }

    /**
     * Confirm closes the dialog only when remarks hold something other than an empty string or a
     * single space; two spaces pass. Cancel always closes it.
     */
    public void skipDialog() {
        final Dialog mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
        mDailog.setCanceledOnTouchOutside(false);
        mDailog.setContentView(R.layout.dialog_skip);
        mDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Button cancel = mDailog.findViewById(R.id.bt_dialog_cancel);
        Button confirm = mDailog.findViewById(R.id.bt_dialog_confirm);
        final EditText remarks = mDailog.findViewById(R.id.remarks);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (remarks.getText().toString().equals("") || remarks.getText().toString().equals(" ")) {
                    Toast.makeText(MainActivity.context, "Enter reason to skip.", Toast.LENGTH_SHORT).show();
                } else {
                    mDailog.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDailog.dismiss();
            }
        });

        mDailog.show();
    }

    /**
     * Offers the gallery (the "phone" view) and the camera. input_type "gallery" hides the camera
     * choice, "camera" hides the gallery choice, and any other value shows both. Either choice
     * closes the dialog first. The target view must already be in CurrentPicImageView.
     */
    public void imageUploadDialog(final EODDynamicModel.Data data) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.context);
        final LayoutInflater layoutInflater = LayoutInflater.from(MainActivity.context);
        View view = layoutInflater.inflate(R.layout.photo_galary_dialog, null);
        builder.setView(view);

        TextView phone = view.findViewById(R.id.phone);
        TextView camera = view.findViewById(R.id.camera);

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
            public void onClick(View view) {
                alertDialog.dismiss();
                Uploadintentimage();
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                openCamera();
            }
        });
    }

    /**
     * Opens an image chooser with request code 0x0B, which onActivityResult matches. Without read
     * permission it only asks for it, with code 1. onRequestPermissionsResult does nothing, so the
     * user must tap again after granting.
     */
    private void Uploadintentimage() {
        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), 0x0B);
        } else {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, getActivity());
        }
    }

    /**
     * Needs the camera permission and then the write permission, and each tap asks only for the
     * first missing one before returning. With both granted, it creates the target file and starts
     * the capture with request code 0x0C. Because of EXTRA_OUTPUT, the camera app writes the
     * picture to that file instead of returning it in the intent.
     */
    public void openCamera() {
        if (!checkPermission(Manifest.permission.CAMERA, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
            return;
        }
        if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
            return;
        }
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (Exception ex) {
            photoFile = null;
            ex.printStackTrace();
        }
        if (photoFile != null) {
            final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(MainActivity.context,
                                MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile));
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }
            startActivityForResult(takePictureIntent, 0x0C);
        } else {
            // When no file could be made, the user is told to try again and both permissions are
            // requested again.
            Toast.makeText(MainActivity.context, "Try Again.", Toast.LENGTH_LONG).show();
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
        }
    }

    /**
     * The file goes in the public Pictures folder. Its name is "JPEG_" plus the current time as
     * yyyyMMdd_HHmmss plus "_", and createTempFile adds a unique suffix and ".jpg". The path is
     * kept in cam_pathOfPic for the 0x0C result. Returns null when the folder is missing and
     * cannot be created; a throw from createTempFile is caught by openCamera.
     */
    private File createImageFile() throws Exception {
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            return null;
        }
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        cam_pathOfPic = image.getAbsolutePath();
        return image;
    }

    /**
     * Requests the single permission; the result goes to onRequestPermissionsResult.
     */
    public void requestPermission(String permission, int code, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
    }

    /**
     * True only when the permission is currently granted to the app.
     */
    public boolean checkPermission(String permission, Context context, Activity activity) {
        int check = ContextCompat.checkSelfPermission(context, permission);
        return (check == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Results are ignored, so a granted permission takes effect on the next tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Path of the latest capture file. Only one capture can be pending at a time, since each
     * createImageFile call replaces it.
     */
    String cam_pathOfPic = "";
    /**
     * Maps question id to the compressed image path. The whole map is sent with the submission,
     * and FindAllPic and FindAllRadioButton check it to tell whether a picture was supplied.
     */
    HashMap<String, String> hashOfUri = new HashMap<>();

    /**
     * Collects the ImageViews below a row and answers with the first one's tag. The list only
     * grows, so each use needs a new instance, as submitRequest provides.
     */
    class FindAllPic {
        ArrayList<ImageView> imageViews = new ArrayList<>();

        /**
         * Depth first: the children of a nested group come before that group's later siblings.
         */
        private void findAllPic(ViewGroup group) {
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View v = group.getChildAt(i);
                if (v instanceof ViewGroup) {
                    findAllPic((ViewGroup) v);
                } else {
                    if (v instanceof ImageView) {
                        ImageView imageView = (ImageView) v;
                        imageViews.add(imageView);
                    }
                }
            }
        }

        /**
         * Returns the tag of the first ImageView found depth-first. Returns "" if there is none, it
         * has no tag, or no image was picked for it yet.
         */
        public String get(ViewGroup group) {
            findAllPic(group);
            if (imageViews.size() > 0) {
                if (imageViews.get(0).getTag() != null && hashOfUri.containsKey(imageViews.get(0).getTag().toString())) {
                    return imageViews.get(0).getTag().toString();
                } else {
                    return "";
                }
            } else {
                return "";
            }
        }
    }

    /**
     * The image view that the next gallery or camera result fills. The question tap handlers set
     * it just before the chooser opens.
     */
    private ImageView CurrentPicImageView;

    /**
     * Handles the results of the picker (0x0B) and the camera (0x0C). Both compress the image with
     * SiliCompressor, show the compressed file in CurrentPicImageView and store its path under
     * that view's tag. Any exception is swallowed, so a failed pick leaves no hashOfUri entry and
     * the question counts as unanswered. Cancelled results do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 0x0B && resultCode == Activity.RESULT_OK) {
                Uri filePath = data.getData();
                String filemanagerstring = "";
                // The picker returns a content URI, and the file path is read from its MediaStore
                // DATA column in the first row. If the query gives no rows, the path stays "".
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = MainActivity.context.getContentResolver().query(filePath,
                        filePathColumn, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    int columnIndex = 0;
                    if (filePathColumn != null && filePathColumn.length >= 0) {
                        cursor.moveToFirst();
                        columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        filemanagerstring = cursor.getString(columnIndex);
                    }
                }
                if (cursor != null)
                    cursor.close();

                String path = filemanagerstring;
                path = SiliCompressor.with(MainActivity.context).compress(path, false);
                CurrentPicImageView.setImageURI(Uri.parse(path));
                CurrentPicImageView.setVisibility(View.VISIBLE);
                hashOfUri.put(CurrentPicImageView.getTag().toString() + "" , path);
                super.onActivityResult(requestCode, resultCode, data);
            }
            if (requestCode == 0x0C && resultCode == Activity.RESULT_OK) {
                // The camera result carries no path of its own, so the file created before the
                // capture is used.
                String path = cam_pathOfPic;
                path = SiliCompressor.with(MainActivity.context).compress(path, true);
                CurrentPicImageView.setImageURI(Uri.parse(path));
                CurrentPicImageView.setVisibility(View.VISIBLE);
                hashOfUri.put(CurrentPicImageView.getTag().toString() + "", path);
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the text of the first EditText below the row, or "" when there is none. Like the
     * other finders, it needs a fresh instance for each row.
     */
    class FindAllEdittext {
        ArrayList<EditText> editTexts = new ArrayList<>();

        private void findAllEdittext(ViewGroup group) {
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View v = group.getChildAt(i);
                if (v instanceof ViewGroup) {
                    findAllEdittext((ViewGroup) v);
                } else {
                    if (v instanceof EditText) {
                        EditText editText = (EditText) v;
                        editTexts.add(editText);
                    }
                }
            }
        }

        public String get(ViewGroup group) {
            findAllEdittext(group);
            if (editTexts.size() > 0) {
                return editTexts.get(0).getText().toString();
            } else {
                return "";
            }
        }
    }

    /**
     * Collects only checked boxes and joins their texts with commas in view order. With A and C
     * ticked out of A, B and C the answer is "A,C"; with none ticked it is "".
     */
    class FindAllCheckbox {
        ArrayList<CheckBox> checkBoxes = new ArrayList<>();

        private void findAllCheckbox(ViewGroup group) {
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View v = group.getChildAt(i);
                if (v instanceof ViewGroup) {
                    findAllCheckbox((ViewGroup) v);
                } else {
                    if (v instanceof CheckBox) {
                        CheckBox checkBox = (CheckBox) v;
                        if (checkBox.isChecked()) {
                            checkBoxes.add(checkBox);
                        }
                    }
                }
            }
        }

        public String get(ViewGroup group) {
            findAllCheckbox(group);
            if (checkBoxes.size() == 0) {
                return "";
            } else {
                String ansValue = "";
                for (CheckBox checkBox : checkBoxes) {
                    if (ansValue.equals("")) {
                        ansValue = checkBox.getText().toString();
                    } else {
                        ansValue = ansValue + "," + checkBox.getText().toString();
                    }
                }
                return ansValue;
            }
        }
    }

    /**
     * Collects only checked buttons. The click listeners keep at most one checked, and the first
     * one found gives the answer text.
     */
    class FindAllRadioButton {
        ArrayList<RadioButton> radioButtons = new ArrayList<>();

        private void findAllRadioButton(ViewGroup group) {
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View v = group.getChildAt(i);
                if (v instanceof ViewGroup) {
                    findAllRadioButton((ViewGroup) v);
                } else {
                    if (v instanceof RadioButton) {
                        RadioButton radioButton = (RadioButton) v;
                        if (radioButton.isChecked()) {
                            radioButtons.add(radioButton);
                        }
                    }
                }
            }
        }

        /**
         * pos is the question number, and question_id is the key used in hashOfUri. The answer
         * takes one of three forms: "Yes"; "Yes*A1,A2" with selected SKUs; or "Yes*A1,A2*2,5" with
         * quantities. An empty string means unanswered.
         */
        public String get(int pos, EODDynamicModel.Data data2, ViewGroup group, String question_id) {
            findAllRadioButton(group);
            if (radioButtons.size() > 0) {
                // The extra rows are found through array_quesView by question number, which is the
                // same view as group when indexes line up. findViewById gives the first extra row,
                // which is the SKU row when one exists.
                View extra_row = array_quesView.get(pos - 1).findViewById(R.id.question_container_extra);
                View image_row = array_quesView.get(pos - 1).findViewWithTag("image_row");
                String ansValue = radioButtons.get(0).getText().toString();
                String ansId = "";
                String quantities = "";
                // SKU data is added only while the SKU row is visible, and a visible row with
                // nothing selected makes the answer "". For example, devices A1 (true, qty 2), B7
                // (false) and A2 (true, qty 5), with quantities on, give ansId "A1,A2" and
                // quantities "2,5".
                if (data2.getShow_sku_list().equals("yes") && (extra_row != null && extra_row.getVisibility() == View.VISIBLE)) {
                    ArrayList<ProductModel.Data.Product.Device> produList = productListModels.get(pos +"");
                    if (produList != null) {
                        for (ProductModel.Data.Product.Device model : produList) {
                            if (model.getType().equals("true")) {
                                if (ansId.equals("")) {
                                    ansId = model.getAsin();
                                    if (data2.getAsin_with_quantity().equalsIgnoreCase("yes")) {
                                        quantities = model.getQty();
                                    }
                                } else {
                                    ansId = ansId + "," + model.getAsin();
                                    if (data2.getAsin_with_quantity().equalsIgnoreCase("yes")) {
                                        quantities = quantities + "," + model.getQty();
                                    }
                                }
                            }
                        }
                    }
                    if (ansId == "") {
                        return "";
                    }
                }
                // A visible image row needs a picture stored under question_id, or the answer is
                // "". When the row is hidden, any stored picture for that id is dropped so it is
                // not uploaded.
                if (data2.getIsCapture_image().equals("yes")) {
                    if ((image_row != null && image_row.getVisibility() == View.VISIBLE)) {
                        if (!hashOfUri.containsKey(question_id)) {
                            return "";
                        }
                    } else {
                        if (hashOfUri.containsKey(question_id)) {
                            hashOfUri.remove(question_id);
                        }
                    }
                }
                // Without SKU data the answer is the plain option text. Quantities are appended
                // only when at least one was collected.
                if (ansId.equals("")) {
                    return ansValue;
                } else {
                    if (!quantities.equals("")) {
                        return ansValue + "*" + ansId + "*" + quantities;
                    }
                    return ansValue + "*" + ansId;
                }
            } else {
                return "";
            }
        }
    }

    class FindAllSelectedButton {

        /**
         * Reads the flags stored in selectListModels under the question number and joins the texts
         * flagged "true" in option order, with commas. With B and C flagged the answer is "B,C". A
         * dialog that was never opened leaves no entry and gives "".
         */
        public String get(EODDynamicModel.Data data2) {
            String ansValue = "";
            int pos = Integer.parseInt(data2.getQuestion_no());
            if (selectListModels.containsKey(pos + "")) {
                ArrayList<SelectModel> produList = selectListModels.get(pos + "");
                if (produList != null) {
                    for (SelectModel model : produList) {
                        if (model.getFlag().equals("true")) {
                            if (ansValue.equals("")) {
                                ansValue = model.getData();
                            } else {
                                ansValue = ansValue + "," + model.getData();
                            }
                        }
                    }
                }
                if (ansValue == "") {
                    ansValue = "";
                }
                return ansValue;
            } else {
                return "";
            }
        }
    }

    /**
     * Like FindAllRadioButton, collects checked buttons and uses the first. The extra text field
     * is read only when the chosen value calls for it.
     */
    class FindAllRadioButtonEditext {
        ArrayList<RadioButton> radioButtons = new ArrayList<>();

        private void findAllRadioButton(ViewGroup group) {
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View v = group.getChildAt(i);
                if (v instanceof ViewGroup) {
                    findAllRadioButton((ViewGroup) v);
                } else {
                    if (v instanceof RadioButton) {
                        RadioButton radioButton = (RadioButton) v;
                        if (radioButton.isChecked()) {
                            radioButtons.add(radioButton);
                        }
                    }
                }
            }
        }

        /**
         * When the chosen value needs extra text, the
         * answer is "value*text" if the text is filled and "" if the row is shown but blank. In
         * every other case it is just the value.
         */
        public String get(int pos, EODDynamicModel.Data data2, ViewGroup group, String question_id) {
            findAllRadioButton(group);
            if (radioButtons.size() > 0) {
                View extra_row = array_quesView.get(pos - 1).findViewById(R.id.question_container_extra);
                // extra_text is null when the question has no extra row. It is used only when
                // is_additional_input is "yes", which is exactly when the builder adds that row.
                MyEditText extra_text = extra_row != null ? (MyEditText) extra_row.findViewById(R.id.edittext_extra) : null;
                String ansValue = radioButtons.get(0).getText().toString();
                if (ansValue.equals(data2.getAdditional_input_depand_on()) &&
                        data2.getIs_additional_input().equals("yes")) {
                    if (extra_row.getVisibility() == View.VISIBLE) {
                        if (!extra_text.getText().toString().equals("")) {
                            return ansValue + "*" + extra_text.getText().toString();
                        } else {
                            return "";
                        }
                    } else {
                        return ansValue;
                    }
                } else {
                    return ansValue;
                }
            } else {
                return "";
            }
        }
    }

    /**
     * skip is sent as "Skip". Only "No" enforces required answers: it stops at the first blank
     * one and shows a toast. Any other value sends blanks as they are. Hidden questions are always
     * sent as "", and answers are keyed by question id. question_no must parse as an int, because
     * only JSONException is caught here.
     */
    private void submitRequest(String skip, String remarks) {
        // Answers go into one object keyed by question id. Hidden rows are still added, with "".
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < main_container.getChildCount(); i++) {
            // Each row added by the builders comes from d_question_container. It is therefore a
            // ViewGroup with a question_container tagged with the number and a question text
            // tagged with the id.
            ViewGroup view_main = (ViewGroup) main_container.getChildAt(i);

            String tag2 = (String) view_main.getTag();
            LinearLayout question_container = view_main.findViewById(R.id.question_container);
            MyTextView question_tv = view_main.findViewById(R.id.question);
            String question_no = (String) question_container.getTag();
            String question_id = (String) question_tv.getTag();
            // Each case follows the same steps: check visibility, read the answer with a new
            // finder, stop on a blank required answer when skip is "No", then store the answer.
            switch (tag2) {
                case questioType.radiobtn:
                    try {
                        // Visibility is read from array_quesView by number rather than from
                        // view_main; both are the same row when rows were added in number order.
                        if (array_quesView.get(Integer.parseInt(question_no) - 1).getVisibility() == View.VISIBLE) {
                            String ansValue = new FindAllRadioButton().get(Integer.parseInt(question_no), eoDdynamicModel.getData()[Integer.parseInt(question_no) - 1], view_main, question_id);
                            if (eoDdynamicModel.getData()[Integer.parseInt(question_no) - 1].getIsRequired().equals("yes")) {
                                if (ansValue.equals("")) {
                                    if (skip.equals("No")) {
                                        Toast.makeText(MainActivity.context, "Answer question no " + question_no, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            }
                            jsonObject.put(question_id, ansValue);
                        } else {
                            jsonObject.put(question_id, "");
                        }
                    } catch (JSONException e) {
                    }
                    break;
                case questioType.radio_edittext:
                    try {
                        if (array_quesView.get(Integer.parseInt(question_no) - 1).getVisibility() == View.VISIBLE) {
                            String ansValue = new FindAllRadioButtonEditext().get(Integer.parseInt(question_no), eoDdynamicModel.getData()[Integer.parseInt(question_no) - 1], view_main, question_id);
                            if (eoDdynamicModel.getData()[Integer.parseInt(question_no) - 1].getIsRequired().equals("yes")) {
                                if (ansValue.equals("")) {
                                    if (skip.equals("No")) {
                                        Toast.makeText(MainActivity.context, "Answer question no " + question_no, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            }
                            jsonObject.put(question_id, ansValue);
                        } else {
                            jsonObject.put(question_id, "");
                        }
                    } catch (JSONException e) {
                    }
                    break;
                case questioType.checkbox:
                    try {
                        if (array_quesView.get(Integer.parseInt(question_no) - 1).getVisibility() == View.VISIBLE) {
                            String ansValue = new FindAllCheckbox().get(view_main);
                            if (eoDdynamicModel.getData()[Integer.parseInt(question_no) - 1].getIsRequired().equals("yes")) {
                                if (ansValue.equals("")) {
                                    if (skip.equals("No")) {
                                        Toast.makeText(MainActivity.context, "Answer question no " + question_no, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            }
                            jsonObject.put(question_id, ansValue);
                        } else {
                            jsonObject.put(question_id, "");
                        }
                    } catch (JSONException e) {
                    }
                    break;
                case questioType.edittext:
                    try {
                        if (array_quesView.get(Integer.parseInt(question_no) - 1).getVisibility() == View.VISIBLE) {
                            String ansValue = new FindAllEdittext().get(view_main);
                            if (eoDdynamicModel.getData()[Integer.parseInt(question_no) - 1].getIsRequired().equals("yes")) {
                                if (ansValue.equals("")) {
                                    if (skip.equals("No")) {
                                        Toast.makeText(MainActivity.context, "Answer question no " + question_no, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            }
                            jsonObject.put(question_id, ansValue);
                        } else {
                            jsonObject.put(question_id, "");
                        }
                    } catch (JSONException e) {
                    }
                    break;
                case questioType.pic:
                    try {
                        if (array_quesView.get(Integer.parseInt(question_no) - 1).getVisibility() == View.VISIBLE) {
                            // The pic answer is the question id itself when a picture is stored
                            // under it, and "" otherwise.
                            String ansValue = new FindAllPic().get(view_main);
                            if (eoDdynamicModel.getData()[Integer.parseInt(question_no) - 1].getIsRequired().equals("yes")) {
                                if (ansValue.equals("")) {
                                    if (skip.equals("No")) {
                                        Toast.makeText(MainActivity.context, "Answer question no " + question_no, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            }
                            jsonObject.put(question_id, ansValue);
                        } else {
                            jsonObject.put(question_id, "");
                        }
                    } catch (JSONException e) {
                    }
                    break;
                case questioType.select:
                    try {
                        if (array_quesView.get(Integer.parseInt(question_no) - 1).getVisibility() == View.VISIBLE) {
                            // Single select and multiselect are read the same way, from
                            // selectListModels.
                            String ansValue = new FindAllSelectedButton().get(eoDdynamicModel.getData()[Integer.parseInt(question_no) - 1]);
                            if (eoDdynamicModel.getData()[Integer.parseInt(question_no) - 1].getIsRequired().equals("yes")) {
                                if (ansValue.equals("")) {
                                    if (skip.equals("No")) {
                                        Toast.makeText(MainActivity.context, "Answer question no " + question_no, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            }
                            jsonObject.put(question_id, ansValue);
                        } else {
                            jsonObject.put(question_id, "");
                        }
                    } catch (JSONException e) {
                    }
                    break;
                case questioType.multiselect:
                    try {
                        if (array_quesView.get(Integer.parseInt(question_no) - 1).getVisibility() == View.VISIBLE) {
                            String ansValue = new FindAllSelectedButton().get(eoDdynamicModel.getData()[Integer.parseInt(question_no) - 1]);
                            if (eoDdynamicModel.getData()[Integer.parseInt(question_no) - 1].getIsRequired().equals("yes")) {
                                if (ansValue.equals("")) {
                                    if (skip.equals("No")) {
                                        Toast.makeText(MainActivity.context, "Answer question no " + question_no, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            }
                            jsonObject.put(question_id, ansValue);
                        } else {
                            jsonObject.put(question_id, "");
                        }
                    } catch (JSONException e) {
                    }
                    break;
            }
        }
        // Wraps the answers in a one-element array under "questions". Alongside go the remarks,
        // the skip flag, the stored uniquecode and device preferences, and a token from
        // UtilityMethods.
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.put("remarks", remarks);
            jsonObject2.put("Skip", skip);
            jsonObject2.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            jsonObject2.put("token", UtilityMethods.tokenValue());
            jsonObject2.put("device", PreferenceConfigration.getPreference("device").toString());
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject);
            jsonObject2.put("questions", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON and the images in hashOfUri are passed together to the multipart POST helper.
        OKhttpConnect.doPosttRequestWithMultipleMutipart("all_data", "https://api.example/api/are/eod_check_list/kiosk_submit", jsonObject2.toString(), hashOfUri, new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                // The user may have left the form before the answer came.
                if (getActivity() == null)
                    return;
                // Status "0" shows the message; "-1" shows it through
                // UtilityMethods.requestDialog; "2" shows it and pops the back stack, leaving the
                // form. Other statuses and unparsable replies are ignored. UI work goes through
                // runOnUiThread.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");
                    if (status.equals("0")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(msg);
                            }
                        });
                    } else if (status.equals("-1")) {
                        final String restartAppMsg = jsonObject.getString("message");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                    UtilityMethods.requestDialog(restartAppMsg);
                                }
                            }
                        });
                    } else if (status.equals("2")) {
                        final String message = jsonObject.getString("message");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                                try {
                                    // Reaches the fragment manager through MainActivity.context,
                                    // and any exception during the pop is ignored.
                                    if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                        FragmentManager fragmentManager = ((MainActivity) MainActivity.context).getSupportFragmentManager();
                                        fragmentManager.popBackStack();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(Request okHttpRequest, IOException e) {
                // A network failure only shows a notice. The form and its answers stay in place
                // for another submit.
                UtilityMethods.ShowSnackBarNotification("Error in submission");
            }
        });

    }
}
