package app.chat.tasks;

import com.zalvania.gamechat.activities.GameActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import kotlin.jvm.internal.Intrinsics;

/** Listener for the interstitial advertisements. */
public final class InterstitialAdListener extends AdListener {


    /** Reference to the activity. Needed accessing interstitialAd. */
    public final GameActivity activity;
    /**
     * Constructor method of the class.
     * @param activity [activity]
     */
    public InterstitialAdListener(GameActivity activity) { super(); this.activity = activity; }

    /** Loads a new interstitial ad. */
    @Override public void onAdClosed() {
        // If interstitialAd is unset, throwUninitializedPropertyAccessException raises an
        // UninitializedPropertyAccessException.
        InterstitialAd ad = activity.interstitialAd;
        if (ad == null) {
            Intrinsics.throwUninitializedPropertyAccessException("interstitialAd");
            throw null;
        }
        // A fresh request is built for every load.
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        ad.loadAd(requestBuilder.build());
    }
}
