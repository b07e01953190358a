/*
 * Shows a swipeable pager of food card images and plays a matching sound clip when the activity's
 * button is tapped. onCreateView builds the ViewPager, gives it an ImageAdapter over
 * Constants.IMAGES4, and jumps to the position passed in the fragment arguments. Each page the
 * adapter creates loads its image asynchronously through Universal Image Loader, with a spinner
 * while loading and a toast on failure. Creating a page also records its position in
 * Constants.Extra.IMAGE_POSITION4 and registers a click listener on button1. That listener shares
 * afd, mPlayer and isPlaying across clicks, so one MediaPlayer is created, swapped to a new clip
 * or released depending on whether a clip is still playing.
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

public class ImagePagerFragment4 extends BaseFragment {

    public static final int INDEX = 24;
    /**
     * Descriptor of the most recently chosen mp3 asset; it is reassigned on each click and closed
     * once the player has been given its source.
     */
    AssetFileDescriptor afd;
    /**
     * Player shared by all clicks: created when nothing is playing, reset and reused when a clip
     * is still running, and released by its own completion listener.
     */
    MediaPlayer mPlayer;
    private static final String LICENSE_KEY = "YOUR_LICENSE_KEY";

    private static final String PRODUCT_IDNOADS = "animalcards_no_ads";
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
    private static final String PRODUCT_ID0 = "animalcards_allsets";
    private boolean owner = false;

    /**
     * Tells the click handler whether mPlayer is mid-clip and may be reused (true) or has been
     * released or never created, so a new player is needed (false).
     */
    boolean isPlaying = false;
    private int swipe = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page layout is inflated without attaching, because the fragment machinery adds the
        // returned view to the container itself.
        View rootView = inflater.inflate(R.layout.fr_image_pager, container, false);

        ViewPager pager = rootView.findViewById(R.id.pager);
        pager.setAdapter(new ImageAdapter(getActivity()));
        // getArguments() must be non-null here or this line throws; if the IMAGE_POSITION key is
        // absent the pager opens at page 0.
        pager.setCurrentItem(getArguments().getInt(Constants.Extra.IMAGE_POSITION, 0));
        return rootView;
    }

    /**
     * Adapter that uses each page's root view as the key object. instantiateItem returns the view,
     * isViewFromObject compares it with equals, and destroyItem casts it back to remove it.
     */
    private class ImageAdapter extends PagerAdapter {

        /**
         * Image URLs in page order; page n shows IMAGE_URLS[n], and the array length sets the page
         * count.
         */
        private String[] IMAGE_URLS = Constants.IMAGES4;

        private LayoutInflater inflater;
        private DisplayImageOptions options;

        ImageAdapter(Context context) {
            inflater = LayoutInflater.from(context);

            // Built once per adapter and shared by every page. Null or empty URIs show ic_empty
            // and failed loads show ic_error. A recycled view is cleared before loading. Images
            // are cached on disk and scaled to exactly fill the view. RGB_565 uses 2 bytes per
            // pixel instead of 4 for ARGB_8888. EXIF orientation is honoured, and the image fades
            // in over 300 ms.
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

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view returned by instantiateItem, so removing it from the
            // pager undoes that method's addView.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Pages are numbered 0 to length - 1, which keeps the IMAGE_URLS[position] lookup in
            // instantiateItem in bounds.
            return IMAGE_URLS.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // The ViewPager calls this for the visible page and for the neighbours it keeps ready,
            // so position is not necessarily the page on screen.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            ImageView imageView = imageLayout.findViewById(R.id.image);
            // Made final so the anonymous loading listener below can capture it and toggle its
            // visibility from the loader callbacks.
            final ProgressBar spinner = imageLayout.findViewById(R.id.loading);

            // The call returns at once; the listener callbacks arrive later as loading starts,
            // fails or completes.
            ImageLoader.getInstance().displayImage(IMAGE_URLS[position], imageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // The fail type picks a readable message. Each case sets it, for example
                    // DECODING_ERROR gives "Image can't be decoded", which is then shown in a
                    // short toast.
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

                    // The spinner is hidden on failure as well as on completion, so it never stays
                    // visible after a load ends either way.
                    spinner.setVisibility(View.GONE);
                }

                @Override

                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                }
            });

            // Index 0 puts the new page first among the container's children; the pager lays pages
            // out by position, not by child order.
            view.addView(imageLayout, 0);
            // Holds the position of the page created last. Because neighbours are also created,
            // this can be a page next to the one on screen.
            Constants.Extra.IMAGE_POSITION4 = position;
            Log.d("MyTag", "IMAGE_POSITION4 is" + position);

            // The button belongs to the activity layout, not to the page, so every page creation
            // sets a new listener on the same button, replacing the previous one.
            final ImageButton button = getActivity().findViewById(R.id.button1);

            // Plays the asset sound that matches the card on screen, the pager's current item
            button.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Any failure inside, such as an asset that openFd cannot find or a
                            // player error, is caught and printed, and the click simply produces
                            // no sound.
                            try {
                                // The initial value is kept when the current item has no case
                                // below (any index above 99), so such pages play the walnut clip.
                                String sound = "nut-walnut";
                                // The captured container is the ViewPager, so the current item is
                                // read at click time. For example, current item 15 selects
                                // "pasta-penne" and opens "pasta-penne.mp3" from the assets.
                                switch (((ViewPager) view).getCurrentItem()) {
                                    case 0: sound = "nut-walnut"; break;
                                    case 1: sound = "pasta-angolotti"; break;
                                    case 2: sound = "pasta-campanelle"; break;
                                    case 3: sound = "pasta-castellane"; break;
                                    case 4: sound = "pasta-cellentani"; break;
                                    case 5: sound = "pasta-conchiglie"; break;
                                    case 6: sound = "pasta-farfalle"; break;
                                    case 7: sound = "pasta-fettuccine"; break;
                                    case 8: sound = "pasta-fusilli"; break;
                                    case 9: sound = "pasta-gemelli"; break;
                                    case 10: sound = "pasta-gnocchi"; break;
                                    case 11: sound = "pasta-gomiti-rigati"; break;
                                    case 12: sound = "pasta-linguine"; break;
                                    case 13: sound = "pasta-macaroni"; break;
                                    case 14: sound = "pasta-manicotti"; break;
                                    case 15: sound = "pasta-penne"; break;
                                    case 16: sound = "pasta-ravioli"; break;
                                    case 17: sound = "pasta-rigatoni"; break;
                                    case 18: sound = "pasta-rotini"; break;
                                    case 19: sound = "pasta-ruote"; break;
                                    case 20: sound = "pasta-spaghetti"; break;
                                    case 21: sound = "pasta-tortellini"; break;
                                    case 22: sound = "pasta-tortiglioni"; break;
                                    case 23: sound = "pastry-bagel"; break;
                                    case 24: sound = "pastry-bun"; break;
                                    case 25: sound = "pastry-croissant"; break;
                                    case 26: sound = "pastry-cross-bun"; break;
                                    case 27: sound = "pastry-danish"; break;
                                    case 28: sound = "pastry-morning-bun"; break;
                                    case 29: sound = "pastry-pain-au-chocolate"; break;
                                    case 30: sound = "peanut-butter"; break;
                                    case 31: sound = "pork-offal-feet"; break;
                                    case 32: sound = "pork-offal-heart"; break;
                                    case 33: sound = "pork-offal-kidney"; break;
                                    case 34: sound = "pork-offal-liver"; break;
                                    case 35: sound = "pork-offal-tongue"; break;
                                    case 36: sound = "sausage-boiled"; break;
                                    case 37: sound = "sausage-cervelat"; break;
                                    case 38: sound = "sausage-salami"; break;
                                    case 39: sound = "sausage-small"; break;
                                    case 40: sound = "sausage-wiener"; break;
                                    case 41: sound = "seafood-caviar"; break;
                                    case 42: sound = "seafood-crab"; break;
                                    case 43: sound = "seafood-lobster"; break;
                                    case 44: sound = "seafood-mussels"; break;
                                    case 45: sound = "seafood-octopus"; break;
                                    case 46: sound = "seafood-oysters"; break;
                                    case 47: sound = "seafood-salmon"; break;
                                    case 48: sound = "seafood-scallops"; break;
                                    case 49: sound = "seafood-shrimps"; break;
                                    case 50: sound = "seafood-squid"; break;
                                    case 51: sound = "seafood-tuna"; break;
                                    case 52: sound = "seeds-pumpkin"; break;
                                    case 53: sound = "seeds-sunflower"; break;
                                    case 54: sound = "soy-meat"; break;
                                    case 55: sound = "soy-sauce"; break;
                                    case 56: sound = "soy-sprouts"; break;
                                    case 57: sound = "spanish-food-gazpacho"; break;
                                    case 58: sound = "spanish-food-paella"; break;
                                    case 59: sound = "spanish-food-tapas"; break;
                                    case 60: sound = "spice-anise"; break;
                                    case 61: sound = "spice-caraway"; break;
                                    case 62: sound = "spice-cardamon"; break;
                                    case 63: sound = "spice-cinnamon"; break;
                                    case 64: sound = "spice-cloves"; break;
                                    case 65: sound = "spice-ginger"; break;
                                    case 66: sound = "spice-nutmeg"; break;
                                    case 67: sound = "spice-pepper"; break;
                                    case 68: sound = "spice-turmeric"; break;
                                    case 69: sound = "spice-vanilla"; break;
                                    case 70: sound = "starch"; break;
                                    case 71: sound = "sugar"; break;
                                    case 72: sound = "sushi-nigiri-abocado"; break;
                                    case 73: sound = "sushi-nigiri-crab-stick"; break;
                                    case 74: sound = "sushi-nigiri-ebi"; break;
                                    case 75: sound = "sushi-nigiri-hokkigai"; break;
                                    case 76: sound = "sushi-nigiri-kazunoko"; break;
                                    case 77: sound = "sushi-nigiri-maguro"; break;
                                    case 78: sound = "sushi-nigiri-saba"; break;
                                    case 79: sound = "sushi-nigiri-sake-salmon"; break;
                                    case 80: sound = "sushi-nigiri-suzuki"; break;
                                    case 81: sound = "sushi-nigiri-tamago"; break;
                                    case 82: sound = "sushi-nigiri-unagi"; break;
                                    case 83: sound = "sushi-temaki-california"; break;
                                    case 84: sound = "sushi-temaki-ebi-ten"; break;
                                    case 85: sound = "sushi-temaki-ikura"; break;
                                    case 86: sound = "sushi-temaki-kappa"; break;
                                    case 87: sound = "sushi-temaki-maguro"; break;
                                    case 88: sound = "sushi-temaki-unagi"; break;
                                    case 89: sound = "sweets-alfajores"; break;
                                    case 90: sound = "sweets-apple-pie"; break;
                                    case 91: sound = "sweets-arroz-con-leche"; break;
                                    case 92: sound = "sweets-baklava"; break;
                                    case 93: sound = "sweets-basbousa"; break;
                                    case 94: sound = "sweets-bonbon"; break;
                                    case 95: sound = "sweets-brownie"; break;
                                    case 96: sound = "sweets-calisson"; break;
                                    case 97: sound = "sweets-candy"; break;
                                    case 98: sound = "sweets-cheesecake"; break;
                                    case 99: sound = "sweets-chocolate-cake"; break;

                                }
                                // openFd works on assets packaged uncompressed, and the
                                // descriptor's offset and length then locate the clip inside the
                                // package file.
                                afd = getContext().getAssets().openFd(sound+".mp3");
                                if (!isPlaying) {
                                    // This branch runs on the first click and after a clip
                                    // finished, when the completion listener has released the
                                    // previous player, so a fresh instance is needed.
                                    mPlayer = new MediaPlayer();
                                    mPlayer.setDataSource(afd.getFileDescriptor(),
                                            afd.getStartOffset(),
                                            afd.getLength());
                                    // prepare is synchronous and blocks the UI thread until the
                                    // local file is ready to start.
                                    mPlayer.prepare();
                                    mPlayer.start();
                                    isPlaying = true;
                                } else {
                                    // A clip is still playing here. stop followed by reset returns
                                    // the same player to the idle state, which MediaPlayer
                                    // requires before setDataSource can be called again. The flag
                                    // is cleared first, so if a later step throws, the next click
                                    // builds a new player instead of reusing this one.
                                    isPlaying = false;
                                    mPlayer.stop();
                                    mPlayer.reset();
                                    mPlayer.setDataSource(afd.getFileDescriptor(),
                                            afd.getStartOffset(),
                                            afd.getLength());
                                    mPlayer.prepare();
                                    mPlayer.start();
                                    isPlaying = true;
                                }
                                // The player holds its own copy of the descriptor, so this one is closed.
                                afd.close();
                                // The listener is registered after start, on whichever player this
                                // click used; it releases that player when the clip ends and
                                // clears isPlaying so the next click creates a new one.
                                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.release();
                                        isPlaying = false;
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }
            );

            return imageLayout;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {

            // Because instantiateItem returns the page view itself as its key, equals between the
            // view and the key is enough to match a page to its object.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null tells the ViewPager this adapter has no state of its own to save.
            return null;
        }
    }
}
