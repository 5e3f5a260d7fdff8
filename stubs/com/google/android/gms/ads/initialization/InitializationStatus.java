// Stand-in for the AdMob SDK's initialisation status handed to the completion callback.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
