/*
 * Shows the learn images in a grid backed by NewLearnAdapter. Tapping a cell opens a full-screen
 * dialog holding a ViewPager of zoomable TouchImageViews, one per mThumbIds entry, opened at the
 * tapped position. The grid is inflated and bound once per instance through the cached rootView.
 * Each viewImageDialog call builds a new dialog, adapter and page list, and pages follow mThumbIds
 * order, so a grid position maps directly to a page index. An OutOfMemoryError while building the
 * pages shows a toast and closes the dialog.
 */
package triad.amazon.adoreare.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import triad.amazon.adoreare.R;
import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.adapters.ImagePagerAdapter;
import triad.amazon.adoreare.adapters.NewLearnAdapter;
import triad.amazon.adoreare.interfaces.AddFragmentCallBack;
import triad.amazon.adoreare.utility.TouchImageView;
import triad.amazon.adoreare.utility.UtilityMethods;

public class NewLearnFragment extends Fragment {
    GridView gridView;
    NewLearnAdapter imageAdapter;
    ViewPager viewpager;
    List<ImageView> images;

    /**
     * The position last tapped in the grid. It is stored before the pager is built and used to
     * choose its first page.
     */
    int position = 0;

    Dialog mDialog;

    TouchImageView imageView;

    private View rootView;
    ImagePagerAdapter pageradapter;

    ImageView backIcon;

    int mCurrentIndex = 0;
    Bitmap mCurrentBitmap = null;
    int xDim, yDim;
    BitmapFactory.Options mBitmapOptions;
    private AddFragmentCallBack mListener;

    private Context mCtx;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MainActivity.toolbar.setTitle("Learn");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mCtx is refreshed on every call, including when the cached view is returned. bindView
        // reads it on the first call to build the grid adapter.
        mCtx = getActivity();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new_learn,
                    container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Learn");
            bindView();
        }

        return rootView;
    }

    public void bindView() {
        // Gridview settings

        gridView = (GridView) rootView.findViewById(R.id.gridview);
        gridView.setFastScrollEnabled(true);
        gridView.setAdapter(new NewLearnAdapter(mCtx));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                // The grid position is passed straight through as the page index to open.
                viewImageDialog(itemPosition);
            }

        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
    }

    /**
     * Shows the dialog first, then builds one TouchImageView per mThumbIds entry, then attaches
     * the pager and moves it to position.
     */
    public void viewImageDialog(int position) {
        try {
            mCtx = getActivity();
            // Theme_Light makes the dialog fill the screen with a light background.
            mDialog = new Dialog(MainActivity.context, android.R.style.Theme_Light);
            // The title feature must be requested before setContentView, or Android throws.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.dialog_learn_viewpager);

            imageAdapter = new NewLearnAdapter(mCtx);

            images = new ArrayList<ImageView>();

            backIcon = (ImageView) mDialog.findViewById(R.id.back_imageview);
            this.position = position;
            mDialog.show();

            backIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Closing only dismisses the dialog. The next grid tap builds a new one.
                    mDialog.dismiss();
                }
            });

            for (int i = 0; i < imageAdapter.getCount(); i++) {
                imageView = new TouchImageView(mCtx);
                mBitmapOptions = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight and returns no bitmap, so it
                // costs no pixel memory.
                mBitmapOptions.inJustDecodeBounds = true;


                BitmapFactory.decodeResource(getActivity().getResources(), imageAdapter.mThumbIds[i], mBitmapOptions);

                Bitmap.createBitmap(mBitmapOptions.outWidth, mBitmapOptions.outHeight,
                        Bitmap.Config.ARGB_8888);

                mBitmapOptions.inJustDecodeBounds = false;
                mBitmapOptions.inBitmap = mCurrentBitmap;
                mBitmapOptions.inSampleSize = 1;
                BitmapFactory.decodeResource(getResources(), imageAdapter.mThumbIds[i], mBitmapOptions);

                // The page shows the drawable loaded by resource id here.
                imageView.setImageResource(imageAdapter.mThumbIds[i]);
                imageView.setAdjustViewBounds(true);
                // FIT_CENTER scales the whole image to fit the page and keeps its aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                images.add(imageView);

            }
            pageradapter = new ImagePagerAdapter(images);
            viewpager = (ViewPager) mDialog.findViewById(R.id.pager);
            viewpager.setAdapter(pageradapter);
            // Tapping the third cell (position 2) opens the pager on the third page.
            viewpager.setCurrentItem(this.position);

        } catch (OutOfMemoryError oom) {
            // OutOfMemoryError is an Error, not an Exception, so the catch below would not handle
            // it and it needs its own clause.
            Toast.makeText(MainActivity.context, "Not sufficient space to run learn section", Toast.LENGTH_LONG).show();
            oom.printStackTrace();
            // The dialog may already be open, with no pages in it.
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            // Other failures are only logged, and the dialog is closed so it is not left open with
            // no pages.
            e.printStackTrace();
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }


}
