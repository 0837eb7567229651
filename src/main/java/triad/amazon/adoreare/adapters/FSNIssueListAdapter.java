/*
 * Supplies StatusFilterAdapter with the row layout, the status text its filter matches, and the
 * binding of one issue to a row.
 */
package triad.amazon.adoreare.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.models.FSNIssueModel;

/**
 * ListView adapter for raised DSN issues (DSN, ASIN, product, date, status). Its filter keeps the
 * issues whose status equals the given text.
 */
public class FSNIssueListAdapter extends StatusFilterAdapter<FSNIssueModel> {

    public FSNIssueListAdapter(Context context, ArrayList<FSNIssueModel> arrayList) {
        super(context, arrayList);
    }

    @Override
    protected int layout() {
        return R.layout.list_item_fsn_issue;
    }

    @Override
    protected String status(FSNIssueModel model) {
        return model.getStatus();
    }

    /**
     * Fills four views of the row. Product and ASIN share one line, so product "Speaker" with ASIN
     * "A1" reads "Speaker, A1", and a null part prints as "null" through string concatenation.
     */
    @Override
    protected void bind(View row, FSNIssueModel model) {
        ((TextView) row.findViewById(R.id.fsn_issue_dsn)).setText(model.getFsn_no());
        ((TextView) row.findViewById(R.id.fsn_issue_product)).setText(model.getProduct() + ", " + model.getAsin());
        ((TextView) row.findViewById(R.id.fsn_issue_date)).setText(model.getDate());
        ((TextView) row.findViewById(R.id.fsn_issue_status)).setText(model.getStatus());
    }
}
