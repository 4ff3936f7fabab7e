// Stand-in for the IMA SDK's Ad (com.google.ads.interactivemedia.v3.api), which no registry serves
// here. Only the members the player reads from an ad event.
package com.google.ads.interactivemedia.v3.api;

public interface Ad {

    String getAdId();

    String getAdSystem();

    /** Ad length in seconds. */
    double getDuration();

    AdPodInfo getAdPodInfo();
}
