/*
 * Shows two checklist cards that open the end-of-day (EOD) or start-of-day (SOD) checklist screen
 * through MainActivity.replaceFragment. Both cards first check the saved preferences: the
 * attendance date must equal MainActivity.currentDate and the attendance mode must be "At store",
 * or a toast explains the rule. The EOD card picks a static or a dynamic form from the "eod kiosk
 * check" preference. The dynamic form opens only after EODDynamicFragment's shared static model
 * has been fetched and holds data.
 */
package triad.amazon.adoreare.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.interfaces.AddFragmentCallBack;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

public class ChecklistFragment extends Fragment {
    /**
     * Cached across view recreation, so the cards are inflated and wired only while this is still
     * null. Returning to this fragment from the back stack reuses the same view and listeners.
     */
    private View rootView;
    private AddFragmentCallBack mListener;
    private Context context;


    MainActivity mainActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_checklist, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Checklist");
            LinearLayout ticketCard = (LinearLayout) rootView.findViewById(R.id.support_view_ticket_cardview);
            LinearLayout fsnCard = (LinearLayout) rootView.findViewById(R.id.support_fsn_cardview);
            ticketCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The same gate as the SOD card: attendance must be marked for today's
                        // date in "At store" mode. Any other mode or an older attendance date
                        // falls through to the toast.
                        if(PreferenceConfigration.getPreference("attendDate").equals(MainActivity.currentDate) && PreferenceConfigration.getPreference("attendanceMode").equals("At store")) {
                            // A value of "0" selects the fixed EODchecklistFragment layout. Any
                            // other value uses the server-driven EODDynamicFragment.
                            if (PreferenceConfigration.getPreference("eod kiosk check").equals("0")){
                                EODchecklistFragment iFragment = new EODchecklistFragment();
                                ((MainActivity) MainActivity.context).replaceFragment(iFragment, true, "EOD Checklist" , "EOD Checklist");
                            }
                            else {
                                // The dynamic form reads the static model, so a missing model
                                // starts MainActivity.fetchdataForEOD and returns. The user has to
                                // tap again once the fetch has filled the model.
                                if(EODDynamicFragment.eoDdynamicModel == null)
                                {
                                    MainActivity.fetchdataForEOD();
                                    Toast.makeText(MainActivity.context, "Fetching Wait...", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // A fetched model with zero entries would give an empty form, so
                                // navigation waits for another tap.
                                if(EODDynamicFragment.eoDdynamicModel.getData().length == 0)
                                {
                                    Toast.makeText(MainActivity.context, "Wait...", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                EODDynamicFragment iFragment = new EODDynamicFragment();
                                ((MainActivity) MainActivity.context).replaceFragment(iFragment, true, "eod dynamic" , "eod dynamic");
                            }
                        }
                        else
                        {
                            Toast.makeText(MainActivity.context, "Checklist can be filled only if you are at store.", Toast.LENGTH_SHORT).show();
                        }

                    }catch (Exception e){e.printStackTrace();}
                }
            });
            fsnCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if(PreferenceConfigration.getPreference("attendDate").equals(MainActivity.currentDate) && PreferenceConfigration.getPreference("attendanceMode").equals("At store")) {
                            // Only this pair of values blocks the form. Any other KRE_TYPE, or an
                            // "are" user whose SOD_Submitted flag is not "1", opens the SOD form
                            // again.
                            if(PreferenceConfigration.getPreference("KRE_TYPE").equals("are") && PreferenceConfigration.getPreference("SOD_Submitted").equals("1"))//an ARE may submit SOD only once a day
                            {
                                UtilityMethods.ShowSnackBarNotification("SOD already submitted for this day.");
                            }
                            else {
                                SODdynamicFragment iFragment = new SODdynamicFragment();
                                ((MainActivity) MainActivity.context).replaceFragment(iFragment, true, "SOD Checklist", "SOD Checklist");
                            }
                        }
                        else
                        {
                            Toast.makeText(MainActivity.context, "Checklist can be filled only if you are at store.", Toast.LENGTH_SHORT).show();
                        }

                    }catch (Exception e){e.printStackTrace();}
                }
            });
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        // Set from the lifecycle as well as from the header, so the toolbar title is refreshed
        // whenever the activity is created again.
        MainActivity.toolbar.setTitle("Checklist");

    }



}
