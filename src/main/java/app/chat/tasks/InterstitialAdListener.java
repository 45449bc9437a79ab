package app.chat.tasks;

import com.zalvania.gamechat.activities.GameActivity;

/** Listener for the interstitial advertisements. */
public final class InterstitialAdListener extends n.d.b.b.a.c {


    /** Reference to the activity. Needed accessing interstitialAd. */
    public final GameActivity activity;
    /**
     * Constructor method of the class.
     * @param activity [activity]
     */
    public InterstitialAdListener(GameActivity activity) { super(); this.activity = activity; }

    /** Loads a new interstitial ad. */
    @Override public void d() {
        // If interstitialAd is unset, g.j is called and throw null then raises a
        // NullPointerException.
        n.d.b.b.a.l_2 add = activity.interstitialAd;
        if (add == null) {
            r.o.c.g.j("interstitialAd");
            throw null;
        }
        // A fresh request is built for every load.
        n.d.b.b.a.e.a requestBuilder = new n.d.b.b.a.e.a();
        add.a(new n.d.b.b.a.e(requestBuilder));
    }
}
