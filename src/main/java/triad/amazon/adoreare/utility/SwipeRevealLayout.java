/*
 * Lets the user swipe the last child left to uncover the first. onInterceptTouchEvent records the
 * down point and starting offset, and once a horizontal move exceeds the touch slop it takes the
 * gesture and stops parents intercepting. onTouchEvent then moves the last child by the finger's
 * travel, clamped between minus the first child's width and 0. On release it animates the child
 * fully open or closed.
 */
package triad.amazon.adoreare.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row of two children: the first (for example a delete button) lies behind, the second
 * is the row itself. Dragging the row to the left reveals the first child; letting go opens or
 * closes it, whichever is nearer.
 */
public class SwipeRevealLayout extends FrameLayout {

    private final int touchSlop;
    private float downX;
    private float startTranslation;
    private boolean dragging;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The row is the last child; with only one child, revealWidth is 0, so the row cannot move.
     */
    private View mainView() {
        return getChildAt(getChildCount() - 1);
    }

    private int revealWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTranslation = mainView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel is measured, so a vertical scroll leaves the gesture to
                // the parent list.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View main = mainView();
        if (main == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTranslation = main.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = startTranslation + ev.getX() - downX;
                // Example: with a reveal width of 120 and a start of 0, a finger moving 80 left
                // gives -80; 200 left is clamped to -120, and any move right stays at 0.
                main.setTranslationX(Math.max(-revealWidth(), Math.min(0, x)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The row opens when more than half is uncovered: with a width of 120, -70
                // animates to -120 and -50 animates to 0, over 200 ms.
                boolean open = -main.getTranslationX() > revealWidth() / 2f;
                main.animate().translationX(open ? -revealWidth() : 0).setDuration(200);
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
