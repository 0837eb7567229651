/*
 * Shows the five phases of an audit with a done/total count for each, and opens AuditFragment for
 * the phase card that is tapped. The questions are a fixed JSON table held in the static
 * questionArray, and each phase covers a consecutive run of 1-based question numbers: Attract 1-5,
 * Discoverability 6-11, Promoter 12-13, Live Device 14-19, Offer and Promotions 20-22. On first
 * display the done numbers come from the "array" argument. When the cached view is shown again
 * they come from AuditFragment.sets, which this fragment empties on first display. Each card
 * passes on the audit id, the original array string and the phase's first question number.
 */
package triad.amazon.adoreare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.utility.UtilityMethods;

public class AuditPhaseFragment extends Fragment {
    private View rootView;
    /**
     * Question numbers already done according to the "array" argument; filled only on first
     * display and not changed afterwards.
     */
    HashSet<Integer> sets = new HashSet<>();
    TextView AttractCount,DiscoverabilityCount,PromoterCount,LiveDeviceCount,OfferAndPromotionsCount;
    /**
     * Static so AuditFragment reads the questions of a phase from the same table.
     */
    static ArrayList<HashMap<String, String>> questionArray;

    /**
     * Totals come from the table, while done counts use the hard-coded ranges, so the two must be
     * kept in step. With the current table the totals are 5, 6, 2, 6 and 3.
     */
    private int PhaseCount(String PhaseName){
        int count = 0;
        // the trailing comma in the question JSON leaves a null last entry, so it is skipped
        for (int i = 0; i < questionArray.size()-1; i++) {
            // Phase names are matched exactly and case-sensitively, so "Live Device" and "Offer
            // and Promotions" must be spelled as in the table, spaces included.
            if((questionArray.get(i).get("phase").equals(PhaseName))){
                count++;
            }
        }
        return count;
    }

    /**
     * Counts how many numbers in the inclusive range from..to are in sets. For sets {1,3,7} and
     * range 1..5 it returns 2, and numbers outside every range are never counted.
     */
    private int DoneCount(int from,int to){
        int count = 0;
        for (int i = from; i <= to; i++) {
            if(sets.contains(i)){
                count++;
            }
        }

        return count;
    }

