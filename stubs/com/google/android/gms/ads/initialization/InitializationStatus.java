// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus, not the real library.
package com.google.android.gms.ads.initialization;

/**
 * It declares no methods, unlike the real interface, which reports each adapter's initialisation
 * state.
 */
public interface InitializationStatus { }
