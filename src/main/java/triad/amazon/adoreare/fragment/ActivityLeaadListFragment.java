package triad.amazon.adoreare.fragment;

/**
 * Leads of one activity: the lead list for the "activity_code" argument.
 */
public class ActivityLeaadListFragment extends CustomerFragment {
}
