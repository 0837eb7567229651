/*
 * Shows the signed-in user's profile, built entirely from values in PreferenceConfigration, with a
 * link to change the password. onCreateView inflates the layout once and caches it in mRootView.
 * bindView runs only on that first inflation, so the stored values are read when the screen is
 * first shown, and later returns reuse the same filled view. bindView fills the name, email,
 * mobile, points, store and address texts, and hides the store section for the "ars" role.
 * Clicking the change-password view opens ChangePasswordFragment through the AddFragmentCallBack
 * host.
 */
package triad.amazon.adoreare.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.customfonts.MyTextView;
import triad.amazon.adoreare.interfaces.AddFragmentCallBack;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

public class ViewProfileFragment extends Fragment implements View.OnClickListener {
    private AddFragmentCallBack mListener;
    private Dialog mDialog;
    private View mRootView;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1,mParam2;
    private Context mCtx;

    private MyTextView mLayout_ll;
    private LinearLayout store_lay;


    public ViewProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Factory that stores two strings in the arguments under param1 and param2; onCreate reads
     * them back into mParam1 and mParam2.
     */
    public static ViewProfileFragment newInstance(String param1, String param2) {
        ViewProfileFragment fragment = new ViewProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declares that this fragment takes part in the options menu.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation, so bindView and its preference reads
        // happen only once per fragment instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_view_profile, container, false);
            UtilityMethods.backButtonWithHeading(mRootView, "Profile");
            bindView();
        }
        return mRootView;
    }

    public void bindView() {
        mCtx = getActivity();
        MyTextView profile_name = (MyTextView) mRootView.findViewById(R.id.profile_name);
        MyTextView profile_email = (MyTextView) mRootView.findViewById(R.id.profile_email);
        MyTextView profile_mobile = (MyTextView) mRootView.findViewById(R.id.profile_mobile);
        MyTextView profile_store_id = (MyTextView) mRootView.findViewById(R.id.profile_store_id);
        MyTextView profile_store_location = (MyTextView) mRootView.findViewById(R.id.profile_store_location);
        MyTextView profile_addressone = (MyTextView) mRootView.findViewById(R.id.profile_addressone);
        MyTextView profile_addresstwo = (MyTextView) mRootView.findViewById(R.id.profile_addresstwo);
        MyTextView points = (MyTextView) mRootView.findViewById(R.id.points);

        store_lay = (LinearLayout) mRootView.findViewById(R.id.store_lay);

        // The second address view is used for the app version text, not for a second address line.
        profile_addresstwo.setText("App version " + UtilityMethods.getVersionName(MainActivity.context));

        mLayout_ll = (MyTextView) mRootView.findViewById(R.id.profile_changepassword_ll);

        // The comparison is case-sensitive, so only a KRE_TYPE of exactly "ars" hides the store
        // section.
        if (PreferenceConfigration.getPreference("KRE_TYPE").equals("ars")) {
            store_lay.setVisibility(View.GONE);
        } else {
            store_lay.setVisibility(View.VISIBLE);
        }


        // Points are shown only when the stored value is non-empty; otherwise the view keeps the
        // visibility set in the layout.
        if (PreferenceConfigration.getPreference("total_points") != null &&
                !PreferenceConfigration.getPreference("total_points").isEmpty()) {
            points.setVisibility(View.VISIBLE);
            points.setText("Points : " + PreferenceConfigration.getPreference("total_points"));
        }

        // With name N, uniquecode C and KRE_TYPE ars, this reads "N  (C, ars)" (two spaces before
        // the parenthesis).
        profile_name.setText(PreferenceConfigration.getPreference("name") + "  ("
                + PreferenceConfigration.getPreference("uniquecode") + ", " +
                PreferenceConfigration.getPreference("KRE_TYPE") + ")");
        profile_email.setText(PreferenceConfigration.getPreference("username"));

        // Replaces the text set just above: a null or empty username becomes a single space.
        if (!(PreferenceConfigration.getPreference("username") == null) &&
                !PreferenceConfigration.getPreference("username").isEmpty()) {
            profile_email.setText(PreferenceConfigration.getPreference("username"));
        } else {
            profile_email.setText(" ");
        }


        // A null or empty mobile number is shown as a single space.
        if (!(PreferenceConfigration.getPreference("mobile") == null) &&
                !PreferenceConfigration.getPreference("mobile").isEmpty()) {
            profile_mobile.setText(PreferenceConfigration.getPreference("mobile"));
        } else {
            profile_mobile.setText(" ");
        }



        // A store id of S9 shows "S9 (Store Id)"; a missing one shows "-- (Store Id)".
        if (!(PreferenceConfigration.getPreference("store_id") == null) &&
                !PreferenceConfigration.getPreference("store_id").isEmpty()) {
            profile_store_id.setText(PreferenceConfigration.getPreference("store_id") + " (Store Id)");
        } else {
            profile_store_id.setText("-- (Store Id)");
        }

        // No check is made here, so if the preference is null, string concatenation prints "null
        // (Store Name & Location)".
        profile_store_location.setText(PreferenceConfigration.getPreference("store") + " (" + "Store Name & Location)");

        // When add1, add2, city, state and pincode are all non-empty, the address reads "A1 , A2 ,
        // C , S ( P )".
        if (PreferenceConfigration.getPreference("add1") != null
                && !PreferenceConfigration.getPreference("add1").isEmpty() &&
                PreferenceConfigration.getPreference("add2") != null &&
                !PreferenceConfigration.getPreference("add2").isEmpty()
                && PreferenceConfigration.getPreference("city") != null
                && !PreferenceConfigration.getPreference("city").isEmpty() &&
                PreferenceConfigration.getPreference("state") != null &&
                !PreferenceConfigration.getPreference("state").isEmpty()
                && PreferenceConfigration.getPreference("pincode") != null &&
                !PreferenceConfigration.getPreference("pincode").isEmpty()) {

            profile_addressone.setText(PreferenceConfigration.getPreference("add1") + " , " +
                    PreferenceConfigration.getPreference("add2") + " , " +
                    PreferenceConfigration.getPreference("city") + " , " +
                    PreferenceConfigration.getPreference("state") + " ( " +
                    PreferenceConfigration.getPreference("pincode") + " )"
            );
        } else if ((PreferenceConfigration.getPreference("add1") != null &&
                !PreferenceConfigration.getPreference("add1").isEmpty())) {
            // Reached when add1 is present but a later field is missing. The nested checks test
            // add2, city, state and pincode in that order. Each else branch leaves out the field
            // found missing but still prints the fields after it without checking them.
            if ((PreferenceConfigration.getPreference("add2") != null &&
                    !PreferenceConfigration.getPreference("add2").isEmpty())) {
                if (PreferenceConfigration.getPreference("city") != null &&
                        !PreferenceConfigration.getPreference("city").isEmpty()) {
                    if (PreferenceConfigration.getPreference("state") != null &&
                            !PreferenceConfigration.getPreference("state").isEmpty()) {
                        // When only pincode is missing: "A1 , A2 , C , S".
                        if (PreferenceConfigration.getPreference("pincode") != null &&
                                !PreferenceConfigration.getPreference("pincode").isEmpty()) {
                            profile_addressone.setText(PreferenceConfigration.getPreference("add1") + " , " +
                                    PreferenceConfigration.getPreference("add2") + " , " +
                                    PreferenceConfigration.getPreference("city") + " , " +
                                    PreferenceConfigration.getPreference("state") + " ( " +
                                    PreferenceConfigration.getPreference("pincode") + " )"
                            );
                        } else {
                            profile_addressone.setText(PreferenceConfigration.getPreference("add1") + " , " +
                                    PreferenceConfigration.getPreference("add2") + " , " +
                                    PreferenceConfigration.getPreference("city") + " , " +
                                    PreferenceConfigration.getPreference("state")
                            );
                        }
                    } else {
                        // When state is missing: "A1 , A2 , C ( P )", with pincode printed
                        // unchecked.
                        profile_addressone.setText(PreferenceConfigration.getPreference("add1") + " , " +
                                PreferenceConfigration.getPreference("add2") + " , " +
                                PreferenceConfigration.getPreference("city") + " ( " +
                                PreferenceConfigration.getPreference("pincode") + " )"
                        );
                    }
                } else {
                    // When city is missing: "A1 , A2 , S ( P )", with state and pincode printed
                    // unchecked.
                    profile_addressone.setText(PreferenceConfigration.getPreference("add1") + " , " +
                            PreferenceConfigration.getPreference("add2") + " , " +
                            PreferenceConfigration.getPreference("state") + " ( " +
                            PreferenceConfigration.getPreference("pincode") + " )"
                    );
                }
            } else if ((PreferenceConfigration.getPreference("add1") != null &&
                    !PreferenceConfigration.getPreference("add1").isEmpty())) {
                // When add2 is missing: "A1 , C , S ( P )".
                profile_addressone.setText(PreferenceConfigration.getPreference("add1") + " , " +
                        PreferenceConfigration.getPreference("city") + " , " +
                        PreferenceConfigration.getPreference("state") + " ( " +
                        PreferenceConfigration.getPreference("pincode") + " )"
                );
            } else if ((PreferenceConfigration.getPreference("pincode") != null &&
                    !PreferenceConfigration.getPreference("pincode").isEmpty())) {
                profile_addressone.setText(PreferenceConfigration.getPreference("city") + " , " +
                        PreferenceConfigration.getPreference("state") + " ( " +
                        PreferenceConfigration.getPreference("pincode") + " )"
                );
            } else {
                profile_addressone.setText(PreferenceConfigration.getPreference("city") + " , " +
                        PreferenceConfigration.getPreference("state"));
            }
        } else {
            // Reached when add1 is null or empty. A non-empty pincode gives "C , S ( P )", and an
            // empty one gives "C , S".
            if (!PreferenceConfigration.getPreference("pincode").isEmpty()) {
                profile_addressone.setText(PreferenceConfigration.getPreference("city") + " , " +
                        PreferenceConfigration.getPreference("state") + " ( " +
                        PreferenceConfigration.getPreference("pincode") + " )"
                );
            } else {
                profile_addressone.setText(PreferenceConfigration.getPreference("city") + " , " +
                        PreferenceConfigration.getPreference("state"));
            }
            // A non-empty add2 overwrites the text from the branch just above with "A2 , C , S",
            // so the pincode is dropped in that case.
            if (!PreferenceConfigration.getPreference("add2").isEmpty()) {
                profile_addressone.setText(PreferenceConfigration.getPreference("add2") + " , " +
                        PreferenceConfigration.getPreference("city") + " , " +
                        PreferenceConfigration.getPreference("state"));
            }
        }

        // The fragment itself handles the click; onClick tells the target apart by its view id.
        mLayout_ll.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the change-password view is registered with this listener. It opens
        // ChangePasswordFragment through the host activity.
        if (v.getId() == R.id.profile_changepassword_ll) {
            ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
            mListener.replaceFragment(changePasswordFragment, true, "Change Password", "Change Password");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AddFragmentCallBack, otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
