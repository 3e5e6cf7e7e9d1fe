/*
 * Base fragment that shares its host activity, an Analytics tracker and a full-screen interstitial
 * ad with its subclasses. onAttach captures the activity. The tracker is fetched from
 * MainApplication on first use by either tracking method. requestNewInterstitial1 must run before
 * loadFullScreenAd, and it reloads itself after each ad is closed so a fresh ad is ready.
 */
package com.zalsaria.applock.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalsaria.applock.MainApplication;
import com.zalsaria.applock.R;

public class BaseFragment extends Fragment {
    private Tracker mTracker;
    /**
     * Set in onAttach only when the context is an Activity; everything here that reads it expects
     * that to have happened.
     */
    public Activity mActivity;
    InterstitialAd mInterstitialAd1;

    /**
     * Casts the activity's Application to MainApplication, so the host app must use that class.
     */
    public void analyticsTracker() {
        MainApplication application = (MainApplication) mActivity.getApplication();
        mTracker = application.getDefaultTracker();
    }


    /**
     * Builds a new InterstitialAd on each call, replacing the previous one in mInterstitialAd1.
     */
    public void requestNewInterstitial1() {
        try {


            mInterstitialAd1 = new InterstitialAd(mActivity);
            mInterstitialAd1.setAdUnitId(getString(R.string.adunit_full_page));
            mInterstitialAd1.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Closing a shown ad starts loading the next one, so the next loadFullScreenAd
                    // call can show it.
                    requestNewInterstitial1();

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // An ad without its unit id can't load.
            return;
        }

        // The request registers one device id as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("8C13DF0DB6C670C4611D807362B1D2FE").build();


        // Reached only once the ad has its unit id and listener.
        mInterstitialAd1.loadAd(adRequest);
    }

    public void loadFullScreenAd() {

        if (mActivity != null && !mActivity.isFinishing()) {

            // Shows nothing if the ad is still loading or failed to load, so callers get no ad
            // rather than a wait.
            if (mInterstitialAd1.isLoaded()) {
                mInterstitialAd1.show();

            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A non-Activity context leaves mActivity unchanged.
        if (context instanceof Activity) {

            mActivity = (Activity) context;

        }

    }


    /**
     * Creates the tracker lazily, then prefixes the name; for example "Home" is sent as "Screen ~
     * Home".
     */
    public void analyticsTrackerSetScreenName(String screenName) {

        if (mTracker == null) {
            analyticsTracker();
        }
        mTracker.setScreenName("Screen ~ " + screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    /*
     * Method is use to track Events on Specific Screen
     */

    public void analyticsTrackerSetAction(String action) {
        // Every event goes under the fixed category "Action", with only the action text varying.
        if (mTracker == null) {
            analyticsTracker();
        }
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction(action)
                .build());
    }
}
