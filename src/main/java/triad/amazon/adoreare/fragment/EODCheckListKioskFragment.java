/*
 * Shows an end-of-day store checklist screen of 21 yes/no questions and sends the answers to a
 * backend. onCreateView inflates the layout once and calls bindView, which finds each question's
 * pair of RadioButtons and wires them so that checking one clears the other. The submit button
 * checks that every pair has an answer, then calls submitRequest. submitRequest builds a JSON body
 * from stored preferences and the checked buttons, posts it over HTTP, and on a JSON reply shows
 * the server's message and pops this screen off the back stack.
 */
package triad.amazon.adoreare.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.ProductSelectionQtyDynamicAdapter;
import triad.amazon.adoreare.customfonts.MyEditText;
import triad.amazon.adoreare.interfaces.HTTPcallback;
import triad.amazon.adoreare.server.OKhttpConnect;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.UtilityMethods;

/**
 * Fragment whose state lives in its fields: the cached root view and the 42 RadioButtons that
 * bindView assigns. submitRequest reads those same fields, so it only works after bindView has run
 * on the current view.
 */
public class EODCheckListKioskFragment extends Fragment {
    /**
     * Inflated once and kept for the life of the fragment instance. When the fragment comes back
     * from the back stack, the same view tree is returned with its checked answers intact.
     */
    private View mRootView;
    private Dialog mDailog;
    /**
     * Two buttons per question. The number before the final digit is the question number (1 to
     * 21), and the final digit is the choice. submitRequest sends "Yes" for a button ending in 1
     * and "No" for one ending in 2. For example, c151 and c152 are question 15.
     */
    RadioButton c11, c12, c21, c22, c31, c32, c41, c42, c51, c52, c61, c62, c71, c72, c81, c82, c91, c92, c101, c102, c111, c112,
    c121, c122, c131, c132, c141, c142, c151, c152, c161, c162, c171, c172, c181, c182, c191, c192, c201, c202, c211, c212;
    private MyEditText fireSellout;
    private ProductSelectionQtyDynamicAdapter adapter3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Inflation and binding happen only on the first call. Later calls skip bindView, so no
        // listener is attached twice and earlier answers are not lost.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_eodcheck_list_kiosk, container,
                    false);
            // Sets the header title and back button on the inflated root view. It must run on
            // mRootView before that view is returned.
            UtilityMethods.backButtonWithHeading(mRootView, "End of the day store checklist");
            // Must come after inflation, because every lookup in bindView goes through mRootView.
            bindView();
        }

        return mRootView;
    }

    /**
     * Looks up every answer button and attaches a click listener that clears the other button of
     * the same question. This keeps at most one answer per question checked. A RadioButton stays
     * checked when clicked again, so once a question is answered it can only be switched, not
     * cleared. The pairs are bound in a different order than they are numbered, which does not
     * matter because each pair is independent. Last, it wires the submit button.
     */
    public void bindView() {
        c11 = (RadioButton) mRootView.findViewById(R.id.c11);
        c12 = (RadioButton) mRootView.findViewById(R.id.c12);
        // Example: question 1 is answered "No" (c12 checked). The user taps c11. c11 becomes
        // checked by its own click handling, and this listener unchecks c12, leaving only c11 set.
        c11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c12.isChecked()) {
                    c12.setChecked(false);
                }
            }
        });

        // Mirror of the c11 listener: tapping the "No" button clears a checked "Yes" for question
        // 1.
        c12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c11.isChecked()) {
                    c11.setChecked(false);
                }
            }
        });

        // Question 3 is bound before question 2. The order has no effect because each listener
        // touches only its own pair.
        c31 = (RadioButton) mRootView.findViewById(R.id.c31);
        c32 = (RadioButton) mRootView.findViewById(R.id.c32);
        c31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c32.isChecked()) {
                    c32.setChecked(false);
                }
            }
        });

        c32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c31.isChecked()) {
                    c31.setChecked(false);
                }
            }
        });

        // Question 2 pair, same mutual clearing as every other pair.
        c21 = (RadioButton) mRootView.findViewById(R.id.c21);
        c22 = (RadioButton) mRootView.findViewById(R.id.c22);
        c21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c22.isChecked()) {
                    c22.setChecked(false);
                }
            }
        });

        c22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c21.isChecked()) {
                    c21.setChecked(false);
                }
            }
        });

        c41 = (RadioButton) mRootView.findViewById(R.id.c41);
        c42 = (RadioButton) mRootView.findViewById(R.id.c42);
        c41.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c42.isChecked()) {
                    c42.setChecked(false);
                }
            }
        });

        c42.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c41.isChecked()) {
                    c41.setChecked(false);
                }
            }
        });

        c51 = (RadioButton) mRootView.findViewById(R.id.c51);
        c52 = (RadioButton) mRootView.findViewById(R.id.c52);
        c51.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c52.isChecked()) {
                    c52.setChecked(false);
                }
            }
        });

        c52.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c51.isChecked()) {
                    c51.setChecked(false);
                }
            }
        });

        c61 = (RadioButton) mRootView.findViewById(R.id.c61);
        c62 = (RadioButton) mRootView.findViewById(R.id.c62);
        c61.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c62.isChecked()) {
                    c62.setChecked(false);
                }
            }
        });

        c62.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c61.isChecked()) {
                    c61.setChecked(false);
                }
            }
        });


        // Question 7 pair. From here to question 21 the same two-listener pattern repeats
        // unchanged.
        c71 = (RadioButton) mRootView.findViewById(R.id.c71);
        c72 = (RadioButton) mRootView.findViewById(R.id.c72);
        c71.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c72.isChecked()) {
                    c72.setChecked(false);
                }
            }
        });

        c72.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c71.isChecked()) {
                    c71.setChecked(false);
                }
            }
        });


        c81 = (RadioButton) mRootView.findViewById(R.id.c81);
        c82 = (RadioButton) mRootView.findViewById(R.id.c82);
        c81.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c82.isChecked()) {
                    c82.setChecked(false);
                }
            }
        });

        c82.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c81.isChecked()) {
                    c81.setChecked(false);
                }
            }
        });

        c91 = (RadioButton) mRootView.findViewById(R.id.c91);
        c92 = (RadioButton) mRootView.findViewById(R.id.c92);
        c91.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c92.isChecked()) {
                    c92.setChecked(false);
                }
            }
        });

        c92.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c91.isChecked()) {
                    c91.setChecked(false);
                }
            }
        });

        c101 = (RadioButton) mRootView.findViewById(R.id.c101);
        c102 = (RadioButton) mRootView.findViewById(R.id.c102);
        c101.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c102.isChecked()) {
                    c102.setChecked(false);
                }
            }
        });

        c102.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c101.isChecked()) {
                    c101.setChecked(false);
                }
            }
        });

        c111 = (RadioButton) mRootView.findViewById(R.id.c111);
        c112 = (RadioButton) mRootView.findViewById(R.id.c112);
        c111.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c112.isChecked()) {
                    c112.setChecked(false);
                }
            }
        });

        c112.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c111.isChecked()) {
                    c111.setChecked(false);
                }
            }
        });

        c121 = (RadioButton) mRootView.findViewById(R.id.c121);
        c122 = (RadioButton) mRootView.findViewById(R.id.c122);
        c121.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c122.isChecked()) {
                    c122.setChecked(false);
                }
            }
        });

        c122.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c121.isChecked()) {
                    c121.setChecked(false);
                }
            }
        });

        c131 = (RadioButton) mRootView.findViewById(R.id.c131);
        c132 = (RadioButton) mRootView.findViewById(R.id.c132);
        c131.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c132.isChecked()) {
                    c132.setChecked(false);
                }
            }
        });

        c132.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c131.isChecked()) {
                    c131.setChecked(false);
                }
            }
        });

        c141 = (RadioButton) mRootView.findViewById(R.id.c141);
        c142 = (RadioButton) mRootView.findViewById(R.id.c142);
        c141.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c142.isChecked()) {
                    c142.setChecked(false);
                }
            }
        });

        c142.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c141.isChecked()) {
                    c141.setChecked(false);
                }
            }
        });

        c151 = (RadioButton) mRootView.findViewById(R.id.c151);
        c152 = (RadioButton) mRootView.findViewById(R.id.c152);
        c151.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c152.isChecked()) {
                    c152.setChecked(false);
                }
            }
        });

        c152.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c151.isChecked()) {
                    c151.setChecked(false);
                }
            }
        });

        c161 = (RadioButton) mRootView.findViewById(R.id.c161);
        c162 = (RadioButton) mRootView.findViewById(R.id.c162);
        c161.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c162.isChecked()) {
                    c162.setChecked(false);
                }
            }
        });

        c162.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c161.isChecked()) {
                    c161.setChecked(false);
                }
            }
        });

        c171 = (RadioButton) mRootView.findViewById(R.id.c171);
        c172 = (RadioButton) mRootView.findViewById(R.id.c172);
        c171.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c172.isChecked()) {
                    c172.setChecked(false);
                }
            }
        });

        c172.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c171.isChecked()) {
                    c171.setChecked(false);
                }
            }
        });

        c181 = (RadioButton) mRootView.findViewById(R.id.c181);
        c182 = (RadioButton) mRootView.findViewById(R.id.c182);
        c181.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c182.isChecked()) {
                    c182.setChecked(false);
                }
            }
        });

        c182.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c181.isChecked()) {
                    c181.setChecked(false);
                }
            }
        });

        c191 = (RadioButton) mRootView.findViewById(R.id.c191);
        c192 = (RadioButton) mRootView.findViewById(R.id.c192);
        c191.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c192.isChecked()) {
                    c192.setChecked(false);
                }
            }
        });

        c192.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c191.isChecked()) {
                    c191.setChecked(false);
                }
            }
        });

        c201 = (RadioButton) mRootView.findViewById(R.id.c201);
        c202 = (RadioButton) mRootView.findViewById(R.id.c202);
        c201.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c202.isChecked()) {
                    c202.setChecked(false);
                }
            }
        });

        c202.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c201.isChecked()) {
                    c201.setChecked(false);
                }
            }
        });


        // Last pair, question 21. The submit check below expects exactly this range, 1 through 21.
        c211 = (RadioButton) mRootView.findViewById(R.id.c211);
        c212 = (RadioButton) mRootView.findViewById(R.id.c212);
        c211.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c212.isChecked()) {
                    c212.setChecked(false);
                }
            }
        });

        c212.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c211.isChecked()) {
                    c211.setChecked(false);
                }
            }
        });

        // Submit handler. It posts only when all 21 questions have an answer. Otherwise it shows a
        // toast and sends nothing.
        mRootView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each bracket is true when either button of a question is checked, and the
                // brackets are joined with AND. Example: if questions 1 to 20 are answered but
                // c211 and c212 are both unchecked, the last bracket is false, the whole condition
                // fails, and the toast is shown.
                if ((c11.isChecked() || c12.isChecked()) && (c21.isChecked() || c22.isChecked()) && (c31.isChecked() || c32.isChecked())
                        && (c41.isChecked() || c42.isChecked()) && (c51.isChecked() || c52.isChecked()) && (c61.isChecked() || c62.isChecked())
                        && (c71.isChecked() || c72.isChecked()) && (c81.isChecked() || c82.isChecked()) && (c91.isChecked() || c92.isChecked())
                        && (c101.isChecked() || c102.isChecked()) && (c111.isChecked() || c112.isChecked()) && (c121.isChecked() || c122.isChecked())
                        && (c131.isChecked() || c132.isChecked()) && (c141.isChecked() || c142.isChecked()) && (c151.isChecked() || c152.isChecked())
                        && (c161.isChecked() || c162.isChecked()) && (c171.isChecked() || c172.isChecked()) && (c181.isChecked() || c182.isChecked())
                        && (c191.isChecked() || c192.isChecked()) && (c201.isChecked() || c202.isChecked()) && (c211.isChecked() || c212.isChecked())) {
                    submitRequest("Yes", "");
                } else {
                    // MainActivity.context supplies the Context for the toast, not this fragment.
                    // The answers stay on screen so the user can finish them.
                    Toast.makeText(MainActivity.context, "Answer all question to submit", Toast.LENGTH_LONG).show();
                }
            }
        });

    }




    /**
     * Builds the request body in one JSONObject: identity fields from preferences, a token, one
     * entry per question, and the store id. It then posts the body and handles the reply in the
     * callback. The body is built from the live RadioButton states at the moment of the call.
     */
    private void submitRequest(final String answer, final String comment) {

        // A JSONException at any put is caught below. The request is still sent, but it holds only
        // the fields added before the failure.
        JSONObject json = new JSONObject();
        try {
            // Identity values are read from preferences at submit time, so the latest stored
            // uniquecode and device are used.
            json.put("uniquecode", PreferenceConfigration.getPreference("uniquecode").toString());
            json.put("token", UtilityMethods.tokenValue());
            json.put("device", PreferenceConfigration.getPreference("device").toString());
            // For each question, the button ending in 1 maps to "Yes" and the one ending in 2 to
            // "No". If neither is checked, the key is left out. The submit check ensures exactly
            // one is set, and the click listeners ensure not both.
            if (c11.isChecked()) {
                json.put("question1", "Yes");
            } else if (c12.isChecked()) {
                json.put("question1", "No");
            }

            if (c21.isChecked()) {
                json.put("question2", "Yes");
            } else if (c22.isChecked()) {
                json.put("question2", "No");
            }

            if (c31.isChecked()) {
                json.put("question3", "Yes");
            } else if (c32.isChecked()) {
                json.put("question3", "No");
            }

            if (c41.isChecked()) {
                json.put("question4", "Yes");
            } else if (c42.isChecked()) {
                json.put("question4", "No");
            }

            if (c51.isChecked()) {
                json.put("question5", "Yes");
            } else if (c52.isChecked()) {
                json.put("question5", "No");
            }

            if (c61.isChecked()) {
                json.put("question6", "Yes");
            } else if (c62.isChecked()) {
                json.put("question6", "No");
            }

            if (c71.isChecked()) {
                json.put("question7", "Yes");
            } else if (c72.isChecked()) {
                json.put("question7", "No");
            }

            if (c81.isChecked()) {
                json.put("question8", "Yes");
            } else if (c82.isChecked()) {
                json.put("question8", "No");
            }

            if (c91.isChecked()) {
                json.put("question9", "Yes");
            } else if (c92.isChecked()) {
                json.put("question9", "No");
            }

            if (c101.isChecked()) {
                json.put("question10", "Yes");
            } else if (c102.isChecked()) {
                json.put("question10", "No");
            }

            if (c111.isChecked()) {
                json.put("question11", "Yes");
            } else if (c112.isChecked()) {
                json.put("question11", "No");
            }

            if (c121.isChecked()) {
                json.put("question12", "Yes");
            } else if (c122.isChecked()) {
                json.put("question12", "No");
            }

            if (c131.isChecked()) {
                json.put("question13", "Yes");
            } else if (c132.isChecked()) {
                json.put("question13", "No");
            }

            if (c141.isChecked()) {
                json.put("question14", "Yes");
            } else if (c142.isChecked()) {
                json.put("question14", "No");
            }

            if (c151.isChecked()) {
                json.put("question15", "Yes");
            } else if (c152.isChecked()) {
                json.put("question15", "No");
            }

            if (c161.isChecked()) {
                json.put("question16", "Yes");
            } else if (c162.isChecked()) {
                json.put("question16", "No");
            }


            // Questions 17 to 21 follow the same Yes/No mapping, giving keys question1 through
            // question21.
            if (c171.isChecked()) {
                json.put("question17", "Yes");
            } else if (c172.isChecked()) {
                json.put("question17", "No");
            }

            if (c181.isChecked()) {
                json.put("question18", "Yes");
            } else if (c182.isChecked()) {
                json.put("question18", "No");
            }

            if (c191.isChecked()) {
                json.put("question19", "Yes");
            } else if (c192.isChecked()) {
                json.put("question19", "No");
            }

            if (c201.isChecked()) {
                json.put("question20", "Yes");
            } else if (c202.isChecked()) {
                json.put("question20", "No");
            }

            if (c211.isChecked()) {
                json.put("question21", "Yes");
            } else if (c212.isChecked()) {
                json.put("question21", "No");
            }
            // Unlike the identity fields, store_id is put as the raw preference object, without
            // toString.
            json.put("store_id", PreferenceConfigration.getPreference("store_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posts the JSON string through OKhttpConnect with a loader. The reply comes back through
        // HTTPcallback: onResponse carries the body and onFailure carries an IOException.
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/are/eod_check_list/kiosk_submit", json.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                // A null or empty body counts as a failed submission. The screen stays open with
                // the answers kept.
                if (response != null && !response.isEmpty()) {
                    try {
                        // The server's "message" field is shown to the user as is. A body that is
                        // not JSON, or has no "message", shows "Error in submission" instead and
                        // leaves the screen open.
                        final String finalStatus = new JSONObject(response).getString("message");
                        // The success path needs the activity. If MainActivity.context is null,
                        // nothing is shown and the screen is not popped.
                        if (MainActivity.context != null) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Shows the message text taken from the reply.
                                    UtilityMethods.ShowSnackBarNotification(finalStatus);
                                }
                            });
                            ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                        }
                    } catch (JSONException e) {
                        // Reached when the reply cannot be read as the expected JSON. Nothing is
                        // popped, so the user can try submitting again.
                        UtilityMethods.ShowSnackBarNotification("Error in submission");
                    } catch (Exception ignored) {
                    }
                } else {
                    // Empty reply: a short toast through MainActivity.context, with the answers
                    // left in place.
                    Toast.makeText(MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // Network-level failure. A snackbar is shown, the screen and its checked answers
                // remain, and pressing submit again rebuilds and resends the whole body.
                UtilityMethods.ShowSnackBarNotification("Error in submission");
            }
        });

    }
}
