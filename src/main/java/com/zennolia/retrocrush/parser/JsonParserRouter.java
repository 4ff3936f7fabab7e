/*
 * Adapts a one-argument Function1 call to one of thirty static response handlers chosen by kind.
 * Each handler gets the stored Function1 parser and the argument cast to the JSON type it expects.
 * The router keeps no state beyond its two final fields and returns whatever the chosen handler
 * returns, so a caller sees the handler's result directly as the result of invoke.
 */
package com.zennolia.retrocrush.parser;

import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Routes a single-argument call to the static helper selected by {@code kind};
 * {@code this.parser} stores the one captured variable.
 */
public final class JsonParserRouter implements Function1 {

    /**
     * Fixed at construction; values 0 to 28 select a specific handler, and any other value, such
     * as 29 or -1, selects the default handler.
     */
    public final int kind;
    /**
     * Passed unchanged as the first argument of every handler; the router never calls it itself.
     */
    public final Function1 parser;

    public JsonParserRouter(Function1 decorated, int kind) {
        this.parser = decorated;
        this.kind   = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // Most kinds cast the argument to JSONObject, but kinds 9, 16 and 18 cast it to JSONArray,
        // so a router built with one of those kinds must be invoked with an array; a mismatched
        // type throws ClassCastException instead of reaching the handler.
        switch (kind) {
            case 0:  return AccountUpdateParser$deleteProfileImage$1.handleDeleteProfileImageResponse(this.parser, (JSONObject) obj);
            case 1:  return AccountUpdateParser$updateUser$1.handleUpdateUserResponse(this.parser, (JSONObject) obj);
            case 2:  return AddSubProfileParser$addUserProfile$1.handleAddUserProfileResponse(this.parser, (JSONObject) obj);
            case 3:  return BuyRentParser$grantPurchasedTitle$1.handleResult(this.parser, (JSONObject) obj);
            case 4:  return BuyRentParser$sendPurchaseTransactionData$1.handleResult(this.parser, (JSONObject) obj);
            case 5:  return CallPriceInfoParser$callGetPriceInfo$1.handleResult(this.parser, (JSONObject) obj);
            case 6:  return ChannelListParser$getChannelList$1.handleChannelListResponse(this.parser, (JSONObject) obj);
            case 7:  return ChannelNavigationParser$callChannelNavigationParser$1.handleNavigationResponse(this.parser, (JSONObject) obj);
            case 8:  return CheckEmailParser$checkEmail$1.handleEmailCheckResponse(this.parser, (JSONObject) obj);
            // Array response: a router of kind 9 must be handed a JSONArray here, not an object.
            case 9:  return ContinueWatchListParser$getContinueWatchListAssets$1.handleContinueWatchResponse(this.parser, (JSONArray) obj);
            case 10: return DeleteContinueWatchParser$deleteContinueWatchParser$1.invokeCallback(this.parser, (JSONObject) obj);
            case 11: return DeletePinParser$callDeletePin$1.invokeCallback(this.parser, (JSONObject) obj);
            case 12: return DeleteProfileParser$callDeleteProfile$1.handleResponse(this.parser, (JSONObject) obj);
            case 13: return DeleteWatchListParser$callDeleteWatchListParser$1.handleResponse(this.parser, (JSONObject) obj);
            case 14: return DmsConfigParser$configParse$1.handleResponse(this.parser, (JSONObject) obj);
            case 15: return EditSubProfileParser$updateSubProfileData$1.handleResponse(this.parser, (JSONObject) obj);
            case 16: return EpisodeDetailsParser$getEpisodeList$1.onArrayResult(this.parser, (JSONArray) obj);
            case 17: return ForgotPasswordParser$forgotUserEmail$1.onObjectResult(this.parser, (JSONObject) obj);
            case 18: return GenresDetailsParser$getGenresAssetList$1.onArrayResult(this.parser, (JSONArray) obj);
            case 19: return GenresNavigationParser$callGenresList$1.onObjectResult(this.parser, (JSONObject) obj);
            case 20: return HomeNavigationParser$callHomeNavigation$1.handleResponse(this.parser, (JSONObject) obj);
            case 21: return ItemDetailsParser$getItemDetails$1.handleResponse(this.parser, (JSONObject) obj);
            case 22: return ItemGetByPriceParser$callItemGetByPrice$1.handleResponse(this.parser, (JSONObject) obj);
            case 23: return LiveChannelParser$callLiveChannelParser$1.handleResponse(this.parser, (JSONObject) obj);
            case 24: return LiveChannelScheduleParser$callLiveChannelScheduleParser$1.onResponse(this.parser, (JSONObject) obj);
            case 25: return LiveTvGetPlayParser$callLiveTvGetPlayParser$1.onResponse(this.parser, (JSONObject) obj);
            case 26: return LogoutParser$callLogoutParser$1.onLogoutResponse(this.parser, (JSONObject) obj);
            case 27: return MovieNavigationParser$callMovieNavigation$1.onMovieNavigationResponse(this.parser, (JSONObject) obj);
            case 28: return PersonalNavigationParser$callPersonalNavigation$1.onPersonalNavigationResponse(this.parser, (JSONObject) obj);
            // Reached by every kind outside 0 to 28, and it expects a JSONObject argument.
            default: return PostGetPlayVideoParser$callGetItemPlay$9$1.handleResponse(this.parser, (JSONObject) obj);
        }
    }
}
