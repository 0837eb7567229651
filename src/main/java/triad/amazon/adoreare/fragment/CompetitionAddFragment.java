/*
 * Collects weekly competition sales counts for seven product groups and posts them with a date or
 * week to the competition add endpoint. On the first inflation the view is built, the form is
 * wired, and getWeekData fills the week spinner from the server. The week spinner and the date
 * picker both write into the shared selectedDate text, which Submit sends as "date". Submit runs
 * only after the click handler has checked every field. A submission whose status is "2" stores
 * the returned competition flag, and a flag of "1" pops this screen off the back stack.
 */
package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.customfonts.MyEditText;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.models.WeekModel;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

public class CompetitionAddFragment extends Fragment {
    private View rootView;
    private Context mCtx;
    AppCompatButton button_submit_walkin;
    private AppCompatTextView tv_set_date;
    private TextView selectedDate;
    ImageView iv_set_date;
    /**
     * Static reference to the instance that last inflated a view. The date picker listener writes
     * to the spinner and to selectedDate through it.
     */
    static CompetitionAddFragment competitionAddFragment;
    MyEditText et_chromecast;
    MyEditText et_speaker;
    MyEditText et_tablet;
    MyEditText et_smps;
    MyEditText et_airtel_box;
    MyEditText et_airtel_stick;
    MyEditText et_smarttv;
    private Spinner week_spinner;
    DatePickerDialog StartTime;

