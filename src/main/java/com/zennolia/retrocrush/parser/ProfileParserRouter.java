/*
 * Adapts a one-argument Function1 call to one of sixteen static handlers chosen by kind. Each
 * handler gets the stored Function1 parser and the argument cast to the type it expects, and
 * invoke returns that handler's result unchanged.
 */
package com.zennolia.retrocrush.parser;

import kotlin.jvm.functions.Function1;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Routes a single-argument call to the static helper selected by {@code kind};
 * {@code this.parser} stores the one captured variable.
 */
public final class ProfileParserRouter implements Function1 {

    /**
     * Chosen once in the constructor and never changed, so each instance always routes to the same
     * handler.
     */
    public final int kind;
    public final Function1 parser;

    public ProfileParserRouter(Function1 decorated, int kind) {
        this.parser = decorated;
        this.kind   = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // Argument types differ by kind: kinds 4, 7, 10 and 14 expect a JSONArray, the default
        // branch expects a Map, and the rest expect a JSONObject; a mismatch throws
        // ClassCastException.
        switch (kind) {
            case 0:  return ProfileDetailsParser$getMultipleProfiles$1.deliverResult(this.parser, (JSONObject) obj);
            case 1:  return ProfileImageParser$getProfileImageList$1.deliverResult(this.parser, (JSONObject) obj);
            case 2:  return RatingUpdateParser$callRatingUpdate$1.deliverResult(this.parser, (JSONObject) obj);
            case 3:  return RelatedShelfParser$callRelatedShelf$1.handleResponse(this.parser, (JSONObject) obj);
            case 4:  return RentListParser$getRentList$1.handleResponse(this.parser, (JSONArray) obj);
            case 5:  return SentOtpParser$getOtp$1.handleResponse(this.parser, (JSONObject) obj);
            case 6:  return SetPauseTimeParser$setPauseTime$1.onResult(this.parser, (JSONObject) obj);
            case 7:  return ShelfDetailsParser$getShelfAssetData$1.onResult(this.parser, (JSONArray) obj);
            case 8:  return ShelfDetailsParser$getShelfData$1.onResult(this.parser, (JSONObject) obj);
            case 9:  return ShowsNavigationParser$callShowsNavigation$1.onResult(this.parser, (JSONObject) obj);
            case 10: return SubShelfParser$getSubShelfAssets$1.onResult(this.parser, (JSONArray) obj);
            case 11: return UpdateProfilePinParser$updateProfilePin$1.onPinUpdateResponse(this.parser, (JSONObject) obj);
            case 12: return UpdateUserPrefParser$updateUserPref$1.handleResponse(this.parser, (JSONObject) obj);
            case 13: return VerifyProfilePinParser$verifyPin$1.handleResponse(this.parser, (JSONObject) obj);
            case 14: return WatchListParser$getWatchListAssets$1.handleArrayResponse(this.parser, (JSONArray) obj);
            // Taken for kind 15 and for every other value outside 0 to 14, so a router with an
            // out-of-range kind still calls handleResultMap and needs a Map argument.
            default: return PostGetPlayVideoParser.handleResultMap(this.parser, (Map) obj);
        }
    }
}
