// Stand-in for the IMA SDK's AdErrorEvent (com.google.ads.interactivemedia.v3.api), which no
// registry serves here. Only the listener the player implements.
package com.google.ads.interactivemedia.v3.api;

public interface AdErrorEvent {

    interface AdErrorListener {
        void onAdError(AdErrorEvent adErrorEvent);
    }
}
