// Stand-in for the Appnext SDK's banner sizes: they only mark a request, nothing is drawn.
package com.appnext.banners;

public enum BannerSize {
    BANNER,
    MEDIUM_RECTANGLE
}
