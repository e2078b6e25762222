/*
 * Swaps fragments inside the container view named "frame_layout" of whichever activity was last
 * passed to init or initPay. That activity is kept in a process-wide singleton, so one of those
 * two methods must be called before switchFragment or backFragment. The first screen replaces the
 * container without a back stack entry. Later switches add an entry under the class's simple name,
 * and backFragment pops it.
 */
package com.oblarex.sdk.helper;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;

import com.charles.library.utils.Logger;
import com.oblarex.sdk.login.LoginInfoHelper;
import com.oblarex.sdk.login.fragment.HomeFragment;
import com.oblarex.sdk.login.fragment.QuickFragment;

public class FragmentHelper {

    private Activity mActivity;
    private static FragmentHelper mInstance;

    private FragmentHelper() {

    }

    public static FragmentHelper getInstance() {
        if (mInstance == null) {
            mInstance = new FragmentHelper();
        }
        return mInstance;
    }

    public void init(Activity activity, String fragmentTag) {
        Logger.d("fragmentTag: " + fragmentTag);
        mActivity = activity;
        try {
            Class tag;
            // FragmentTag 不为空的情况下,选择进入当前界面
            if (fragmentTag == null) {
                // With no fragment named, saved login info picks QuickFragment and none picks
                // HomeFragment. For example, a returning user with stored login info lands on
                // QuickFragment.
                if (LoginInfoHelper.getInstance().getLoginInfo(mActivity) == null) {
                    tag = HomeFragment.class;
                } else {
                    tag = QuickFragment.class;
                }
            } else {
                // A named fragment is loaded by its fully qualified class name. An unknown name
                // ends in the catch, which only prints the stack trace and shows nothing.
                tag = Class.forName(fragmentTag);
            }
            switchFragment(tag, false);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void initPay(Activity activity, String fragmentTag) {
        Logger.d("fragmentTag: " + fragmentTag);
        mActivity = activity;
        try {
            Class tag;
            // FragmentTag 不为空的情况下,选择进入当前界面
            if (fragmentTag == null) {
                tag = HomeFragment.class;
            } else {
                tag = Class.forName(fragmentTag);
            }
            switchFragment(tag, false);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void switchFragment(Class tag) {
        Logger.d("fragmentTag: " + tag.getName());
        switchFragment(tag, true);
    }

    public void switchFragment(Class tag, boolean isAddStack) {
        try {
            FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
            // newInstance needs a public no-argument constructor, and the class must extend
            // android.app.Fragment or this cast throws.
            transaction.replace(ResUtils.getResById(mActivity, "frame_layout", "id"), (Fragment) tag.newInstance());
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (isAddStack) {
                transaction.addToBackStack(tag.getSimpleName());
            }
            transaction.commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void backFragment() {
        mActivity.getFragmentManager().popBackStack();
    }

}
