// Stand-in for Google Mobile Ads (an ad service, not rebuilt): no ad ever loads, isLoaded() stays
// false and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String mAdUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
        Log.i("AdsStandIn", "interstitial " + mAdUnitId + ": no ad served");
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
