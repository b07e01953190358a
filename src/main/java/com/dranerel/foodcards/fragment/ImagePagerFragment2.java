/*
 * Shows a swipeable gallery of the images in Constants.IMAGES2, opening at the position given in
 * the fragment arguments, and plays a sound clip for the page on screen when the activity's sound
 * button is tapped. onCreateView builds the pager and its adapter. The adapter's instantiateItem
 * inflates each page, hands the image to Universal Image Loader with a spinner and a toast on
 * failure, and rebinds the sound button. The click handler turns the pager's current item into an
 * .mp3 asset name, opens it from the app's assets and plays it through the mPlayer field.
 * isPlaying is shared by the click and completion callbacks and decides whether a tap builds a new
 * player or restarts the current one.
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
 * Fragment whose fields hold the audio state for every page, so only one clip plays at a time
 * whichever page started it.
 */
public class ImagePagerFragment2 extends BaseFragment {

    public static final int INDEX = 22;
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
    private static final String PRODUCT_IDNOADS = "animalcards_no_ads";
    private static final String LICENSE_KEY = "YOUR_LICENSE_KEY";
    private boolean owner = false;

    /**
     * Descriptor of the asset opened by the latest tap. It is reassigned on each tap and closed
     * once the player has been given its source.
     */
    AssetFileDescriptor afd;

    /**
     * Player shared across taps. A tap builds a new one while isPlaying is false, and the
     * completion listener releases it when a clip ends.
     */
    MediaPlayer mPlayer;
    /**
     * True from start() until onCompletion runs. It picks between building a fresh player and
     * stopping and resetting the one already playing.
     */
    boolean isPlaying = false;
    private int swipe = 0;


    /**
     * Builds the pager once per view creation. The adapter is created here, so its image options
     * are rebuilt each time the view is recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_image_pager, container, false);
        ViewPager pager = rootView.findViewById(R.id.pager);
        pager.setAdapter(new ImageAdapter(getActivity()));
        // getArguments() must not be null here. A missing key gives page 0, and ViewPager clamps
        // an out-of-range value to its page range.
        pager.setCurrentItem(getArguments().getInt(Constants.Extra.IMAGE_POSITION, 0));
        return rootView;
    }

    /**
     * Adapter that creates one page view per image URL and uses that view itself as the page key,
     * which isViewFromObject relies on.
     */
    private class ImageAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        /**
         * Holds the same array object as Constants.IMAGES2. Page positions index into it, and the
         * sound switch assumes its positions line up with the clip names.
         */
        private String[] IMAGE_URLS = Constants.IMAGES2;

        private DisplayImageOptions options;

