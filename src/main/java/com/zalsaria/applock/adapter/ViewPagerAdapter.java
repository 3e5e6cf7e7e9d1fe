/*
 * Supplies fourteen fixed pages to a view pager. Page 0 is a DownloadThemeFragment. Pages 1 to 13
 * are ThemeFragment2 instances created with the page index minus one; for example, position 5
 * calls newInstance(4). Page titles come from the list passed to the constructor.
 */
package com.zalsaria.applock.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalsaria.applock.fragment.BaseFragment;
import com.zalsaria.applock.themes.DownloadThemeFragment;
import com.zalsaria.applock.themes.ThemeFragment2;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * The empty list is replaced by the constructor argument, which may be null.
     */
    public List<String> mFragmentListTitle = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fragmentManager, List<String> fragmentListTitle) {
        super(fragmentManager);
        mFragmentListTitle = fragmentListTitle;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position outside 0 to 13; getCount keeps the pager within that range.
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = DownloadThemeFragment.newInstance(0);
                break;
            case 1:
                fragment = ThemeFragment2.newInstance(0);
                break;
            case 2:
                fragment = ThemeFragment2.newInstance(1);
                break;
            case 3:
                fragment = ThemeFragment2.newInstance(2);
                break;
            case 4:
                fragment = ThemeFragment2.newInstance(3);
                break;
            case 5:
                fragment = ThemeFragment2.newInstance(4);
                break;
            case 6:
                fragment = ThemeFragment2.newInstance(5);
                break;
            case 7:
                fragment = ThemeFragment2.newInstance(6);
                break;
            case 8:
                fragment = ThemeFragment2.newInstance(7);
                break;
            case 9:
                fragment = ThemeFragment2.newInstance(8);
                break;
            case 10:
                fragment = ThemeFragment2.newInstance(9);
                break;
            case 11:
                fragment = ThemeFragment2.newInstance(10);
                break;
            case 12:
                fragment = ThemeFragment2.newInstance(11);
                break;
            case 13:
                fragment = ThemeFragment2.newInstance(12);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The count is fixed and does not depend on the title list. A non-null title list needs at
        // least 14 entries, or get throws IndexOutOfBoundsException.
        return 14;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With a null title list, every page gets an empty title.
        return (mFragmentListTitle != null) ? mFragmentListTitle.get(position) : "";
    }
}
