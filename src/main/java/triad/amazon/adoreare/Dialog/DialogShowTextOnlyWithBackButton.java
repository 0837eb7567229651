package triad.amazon.adoreare.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import triad.amazon.adoreare.R;

/**
 * Shows a text, with an optional heading (hidden when empty), and a Back button. The caller sets
 * what bac does. With cancelable false, back key and outside touches do not close it, so bac is
 * the only way on; with showBack false the button is hidden.
 */
public class DialogShowTextOnlyWithBackButton extends Dialog {
    public Button bac;

    public DialogShowTextOnlyWithBackButton(Context context, int themeResId, String text, String heading, boolean cancelable, boolean showBack) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_show_text_back);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        TextView headingTv = (TextView) findViewById(R.id.show_text_heading);
        if (heading == null || heading.isEmpty()) {
            headingTv.setVisibility(View.GONE);
        } else {
            headingTv.setText(heading);
        }
        ((TextView) findViewById(R.id.show_text_message)).setText(text);
        bac = (Button) findViewById(R.id.show_text_back);
        bac.setVisibility(showBack ? View.VISIBLE : View.GONE);
    }
}
