// Stand-in for AdMob's mediation adapter class, used only as the key of request extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
