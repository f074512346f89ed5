// Stand-in for FragNav (com.ncapdevi.fragnav, 3.x property API as the app calls it): no registry serves it.
// FragNavController: manages the root fragments of the tabs in one container. initialize creates them through
// the RootFragmentListener (all at once if createEager, else each on its first switch), adds them to the
// container tagged by tab, shows the current one and hides (HIDE, DETACH_ON_NAVIGATE_HIDE_ON_SWITCH), detaches
// (DETACH) or removes (REMOVE) the others; each switch is committed at once and reported to the
// TransactionListener. The logger is kept; the stand-in has nothing to report to it. onSaveInstanceState keeps the current tab; initialize with that state finds the
// restored fragments by their tags. No fragments are pushed on or popped from the tabs' roots.
package com.ncapdevi.fragnav;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ncapdevi.fragnav.tabhistory.UniqueTabHistoryStrategy;

public class FragNavController {

    public static final int DETACH = 0;
    public static final int HIDE = 1;
    public static final int DETACH_ON_NAVIGATE_HIDE_ON_SWITCH = 2;
    public static final int REMOVE = 3;

    private static final String EXTRA_SELECTED_TAB_INDEX = "fragnav_selected_tab_index";
    private static final String TAG_PREFIX = "fragnav_root_";

    public interface RootFragmentListener {
        int getNumberOfRootFragments();

        Fragment getRootFragment(int index);
    }

    public interface TransactionListener {
        void onTabTransaction(Fragment fragment, int index);

        void onFragmentTransaction(Fragment fragment, TransactionType transactionType);
    }

    /** Kinds of fragment transactions within a tab; the stand-in makes none, so the type has no values. */
    public enum TransactionType {
    }

    private final FragmentManager mFragmentManager;
    private final int mContainerId;
    private RootFragmentListener mRootFragmentListener;
    private TransactionListener mTransactionListener;
    private FragNavLogger mFragNavLogger;
    private boolean mCreateEager;
    private int mFragmentHideStrategy = DETACH;
    private UniqueTabHistoryStrategy mNavigationStrategy;
    private Fragment[] mRootFragments = new Fragment[0];
    private int mSelectedTabIndex = -1;

    public FragNavController(FragmentManager fragmentManager, int containerId) {
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
    }

    public RootFragmentListener getRootFragmentListener() {
        return mRootFragmentListener;
    }

    public void setRootFragmentListener(RootFragmentListener rootFragmentListener) {
        mRootFragmentListener = rootFragmentListener;
    }

    public TransactionListener getTransactionListener() {
        return mTransactionListener;
    }

    public void setTransactionListener(TransactionListener transactionListener) {
        mTransactionListener = transactionListener;
    }

    public FragNavLogger getFragNavLogger() {
        return mFragNavLogger;
    }

    public void setFragNavLogger(FragNavLogger fragNavLogger) {
        mFragNavLogger = fragNavLogger;
    }

    public boolean isCreateEager() {
        return mCreateEager;
    }

    public void setCreateEager(boolean createEager) {
        mCreateEager = createEager;
    }

    public int getFragmentHideStrategy() {
        return mFragmentHideStrategy;
    }

    public void setFragmentHideStrategy(int fragmentHideStrategy) {
        mFragmentHideStrategy = fragmentHideStrategy;
    }

    public UniqueTabHistoryStrategy getNavigationStrategy() {
        return mNavigationStrategy;
    }

    public void setNavigationStrategy(UniqueTabHistoryStrategy navigationStrategy) {
        mNavigationStrategy = navigationStrategy;
    }

    /** The fragment shown, or null before initialize. */
    public Fragment getCurrentFrag() {
        return mSelectedTabIndex < 0 ? null : mRootFragments[mSelectedTabIndex];
    }

    /** Whether the fragment shown is a tab's root (always, as nothing is pushed), false before initialize. */
    public boolean isRootFragment() {
        return getCurrentFrag() != null;
    }

    private static String tag(int index) {
        return TAG_PREFIX + index;
    }

    /** Sets up the tabs and shows tab index, or the saved tab when savedInstanceState has one. */
    public void initialize(int index, Bundle savedInstanceState) {
        int count = mRootFragmentListener.getNumberOfRootFragments();
        mRootFragments = new Fragment[count];
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_SELECTED_TAB_INDEX)) {
            for (int i = 0; i < count; i++) {
                mRootFragments[i] = mFragmentManager.findFragmentByTag(tag(i));
            }
            index = savedInstanceState.getInt(EXTRA_SELECTED_TAB_INDEX);
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (int i = 0; i < count; i++) {
            if (mRootFragments[i] == null && (i == index || mCreateEager)) {
                mRootFragments[i] = mRootFragmentListener.getRootFragment(i);
                ft.add(mContainerId, mRootFragments[i], tag(i));
            }
            if (mRootFragments[i] != null) {
                if (i == index) {
                    showFragment(ft, mRootFragments[i]);
                } else {
                    hideFragment(ft, i);
                }
            }
        }
        ft.commitNow();
        mSelectedTabIndex = index;
        if (mTransactionListener != null) {
            mTransactionListener.onTabTransaction(getCurrentFrag(), index);
        }
    }

    public void switchTab(int index) {
        switchTab(index, null);
    }

    /** Shows tab index (creating its root fragment if needed) and hides the tab shown before. */
    public void switchTab(int index, FragNavTransactionOptions transactionOptions) {
        if (index == mSelectedTabIndex) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (mSelectedTabIndex >= 0 && mRootFragments[mSelectedTabIndex] != null) {
            hideFragment(ft, mSelectedTabIndex);
        }
        if (mRootFragments[index] == null) {
            mRootFragments[index] = mRootFragmentListener.getRootFragment(index);
            ft.add(mContainerId, mRootFragments[index], tag(index));
        } else {
            showFragment(ft, mRootFragments[index]);
        }
        ft.commitNow();
        mSelectedTabIndex = index;
        if (mTransactionListener != null) {
            mTransactionListener.onTabTransaction(getCurrentFrag(), index);
        }
    }

    private void showFragment(FragmentTransaction ft, Fragment fragment) {
        if (fragment.isDetached()) {
            ft.attach(fragment);
        } else {
            ft.show(fragment);
        }
    }

    /** Takes a tab's fragment out of view per the hide strategy (REMOVE forgets it). */
    private void hideFragment(FragmentTransaction ft, int index) {
        Fragment fragment = mRootFragments[index];
        switch (mFragmentHideStrategy) {
            case DETACH:
                ft.detach(fragment);
                break;
            case REMOVE:
                ft.remove(fragment);
                mRootFragments[index] = null;
                break;
            default:
                ft.hide(fragment);
                break;
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(EXTRA_SELECTED_TAB_INDEX, mSelectedTabIndex);
    }
}