    WeekModel.Data[] weeks;
    /**
     * Backing list for the week spinner. Index 0 is always the "Select date" placeholder that
     * getWeekData adds before the server weeks.
     */
    ArrayList<WeekModel.Data> weekListData = new ArrayList<>();
    CompetitionWeekAdapter weekListAdapter;
    AppCompatTextView tv_set_date_walkin;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();



    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Add Competition");


    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_add_competition, container, false);

            UtilityMethods.backButtonWithHeading(rootView, "Add Competition");

            // Set before the date dialog is built below, which uses this reference when a date is
            // chosen.
            competitionAddFragment = CompetitionAddFragment.this;
            mCtx = getActivity();

            ImageView q1 = (ImageView) rootView.findViewById(R.id.q1);
            ImageView q2 = (ImageView) rootView.findViewById(R.id.q2);
            ImageView q3 = (ImageView) rootView.findViewById(R.id.q3);
            ImageView q4 = (ImageView) rootView.findViewById(R.id.q4);
            ImageView q5 = (ImageView) rootView.findViewById(R.id.q5);

            q1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The first three help icons all show the same text, while q4 and q5 show
                    // their own guidance.
                    infoDialog("example");
                }
            });

            q2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    infoDialog("example");
                }
            });

            q3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    infoDialog("example");
                }
            });


            q4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    infoDialog("Capture sales of other SMP’s, internet enabled set top boxes etc.");
                }
            });

            q5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    infoDialog("Capture only the internet-connected specialized TV for entertainment. Please don’t capture regular TV sales that are made smart through connected devices.");
                }
            });


            tv_set_date_walkin = (AppCompatTextView) rootView.findViewById(R.id.tv_week);
            et_chromecast = (MyEditText) rootView.findViewById(R.id.et_chromecast);
            et_speaker = (MyEditText) rootView.findViewById(R.id.et_speaker);
            week_spinner = (Spinner) rootView.findViewById(R.id.week_spinner);
            et_tablet = (MyEditText) rootView.findViewById(R.id.et_tablet);
            et_smps = (MyEditText) rootView.findViewById(R.id.et_smps);
            et_airtel_box = (MyEditText) rootView.findViewById(R.id.et_airtel_box);
            et_airtel_stick = (MyEditText) rootView.findViewById(R.id.et_airtel_stick);
            et_smarttv = (MyEditText) rootView.findViewById(R.id.et_smarttv);
            selectedDate = (TextView) rootView.findViewById(R.id.selectedDate);

            tv_set_date = (AppCompatTextView) rootView.findViewById(R.id.tv_set_date);
            iv_set_date = (ImageView) rootView.findViewById(R.id.iv_set_date);

            button_submit_walkin = (AppCompatButton) rootView.findViewById(R.id.button_submit_walkin);
            button_submit_walkin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // selectedDate holds either a picked date or a week label, so this only checks
                    // that one of the two has been chosen. Each count field below is rejected only
                    // when its text is empty, so text made of spaces or other non-empty input
                    // passes to Submit. The checks run in order and the first failure shows one
                    // toast and stops.
                    if(selectedDate.getText().equals(""))
                    {
                        Toast.makeText(MainActivity.context, "Select date "+" !", Toast.LENGTH_SHORT).show();
                    }

                    else if(et_tablet.getText().toString() == null || (et_tablet.getText().toString().isEmpty() && !et_tablet.getText().toString().equals(" ")))
                    {
                        // et_tablet holds the Speaker Mini count and is submitted under the key
                        // speaker_mini.
                        Toast.makeText(MainActivity.context, "Enter number of Speaker Mini", Toast.LENGTH_SHORT).show();
                    }
                    else if(et_speaker.getText().toString() == null || (et_speaker.getText().toString().isEmpty() && !et_speaker.getText().toString().equals(" ")))
                    {
                        Toast.makeText(MainActivity.context, "Enter number of Speaker Home", Toast.LENGTH_SHORT).show();
                    }
                    else if(et_chromecast.getText().toString() == null || (et_chromecast.getText().toString().isEmpty() && !et_chromecast.getText().toString().equals(" ")))
                    {
                        Toast.makeText(MainActivity.context, "Enter number of Chromecast", Toast.LENGTH_SHORT).show();
                    }
                    else if(et_airtel_box.getText().toString() == null || (et_airtel_box.getText().toString().isEmpty() && !et_airtel_box.getText().toString().equals(" ")))
                    {
                        Toast.makeText(MainActivity.context, "Enter number of Airtel Xtreme Box", Toast.LENGTH_SHORT).show();
                    }
                    else if(et_airtel_stick.getText().toString() == null || (et_airtel_stick.getText().toString().isEmpty() && !et_airtel_stick.getText().toString().equals(" ")))
                    {
                        Toast.makeText(MainActivity.context, "Enter number of Airtel Xtreme Stick", Toast.LENGTH_SHORT).show();
                    }
                    else if(et_smps.getText().toString() == null || (et_smps.getText().toString().isEmpty() && !et_smps.getText().toString().equals(" ")))
                    {
                        Toast.makeText(MainActivity.context, "Enter number of SMPs", Toast.LENGTH_SHORT).show();
                    }
                    else if(et_smarttv.getText().toString() == null || (et_smarttv.getText().toString().isEmpty() && !et_smarttv.getText().toString().equals(" ")))
                    {
                        Toast.makeText(MainActivity.context, "Enter number of Smart TV", Toast.LENGTH_SHORT).show();
                    }

                    else {
                        Submit();

                    }
                }

            });
            // The adapter is given weekListData itself, so adding to that list and calling
            // notifyDataSetChanged is enough to refresh the spinner.
            weekListAdapter = new CompetitionWeekAdapter(MainActivity.context,android.R.layout.simple_spinner_dropdown_item, weekListData);
            week_spinner.setAdapter(weekListAdapter);

            week_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Position 0 is the placeholder, so it never overwrites the choice. This also
                    // lets the date picker reset the spinner to 0 without clearing the date it
                    // just wrote. For example, choosing position 2 puts
                    // weekListData.get(2).getWeek() into selectedDate and resets the date label to
                    // "Select date".
                    if(position!=0) {

                        selectedDate.setText("" + weekListData.get(position).getWeek());
                        tv_set_date.setText("Select date");
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            //for dates
            getWeekData();



            // Both the label and the icon open the same dialog, which is created further down on
            // every onCreateView call.
            tv_set_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartTime.show();
                }
            });

            iv_set_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartTime.show();
                }
            });
        }



        //for date dialog
        Calendar newCalendar = Calendar.getInstance();
        // Defaults the dialog to today's date, read each time the view is requested rather than
        // only at first inflation.
        int year = newCalendar.get(Calendar.YEAR);
        int month = newCalendar.get(Calendar.MONTH);
        int day = newCalendar.get(Calendar.DAY_OF_MONTH);

        // Rebuilt on every onCreateView, so StartTime always exists before the click listeners
        // above can show it.
        StartTime = new DatePickerDialog(MainActivity.context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                // The picker's month index is zero-based, as Calendar's is, so it is passed in
                // unchanged. The formatted text then shows a two-digit day and month before the
                // four-digit year.
                newDate.set(year, monthOfYear, dayOfMonth);
                long dateInMillis = newDate.getTimeInMillis();

                Date d = new Date(dateInMillis);

                PreferenceConfigration.getPreference("KRE_TYPE");

                // Resetting the spinner to the placeholder makes the picked date, not a previously
                // chosen week, the value in selectedDate.
                competitionAddFragment.week_spinner.setSelection(0);

                tv_set_date.setText("" + new SimpleDateFormat("dd-MM-yyyy").format(d));
                // selectedDate receives the same dd-MM-yyyy text shown on the label, and Submit
                // sends it as "date".
                competitionAddFragment.selectedDate.setText("" + new SimpleDateFormat("dd-MM-yyyy").format(d));


            }

        }, year, month, day);
        // Stops dates after the current moment from being picked.
        StartTime.getDatePicker().setMaxDate(System.currentTimeMillis());





        return rootView;


    }




    /**
     * Posts the user's unique code, token and device to the week list endpoint and fills
     * weekListData from the reply. It is called only on the first inflation, so the list is not
     * appended to twice when the view is reused. Nothing is fetched if building the JSON fails.
     */
    public void getWeekData() {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer()
                    .object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null) {

            return;
        }
        OKhttpConnect.doPosttRequestWithLoader("https://service.example/api/are/week_list", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    WeekModel response_data = new Gson().fromJson(response, new TypeToken<WeekModel>() {
                    }.getType());

                    String status = response_data.getStatus();
                    String message = response_data.getMessage();
                    // Status "0" shows the server message and adds only the placeholder entry,
                    // which leaves the spinner with nothing to choose.
                    if (status.equals("0")) {
                        UtilityMethods.ShowSnackBarNotification(message);

                        WeekModel weekModel = new WeekModel();
                        // Data is an inner class of WeekModel, so it needs an enclosing WeekModel
                        // instance to be created.
                        final WeekModel. Data d = weekModel. new Data();
                        d.setWeek("Select date");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                weekListData.add(d);
                                if (week_spinner != null)
                                    weekListAdapter.notifyDataSetChanged();

                            }
                        });
                    } else if (status.equals("1")) {
                        // When data is present, the placeholder goes first and the server weeks
                        // follow in the order received. That keeps placeholder position 0 in line
                        // with the check in the spinner listener.
                        if(response_data.getData()!=null && response_data.getData().toString()!="[]")
                        {
                            weeks = response_data.getData();
                            WeekModel weekModel = new WeekModel();
                            final WeekModel. Data d = weekModel. new Data();
                            d.setWeek("Select date");
                            // The spinner's adapter reads weekListData, so it is filled on the UI
                            // thread.
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    weekListData.add(d);
                                    for (WeekModel.Data check : weeks) {

                                        weekListData.add(check);
                                    }
                                    if (week_spinner != null)
                                        weekListAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // A parse failure, or a missing status that makes the comparison throw, shows
                    // this notice and leaves the spinner unchanged.
                    UtilityMethods.ShowSnackBarNotification("Unable to load weeks, try again");
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                UtilityMethods.ShowSnackBarNotification("Unable to load weeks, try again");
            }
        });
    }

    /**
     * Builds the submission from the current field text and posts it. Field text is sent as
     * strings without conversion to numbers. Nothing is sent if building the JSON fails.
     */
    private void Submit() {
        JSONStringer jsonStringer = null;
        String uniquecode= PreferenceConfigration.getPreference("uniquecode");
        try {
            // airtel_tv and week are always sent empty, and the week or date choice travels only
            // in "date".
            jsonStringer = new JSONStringer()
                    .object()
                    .key("uniquecode").value(uniquecode)
                    .key("date").value(selectedDate.getText().toString())
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("speaker_home").value(et_speaker.getText().toString())
                    .key("airtel_box").value(et_airtel_box.getText().toString())
                    .key("airtel_stick").value(et_airtel_stick.getText().toString())
                    .key("airtel_tv").value("")
                    .key("other_internet_enabled_smps").value(et_smps.getText().toString())
                    .key("smart_tv").value(et_smarttv.getText().toString())
                    .key("week").value("")
                    .key("speaker_mini").value(et_tablet.getText().toString())
                    .key("chromecast").value(et_chromecast.getText().toString())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null) {

            return;
        }
        // The response is handled only for status "2". Any other status leaves the form open
        // without a message from this code.
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://service.example/api/are/competition/add", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject response_data = new JSONObject(response);
                    String status = response_data.getString("status");
                    // getString throws if "message" is absent, which sends even a non-"2" reply to
                    // the "Error in submission" notice below.
                    response_data.getString("message");
                    if (status.equals("2")) {
                        UtilityMethods.ShowSnackBarNotification(response_data.getString("message"));
                        // The stored flag is read back on the UI thread. A value of "1" pops this
                        // fragment off the back stack, and any other value keeps the form open
                        // after the message.
                        PreferenceConfigration.setPreference("COMPETITION",response_data.getString("competition"));
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if(PreferenceConfigration.getPreference("COMPETITION").equals("1")) {
                                        if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null)
                                            ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    // Parse errors land here on the callback's thread, so the notice is posted to
                    // the UI thread, and only while MainActivity.context is set.
                    if(MainActivity.context != null) {
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification("Error in submission");
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                UtilityMethods.ShowSnackBarNotification("Error in submission");
            }
        });
    }


    /**
     * Opens a full-screen dialog showing the given help text, closed by its confirm button.
     */
    public void infoDialog(String data) {
        final Dialog mDailog = new Dialog(MainActivity.context, R.style.DialogShort);
        mDailog.setContentView(R.layout.dialog_info);
        // The window layout is set after setContentView so the dialog fills the screen in both
        // directions.
        mDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Button bt_ok = (Button) mDailog.findViewById(R.id.bt_dialog_confirm);
        TextView textView = (TextView) mDailog.findViewById(R.id.msg_in_dialog);
        textView.setText(data);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDailog.dismiss();
            }
        });
        mDailog.show();
    }




}
