// Stand-in for Audience Network's load error: only "no fill" is ever reported.
package com.facebook.ads;

public final class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
