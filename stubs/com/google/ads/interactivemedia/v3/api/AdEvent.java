// Stand-in for the IMA SDK's AdEvent (com.google.ads.interactivemedia.v3.api), which no registry
// serves here. Only the members the player calls; with no ad service, no event is ever sent.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {

    AdEventType getType();

    Ad getAd();

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }

    enum AdEventType {
        LOADED,
        AD_BREAK_READY,
        STARTED,
        AD_PROGRESS,
        AD_BREAK_STARTED,
        AD_BREAK_ENDED,
        AD_BUFFERING,
        CLICKED,
        CONTENT_PAUSE_REQUESTED,
        CONTENT_RESUME_REQUESTED,
        AD_BREAK_FETCH_ERROR,
        COMPLETED,
        ALL_ADS_COMPLETED
    }
}
