package com.zalsaria.applock;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zalsaria.applock.support.SupportedClass;

/**
 * Base of the lock screens and the main screen: screen size, key styles, the unlock count for
 * ads, and fingerprint authentication.
 */
public class BaseActivity extends Activity {

    /**
     * The screen's width in pixels, set in onCreate.
     */
    public int imageSize;
    private CancellationSignal cancellationSignal;
    private InterstitialAd interstitialAd;

    public interface FingerPrintScanListener {
        void fingerPrintSuccess();

        void fingerPrintError(String message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageSize = getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The key drawable of a PIN style; 0 for ROUND_PIN and unknown styles.
     */
    public int getResourceForLockTypePin(String lockType) {
        switch (lockType) {
            case "RECT_PIN":
                return R.drawable.key_rect_selector;
            case "HEART_PIN":
                return R.drawable.key_heart_selector;
            case "STAR_PIN":
                return R.drawable.key_star_selector;
            default:
                return 0;
        }
    }

    public int getAdCount() {
        return SupportedClass.getPrefInt("adCount");
    }

    public void increaseCount() {
        SupportedClass.setPrefInt("adCount", getAdCount() + 1);
    }

    /**
     * Loads an interstitial and shows it once it has loaded.
     */
    public void startAdmob1() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adunit_full_page));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!isFinishing()) {
                    interstitialAd.show();
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Listens for a fingerprint until stopFingerPrint: a match calls fingerPrintSuccess, an error
     * or a failed match fingerPrintError.
     */
    public void checkFingerPrintSetting(Context context, final FingerPrintScanListener listener) {
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingerprintManager == null || !fingerprintManager.hasEnrolledFingerprints()) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                listener.fingerPrintSuccess();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                listener.fingerPrintError(String.valueOf(errString));
            }

            @Override
            public void onAuthenticationFailed() {
                listener.fingerPrintError(getString(R.string.txt_fingerprint_not_recognized));
            }
        }, null);
    }

    public void stopFingerPrint() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
