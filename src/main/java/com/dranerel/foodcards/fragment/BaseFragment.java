package com.dranerel.foodcards.fragment;

import android.app.Fragment;

/**
 * Common base of the card-set screens.
 */
public class BaseFragment extends Fragment {
}
