/*
 * Launches MainActivity under Robolectric with no extras and checks the screen it falls back to:
 * set two, opened on its first card, with at least one page built and the sound button visible.
 * The ImageLoader singleton is destroyed after the test so that the next launch starts from a
 * loader that is not yet initialised.
 */
package com.dranerel.foodcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.dranerel.foodcards.fragment.ImagePagerFragment2;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void launchWithoutExtrasShowsSetTwoOnItsFirstCardWithTheSoundButton() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // With no FRAGMENT_INDEX extra, the container must hold the default card set.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof ImagePagerFragment2);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        // Without child views the pager would be showing no card at all.
        assertTrue(pager.getChildCount() > 0);
        assertTrue(activity.findViewById(R.id.button1).isShown());
    }
}
