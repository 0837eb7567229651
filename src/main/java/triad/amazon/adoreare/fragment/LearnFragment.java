/*
 * Shows seven fixed slide drawables in a ViewPager with previous and next buttons and a row of
 * thumbnails that jump to a slide. The view tree is inflated once and kept in rootView, so
 * bindView runs only on the first onCreateView of an instance. bindView fills images from
 * resourceIDs, hands that list to ImageAdapter, then builds the thumbnails from the same list, so
 * thumbnail i and pager page i show the same drawable. onAttach makes the host implement
 * AddFragmentCallBack and fails attachment otherwise.
 */
package triad.amazon.adoreare.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.ImageAdapter;
import triad.amazon.adoreare.interfaces.AddFragmentCallBack;

public class LearnFragment extends Fragment {

    /**
     * Keys for the optional argument bundle read in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private AddFragmentCallBack mListener;
    private View rootView;
    private Context mCtx;
    private ViewPager viewPager;
    private LinearLayout thumbnailsContainer;
    private View btnNext, btnPrev;
    private BitmapFactory.Options options;

    private ArrayList<Integer> images;
    private FragmentStatePagerAdapter adapter;
    private static final int resourceIDs[] = {R.drawable.slide_one, R.drawable.slide_two,
    R.drawable.slide_three, R.drawable.slide_four, R.drawable.slide_five, R.drawable.slide_six,
    R.drawable.slide_seven};


    public LearnFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without arguments has no bundle, and both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The toolbar is reached through a static field on MainActivity, and the title is set
        // again each time the host activity is created.
        MainActivity.toolbar.setTitle("Learn");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates and binds. Later calls return the cached tree, so listeners
        // and thumbnails are never added to it twice.
        if (rootView == null) {
            mCtx = getActivity();
            rootView = inflater.inflate(R.layout.fragment_learn, container, false);
            bindView();
        }

        return rootView;
    }

    public void bindView() {
        try {
            images = new ArrayList<Integer>();

            viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
            thumbnailsContainer = (LinearLayout) rootView.findViewById(R.id.container);
            btnNext = rootView.findViewById(R.id.next);
            btnPrev = rootView.findViewById(R.id.prev);

            // An argument of 0 builds the "back one page" listener, and 1 builds "forward one
            // page".
            btnPrev.setOnClickListener(onClickListener(0));
            btnNext.setOnClickListener(onClickListener(1));

            // images must be filled before the adapter and inflateThumbnails read it.
            setImagesData();

            // The pager pages are this fragment's children, so they come and go with it. A
            // failure anywhere in this block is only logged, and the steps after it are skipped.
            adapter = new ImageAdapter(getChildFragmentManager(), images);
            viewPager.setAdapter(adapter);

            inflateThumbnails();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any positive next moves forward and anything else moves back. Both directions stop at the
     * ends and do not wrap.
     */
    private View.OnClickListener onClickListener(int next) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (next > 0) {
                        // With 7 pages, count minus 1 is 6. At page 6 the test 6 < 6 fails, so
                        // Next does nothing. The same holds for Prev at page 0.
                        if (viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1)
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    } else {
                        if (viewPager.getCurrentItem() > 0)
                            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Copies the IDs in array order, which sets both the page order and the thumbnail order.
     */
    private void setImagesData() {
        for (int i = 0; i < resourceIDs.length; i++) {
            images.add(resourceIDs[i]);
        }
    }

    // Create a clickable thumbnail for each slide
    private void inflateThumbnails() {
        // An empty list adds no thumbnails.
        if (images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                // Inflated without a parent, so addView below gives the item the container's
                // default layout params.
                View view = getActivity().getLayoutInflater().inflate(R.layout.item_image, null);
                ImageView thumbnail = (ImageView) view.findViewById(R.id.img_thumb);
                thumbnail.setOnClickListener(onChagePageClickListener(i));

                // A fresh Options is made for each thumbnail. inSampleSize 1 decodes the drawable
                // at full size.
                options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                options.inDither = false;
                thumbnail.setImageBitmap(BitmapFactory.decodeResource(getResources(), images.get(i), options));
                thumbnailsContainer.addView(view);
            }
        }
    }

    /**
     * Each listener captures its own page index, so tapping thumbnail 3 selects page 3.
     */
    private View.OnClickListener onChagePageClickListener(final int page) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(page);
            }
        };
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the callback makes attachment throw.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference once the fragment is detached.
        mListener = null;
    }

}
