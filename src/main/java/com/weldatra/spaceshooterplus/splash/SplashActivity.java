/*
 * Loads an interstitial ad at start and opens the main activity once the ad is closed, fails to
 * load, or reports loaded but is not ready. Every one of these paths goes through startApp, which
 * waits a second on a background thread and then, on the UI thread, starts the main activity and
 * finishes the splash.
 */
package com.weldatra.spaceshooterplus.splash;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.weldatra.spaceshooterplus.R;
import com.weldatra.spaceshooterplus.main.MainActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@EActivity(R.layout.activity_splash)
public class SplashActivity extends Activity{

    /**
     * Kept as a field so the listener can check and show the loaded ad.
     */
    InterstitialAd mInterstitialAd;

    @AfterViews
    void init(){
        setUpInterstitial();
    }

    private void setUpInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startApp();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                startApp();
            }


            @Override
            public void onAdLoaded() {

                // If the ad is not ready after all, the app continues without showing it.
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }else{
                    startApp();
                }
            }
        });
    }

    private void startApp() {
        closeSplash();
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Runs 1000 ms later off the UI thread; goHome then moves back to the UI thread.
     */
    @Background(delay = 1000)
    void closeSplash(){
        goHome();
    }

    @UiThread
    void goHome(){
        MainActivity_.intent(this).start();
        // Finishing removes the splash, so back from the main screen does not return to it.
        finish();
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
