/*
 * Creates a large indeterminate ProgressBar, hides it, and adds it at its natural size to the
 * activity's content frame, so it overlays the screen once made visible.
 */
package triad.amazon.adoreare.utility;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Puts a hidden, centred indeterminate progress bar over the activity's content.
 */
public class ProgressBarHandler {

    private final ProgressBar mProgressBar;

    public ProgressBarHandler(Activity activity) {
        ViewGroup layout = (ViewGroup) activity.findViewById(android.R.id.content);
        mProgressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
        mProgressBar.setIndeterminate(true);
        mProgressBar.setVisibility(View.GONE);
        // Gravity.CENTER in FrameLayout params centres the bar inside the content frame, which is
        // a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        layout.addView(mProgressBar, params);
    }
}
