// Stand-in for Audience Network's banner sizes: they only mark a request, nothing is drawn.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50,
    RECTANGLE_HEIGHT_250
}
