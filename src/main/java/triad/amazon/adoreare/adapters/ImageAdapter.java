/*
 * Feeds a ViewPager with one SlideFragment per drawable id. The id travels in the fragment's
 * arguments, so a page the pager rebuilds from saved state shows the same image.
 */
package triad.amazon.adoreare.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pager of drawable slides, one page fragment per image resource.
 */
public class ImageAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Integer> images;

    public ImageAdapter(FragmentManager fm, ArrayList<Integer> images) {
        // With this behaviour, only the visible page's fragment reaches the resumed state; the
        // neighbouring pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.images = images;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment on each call; the state adapter decides when to keep it or drop it.
        Fragment fragment = new SlideFragment();
        Bundle args = new Bundle();
        args.putInt("image", images.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    /**
     * Public and static so the framework can recreate it through its no-argument constructor after
     * a configuration change or a process restore.
     */
    public static class SlideFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(inflater.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(getArguments().getInt("image"));
            return imageView;
        }
    }
}
