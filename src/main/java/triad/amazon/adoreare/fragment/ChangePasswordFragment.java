/*
 * Lets the user change their password. The current and new password are posted as JSON together
 * with the stored unique code, token and device id. When the reply has status "2", the new
 * password is saved to preferences, and on the UI thread the server message is shown and the back
 * stack is popped. The host activity must implement AddFragmentCallBack, otherwise onAttach
 * throws. The view is inflated once and cached in mRootView, so bindView attaches its listeners
 * only once.
 */
package triad.amazon.adoreare.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.interfaces.AddFragmentCallBack;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

public class ChangePasswordFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private AddFragmentCallBack mListener;
    private View mRootView;
    private LinearLayout mLayout_ll;
    private Context mCtx;
    EditText currentPass, newPass;
    Button cancelButton, changePasswordButton;

    /**
     * Puts the two strings into the arguments bundle, and onCreate reads them back into mParam1
     * and mParam2.
     */
    static public ChangePasswordFragment newInstance(String param1, String param2) {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Change Password");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the host activity's options menu.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mRootView == null) {
            // Inflated only when mRootView is null. Later calls return the cached view, so the
            // typed text is kept and the listeners are not added twice.
            mRootView = inflater.inflate(R.layout.fragment_changepassword, container, false);
            UtilityMethods.backButtonWithHeading(mRootView, "Change Password");
            bindView();
        }
        return mRootView;
    }

    public void bindView() {
        mCtx = getActivity();

        cancelButton = (Button) mRootView.findViewById(R.id.changepassword_cancel_btn);
        currentPass = (EditText) mRootView.findViewById(R.id.changepassword_currentpass_et);
        newPass = (EditText) mRootView.findViewById(R.id.changepassword_newpass_et);
        changePasswordButton = (Button) mRootView.findViewById(R.id.changepassword_submit_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel pops the top back-stack entry only when there is at least one.
                if (getFragmentManager().getBackStackEntryCount() >= 1) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current password is checked first and then the new one, and each empty field
                // gets its own toast. The request runs only when both are non-empty.
                if (currentPass.getText().toString() != null && !currentPass.getText().toString().isEmpty()) {
                    if (newPass.getText().toString() != null && !newPass.getText().toString().isEmpty()) {
                        String password = currentPass.getText().toString();

                        String newPasswordString = newPass.getText().toString();
                        changePasswordRequest(PreferenceConfigration.getPreference("uniquecode"), password, newPasswordString);

                        // Hides the keyboard right after the asynchronous request starts, without
                        // waiting for the reply.
                        UtilityMethods.hideKeyboard(mCtx, changePasswordButton);
                    } else {
                        Toast.makeText(mCtx, "Please enter new password", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mCtx, "Please enter current password", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the unique code, the old and new passwords, the token and the device id as one JSON
     * object. Only a status of "2" in the reply causes any visible change.
     */
    private void changePasswordRequest(String uniqueCode, String currentPassword, String newPasswordString) {
        JSONStringer registerData;
        try {
            registerData = new JSONStringer()
                    .object()
                    .key("uniquecode").value(uniqueCode)
                    .key("old_password").value(currentPassword)
                    .key("new_password").value(newPasswordString)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            registerData = null;
            e.printStackTrace();
        }
        // registerData is null only after JSONException, and then nothing is sent.
        if (registerData == null) {
            return;
        }
        String url = "https://rewards.example/api/login/change-password";
        OKhttpConnect.doPostRequestWithLoaderWithCases(url, registerData.toString(), new HTTPcallback() {


            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(String response) {
                // A null or empty reply is ignored, with no message to the user.
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        final String message = jsonObject.getString("message");

                        // The status is compared case-insensitively. On success the new password
                        // is read again from the newPass field when the reply arrives, and it is
                        // stored before switching to the UI thread.
                        if (status.equalsIgnoreCase("2")) {
                            PreferenceConfigration.setPreference("password", newPass.getText().toString());
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(message);
                                    // Back, unless the user has already left this screen.
                                    if (isAdded() && getFragmentManager().getBackStackEntryCount() >= 1) {
                                        getFragmentManager().popBackStack();
                                    }
                                }
                            });
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }


                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement AddFragmentCallBack makes attaching fail with a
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
        // Dropping the host reference on detach keeps the fragment from holding on to an activity
        // it has left.
        mListener = null;
    }
}
