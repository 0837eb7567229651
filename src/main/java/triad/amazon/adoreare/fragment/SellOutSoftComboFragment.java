package triad.amazon.adoreare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sell-out of a soft bundle: the two DSNs picked in StockInFSNBundlesoftFragment are sold together
 * as one combo sale (sellout/echo_bundle), sent as "dsn" = "firstFsn;secondFsn" and "asin" =
 * "asin1;asin2". The form is SelloutFragment's.
 */
public class SellOutSoftComboFragment extends SelloutFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // SelloutFragment's own argument names.
            args.putString("param1", args.getString("firstFsn") + ";" + args.getString("secondFsn"));
            args.putString("model", args.getString("asin1") + ";" + args.getString("asin2"));
            args.putInt("skuposition", args.getInt("position"));
            args.putString("skuSubName", args.getString("subName"));
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Submits through the combo path, which posts to sellout/echo_bundle.
        isCombo = true;
        return view;
    }
}
