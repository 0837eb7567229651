/*
 * Builds the menu screen, where each tappable entry passes its view id to
 * MainActivity.onMenuItemSelected through the static MainActivity.context. Stored preferences
 * decide which entries show. stock_reorder appears only for trade_type "GT" in any case, and
 * KRE_TYPE "ars" hides audit and competition and shows sales_history. Most entries go through
 * onClickMenu, which shows a toast instead of navigating for an ars user whose ars_in_or_not is
 * "no". profile_view and logout skip that check. The view is cached in mainView, so preferences
 * are read and listeners wired once per instance, and later preference changes show only in a new
 * instance.
 */
package triad.amazon.adoreare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

public class MenuFragment extends Fragment {
    /**
     * Root view kept across onCreateView calls.
     */
    View mainView;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the title on the static MainActivity toolbar each time the host activity is
        // created.
        MainActivity.toolbar.setTitle("Menu");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Visibility rules and listeners are applied only when the view is first inflated.
        if (mainView == null) {

            mainView = inflater.inflate(R.layout.fragment_menu,
                    container, false);

            UtilityMethods.backButtonWithHeading(mainView, "Menu");
            // KRE_TYPE is compared case-sensitively below, while trade_type is compared ignoring
            // case. So "ars" matches the ARS branch and "ARS" does not.
            String kreType = PreferenceConfigration.getPreference("KRE_TYPE");
            String tradeType = PreferenceConfigration.getPreference("trade_type");
            // "GT" or "gt" shows the stock reorder entry, and any other value hides it.
            if (tradeType.equalsIgnoreCase("GT"))
                mainView.findViewById(R.id.stock_reorder).setVisibility(View.VISIBLE);
            else
                mainView.findViewById(R.id.stock_reorder).setVisibility(View.GONE);

            // For any other KRE_TYPE, these three entries keep the visibility they have in the
            // layout.
            if (kreType.equals("ars")) {
                mainView.findViewById(R.id.audit).setVisibility(View.GONE);
                mainView.findViewById(R.id.competition).setVisibility(View.GONE);
                mainView.findViewById(R.id.sales_history).setVisibility(View.VISIBLE); // for ARS user only visible
            }

            // Profile opens without the attendance check.
            mainView.findViewById(R.id.profile_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenuWithoutArsCheck(view);
                }
            });
            // This entry and the ones below, apart from logout, go through the attendance check in
            // onClickMenu.
            mainView.findViewById(R.id.nav_stock_sales).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });
            mainView.findViewById(R.id.stock_reorder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });
            mainView.findViewById(R.id.support).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });
            mainView.findViewById(R.id.scheme).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });
            mainView.findViewById(R.id.leads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });
            mainView.findViewById(R.id.product_master).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });
            mainView.findViewById(R.id.learn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });
            mainView.findViewById(R.id.walkin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });
            mainView.findViewById(R.id.merchandise).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });
            mainView.findViewById(R.id.activity).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });
            mainView.findViewById(R.id.competition).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });
            mainView.findViewById(R.id.echo_feedback).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });
            // Logout skips the attendance check, so an ars user who is not checked in can still
            // log out.
            mainView.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenuWithoutArsCheck(view);
                }
            });
            mainView.findViewById(R.id.checklist).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });
            mainView.findViewById(R.id.tpr_prices).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });
            // The listener is attached even when sales_history is GONE. A GONE view cannot be
            // tapped, so it has no effect until the view is shown.
            mainView.findViewById(R.id.sales_history).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });
            mainView.findViewById(R.id.faqs).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });
            mainView.findViewById(R.id.survey).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });
            mainView.findViewById(R.id.display_unit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMenu(view);
                }
            });
        }
        return mainView;
    }

    /**
     * Forwards the clicked view's id to MainActivity, which picks the destination from that id.
     */
    private void onClickMenuWithoutArsCheck(View v) {
        ((MainActivity) MainActivity.context).onMenuItemSelected(v.getId());
    }

    /**
     * Navigation is blocked only when both preferences match. KRE_TYPE "ars" with ars_in_or_not
     * "no" shows the toast, "ars" with "yes" navigates, and any other KRE_TYPE always navigates.
     */
    public void onClickMenu(View v) {
        if (PreferenceConfigration.getPreference("KRE_TYPE").equals("ars") && PreferenceConfigration.getPreference("ars_in_or_not").equals("no")) {
            Toast.makeText(MainActivity.context, R.string.ARS_ATTENDANCE_NOT, Toast.LENGTH_SHORT).show();
        } else {
            MainActivity myActivity = ((MainActivity) MainActivity.context);
            // Casting null gives null, so this skips navigation when the static context has not
            // been set.
            if (myActivity != null && MainActivity.context != null)
                myActivity.onMenuItemSelected(v.getId());
        }
    }
}
