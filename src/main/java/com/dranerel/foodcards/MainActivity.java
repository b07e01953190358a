package com.dranerel.foodcards;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.dranerel.foodcards.fragment.ImagePagerFragment2;
import com.dranerel.foodcards.fragment.ImagePagerFragment3;
import com.dranerel.foodcards.fragment.ImagePagerFragment4;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Launcher activity: shows the card set named by the FRAGMENT_INDEX extra, ImagePagerFragment2
 * when there is none, and holds the sound button that the card sets look up.
 */
public class MainActivity extends Activity {

    /**
     * Whatever launches this activity picks the card set through FRAGMENT_INDEX and the first card
     * through IMAGE_POSITION.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The card sets load their pictures through ImageLoader, which must be set up first.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        setContentView(R.layout.activity_main);

        // On a re-create the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            Fragment fragment;
            // Any value that is neither set three's nor set four's INDEX also opens set two.
            switch (getIntent().getIntExtra(Constants.Extra.FRAGMENT_INDEX, ImagePagerFragment2.INDEX)) {
                case ImagePagerFragment3.INDEX:
                    fragment = new ImagePagerFragment3();
                    break;
                case ImagePagerFragment4.INDEX:
                    fragment = new ImagePagerFragment4();
                    break;
                default:
                    fragment = new ImagePagerFragment2();
                    break;
            }
            Bundle args = new Bundle();
            // The card position reaches the fragment as an argument, so a missing extra opens card
            // 0.
            args.putInt(Constants.Extra.IMAGE_POSITION, getIntent().getIntExtra(Constants.Extra.IMAGE_POSITION, 0));
            fragment.setArguments(args);
            // The tests find the card set by looking up R.id.container.
            getFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
