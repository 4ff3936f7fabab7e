// Stand-in for the IMA SDK's AdPodInfo (com.google.ads.interactivemedia.v3.api), which no registry
// serves here. Only the members the player reads.
package com.google.ads.interactivemedia.v3.api;

public interface AdPodInfo {

    /** Offset of the pod in the content, in seconds. */
    double getTimeOffset();

    int getTotalAds();

    /** Longest duration of the pod, in seconds. */
    double getMaxDuration();
}
