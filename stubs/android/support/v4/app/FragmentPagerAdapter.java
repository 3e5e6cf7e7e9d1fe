// Stand-in for the Android support library's v4 FragmentPagerAdapter: keeps one fragment per page
// in the platform FragmentManager and shows the asked page's fragment in a container.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    private final FragmentManager mFragmentManager;
    private android.app.Fragment mCurrent;

    public FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /**
     * Shows the fragment of the given page in container, made by getItem the first time and kept
     * (detached) while another page shows.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        android.app.FragmentManager fm = mFragmentManager.platform;
        String tag = "android:switcher:" + container.getId() + ":" + position;
        android.app.FragmentTransaction transaction = fm.beginTransaction();
        if (mCurrent != null) {
            transaction.detach(mCurrent);
        }
        android.app.Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, tag);
        }
        // Committed at once, unlike the support library, which commits in finishUpdate.
        transaction.commitNow();
        mCurrent = fragment;
        return fragment;
    }
}