    /**
     * Same inclusive count as DoneCount but over AuditFragment.sets, which is read here through
     * the class rather than an instance and is used only when the cached view is refreshed.
     */
    private int DoneCountRefersh(int from,int to){
        int count = 0;
        for (int i = from; i <= to; i++) {
            if(AuditFragment.sets.contains(i)){
                count++;
            }
        }

        return count;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view, counts and card listeners are built only once; later calls with the cached
        // view just recompute the counts.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_audit_phase, container, false);
            UtilityMethods.backButtonWithHeading(rootView,"Audit Phase");
            // Emptied here so that the counts shown on return reflect only numbers added to this
            // set after the phase screen was first built.
            AuditFragment.sets.clear();
            // Each entry holds the question text, its phase, a label, a pic flag, points and an
            // end flag, all as strings. The entries run in question-number order, which the phase
            // ranges and phase start numbers below depend on.
            questionArray = new Gson().fromJson("[{\"q\":\"Is GSB available?\",\"phase\":\"Attract\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"2.5\",\"end\":\"false\"},{\"q\":\"Is Flange available?\",\"phase\":\"Attract\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"2.5\",\"end\":\"false\"},{\"q\":\"Is Standee available?\",\"phase\":\"Attract\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"2.5\",\"end\":\"false\"},{\"q\":\"Glass branding available?\",\"phase\":\"Attract\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"2.5\",\"end\":\"false\"},{\"q\":\"Any other visibility element?\",\"phase\":\"Attract\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"2.5\",\"end\":\"true\"},{\"q\":\"Is it available in first 3 rows?\",\"phase\":\"Discoverability\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"0\",\"end\":\"false\"},{\"q\":\"Is it available in front of the row or back of the row?\",\"phase\":\"Discoverability\",\"label\":\"front\",\"pic\":\"false\",\"points\":\"20\",\"end\":\"false\"},{\"q\":\"Is it available in 4-6 numbered rows?\",\"phase\":\"Discoverability\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"0\",\"end\":\"false\"},{\"q\":\"Is it available in front of the row or back of the row?\",\"phase\":\"Discoverability\",\"label\":\"front\",\"pic\":\"false\",\"points\":\"10\",\"end\":\"false\"},{\"q\":\"Is it available in first >6 numbered row?\",\"phase\":\"Discoverability\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"0\",\"end\":\"false\"},{\"q\":\"is it available in front of the row or back of the row?\",\"phase\":\"Discoverability\",\"label\":\"front\",\"pic\":\"false\",\"points\":\"0\",\"end\":\"true\"},{\"q\":\"Promoter hygiene- well groomed\",\"phase\":\"Promoter\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"0\",\"end\":\"false\"},{\"q\":\"Promoter wearing uniform?\",\"phase\":\"Promoter\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"0\",\"end\":\"true\"},{\"q\":\"Are 2 Devices charged and working?\",\"phase\":\"Live Device\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"5\",\"end\":\"false\"},{\"q\":\"Are 2 Devices deployed on fixture with Security System?\",\"phase\":\"Live Device\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"5\",\"end\":\"false\"},{\"q\":\"Is security system fully working?\",\"phase\":\"Live Device\",\"label\":\"yes\",\"pic\":\"false\",\"points\":\"5\",\"end\":\"false\"},{\"q\":\"Is look and feel of fixture OK? (no repair needed)\",\"phase\":\"Live Device\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"5\",\"end\":\"false\"},{\"q\":\"Are all lights in fixture working?\",\"phase\":\"Live Device\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"5\",\"end\":\"false\"},{\"q\":\"Are all accessories stock merchandised, no hook empty?\",\"phase\":\"Live Device\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"5\",\"end\":\"true\"},{\"q\":\"Is the audit day during the TPR?\",\"phase\":\"Offer and Promotions\",\"label\":\"yes\",\"pic\":\"two\",\"points\":\"10\",\"end\":\"false\"},{\"q\":\"Click pic of Comparison leaflets\",\"phase\":\"Offer and Promotions\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"5\",\"end\":\"false\"},{\"q\":\"Click pic of 2 Price tags of live devices\",\"phase\":\"Offer and Promotions\",\"label\":\"yes\",\"pic\":\"two\",\"points\":\"5\",\"end\":\"true\"},]",new TypeToken<ArrayList<HashMap<String, String>>>() {
            }.getType());
           // Both values are read once and captured by the five card listeners, so every phase
           // opened from this screen gets the same audit id and array.
           String audit_id=getArguments().getString("audit");
            String array=getArguments().getString("array");

            Gson gson = new Gson();
            Type type = new TypeToken<String [] >() {}.getType();
            // The argument is a JSON array of question numbers; for example ["1","3","7"] yields
            // sets {1,3,7}, shown as Attract 2/5, Discoverability 1/6 and 0 done for the other
            // three phases. Each element goes through Integer.parseInt, so a non-numeric entry
            // throws NumberFormatException.
            String[] done = gson.fromJson(getArguments().getString("array"),type);
            if(done.length>0){
                for (int i = 0; i < done.length; i++) {
                    sets.add(Integer.parseInt(done[i]));

                }
            }

            AttractCount = rootView.findViewById(R.id.AttractCount);
            DiscoverabilityCount = rootView.findViewById(R.id.DiscoverabilityCount);
            PromoterCount = rootView.findViewById(R.id.PromoterCount);
            LiveDeviceCount = rootView.findViewById(R.id.LiveDeviceCount);
            OfferAndPromotionsCount = rootView.findViewById(R.id.OfferAndPromotionsCount);
            // These ranges must match both the table order and the phase start numbers handed to
            // AuditFragment below, or a card would count questions of a neighbouring phase.
            AttractCount.setText(DoneCount(1,5)+"/"+PhaseCount("Attract"));
            DiscoverabilityCount.setText(DoneCount(6,11)+"/"+PhaseCount("Discoverability"));
            PromoterCount.setText(DoneCount(12,13)+"/"+PhaseCount("Promoter"));
            LiveDeviceCount.setText(DoneCount(14,19)+"/"+PhaseCount("Live Device"));
            OfferAndPromotionsCount.setText(DoneCount(20,22)+"/"+PhaseCount("Offer and Promotions"));


            // The five listeners differ only in the phase value, which is the phase's first
            // question number as a string: 1, 6, 12, 14 or 20.
            rootView.findViewById(R.id.attract_cv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        AuditFragment fragment = new AuditFragment();
                        Bundle bundle = new Bundle();
                        // The audit id goes in with putSerializable under "audit", next to the
                        // string values.
                        bundle.putSerializable("audit", audit_id);
                        bundle.putString("phase","1");
                        bundle.putString("array",array);
                        fragment.setArguments(bundle);
                        ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Audit", "Audit");

                }
            });

            rootView.findViewById(R.id.discoverability_cv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AuditFragment fragment = new AuditFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("audit", audit_id);
                    bundle.putString("phase","6");
                    bundle.putString("array",array);
                    fragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Audit", "Audit");

                }
            });

            rootView.findViewById(R.id.promoter_cv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AuditFragment fragment = new AuditFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("audit", audit_id);
                    bundle.putString("phase","12");
                    bundle.putString("array",array);
                    fragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Audit", "Audit");

                }
            });

            rootView.findViewById(R.id.liveStatus_cv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AuditFragment fragment = new AuditFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("audit", audit_id);
                    bundle.putString("phase","14");
                    bundle.putString("array",array);
                    fragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Audit", "Audit");

                }
            });

            rootView.findViewById(R.id.offer_cv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AuditFragment fragment = new AuditFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("audit", audit_id);
                    bundle.putString("phase","20");
                    bundle.putString("array",array);
                    fragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Audit", "Audit");

                }
            });

        } else {
            // Reached when returning from a phase: done counts now come from AuditFragment.sets
            // instead of sets, so numbers that came only from the array argument are not counted
            // here unless that set also holds them.
            AttractCount.setText(DoneCountRefersh(1,5)+"/"+PhaseCount("Attract"));
            DiscoverabilityCount.setText(DoneCountRefersh(6,11)+"/"+PhaseCount("Discoverability"));
            PromoterCount.setText(DoneCountRefersh(12,13)+"/"+PhaseCount("Promoter"));
            LiveDeviceCount.setText(DoneCountRefersh(14,19)+"/"+PhaseCount("Live Device"));
            OfferAndPromotionsCount.setText(DoneCountRefersh(20,22)+"/"+PhaseCount("Offer and Promotions"));
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resets the shared static toolbar's title each time the fragment's activity is created.
        MainActivity.toolbar.setTitle("Audit Phase");
    }
}
