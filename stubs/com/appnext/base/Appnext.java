// Stand-in for the Appnext SDK's entry point: init and parameters do nothing.
package com.appnext.base;

import android.content.Context;

public final class Appnext {
    private Appnext() {
    }

    public static void init(Context context) {
    }

    public static void setParam(String key, String value) {
    }
}
