/*
 * Feeds the given fragments to a ViewPager2 in list order, so a fragment's index in the list is
 * its page position.
 */
package com.ellevan.complete.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.viterbi.common.baseUi.baseAdapter.ViewPager2Adapter;

import java.util.List;

/** The main screen's pages, one per fragment of the list. */
public class MainPager2Adapter extends ViewPager2Adapter {

    public MainPager2Adapter(Context context, List<Fragment> list) {
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        super((FragmentActivity) context);
        for (Fragment fragment : list) {
            addFragment(fragment);
        }
    }
}
