package triad.amazon.adoreare.interfaces;

import androidx.fragment.app.Fragment;

/**
 * Implemented by the host activity; screens open other screens through it.
 */
public interface AddFragmentCallBack {

    void replaceFragment(Fragment mFragment, boolean isAddToBackStack, String backStackName, String fragmentTag);
}
