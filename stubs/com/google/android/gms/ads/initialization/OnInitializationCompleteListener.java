// Stand-in for the AdMob SDK's initialisation callback (never called, as init does nothing).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
