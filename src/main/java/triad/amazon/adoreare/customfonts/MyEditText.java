/*
 * An AppCompatEditText subclass that adds no behaviour. Its three constructors pass straight to
 * the parent, so layouts can inflate it with attributes and a default style.
 */
package triad.amazon.adoreare.customfonts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's edit text, used in layouts like an EditText.
 */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
