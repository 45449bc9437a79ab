// Stand-in for com.google.android.gms.ads.AdRequest, not the real library.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() { }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
