package triad.amazon.adoreare.fragment;

/**
 * The FAQ screen of the toolbar's FAQ action: the same questions and answers as FaqsNewFragment.
 */
public class FAQFragment extends FaqsNewFragment {

    public FAQFragment() {
        title = "FAQ";
    }
}
