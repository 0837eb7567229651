/*
 * Shows the support menu and gives each of its three entries a click listener that swaps in
 * another screen through MainActivity's replaceFragment. The layout is inflated and wired once per
 * fragment instance, and the raise-ticket entry may first call MainActivity.ticketSubject().
 */
package triad.amazon.adoreare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * Support hub: stock deletion tickets, the DSN issue list and raising a ticket.
 */
public class SupportFragment extends Fragment {

    /**
     * Holds the inflated layout so that later onCreateView calls return the same view and its
     * listeners.
     */
    private View rootView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Writes to the activity's shared static toolbar, so the title is reset whenever this
        // fragment's activity is created.
        MainActivity.toolbar.setTitle("Support");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment comes back from the back stack it still has rootView, so the layout is
        // not inflated again and no listeners are added twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_support, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Support");
            rootView.findViewById(R.id.support_delete_tickets).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) MainActivity.context).replaceFragment(new DeleteDSNViewTicketFragment(), true, "View Ticket", "View Ticket");
                }
            });
            rootView.findViewById(R.id.support_dsn_issues).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) MainActivity.context).replaceFragment(new SupportFsnIssueListFragment(), true, "DSN Issue", "DSN Issue");
                }
            });
            rootView.findViewById(R.id.support_raise_ticket).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // MainActivity.ticketSubject() is called only while the shared ticketSubject
                    // list is empty, so later taps skip it; the raise-ticket screen opens in both
                    // cases.
                    if (MainActivity.ticketSubject.size() == 0) {
                        MainActivity.ticketSubject();
                    }
                    ((MainActivity) MainActivity.context).replaceFragment(new TicketRaiseFragment(), true, "Raise Ticket", "Raise Ticket");
                }
            });
        }
        return rootView;
    }
}