        ImageAdapter(Context context) {
            inflater = LayoutInflater.from(context);

            // An empty URI shows ic_empty and a failed load shows ic_error. resetViewBeforeLoading
            // clears the view first so a new page never shows a stale bitmap. RGB_565 uses 2 bytes
            // a pixel instead of ARGB_8888's 4, so a 1080x1920 image takes about 4.1 MB rather
            // than 8.3 MB. EXIF orientation is applied, and each image fades in over 300 ms.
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
         * The object is the page view returned by instantiateItem, so removing it from the pager
         * is the whole cleanup. The loader and the button listener are left alone.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
        @Override
        public int getCount() {
            return IMAGE_URLS.length;
        }

        /**
         * Called by ViewPager for the page on screen and for the neighbours it keeps ready. Each
         * call also replaces the sound button's listener.
         */
        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Inflated without attaching so the layout params come from the pager. The view is
            // added to the pager explicitly further down.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            final ImageView imageView = imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = imageLayout.findViewById(R.id.loading);
            // The load runs asynchronously. The listener only toggles the spinner and reports
            // failures, and the image itself is shown by the loader through the display options.
            ImageLoader.getInstance().displayImage(IMAGE_URLS[position], imageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Maps the library's failure type to a short message for the toast. A type not
                    // listed here leaves the message null.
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
                    Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();

                    // The spinner is hidden on both failure and success, so it stays visible only
                    // while a load is in progress.
                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                }
            });

            // Index 0 only sets the child order. ViewPager places each page by its own position,
            // not by the order of its children.
            view.addView(imageLayout, 0);



            // Holds the position of the page created most recently. ViewPager also creates pages
            // beside the one on screen, so this can be a neighbour: opening at 5 creates 5 first
            // and then its neighbours.
            Constants.Extra.IMAGE_POSITION2 = position;
            // Debug log of each page position as its page is created.
            Log.d("MyTag","IMAGE_POSITION2 is" + position);


            // The sound button belongs to the activity, not to the page. Each call replaces its
            // listener, and a tap reads the pager's current item, the page on screen.
            ImageButton soundButton = getActivity().findViewById(R.id.button1);
            // Builds a new listener on every instantiateItem call. The latest one replaces the
            // earlier ones, and since it reads the pager at tap time, which page built it does not
            // matter.
            soundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Any failure while opening the asset or preparing the player is printed and
                    // otherwise ignored, so a failed tap plays nothing.
                    try {


                    // Maps the page position to the name of its sound asset
                    String path="cocktail-cosmopolitan";
                    // The container given to instantiateItem is the pager itself, so the cast
                    // holds. Position 0 and any position above 99 keep the default name. For
                    // example, position 3 gives cocktail-espresso-martini.mp3.
                    switch(((ViewPager) view).getCurrentItem()) {
                        case 1:
                            path = "cocktail-cuba-libre";
                            break;
                        case 2:

                            path = "cocktail-dirty-martini";
                            break;
                        case 3:

                            path = "cocktail-espresso-martini";
                            break;
                        case 4:

                            path = "cocktail-fizz";
                            break;
                        case 5:

                            path = "cocktail-french-75";
                            break;
                        case 6:

                            path = "cocktail-french-martini";
                            break;
                        case 7:

                            path = "cocktail-godfather";
                            break;
                        case 8:

                            path = "cocktail-godmother";
                            break;
                        case 9:

                            path = "cocktail-grasshopper";
                            break;
                        case 10:

                            path = "cocktail-harvey-wallbanger";
                            break;
                        case 11:

                            path = "cocktail-horses-neck";
                            break;
                        case 12:

                            path = "cocktail-irish-coffee";
                            break;
                        case 13:

                            path = "cocktail-john-collins";
                            break;
                        case 14:

                            path = "cocktail-kamikaze";
                            break;
                        case 15:

                            path = "cocktail-kir";
                            break;
                        case 16:

                            path = "cocktail-long-island-iced-tea";
                            break;
                        case 17:

                            path = "cocktail-mai-tai";
                            break;
                        case 18:

                            path = "cocktail-margarita";
                            break;
                        case 19:

                            path = "cocktail-mary-pickford";
                            break;
                        case 20:

                            path = "cocktail-mimosa";
                            break;
                        case 21:

                            path = "cocktail-mint-julep";
                            break;
                        case 22:

                            path = "cocktail-mojito";
                            break;
                        case 23:

                            path = "cocktail-monkey-gland";
                            break;
                        case 24:

                            path = "cocktail-moscow-mule";
                            break;
                        case 25:

                            path = "cocktail-negroni";
                            break;
                        case 26:

                            path = "cocktail-old-fashioned";
                            break;
                        case 27:

                            path = "cocktail-paradise";
                            break;
                        case 28:

                            path = "cocktail-pina-colada";
                            break;
                        case 29:

                            path = "cocktail-pisco-sour";
                            break;
                        case 30:

                            path = "cocktail-planters-punch";
                            break;
                        case 31:

                            path = "cocktail-porto-flip";
                            break;
                        case 32:

                            path = "cocktail-rose";
                            break;
                        case 33:

                            path = "cocktail-rusty-nail";
                            break;
                        case 34:

                            path = "cocktail-sazerac";
                            break;
                        case 35:

                            path = "cocktail-screwdriver";
                            break;
                        case 36:

                            path = "cocktail-sea-breeze";
                            break;
                        case 37:

                            path = "cocktail-sex-on-the-beach";
                            break;
                        case 38:

                            path = "cocktail-sidecar";
                            break;
                        case 39:

                            path = "cocktail-singapore-sling";
                            break;
                        case 40:

                            path = "cocktail-stinger";
                            break;
                        case 41:

                            path = "cocktail-tequila-sunrise";
                            break;
                        case 42:

                            path = "cocktail-tuxedo";
                            break;
                        case 43:

                            path = "cocktail-vesper";
                            break;
                        case 44:

                            path = "cocktail-whiskey-sour";
                            break;
                        case 45:

                            path = "cocktail-white-lady";
                            break;
                        case 46:

                            path = "cocktail-yellow-bird";
                            break;
                        case 47:

                            path = "condiment-ketchup";
                            break;
                        case 48:

                            path = "condiment-mustard";
                            break;
                        case 49:

                            path = "condiment-salt";
                            break;
                        case 50:

                            path = "cooking-oil";
                            break;
                        case 51:

                            path = "dairy-products-butter";
                            break;
                        case 52:

                            path = "dairy-products-cheese";
                            break;
                        case 53:

                            path = "dairy-products-cottage-cheese";
                            break;
                        case 54:

                            path = "dairy-products-milk";
                            break;
                        case 55:

                            path = "dairy-products-whipped-cream";
                            break;
                        case 56:

                            path = "dairy-products-yogurt";
                            break;
                        case 57:

                            path = "eggs";
                            break;
                        case 58:

                            path = "fast-food-french-fries";
                            break;
                        case 59:

                            path = "fast-food-hamburger";
                            break;
                        case 60:

                            path = "fast-food-hot-dog";
                            break;
                        case 61:

                            path = "fast-food-pizza";
                            break;
                        case 62:

                            path = "fast-food-popcorn";
                            break;
                        case 63:

                            path = "fast-food-sandwich";
                            break;
                        case 64:

                            path = "fast-food-wrap";
                            break;
                        case 65:

                            path = "flour";
                            break;
                        case 66:

                            path = "french-food-amuse-bouche";
                            break;
                        case 67:

                            path = "french-food-croque-madame";
                            break;
                        case 68:

                            path = "french-food-escargots";
                            break;
                        case 69:

                            path = "french-food-fondue";
                            break;
                        case 70:

                            path = "french-food-frog-legs";
                            break;
                        case 71:

                            path = "french-food-omelette";
                            break;
                        case 72:

                            path = "french-food-ratatouille";
                            break;
                        case 73:

                            path = "fruits-apple";
                            break;
                        case 74:

                            path = "fruits-appricot";
                            break;
                        case 75:

                            path = "fruits-banana";
                            break;
                        case 76:

                            path = "fruits-coconut";
                            break;
                        case 77:

                            path = "fruits-fig";
                            break;
                        case 78:

                            path = "fruits-grapefruit";
                            break;
                        case 79:

                            path = "fruits-kiwi";
                            break;
                        case 80:

                            path = "fruits-lemon";
                            break;
                        case 81:

                            path = "fruits-lime";
                            break;
                        case 82:

                            path = "fruits-lucuma";
                            break;
                        case 83:

                            path = "fruits-lychee";
                            break;
                        case 84:

                            path = "fruits-mango";
                            break;
                        case 85:

                            path = "fruits-mangosteen";
                            break;
                        case 86:

                            path = "fruits-melon";
                            break;
                        case 87:

                            path = "fruits-orange";
                            break;
                        case 88:

                            path = "fruits-papaya";
                            break;
                        case 89:

                            path = "fruits-peach";
                            break;
                        case 90:

                            path = "fruits-pear";
                            break;
                        case 91:

                            path = "fruits-pineapple";
                            break;
                        case 92:

                            path = "fruits-pitahaya";
                            break;
                        case 93:

                            path = "fruits-plum";
                            break;
                        case 94:

                            path = "fruits-pomegranate";
                            break;
                        case 95:

                            path = "fruits-watermelon";
                            break;
                        case 96:

                            path = "greek-food-calamari";
                            break;
                        case 97:

                            path = "greek-food-greek-salad";
                            break;
                        case 98:

                            path = "greek-food-gyros";
                            break;
                        case 99:

                            path = "greek-food-loukoumades";
                            break;
                    }
                        // openFd needs the asset to be stored uncompressed in the package. A
                        // missing or compressed file throws an IOException, which the catch below
                        // handles.
                        afd = getContext().getAssets().openFd(path +".mp3");

                        // This runs on the first tap, or when the last clip has finished and its
                        // player was released.
                        if (!isPlaying) {
                            mPlayer = new MediaPlayer();
                            // The descriptor points into the package file, so the start offset and
                            // length are what limit playback to this clip alone.
                            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            // prepare() is synchronous and blocks the UI thread until the clip is
                            // ready to play.
                            mPlayer.prepare();
                            mPlayer.start();
                            isPlaying = true;

                        } else {
                            // A clip is still playing. stop() and then reset() return the player
                            // to its idle state, where it accepts a new data source; setDataSource
                            // would throw IllegalStateException after stop() alone.
                            isPlaying = false;
                            mPlayer.stop();
                            mPlayer.reset();
                            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            mPlayer.prepare();
                            mPlayer.start();
                            isPlaying = true;

                        }
                        // The player holds its own copy of the descriptor, so this one is closed.
                        afd.close();

                        // Set after start() on every tap. When a clip ends, this releases the
                        // player and clears isPlaying, so the next tap builds a fresh player.
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                                mp.release();
                                isPlaying = false;
                            }
                        });

                    }catch(Exception e){
                        e.printStackTrace();
                    }


                }
            });





            return imageLayout;


            
        }

        /**
         * Matches the page view against the key returned by instantiateItem, which is that same
         * view.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * Nothing is restored. After recreation the pager starts from the position in the fragment
         * arguments.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returns no state, so the pager saves nothing for this adapter.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
