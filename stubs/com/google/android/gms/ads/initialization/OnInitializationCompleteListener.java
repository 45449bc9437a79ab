// Stand-in for com.google.android.gms.ads.initialization.OnInitializationCompleteListener, not the
// real library.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
