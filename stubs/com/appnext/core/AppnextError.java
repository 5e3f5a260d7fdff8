// Stand-in for the Appnext SDK's error, as its listeners receive it.
package com.appnext.core;

public class AppnextError {
    public static final String NO_ADS = "No Ads";

    public AppnextError(String errorMessage) {
    }
}
