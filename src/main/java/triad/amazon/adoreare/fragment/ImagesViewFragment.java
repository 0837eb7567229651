/*
 * Shows one image, loaded by URL from the fragment's arguments into a TouchImageView, with a
 * progress placeholder while Picasso fetches it. onAttach requires the hosting activity to
 * implement AddFragmentCallBack, and the listener reference is held only between attach and
 * detach.
 */
package triad.amazon.adoreare.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.interfaces.AddFragmentCallBack;
import triad.amazon.adoreare.utility.TouchImageView;
import triad.amazon.adoreare.utility.UtilityMethods;

public class ImagesViewFragment extends Fragment {
    View rootView;
    TouchImageView im_image;
    String image_url;
    private AddFragmentCallBack mListener;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity mainActivity = (MainActivity) getActivity();
        MainActivity.toolbar.setTitle("Support");

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike FeedbackFragment, the layout is inflated again on every call, so the image is
        // loaded again each time the view is recreated.
        rootView = inflater.inflate(R.layout.fragment_images_view, container, false);
        UtilityMethods.backButtonWithHeading(rootView, "");
        Bundle bundle = getArguments();
        // With no arguments, image_url keeps its previous value, which is null on first creation.
        if (bundle != null) {
            image_url = bundle.getString("image_url");
        }
        im_image = rootView.findViewById(R.id.iv_image);
        Picasso.with(MainActivity.context)
                .load(image_url)
               .placeholder(R.drawable.progress_animation)
                .into(im_image);

        return rootView;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity without AddFragmentCallBack makes the app fail at attach time, before
        // any view is created.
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
        mListener = null;
    }}
