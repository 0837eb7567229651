package triad.amazon.adoreare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;

/**
 * The attendance tab: marking In/Out (AttendanceFragment) and the leave list (SupportLeaveFragment)
 * under two tabs.
 */
public class AttendanceLeaveFragment extends Fragment {

    // Kept while this fragment waits on the back stack, so coming back from a leave screen shows
    // the leave tab again.
    private int selectedTab = 0;

    public AttendanceLeaveFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Attendance");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_attendance_leave, container, false);
        TabLayout tabLayout = rootView.findViewById(R.id.attendance_leave_tabs);
        tabLayout.addTab(tabLayout.newTab().setText("Attendance"), selectedTab == 0);
        tabLayout.addTab(tabLayout.newTab().setText("Leave"), selectedTab == 1);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                showTab();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTab();
        return rootView;
    }

    /**
     * A new child is made each time, so the leave list is fetched again after a leave has been
     * applied for or cancelled.
     */
    private void showTab() {
        Fragment fragment;
        if (selectedTab == 1) {
            fragment = new SupportLeaveFragment();
        } else {
            fragment = new AttendanceFragment();
        }
        getChildFragmentManager().beginTransaction()
                .replace(R.id.attendance_leave_container, fragment)
                .commitAllowingStateLoss();
    }
}
