/*
 * Shows a swipeable gallery of the image URLs in Constants.IMAGES3 and plays a matching MP3 from
 * the assets when the activity's sound button is pressed. onCreateView inflates the pager layout,
 * attaches the inner adapter and jumps to the start page passed in the fragment arguments. Each
 * page the adapter builds loads its image asynchronously through the shared ImageLoader, showing a
 * spinner until the load ends and a toast if it fails. Building a page also binds the activity's
 * sound button, whose handler maps the pager's current item to an asset name and plays it through
 * the fragment's MediaPlayer. The isPlaying flag, shared by the click and completion handlers,
 * decides whether a click creates a new player or restarts the existing one.
 */
package com.dranerel.foodcards.fragment;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dranerel.foodcards.Constants;
import com.dranerel.foodcards.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Fragment holding one full-screen ViewPager; the fields below hold the playback state for the
 * sound button, which outlives any single page.
 */
public class ImagePagerFragment3 extends BaseFragment {

    public static final int INDEX = 23;
    private static final String PRODUCT_IDNOADS = "animalcards_no_ads";
    private static final String PRODUCT_ID0 = "animalcards_allsets";
    private static final String PRODUCT_ID1 = "animalcards_set_1";
    private static final String PRODUCT_ID2 = "animalcards_set_2";
    private static final String PRODUCT_ID3 = "animalcards_set_3";
    private static final String PRODUCT_ID4 = "animalcards_set_4";
    private static final String PRODUCT_ID5 = "animalcards_set_5";
    private static final String PRODUCT_ID6 = "animalcards_set_6";
    private static final String PRODUCT_ID7 = "animalcards_set_7";
    private static final String PRODUCT_ID8 = "animalcards_set_8";
    private static final String PRODUCT_ID9 = "animalcards_set_9";
    private static final String PRODUCT_ID10 = "animalcards_set_10";
    private static final String LICENSE_KEY = "YOUR_LICENSE_KEY";

    private boolean owner = false;

    /**
     * Descriptor of the asset opened by the latest click; it is replaced on every click and closed
     * once the player has read its data source.
     */
    AssetFileDescriptor afd;
    /**
     * Player for the current sound: a new one is built when nothing is playing, and the same one
     * is stopped, reset and reloaded when a click arrives mid-playback.
     */
    MediaPlayer mPlayer;
    /**
     * True from a successful start until the completion listener runs; the click handler reads it
     * to choose between building a fresh player and reusing the one still playing.
     */
    boolean isPlaying = false;

    private int swipe = 0;


    /**
     * Builds the pager view each time the fragment's view is created; the adapter and its image
     * options are created again with it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_image_pager, container, false);
        ViewPager pager = rootView.findViewById(R.id.pager);
        pager.setAdapter(new ImageAdapter(getActivity()));
        // The fragment must be created with an arguments bundle, since getArguments() would
        // otherwise return null and this line would throw; a missing key opens page 0. The adapter
        // is set first so ViewPager knows the page count and keeps the requested index within 0 to
        // count - 1.
        pager.setCurrentItem(getArguments().getInt(Constants.Extra.IMAGE_POSITION, 0));
        return rootView;

    }

    /**
     * Adapter that uses each page's root view as its key: instantiateItem returns the view,
     * isViewFromObject compares against it and destroyItem removes it.
     */
    private class ImageAdapter extends PagerAdapter {

        /**
         * Fixes both the page count and the URL for each position; position n shows IMAGE_URLS[n].
         */
        private String[] IMAGE_URLS = Constants.IMAGES3;

        private LayoutInflater inflater;
        private DisplayImageOptions options;

        ImageAdapter(Context context) {
            inflater = LayoutInflater.from(context);

            // Options shared by every page: empty URIs show ic_empty and failures show ic_error.
            // resetViewBeforeLoading clears the ImageView before each load, so a page never shows
            // an older bitmap while a new one arrives. RGB_565 takes 2 bytes per pixel instead of
            // 4 for ARGB_8888, halving memory per image. EXACTLY_STRETCHED scales the decoded
            // image to the view's size, EXIF orientation is applied, and the image fades in over
            // 300 ms.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.ic_empty)
                    .showImageOnFail(R.drawable.ic_error)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }

