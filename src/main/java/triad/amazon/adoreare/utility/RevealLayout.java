package triad.amazon.adoreare.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows its children one page at a time, the first page first; next() fades the following page
 * in over the current one, which is then hidden.
 */
public class RevealLayout extends FrameLayout {

    private int current = 0;

    public RevealLayout(Context context) {
        super(context);
    }

    public RevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == current ? VISIBLE : GONE);
        }
    }

    /**
     * Reveals the next page over duration milliseconds; on the last page nothing changes.
     */
    public void next(int duration) {
        if (current + 1 >= getChildCount()) {
            return;
        }
        final View old = getChildAt(current);
        current++;
        View page = getChildAt(current);
        page.setAlpha(0f);
        page.setVisibility(VISIBLE);
        page.animate().alpha(1f).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                old.setVisibility(GONE);
            }
        });
    }
}
