package com.zalsaria.applock;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsaria.applock.adapter.ViewPagerAdapter;
import com.zalsaria.applock.themes.ThemeFragment2;

import java.util.ArrayList;
import java.util.List;

/**
 * The lock backgrounds by category: a tab for each of ViewPagerAdapter's pages, and the chosen
 * page's fragment below them.
 */
public class ThemeActivity extends Activity {
    ViewPagerAdapter viewPagerAdapter;
    ViewGroup mPager;
    LinearLayout mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        mPager = (ViewGroup) findViewById(R.id.theme_pager);
        mTabs = (LinearLayout) findViewById(R.id.theme_tabs);
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.txt_downloaded));
        for (int page = 0; page < 13; page++) {
            String category = ThemeFragment2.getCategoryName(page);
            titles.add(category.substring(0, 1).toUpperCase() + category.substring(1));
        }
        viewPagerAdapter = new ViewPagerAdapter(new FragmentManager(getFragmentManager()), titles);
        for (int page = 0; page < viewPagerAdapter.getCount(); page++) {
            TextView tab = new TextView(this);
            tab.setText(viewPagerAdapter.getPageTitle(page));
            tab.setTextColor(Color.WHITE);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(32, 0, 32, 0);
            final int position = page;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(position);
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showPage(0);
    }

    void showPage(int position) {
        for (int page = 0; page < mTabs.getChildCount(); page++) {
            mTabs.getChildAt(page).setAlpha(page == position ? 1f : 0.6f);
        }
        viewPagerAdapter.instantiateItem(mPager, position);
    }
}