        /**
         * Called for pages that move out of ViewPager's offscreen window; the object is the view
         * instantiateItem returned, so the cast always holds.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * One page per URL; an empty array gives an empty pager.
         */
        @Override
        public int getCount() {
            return IMAGE_URLS.length;
        }

        /**
         * Creates the page at the given position, adds it to the pager and returns the view as its
         * key. ViewPager calls this for neighbouring pages as well as the visible one, so it can
         * run several times per swipe.
         */
        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Inflated with attachToRoot false so the container's layout params apply without
            // adding the view yet; it is added below.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            final ImageView imageView = imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = imageLayout.findViewById(R.id.loading);

            // displayImage returns at once and loads in the background; the listener callbacks run
            // on the main thread, which lets them change the spinner and show a toast.
            ImageLoader.getInstance()
                    .displayImage(IMAGE_URLS[position], imageView, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // Maps the library's failure type to a short toast text; a type not
                            // listed leaves the text null.
                            String message = null;
                            switch (failReason.getType()) {
                                case IO_ERROR:
                                    message = "Input/Output error";
                                    break;
                                case DECODING_ERROR:
                                    message = "Image can't be decoded";
                                    break;
                                case NETWORK_DENIED:
                                    message = "Downloads are denied";
                                    break;
                                case OUT_OF_MEMORY:
                                    message = "Out Of Memory error";
                                    break;
                                case UNKNOWN:
                                    message = "Unknown error";
                                    break;
                            }
                            // The context comes from the ImageView passed to the callback. The
                            // error image from the options is shown as well as the toast.
                            Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();

                            // Hidden on failure too, so a failed page never keeps spinning.
                            spinner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The bitmap itself is already placed in the ImageView by the loader
                            // with the fade-in; only the spinner needs updating here.
                            spinner.setVisibility(View.GONE);
                        }



                    });




            // The page has to be in the container before this method returns, because ViewPager
            // finds the child for each item through isViewFromObject during layout.
            view.addView(imageLayout, 0);

            // The position recorded here comes from the page instantiated most recently, which is
            // not always the one on screen, because ViewPager also builds neighbouring pages ahead
            // of a swipe. The click listener below reads the pager's current item instead.
            Constants.Extra.IMAGE_POSITION3 = position;
            // Logs the position of each page as it is built, which shows how far ahead of the
            // visible page ViewPager instantiates.
            Log.d("MyTag","IMAGE_POSITION3 is" + position);

            //ImageButton for sounds
            final ImageButton soundButton = getActivity().findViewById(R.id.button1);

            // The button lives in the activity layout, not in the page, so getActivity() must be
            // non-null and its layout must contain button1. Each call replaces the listener set by
            // the previous page; because the handler reads the pager's current item instead of
            // this page's position, whichever page set it last still plays the sound of the page
            // on screen.
            soundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Any failure, such as a missing asset or a player that cannot prepare, lands
                    // in the catch below, and the click then plays nothing.
                    try {

                        // Starting value, kept when the current item falls outside the cases 0 to
                        // 99 below.
                        String namePlayer = "greek-food-moussaka";

                        // view is the container handed to instantiateItem, which is the ViewPager
                        // itself, so the cast holds. For example, current item 4 selects
                        // "herb-basil" and the file opened is "herb-basil.mp3".
                        switch (((ViewPager) view).getCurrentItem()) {
                            case 0: namePlayer = "greek-food-moussaka";
                                break;
                            case 1: namePlayer = "greek-food-pastitsio";
                                break;
                            case 2: namePlayer = "greek-food-souvlaki";
                                break;
                            case 3: namePlayer = "greek-food-stifado";
                                break;
                            case 4: namePlayer = "herb-basil";
                                break;
                            case 5: namePlayer = "herb-bay-leaf";
                                break;
                            case 6: namePlayer = "herb-coriander";
                                break;
                            case 7: namePlayer = "herb-dill";
                                break;
                            case 8: namePlayer = "herb-mint";
                                break;
                            case 9: namePlayer = "herb-parsley";
                                break;
                            case 10: namePlayer = "herb-rosemary";
                                break;
                            case 11: namePlayer = "herb-thyme";
                                break;
                            case 12: namePlayer = "indian-food-chicken-biryani";
                                break;
                            case 13: namePlayer = "indian-food-chicken-curry";
                                break;
                            case 14: namePlayer = "indian-food-dal";
                                break;
                            case 15: namePlayer = "indian-food-kulfi";
                                break;
                            case 16: namePlayer = "indian-food-masala-chai";
                                break;
                            case 17: namePlayer = "indian-food-naan";
                                break;
                            case 18: namePlayer = "indian-food-paal-payasam";
                                break;
                            case 19: namePlayer = "indian-food-panipuri";
                                break;
                            case 20: namePlayer = "indian-food-potato-curry";
                                break;
                            case 21: namePlayer = "indian-food-samosa";
                                break;
                            case 22: namePlayer = "indian-food-tandoori-chicken";
                                break;
                            case 23: namePlayer = "indian-food-vegetable-curry";
                                break;
                            case 24: namePlayer = "italian-food-bruschetta";
                                break;
                            case 25: namePlayer = "italian-food-cacciucco";
                                break;
                            case 26: namePlayer = "italian-food-calamari-fritti";
                                break;
                            case 27: namePlayer = "italian-food-caprese-salad";
                                break;
                            case 28: namePlayer = "italian-food-cotoletta";
                                break;
                            case 29: namePlayer = "italian-food-frittata";
                                break;
                            case 30: namePlayer = "italian-food-gnocchi";
                                break;
                            case 31: namePlayer = "italian-food-lasagne";
                                break;
                            case 32: namePlayer = "italian-food-minestrone";
                                break;
                            case 33: namePlayer = "italian-food-panna-cotta";
                                break;
                            case 34: namePlayer = "italian-food-penne-all-arrabbiatta";
                                break;
                            case 35: namePlayer = "italian-food-pizza";
                                break;
                            case 36: namePlayer = "italian-food-polenta";
                                break;
                            case 37: namePlayer = "italian-food-ravioli";
                                break;
                            case 38: namePlayer = "italian-food-risotto";
                                break;
                            case 39: namePlayer = "italian-food-spaghetti-ai-funghi";
                                break;
                            case 40: namePlayer = "italian-food-spaghetti-alle-vongole";
                                break;
                            case 41: namePlayer = "italian-food-spaghetti-bolognese";
                                break;
                            case 42: namePlayer = "italian-food-spaghetti-carbonara";
                                break;
                            case 43: namePlayer = "italian-food-spaghetti-tomato";
                                break;
                            case 44: namePlayer = "italian-food-tiramisu";
                                break;
                            case 45: namePlayer = "italian-food-tortellini";
                                break;
                            case 46: namePlayer = "japanese-food-chirashi-sushi";
                                break;
                            case 47: namePlayer = "japanese-food-curry-rice";
                                break;
                            case 48: namePlayer = "japanese-food-miso-soup";
                                break;
                            case 49: namePlayer = "japanese-food-miso";
                                break;
                            case 50: namePlayer = "japanese-food-okonomiyaki";
                                break;
                            case 51: namePlayer = "japanese-food-onigiri";
                                break;
                            case 52: namePlayer = "japanese-food-ramen";
                                break;
                            case 53: namePlayer = "japanese-food-soba";
                                break;
                            case 54: namePlayer = "japanese-food-sushi";
                                break;
                            case 55: namePlayer = "japanese-food-tempura";
                                break;
                            case 56: namePlayer = "japanese-food-tonkatsu";
                                break;
                            case 57: namePlayer = "japanese-food-udon";
                                break;
                            case 58: namePlayer = "japanese-food-wakame-salad";
                                break;
                            case 59: namePlayer = "japanese-food-yakisoba";
                                break;
                            case 60: namePlayer = "japanese-food-yakitori";
                                break;
                            case 61: namePlayer = "meat-cut-belly";
                                break;
                            case 62: namePlayer = "meat-cut-boneless-rump";
                                break;
                            case 63: namePlayer = "meat-cut-diced-meat";
                                break;
                            case 64: namePlayer = "meat-cut-ground-meat";
                                break;
                            case 65: namePlayer = "meat-cut-loin-chops";
                                break;
                            case 66: namePlayer = "meat-cut-rib-chops";
                                break;
                            case 67: namePlayer = "meat-cut-rib-eye";
                                break;
                            case 68: namePlayer = "meat-cut-rib-roast";
                                break;
                            case 69: namePlayer = "meat-cut-rib-steak";
                                break;
                            case 70: namePlayer = "meat-cut-round-steak";
                                break;
                            case 71: namePlayer = "meat-cut-sirloin";
                                break;
                            case 72: namePlayer = "meat-cut-whole-leg";
                                break;
                            case 73: namePlayer = "mexican-food-burrito";
                                break;
                            case 74: namePlayer = "mexican-food-chilaquiles";
                                break;
                            case 75: namePlayer = "mexican-food-chile-con-queso";
                                break;
                            case 76: namePlayer = "mexican-food-chiles-en-nogada";
                                break;
                            case 77: namePlayer = "mexican-food-chili-con-carne";
                                break;
                            case 78: namePlayer = "mexican-food-churro";
                                break;
                            case 79: namePlayer = "mexican-food-elotes";
                                break;
                            case 80: namePlayer = "mexican-food-enchiladas";
                                break;
                            case 81: namePlayer = "mexican-food-fajitas";
                                break;
                            case 82: namePlayer = "mexican-food-guacamole";
                                break;
                            case 83: namePlayer = "mexican-food-mole-poblano";
                                break;
                            case 84: namePlayer = "mexican-food-nachos";
                                break;
                            case 85: namePlayer = "mexican-food-pozole";
                                break;
                            case 86: namePlayer = "mexican-food-quesadilla";
                                break;
                            case 87: namePlayer = "mexican-food-taco";
                                break;
                            case 88: namePlayer = "mexican-food-tamale";
                                break;
                            case 89: namePlayer = "mexican-food-tostadas";
                                break;
                            case 90: namePlayer = "mushrooms";
                                break;
                            case 91: namePlayer = "nut-almond";
                                break;
                            case 92: namePlayer = "nut-brazil";
                                break;
                            case 93: namePlayer = "nut-cashew";
                                break;
                            case 94: namePlayer = "nut-hazelnut";
                                break;
                            case 95: namePlayer = "nut-macadamia";
                                break;
                            case 96: namePlayer = "nut-peanut";
                                break;
                            case 97: namePlayer = "nut-pecan";
                                break;
                            case 98: namePlayer = "nut-pine";
                                break;
                            case 99: namePlayer = "nut-pistachio";
                                break;

                        }

                        // open the sound file from the assets
                        afd = getContext().getAssets().openFd(namePlayer + ".mp3");

                        // check if current media is being played
                        if (!isPlaying) {
                            // Reached on the first click and after a sound has finished; the
                            // finished player was released by the completion listener, so a new
                            // one is required.
                            mPlayer = new MediaPlayer();
                            // Assets sit inside the app package, so the descriptor covers the
                            // whole package file; the start offset and length pick out just this
                            // entry.
                            mPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
                            // Synchronous prepare: it blocks the main thread until the player is
                            // ready, which is short for a local asset.
                            mPlayer.prepare();
                            mPlayer.start();
                            isPlaying = true;

                        } else {
                            // Reached when a click comes while a sound is still playing; the same
                            // player is reused for the newly selected asset.
                            isPlaying = false;
                            // stop and then reset bring the player back to its idle state, which
                            // setDataSource requires; calling setDataSource on a started player
                            // throws IllegalStateException.
                            mPlayer.stop();
                            mPlayer.reset();
                            mPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
                            mPlayer.prepare();
                            mPlayer.start();
                            isPlaying = true;
                        }
                        // The player holds its own copy of the descriptor, so this one is closed.
                        afd.close();


                        //after completion, release the player
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            // Registered after every start; when the sound ends, the player is
                            // released and isPlaying is cleared.
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // After release, mPlayer still refers to this player, but
                                // isPlaying is now false, so the next click builds a new player
                                // rather than calling stop on the released one.
                                mp.release();
                                //Sound is complete
                                isPlaying = false;

                            }
                        });
                    } catch (Exception e) {

                        // Errors only reach the stack trace; the user sees nothing, and isPlaying
                        // keeps the value it had before the failing step.
                        e.printStackTrace();

                    }




                }
            });



            // The returned view is the key ViewPager later passes to isViewFromObject and
            // destroyItem.
            return imageLayout;


        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // True only when the view is the very object instantiateItem returned for that page.
            return view.equals(object);
        }

        /**
         * Nothing to restore, because saveState below saves nothing.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved; after the view is recreated, the pager starts again from
            // the position in the fragment arguments.
            return null;
        }
    }
}
