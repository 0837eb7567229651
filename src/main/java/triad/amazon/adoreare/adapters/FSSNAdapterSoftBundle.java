package triad.amazon.adoreare.adapters;

import java.util.ArrayList;

import triad.amazon.adoreare.models.AccessariesModel;

/**
 * The DSN rows of a soft bundle; StockInFSNBundlesoftFragment ticks two of them through the row's
 * check box.
 */
public class FSSNAdapterSoftBundle extends FSNAdapter {

    public FSSNAdapterSoftBundle(ArrayList<AccessariesModel> arrayList) {
        super(arrayList);
    }
}
