// Stand-in for Audience Network's common ad type, passed back to listeners.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
