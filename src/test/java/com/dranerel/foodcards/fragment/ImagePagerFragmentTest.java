/*
 * Opens each card set through MainActivity with the FRAGMENT_INDEX and IMAGE_POSITION extras, then
 * waits for the card's picture to load or fail, and checks the position that the set records.
 * Tapping button1 checks which asset the set's MediaPlayer plays and what happens to that player
 * across repeated taps and on completion. Robolectric fakes the media player, so a sound's length
 * is set by a MediaInfo provider. Playback ends only when the main looper's clock is advanced.
 * ImageLoader and the Constants fields are shared static state, so each test resets or restores
 * what it changes.
 */
package com.dranerel.foodcards.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.dranerel.foodcards.Constants;
import com.dranerel.foodcards.MainActivity;
import com.dranerel.foodcards.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

/**
 * The card-set screens as the launcher activity opens them: the card's picture, its IMAGE_POSITIONn
 * record and its sound.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerFragmentTest {

    /**
     * This is the simulated length of every sound, in milliseconds, and it is also how far the
     * clock is advanced to finish one.
     */
    private static final int SOUND_MILLIS = 1000;

    @Before
    public void setUp() {
        // Every data source reports a duration of SOUND_MILLIS and a preparation delay of 0, so
        // prepare finishes at once and completion fires only after the clock moves SOUND_MILLIS.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SOUND_MILLIS, 0));
    }

    @After
    public void tearDown() {
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void setTwoOpensOnTheGivenCardAndShowsItsPicture() throws Exception {
        // The static field is reset to -1 first, so a value left over from an earlier test cannot
        // pass the check below.
        Constants.Extra.IMAGE_POSITION2 = -1;
        assertPictureShown(open(ImagePagerFragment2.INDEX, 37), 37);
        assertEquals(37, Constants.Extra.IMAGE_POSITION2, 1); // the last page built: the card or a neighbour
    }

    @Test
    public void setThreeOpensOnTheGivenCardAndShowsItsPicture() throws Exception {
        Constants.Extra.IMAGE_POSITION3 = -1;
        assertPictureShown(open(ImagePagerFragment3.INDEX, 51), 51);
        // A delta of 1 accepts 50, 51 or 52.
        assertEquals(51, Constants.Extra.IMAGE_POSITION3, 1);
    }

    @Test
    public void setFourOpensOnTheGivenCardAndShowsItsPicture() throws Exception {
        Constants.Extra.IMAGE_POSITION4 = -1;
        assertPictureShown(open(ImagePagerFragment4.INDEX, 98), 98);
        assertEquals(98, Constants.Extra.IMAGE_POSITION4, 1);
    }

    @Test
    public void aPictureThatCannotBeLoadedShowsTheErrorImageAndAToast() throws Exception {
        String saved = Constants.IMAGES2[5];
        // This points card 5 at an asset that does not exist, so the load must fail. The finally
        // block puts the URL back because IMAGES2 is static and other tests read it.
        Constants.IMAGES2[5] = "assets://no-such-card.jpg";
        try {
            View page = currentPage(open(ImagePagerFragment2.INDEX, 5));
            ImageView image = page.findViewById(R.id.image);
            idleUntil(() -> image.getDrawable() != null);

            // getCreatedFromResId shows that the drawable came from the ic_error resource and not
            // from a decoded picture.
            assertEquals(R.drawable.ic_error, shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals(View.GONE, page.findViewById(R.id.loading).getVisibility());
            // The toast is matched on its exact text, so any change to the failure message must
            // also be made here.
            assertEquals("Input/Output error", ShadowToast.getTextOfLatestToast());
        } finally {
            Constants.IMAGES2[5] = saved;
        }
    }

    @Test
    public void setTwoSoundButtonPlaysTheCardOnScreen() throws Exception {
        MainActivity activity = openAndTap(ImagePagerFragment2.INDEX, 37);
        ImagePagerFragment2 fragment = (ImagePagerFragment2) fragmentOf(activity);
        assertPlays(activity, fragment.mPlayer, fragment.afd, Constants.IMAGES2[37]);
    }

    @Test
    public void setThreeSoundButtonPlaysTheCardOnScreen() throws Exception {
        MainActivity activity = openAndTap(ImagePagerFragment3.INDEX, 51);
        ImagePagerFragment3 fragment = (ImagePagerFragment3) fragmentOf(activity);
        assertPlays(activity, fragment.mPlayer, fragment.afd, Constants.IMAGES3[51]);
    }

    @Test
    public void setFourSoundButtonPlaysTheCardOnScreen() throws Exception {
        MainActivity activity = openAndTap(ImagePagerFragment4.INDEX, 98);
        ImagePagerFragment4 fragment = (ImagePagerFragment4) fragmentOf(activity);
        assertPlays(activity, fragment.mPlayer, fragment.afd, Constants.IMAGES4[98]);
    }

    @Test
    public void aTapWhilePlayingRestartsThePlayerAndACompletedSoundReleasesIt() throws Exception {
        MainActivity activity = open(ImagePagerFragment2.INDEX, 37);
        ImagePagerFragment2 fragment = (ImagePagerFragment2) fragmentOf(activity);
        View button = activity.findViewById(R.id.button1);
        button.performClick();
        // The first player is kept so that the next tap can be checked for reusing it.
        MediaPlayer first = fragment.mPlayer;

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(38, false);
        button.performClick();
        // A tap while a sound is still playing must reuse the same player and point it at the card
        // now on screen, card 38.
        assertSame(first, fragment.mPlayer);
        assertPlays(activity, first, fragment.afd, Constants.IMAGES2[38]);

        // Advancing the clock by one sound's length fires completion. The player must then be
        // released (State.END) and isPlaying cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SOUND_MILLIS));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertFalse(fragment.isPlaying);

        button.performClick();
        // After release, the next tap has to build a new player.
        assertNotSame(first, fragment.mPlayer);
        assertPlays(activity, fragment.mPlayer, fragment.afd, Constants.IMAGES2[38]);
    }

    private static MainActivity open(int fragmentIndex, int position) {
        Intent intent = new Intent()
                .putExtra(Constants.Extra.FRAGMENT_INDEX, fragmentIndex)
                .putExtra(Constants.Extra.IMAGE_POSITION, position);
        // setup() drives the activity through create, start, resume and visible, so the fragment
        // is added and the pager has laid out its pages.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static MainActivity openAndTap(int fragmentIndex, int position) {
        MainActivity activity = open(fragmentIndex, position);
        activity.findViewById(R.id.button1).performClick();
        return activity;
    }

    private static BaseFragment fragmentOf(MainActivity activity) {
        return (BaseFragment) activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /** The page that the pager shows: the one laid out at its scroll position. */
    private static View currentPage(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager's child order need not match page order, so the page is found by position.
            // For example, with pages 100 px wide showing item 37, scrollX is 3700 and the wanted
            // child's left edge is 3700.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // Reaching this point means no laid-out page lines up with the scroll position.
        throw new AssertionError("no page at the pager's scroll position");
    }

    /** Image Loader decodes on its own threads and hands the result to the main looper. */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The loop polls for up to 500 × 10 ms, about 5 seconds, and then returns without failing.
        // The caller's assertions report the timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void assertPictureShown(MainActivity activity, int position) throws InterruptedException {
        // The pager is checked for opening on the requested card before that card's page is
        // inspected.
        assertEquals(position, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        View page = currentPage(activity);
        ImageView image = page.findViewById(R.id.image);
        idleUntil(() -> image.getDrawable() != null);

        Drawable picture = image.getDrawable();
        assertTrue(picture instanceof BitmapDrawable);
        // The error image could also be a BitmapDrawable, so the ic_error case is ruled out
        // explicitly.
        assertNotEquals(R.drawable.ic_error, shadowOf(picture).getCreatedFromResId());
        assertTrue(((BitmapDrawable) picture).getBitmap().getWidth() > 0);
        assertEquals(View.GONE, page.findViewById(R.id.loading).getVisibility());
    }

    /** The player is started on the asset <card name>.mp3 of the given card's picture URL. */
    private static void assertPlays(MainActivity activity, MediaPlayer player, AssetFileDescriptor afd, String imageUrl)
            throws IOException {
        String sound = imageUrl.substring("assets://".length(), imageUrl.length() - ".jpg".length()) + ".mp3";
        try (AssetFileDescriptor expected = activity.getAssets().openFd(sound)) {
            // Matching start offsets show that the fragment opened this card's asset and not
            // another card's.
            assertEquals(expected.getStartOffset(), afd.getStartOffset());
        }
        // Comparing the whole data source also checks the file descriptor and the length that the
        // player was given.
        assertEquals(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()),
                shadowOf(player).getDataSource());
        // STARTED means the tap began playback, not only prepared the player.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
    }
}
