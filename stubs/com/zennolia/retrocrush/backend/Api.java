/*
 * Part of the backend stand-in (see BackendServer): the endpoints the app calls, each doing the
 * work the real service does, on the in-memory Store and the Catalogue. Paths, methods, request
 * fields and response fields follow the app's parsers (package com.zennolia.retrocrush.parser)
 * and the screens that read their results.
 *
 * JSON naming: catalogue, shelf, live and play objects use snake_case keys (the app reads
 * item_id, subscriber_type, is_rented, series_details ... from them); account objects use the
 * keys the login parser reads (UId, username, fname, createDate ...); profile objects use the
 * camelCase names of the profile API's own request fields (profileName, imgUrl, ageRating,
 * ageRatingStr, secure, isChild) and the profile list carries profileRatings and maxKidAge.
 */
package com.zennolia.retrocrush.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import com.zennolia.retrocrush.backend.BackendServer.Handler;
import com.zennolia.retrocrush.backend.BackendServer.Raw;
import com.zennolia.retrocrush.backend.BackendServer.Req;
import com.zennolia.retrocrush.backend.Catalogue.Channel;
import com.zennolia.retrocrush.backend.Catalogue.Shelf;
import com.zennolia.retrocrush.backend.Catalogue.Title;
import com.zennolia.retrocrush.backend.Store.Profile;
import com.zennolia.retrocrush.backend.Store.User;

/**
 * Serves the app's HTTP endpoints from in-memory state. dmsTemplates lists the URL template for
 * each DMS key, register binds exact paths and path prefixes to the handlers, and each handler
 * reads query, form or JSON fields from a Req and returns a Gson tree or a Raw body. All handlers
 * share the Store (accounts, profiles, codes, sessions, rentals, recorded entries) and its
 * Catalogue (titles, shelves, channels, ratings, avatars). Most catalogue handlers first build a
 * Viewer, which settles account, profile and maturity limit, and listings are assembled by item,
 * which merges a title's catalogue data with that viewer's rentals, ownership, watchlist, pauses
 * and ratings.
 */
final class Api {

    /** How long the media of a live asset plays (a quiet tone, made as it is sent). */
    private static final int LIVE_SECONDS = 3600;
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    /**
     * Query fragment carrying the profile macros; handlers read the substituted profile_id (see
     * Viewer and profileOf), while profile_rating is carried along and not read by the handlers
     * here.
     */
    private static final String PROFILE = "profile_id=__JTV__PROFILE__ID__&profile_rating=__JTV__PROFILE__RATING__";
    private static final String PARTNER = "partner=__JTV__PARTNER__NAME__";
    /**
     * The subscriber macro travels under the key email, which is the key the handlers pass to
     * store.user to find the account.
     */
    private static final String SUB = "email=__JTV__SUBSCRIBER__ID__";

    /** DMS key to the path and query of its URL template on this server. */
    static Map<String, String> dmsTemplates() {
        // Insertion order is kept, so anyone iterating the map sees the keys grouped as below.
        Map<String, String> t = new LinkedHashMap<>();
        // sign-up, sign-in and the session
        t.put("checkEmail", "/api/user/check-email?" + SUB);
        // The send route carries only device fields in its query; sendCode reads the address from
        // the form field user_email.
        t.put("sentOtpURL", "/api/user/otp/send?device_num=__JTV__DEVICE__NUM__&device_code=__JTV__DEVICE__CODE__");
        // Address and code both arrive in the query, where verifyCode reads them.
        t.put("verifyOtpURL", "/api/user/otp/verify?" + SUB + "&otp=__JTV__OTP__&device_num=__JTV__DEVICE__NUM__&device_code=__JTV__DEVICE__CODE__");
        // Sign-up after verification: signUpVerified reads the address from the email query key,
        // while name and password come from the form (see createAccount).
        t.put("signupURLV2", "/api/user/signup?email=EMAIL__ID&store=__JTV__STORE__TYPE__&" + PROFILE + "&" + PARTNER);
        // Sign-up in one step: signUpWithCode consumes the code given as otp before creating the
        // account.
        t.put("signupURL", "/api/user/signup-with-code?otp=__JTV__EMAIL__OTP__&email=EMAIL__ID&store=__JTV__STORE__TYPE__&" + PROFILE + "&" + PARTNER);
        // The password is not part of this template; login reads it from the form body.
        t.put("loginUrl", "/api/user/login?" + SUB + "&device_type=__JTV__DEVICE__TYPE__&ver=__JTV__APP__VER__&" + PROFILE + "&" + PARTNER);
        // authenticate checks the session of device_num; the other keys are carried but not read.
        t.put("authenticationURL", "/api/user/authenticate?" + SUB + "&device_num=__JTV__DEVICE__NUM__&idfa=__JTV__DEVICE__IDFA__&push_token=__JTV__PUSH__TOKEN__&ver=__JTV__APP__VER__&" + PROFILE + "&" + PARTNER);
        // partnerUser rejects every call, so these fields are not read.
        t.put("partnerUserDetailsURL", "/api/partner/user?token=__JTV__USER__TOKEN__&device_num=__JTV__DEVICE__NUM__&device_code=__JTV__DEVICE__CODE__&ver=__JTV__APP__VER__&cust_id=__JTV__DEVICE__CUST__ID__&udid=__JTV__DEVICE__UDID__");
        t.put("forgotPasswordRequestURL", "/api/user/forgot-password?" + SUB + "&device_type=__JTV__DEVICE__TYPE__&" + PROFILE + "&" + PARTNER);
        // Without a device_num value logout ends every session of the account; with one, only that
        // device's.
        t.put("logoutURL", "/api/user/logout?device_type=__JTV__DEVICE__TYPE__&device_num=__JTV__DEVICE__NUM__&" + SUB + "&" + PROFILE + "&" + PARTNER);
        // plan reads only email from this query.
        t.put("planStatusURL", "/api/user/plan?" + SUB + "&device_num=__JTV__DEVICE__NUM__&" + PROFILE + "&token=__JTV__USER__TOKEN__");
        t.put("subscriptionAPI", "/api/user/subscription?store=__JTV__STORE__TYPE__&" + SUB + "&" + PROFILE + "&" + PARTNER);
        // The phone side of device activation: the code read here is the one a TV obtained from
        // /api/device/code.
        t.put("loginWithNoPassUrl", "/api/device/activate?" + SUB + "&code=__JTV__ACTIVATION__CODE__&" + PROFILE + "&" + PARTNER);
        // account and profiles
        t.put("profileDetailsURL", "/api/user/profiles?" + SUB + "&" + PROFILE + "&" + PARTNER);
        // addProfile looks the account up by passing the uid value to store.user.
        t.put("addSubProfileURL", "/api/profile/add?uid=__JTV__SUB__UID__&" + PARTNER);
        // editProfile, deleteProfile and the PIN routes find the profile through profile_id alone
        // (see profileOf).
        t.put("editSubProfileURL", "/api/profile/edit?" + PROFILE + "&" + PARTNER);
        t.put("deleteSubProfileURL", "/api/profile/delete?" + PROFILE + "&" + PARTNER);
        t.put("updatePinURL", "/api/profile/pin/set?" + PROFILE + "&" + PARTNER);
        t.put("verifyProfilePinURL", "/api/profile/pin/verify?" + PROFILE + "&" + PARTNER);
        t.put("deleteProfilePinURL", "/api/profile/pin/delete?" + PROFILE + "&" + PARTNER);
        // The search term filters avatar ids by substring (see profileImages).
        t.put("profileImageListV2URL", "/api/profile/images?search=__JTV__SEARCH__STRING__&" + PROFILE + "&" + PARTNER);
        // updateAccount reads uid from the query and the account fields from the form.
        t.put("editProfileUrl", "/api/user/update?uid=__JTV__UID__&" + PROFILE + "&" + PARTNER + "&store=__JTV__STORE__TYPE__");
        // Upload and removal share one path; avatar tells them apart by the HTTP method.
        t.put("profileImageUpdateURL", "/api/user/avatar?uid=__JTV__UID__&" + PROFILE);
        t.put("profileImageDeleteURL", "/api/user/avatar?uid=__JTV__UID__&" + PROFILE);
        // This one names the account with the key user, which preferences reads instead of email.
        t.put("updatePreferenceURL", "/api/user/preferences?user=__JTV__SUBSCRIBER__ID__&" + PROFILE + "&" + PARTNER);
        // The two pages answer with HTML rather than JSON.
        t.put("userDeleteURL", "/pages/delete-account?" + SUB + "&" + PROFILE);
        t.put("subCancelAndroid", "/pages/cancel-subscription?" + SUB + "&sub_device=__JTV__SUB__DEVICE__&" + PROFILE);
        t.put("supportURL", "/pages/support?channel=retrocrush");
        t.put("channelUIConfigURL", "/api/channel/config?channel=__JTV__CHANNEL__NAME__&" + PROFILE + "&" + PARTNER);
        // browsing
        t.put("homeNavigationURL", "/api/navigation/home?" + SUB + "&" + PROFILE + "&" + PARTNER);
        t.put("movieNavigationURL", "/api/navigation/movies?" + SUB + "&" + PROFILE + "&" + PARTNER);
        t.put("showsNavigationURL", "/api/navigation/shows?" + SUB + "&" + PROFILE + "&" + PARTNER);
        t.put("genreNavigationURL", "/api/navigation/genres?" + SUB + "&" + PROFILE + "&" + PARTNER);
        t.put("personalNavigationURL", "/api/navigation/personal?" + SUB + "&" + PROFILE + "&" + PARTNER);
        // shelfDetails matches uname against a shelf's id or its name, ignoring case.
        t.put("shelfDetailsURL", "/api/shelf-details?uname=__JTV__SHELF__UNAME__&" + PROFILE + "&" + PARTNER);
        t.put("channelListURL", "/api/channels?" + PARTNER);
        // itemDetails reads item_id, email and profile_id; cust is carried but not read.
        t.put("getItemDetailsJSON", "/api/item/details?item_id=__JTV__ASSET__ID__&" + SUB + "&cust=__JTV__CUST__TYPE__&" + PROFILE + "&" + PARTNER);
        t.put("getEpisodesUrl", "/api/item/episodes?item_id=__JTV__ASSET__ID__&" + SUB + "&" + PROFILE + "&" + PARTNER);
        t.put("relatedShelfURL", "/api/item/related?item_id=__JTV__ASSET__ID__&" + SUB + "&" + PROFILE + "&" + PARTNER);
        t.put("searchURL", "/api/search?q=__JTV__SEARCH__STRING__&device_code=__JTV__DEVICE__CODE__&" + PROFILE + "&" + PARTNER);
        t.put("ratingUpdate", "/api/item/rate?item_id=__JTV__ASSET__ID__&type=__JTV__ASSET__TYPE__&rating=__JTV__RATE__VALUE__&cust=__JTV__CUST__TYPE__&" + SUB + "&" + PROFILE + "&" + PARTNER);
        // items is a comma-separated id list and remove is read with truthy, so "true" or "1"
        // removes.
        t.put("favoritesUpdateURL", "/api/watchlist/update?" + SUB + "&remove=__JTV__TRUE__FALSE__&items=__JTV__ASSET__IDS__&cust=__JTV__CUST__TYPE__&" + PROFILE + "&" + PARTNER);
        // pause_time is in milliseconds and is URL-decoded before it is parsed (see setPause).
        t.put("pauseSetURL", "/api/pause/set?item_id=__JTV__ASSET__ID__&" + SUB + "&pause_time=__JTV__PAUSE__TIME__&session=__JTV__SESSION__ID__&cust=__JTV__CUST__TYPE__&" + PROFILE + "&" + PARTNER);
        t.put("itemRentListURL", "/api/rented?" + SUB + "&" + PROFILE + "&" + PARTNER);
        // buying, renting, playing
        t.put("getPriceInfoURLV2", "/api/item/prices?item_id=__JTV__ASSET__ID__&" + SUB + "&" + PROFILE + "&" + PARTNER);
        // Of these keys priceLookup reads item_id, product_type, quality, season and email.
        t.put("itemGetByPrice", "/api/item/price-lookup?device_code=__JTV__DEVICE__CODE__&price=__JTV__ASSET__PRICE__&item_id=__JTV__ASSET__ID__&channel=__JTV__CHANNEL__NAME__&seller=__JTV__PARTNER__NAME__&product_type=__JTV__PRODUCT__TYPE__&quality=__JTV__PRODUCT__QUALITY__&asset_type=__JTV__ASSET__TYPE__&series_id=__JTV__SERIES__ID__&season=__JTV__SEASON__NO__&" + SUB + "&" + PROFILE);
        // The transaction and grant requests carry their data as a JSON body, not in this query.
        t.put("purchaseTransactionUrl", "/api/purchase/transaction?channel=retrocrush&" + PROFILE + "&" + PARTNER);
        t.put("grantTitleUrl", "/api/purchase/grant?channel=retrocrush&" + PROFILE);
        // play takes account and profile from the JSON body (subId, profileId), not from this
        // query.
        t.put("getPlayUrlV2", "/api/play?item_id=__JTV__ASSET__ID__&" + PROFILE);
        // register answers this path with Media.emptyVast whatever the query holds.
        t.put("vastAdV2", "/ads/vast?coppa=__JTV__COPPA__VALUE__&us_privacy=__JTV__US__PRIVACY__&dnt=__JTV__DNT__VALUE__&app=__JTV__APP__BUNDLE__&device=__JTV__DEVICE__NUM__&rnd=__JTV__RANDOM__NUMBER__");
        // live TV (the EPG parser turns every "true" in its URL into "false": none here)
        t.put("liveItemEpgURL", "/api/live/epg?device_type=__JTV__DEVICE__TYPE__&item_id=__JTV__ASSET__ID__&" + PROFILE + "&" + PARTNER);
        t.put("liveScheduleURL", "/api/live/schedule?channel_id=__JTV__CHANNEL__ID__&" + PROFILE + "&" + PARTNER);
        // livePlay reads channel_id, email and profile_id; channel_id is URL-decoded before the
        // lookup.
        t.put("liveGetPlayURL", "/api/live/play?channel_id=__JTV__CHANNEL__ID__&" + SUB + "&sub_type=__JTV__SUBSCRIBER__TYPE__&device_num=__JTV__DEVICE__NUM__&device_type=__JTV__DEVICE__TYPE__&device_cat=__JTV__DEVICE__CAT__&ver=__JTV__APP__VER__&" + PROFILE + "&token=__JTV__USER__TOKEN__");
        // analytics, partners
        t.put("regReportURL", "/analytics/registration?channel=retrocrush");
        t.put("viewReportURL", "/analytics/view?channel=retrocrush");
        t.put("qoeReportURL", "/analytics/qoe?channel=retrocrush");
        t.put("partnerPlayLogURL", "/api/partner/play-log?" + PARTNER);
        // register answers this path with a 503 failure.
        t.put("row8ValidateUrl", "/api/partner/row8/token?" + PROFILE + "&" + PARTNER);
        t.put("Row8lockURL", "/api/partner/row8/lock?" + PROFILE + "&" + PARTNER);
        return t;
    }

    /**
     * Shared with every other handler of the server; the handlers here change its accounts,
     * profiles, codes and records in place.
     */
    private final Store store;
    /**
     * Taken from the store once, so catalogue lookups skip one dereference.
     */
    private final Catalogue cat;

    Api(Store store) {
        this.store = store;
        this.cat = store.catalogue;
    }

    /**
     * r receives handlers for exact paths; prefix receives handlers for path prefixes, kept in a
     * list so the order they are added in is kept.
     */
    void register(Map<String, Handler> r, List<Map.Entry<String, Handler>> prefix) {
        r.put("/api/user/check-email", this::checkEmail);
        r.put("/api/user/otp/send", this::sendCode);
        r.put("/api/user/otp/verify", this::verifyCode);
        r.put("/api/user/signup", this::signUpVerified);
        r.put("/api/user/signup-with-code", this::signUpWithCode);
        r.put("/api/user/login", this::login);
        r.put("/api/user/authenticate", this::authenticate);
        r.put("/api/partner/user", this::partnerUser);
        r.put("/api/user/forgot-password", this::forgotPassword);
        r.put("/account/reset", this::resetPage);
        r.put("/api/user/logout", this::logout);
        r.put("/api/user/plan", this::plan);
        r.put("/api/user/subscription", this::subscription);
        r.put("/api/user/profiles", this::profiles);
        r.put("/api/profile/add", this::addProfile);
        r.put("/api/profile/edit", this::editProfile);
        r.put("/api/profile/delete", this::deleteProfile);
        r.put("/api/profile/pin/set", this::setPin);
        r.put("/api/profile/pin/verify", this::verifyPin);
        r.put("/api/profile/pin/delete", this::deletePin);
        r.put("/api/profile/images", this::profileImages);
        r.put("/api/user/update", this::updateAccount);
        r.put("/api/user/avatar", this::avatar);
        r.put("/api/user/preferences", this::preferences);
        r.put("/api/device/activate", this::activateDevice);
        r.put("/api/device/code", this::deviceCode);
        r.put("/api/device/code/status", this::deviceCodeStatus);
        r.put("/pages/delete-account", this::deleteAccountPage);
        r.put("/pages/cancel-subscription", this::cancelSubscriptionPage);
        // A fixed HTML page; the request is not read.
        r.put("/pages/support", req -> Raw.html("Support &amp; FAQ",
                "<p>This is the support page of the local test service. Accounts, profiles and history live in memory only.</p>"));
        r.put("/api/channel/config", this::channelConfig);
        // The same handler serves the home, movie and show pages; the nav name picks the shelf
        // list and also drives the movie/show filter in matches.
        r.put("/api/navigation/home", req -> navigation(req, "home"));
        r.put("/api/navigation/movies", req -> navigation(req, "movies"));
        r.put("/api/navigation/shows", req -> navigation(req, "shows"));
        r.put("/api/navigation/genres", this::genreNavigation);
        r.put("/api/navigation/personal", this::personalNavigation);
        r.put("/api/shelf-details", this::shelfDetails);
        r.put("/api/channels", this::channelList);
        r.put("/api/item/details", this::itemDetails);
        r.put("/api/item/episodes", this::episodes);
        r.put("/api/item/related", this::related);
        r.put("/api/search", this::search);
        r.put("/api/item/rate", this::rate);
        r.put("/api/watchlist/update", this::watchlistUpdate);
        r.put("/api/watchlist", this::watchlist);
        r.put("/api/continue-watching", this::continueWatching);
        r.put("/api/pause/set", this::setPause);
        r.put("/api/rented", this::rented);
        r.put("/api/item/prices", this::prices);
        r.put("/api/item/price-lookup", this::priceLookup);
        r.put("/api/purchase/transaction", this::transaction);
        r.put("/api/purchase/grant", this::grant);
        r.put("/api/play", this::play);
        r.put("/api/live/epg", this::epg);
        r.put("/api/live/schedule", this::schedule);
        r.put("/api/live/play", this::livePlay);
        // Partner play logs and locks are recorded and acknowledged; nothing else changes.
        r.put("/api/partner/play-log", req -> recordAndOk(req, "partner_play"));
        r.put("/api/partner/row8/token", req -> failure(503, "The partner service is not available."));
        r.put("/api/partner/row8/lock", req -> recordAndOk(req, "partner_lock"));
        // The ad server answers with empty VAST and VMAP documents, so the player gets no ads.
        r.put("/ads/vast", req -> new Raw(200, "application/xml", Media.emptyVast()));
        r.put("/ads/vmap", req -> new Raw(200, "application/xml", Media.emptyVmap()));
        // The consent endpoints are added to the same exact-path map.
        ConsentApi.register(r, store);
        // This one prefix covers both /api/shelf/{id} and /api/shelf/{id}/grid, which shelf tells
        // apart.
        prefix.add(Map.entry("/api/shelf/", this::shelf));
        prefix.add(Map.entry("/api/genre/", this::genre));
        prefix.add(Map.entry("/api/related-items/", this::relatedItems));
        prefix.add(Map.entry("/api/navigation/channel/", this::channelNavigation));
        prefix.add(Map.entry("/api/channel-titles/", this::channelTitles));
        // The record kind is the path after the prefix: /analytics/view is stored as "view",
        // /analytics/qoe as "qoe".
        prefix.add(Map.entry("/analytics/", req -> recordAndOk(req, req.path.substring("/analytics/".length()))));
        prefix.add(Map.entry("/consent/", req -> recordAndOk(req, "consent")));
        prefix.add(Map.entry("/pixel/", this::pixel));
        // Serves both uploaded pictures and generated placeholder art (see image).
        prefix.add(Map.entry("/img/", this::image));
        prefix.add(Map.entry("/media/", this::media));
    }

    // ---- response helpers ------------------------------------------------------------------------

    static JsonObject ok(String message) {
        // Sets both code and err_code to 0 and both result and status to "success", so a parser
        // reading any one of these fields sees success.
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("err_code", 0);
        o.addProperty("result", "success");
        o.addProperty("status", "success");
        o.addProperty("message", message);
        return o;
    }

    static JsonObject failure(int code, String message) {
        // Mirrors ok with the given code in both code fields and "failure" in both status fields;
        // the code also becomes the JSON code the app reads, not an HTTP status.
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("err_code", code);
        o.addProperty("result", "failure");
        o.addProperty("status", "failure");
        o.addProperty("message", message);
        return o;
    }

    private Object recordAndOk(Req req, String kind) {
        // The entry holds the method and query; the form is added only when it has fields.
        JsonObject entry = new JsonObject();
        entry.addProperty("method", req.method);
        entry.add("query", BackendServer.GSON.toJsonTree(req.query));
        if (!req.form.isEmpty()) {
            entry.add("form", BackendServer.GSON.toJsonTree(req.form));
        }
        // A JSON body is stored as a tree; raw text is stored only when there is neither JSON nor
        // a form, so a form post is not logged twice.
        if (req.json != null) {
            entry.add("json", req.json);
        } else if (req.body.length > 0 && req.form.isEmpty()) {
            entry.addProperty("body", new String(req.body, StandardCharsets.UTF_8));
        }
        // Recorded under kind, then acknowledged with ok whatever the content was.
        store.record(kind, entry);
        return ok("Recorded");
    }

    private static boolean validEmail(String email) {
        // A null address is invalid rather than an error.
        return email != null && EMAIL.matcher(email).matches();
    }

    /** The app's own rule: at least 8 characters with an upper-case, a lower-case letter and a digit. */
    private static boolean validPassword(String password) {
        // "Passw0rd" passes; "password1" fails for lack of an upper-case letter, and "Pass1" for
        // length. The Character methods are applied to the int code units of chars().
        return password != null && password.length() >= 8
                && password.chars().anyMatch(Character::isUpperCase)
                && password.chars().anyMatch(Character::isLowerCase)
                && password.chars().anyMatch(Character::isDigit);
    }

    private static String html(String s) {
        // The ampersand is replaced first, so the entities added by the later replacements are not
        // escaped again: "a<b" becomes "a&lt;b", not "a&amp;lt;b".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static boolean truthy(String s) {
        // Only "true" in any case or "1" count as true; null, "yes" and "0" are false.
        return s != null && (s.equalsIgnoreCase("true") || s.equals("1"));
    }

    // ---- who is asking -----------------------------------------------------------------------

    /** The account and profile a request speaks for, and the maturity limit that follows. */
    private final class Viewer {
        final User user;
        final Profile profile;
        final int limit;

        /**
         * Built from the email and profile_id query values and nothing else, so any Req with that
         * query (see viewerFor) yields the same viewer.
         */
        Viewer(Req req) {
            // The account comes from email; the profile from profile_id, looked up directly in the
            // store's profile map.
            User u = store.user(req.q("email"));
            Profile p = req.q("profile_id") == null ? null : store.profiles.get(req.q("profile_id"));
            // A profile owned by another account is dropped: email of A with a profile id of B
            // falls back to A's main profile below.
            if (p != null && u != null && p.owner != u) {
                p = null;
            }
            // With only a profile id, its owner becomes the account.
            if (u == null && p != null) {
                u = p.owner;
            }
            // With only an account, its main profile stands in for the missing profile.
            if (p == null && u != null) {
                p = u.mainProfile();
            }
            user = u;
            profile = p;
            // A guest (no profile) gets the catalogue's adult rating as limit, so guests see
            // titles up to that rating.
            limit = p != null ? p.ageRating : cat.adultRating();
        }

        boolean allows(Title t) {
            // Inclusive: a title rated exactly at the limit is shown.
            return t.ageRating <= limit;
        }

        /** Query suffix naming this viewer in URLs the server hands out. */
        String params() {
            return "email=" + (user == null ? "__JTV__SUBSCRIBER__ID__" : enc(user.email))
                    + "&profile_id=" + (profile == null ? "__JTV__PROFILE__ID__" : profile.id);
        }
    }

    // ---- sign-up -------------------------------------------------------------------------------

    private Object checkEmail(Req req) {
        // The address comes from the query and is checked as sent.
        String email = req.q("email");
        if (!validEmail(email)) {
            return failure(2, "Please enter a valid e-mail address.");
        }
        // Format is checked before existence, so a malformed address gets code 2 rather than 101.
        if (store.user(email) != null) {
            return failure(101, "An account with this e-mail already exists. Please sign in.");
        }
        return ok("This e-mail address is available.");
    }

    private Object sendCode(Req req) {
        // Unlike the other sign-up routes, the address is read from the form field user_email.
        String email = req.f("user_email");
        if (!validEmail(email)) {
            return failure(2, "Please enter a valid e-mail address.");
        }
        // Lower-cased before use, so the code is keyed by the lower-case address; verifyCode and
        // signUpWithCode lower-case before calling takeCode, so both spellings reach the same
        // code.
        email = email.toLowerCase(Locale.ROOT);
        if (store.user(email) != null) {
            return failure(101, "An account with this e-mail already exists. Please sign in.");
        }
        Store.OneTimeCode code = new Store.OneTimeCode();
        // A new code of six characters from the store's generator.
        code.code = store.newCode(6);
        // The expiry is an absolute epoch time in milliseconds; takeCode compares it with the
        // clock.
        code.expiresAt = System.currentTimeMillis() + Store.CODE_LIFETIME_MS;
        // put replaces an earlier code for the same address, so only the newest code works.
        store.codes.put(email, code);
        // The code is only written to the store's log; the response does not contain it.
        store.log("one-time code for " + email + ": " + code.code);
        JsonObject o = ok("We've sent a 6-digit code to " + email + ".");
        // retry_time is the store's retry constant; end_time is the absolute expiry just set.
        o.addProperty("retry_time", Store.CODE_RETRY_MS);
        o.addProperty("end_time", code.expiresAt);
        return o;
    }

    /** Checks and uses up the one-time code of an address. */
    private boolean takeCode(String email, String code) {
        // Fails when no code was issued, no code was sent, the code has expired or it differs; the
        // sent code is trimmed, so " 123456 " matches "123456".
        Store.OneTimeCode expected = store.codes.get(email);
        if (expected == null || code == null || expected.expiresAt < System.currentTimeMillis()
                || !expected.code.equals(code.trim())) {
            return false;
        }
        // Removing it on success makes the code single-use; a wrong guess leaves it in place until
        // it expires or is replaced.
        store.codes.remove(email);
        return true;
    }

    private Object verifyCode(Req req) {
        String email = req.q("email");
        if (!validEmail(email)) {
            return failure(2, "Please enter a valid e-mail address.");
        }
        email = email.toLowerCase(Locale.ROOT);
        // Address and code both come from the query; a failure leaves the address unverified.
        if (!takeCode(email, req.q("otp"))) {
            return failure(103, "The code is not valid or has expired.");
        }
        // Opens a window, keyed by the lower-case address, within which signUpVerified accepts the
        // address.
        store.verifiedEmails.put(email, System.currentTimeMillis() + Store.VERIFIED_EMAIL_LIFETIME_MS);
        return ok("Your e-mail address is verified.");
    }

    private Object signUpVerified(Req req) {
        String email = req.q("email");
        // Only a well-formed address is checked for verification; a malformed one passes on and
        // createAccount rejects it with code 2.
        if (validEmail(email)) {
            Long until = store.verifiedEmails.get(email.toLowerCase(Locale.ROOT));
            // A missing entry and an expired window give the same answer, code 102.
            if (until == null || until < System.currentTimeMillis()) {
                return failure(102, "Please verify your e-mail address first.");
            }
        }
        return createAccount(req, email);
    }

    private Object signUpWithCode(Req req) {
        String email = req.q("email");
        // The code is consumed only for a well-formed, unregistered address; the && chain runs
        // takeCode last, so a duplicate or malformed address leaves any code unused and
        // createAccount reports its own error.
        if (validEmail(email) && store.user(email) == null && !takeCode(email.toLowerCase(Locale.ROOT), req.q("otp"))) {
            return failure(103, "The code is not valid or has expired.");
        }
        return createAccount(req, email);
    }

    private Object createAccount(Req req, String email) {
        // Checks run in order (format, duplicate, first name, password) and the first failure is
        // returned.
        if (!validEmail(email)) {
            return failure(2, "Please enter a valid e-mail address.");
        }
        if (store.user(email) != null) {
            return failure(101, "An account with this e-mail already exists. Please sign in.");
        }
        // The first name is read through f, the password straight from the form map.
        String name = req.f("firstname");
        if (name == null) {
            return failure(104, "Please enter your name.");
        }
        if (!validPassword(req.form.get("password"))) {
            return failure(105, "The password needs 8 or more characters with upper- and lower-case letters and a digit.");
        }
        // The last name defaults to an empty string and the registration device is fixed to
        // "android".
        User u = store.createUser(email, req.form.get("password"), name,
                req.form.getOrDefault("lastname", ""), "android");
        // Mail notifications stay on unless the field says "false" in any case; a missing field
        // means on.
        u.notificationEmail = !"false".equalsIgnoreCase(req.f("notification_email"));
        // The verification window is closed once it has produced an account.
        store.verifiedEmails.remove(u.email);
        store.log("account created for " + u.email);
        JsonObject o = ok("Your account has been created.");
        // The new account's full object is nested under "user", as userJson builds it.
        o.add("user", userJson(req, u));
        return o;
    }

    // ---- sign-in and the session ---------------------------------------------------------------

    private Object login(Req req) {
        // The account comes from the email query value; the password is read from the form.
        User u = store.user(req.q("email"));
        String password = req.form.get("password");
        // An unknown address and a wrong password get the same code and message.
        if (u == null || password == null || !u.password.equals(password)) {
            return failure(201, "The e-mail or password is incorrect.");
        }
        // The blocked flag is checked only after the password has matched.
        if (u.blocked) {
            return failure(202, "This account is blocked.");
        }
        // One session per device number: a missing device_num is stored under "", and a second
        // sign-in on the same device replaces its session.
        Store.Session s = new Store.Session();
        s.deviceNum = req.form.getOrDefault("device_num", "");
        s.deviceName = req.form.getOrDefault("device_name", "");
        s.since = System.currentTimeMillis();
        u.sessions.put(s.deviceNum, s);
        store.log("sign-in of " + u.email + " on device '" + s.deviceNum + "' (" + s.deviceName + ")");
        JsonObject o = ok("Welcome back, " + u.fname + "!");
        o.add("user", userJson(req, u));
        return o;
    }

    private Object authenticate(Req req) {
        User u = store.user(req.q("email"));
        String device = req.q("device_num");
        // With device_num, that device needs a session; without it, any session will do. Signed in
        // on "tv1" only: device_num=phone1 gives 301, no device_num succeeds.
        boolean signedIn = u != null && !u.blocked
                && (device == null ? !u.sessions.isEmpty() : u.sessions.containsKey(device));
        if (!signedIn) {
            return failure(301, "Your session has ended. Please sign in again.");
        }
        JsonObject o = ok("Session is valid.");
        o.add("user", userJson(req, u));
        return o;
    }

    private Object partnerUser(Req req) {
        // Every partner token is rejected with code 302.
        return failure(302, "Unknown partner token.");
    }

    private Object logout(Req req) {
        User u = store.user(req.q("email"));
        if (u == null) {
            return failure(301, "You are not signed in.");
        }
        String device = req.q("device_num");
        boolean ended;
        // Without a device number every session ends; the call still fails with 301 when there was
        // none to end.
        if (device == null) {
            ended = !u.sessions.isEmpty();
            u.sessions.clear();
        } else {
            // With a device number only that session is removed; an unknown device gives the
            // failure below.
            ended = u.sessions.remove(device) != null;
        }
        if (!ended) {
            return failure(301, "You are not signed in on this device.");
        }
        store.log("sign-out of " + u.email + " on device '" + (device == null ? "" : device) + "'");
        return ok("You have signed out.");
    }

    private Object forgotPassword(Req req) {
        String email = req.q("email");
        if (!validEmail(email)) {
            return failure(2, "Please enter a valid e-mail address.");
        }
        User u = store.user(email);
        if (u == null) {
            return failure(401, "No account is registered with this e-mail address.");
        }
        // A fresh token of random hex per request; earlier tokens of the same account stay valid
        // until they expire.
        String token = store.hex(24);
        store.resetTokens.put(token, u.email);
        // Token to address and token to expiry are kept in two maps, both keyed by the token.
        store.resetExpiry.put(token, System.currentTimeMillis() + Store.RESET_LIFETIME_MS);
        // The reset link is only logged, built from the request's base URL, so it points at the
        // host the app called.
        store.log("password reset link for " + u.email + ": " + req.base + "/account/reset?token=" + token);
        return ok("We've e-mailed " + u.email + " a link to reset your password.");
    }

    /** The page behind the reset link: a form (GET) that sets the new password (POST). */
    private Object resetPage(Req req) {
        // A GET (the link) carries the token in the query; the POST of resetForm carries it as a
        // hidden form field.
        String token = "POST".equals(req.method) ? req.f("token") : req.q("token");
        Long until = token == null ? null : store.resetExpiry.get(token);
        // One expiry check guards both the form and the change; an unknown token has no expiry and
        // gets the same page.
        if (until == null || until < System.currentTimeMillis()) {
            return Raw.html("Reset password", "<p>This link is not valid or has expired.</p>");
        }
        if ("POST".equals(req.method)) {
            String password = req.form.get("password");
            if (!validPassword(password)) {
                // A weak password shows the form again with the same token, so another try needs
                // no new link.
                return Raw.html("Reset password", "<p>The password needs 8 or more characters with upper- and "
                        + "lower-case letters and a digit.</p>" + resetForm(token));
            }
            // The token is removed from both maps before the change, so the link works once.
            User u = store.user(store.resetTokens.remove(token));
            store.resetExpiry.remove(token);
            u.password = password;
            // Ending every session makes all devices sign in again with the new password.
            u.sessions.clear();
            store.log("password of " + u.email + " reset");
            return Raw.html("Reset password", "<p>Your password has been changed. Sign in with it in the app.</p>");
        }
        return Raw.html("Reset password", resetForm(token));
    }

    /**
     * Posts back to the same path, so resetPage handles both steps; the token goes into the hidden
     * field.
     */
    private static String resetForm(String token) {
        return "<form method=\"post\" action=\"/account/reset\"><input type=\"hidden\" name=\"token\" value=\""
                + token + "\"><p><label>New password <input type=\"password\" name=\"password\"></label></p>"
                + "<p><button type=\"submit\">Save</button></p></form>";
    }

    private Object plan(Req req) {
        User u = store.user(req.q("email"));
        // An unknown account gets only result and message, without the code fields of failure.
        if (u == null) {
            JsonObject o = new JsonObject();
            o.addProperty("result", "failure");
            o.addProperty("message", "Unknown account.");
            return o;
        }
        JsonObject o = ok("Plan status");
        o.addProperty("plan", u.plan());
        o.addProperty("user_status", u.status());
        // The subscription date is empty unless the account is paid.
        o.addProperty("sub_time", u.paid ? Store.date(u.paidSince) : "");
        return o;
    }

    /** A store purchase token can't be checked with the store from here, so billing stays unpaid. */
    private Object subscription(Req req) {
        // Only the address and subToken are recorded; the answer is the 402 failure whatever they
        // hold.
        JsonObject entry = new JsonObject();
        entry.addProperty("email", req.q("email"));
        entry.addProperty("subToken", req.f("subToken"));
        store.record("subscription", entry);
        return failure(402, "The purchase could not be verified with the store.");
    }

    private Object activateDevice(Req req) {
        // The phone's account comes from email; a guest can't activate a TV.
        User u = store.user(req.q("email"));
        if (u == null) {
            return failure(301, "Please sign in first.");
        }
        String code = req.q("code");
        // The code is upper-cased before the lookup, so "ab12" finds the code issued as "AB12".
        Store.Activation a = code == null ? null : store.activations.get(code.toUpperCase(Locale.ROOT));
        // Unknown, already used and expired codes get the same code 501.
        if (a == null || a.user != null || a.expiresAt < System.currentTimeMillis()) {
            return failure(501, "This activation code is not valid or has expired.");
        }
        // Binding the account marks the code as used (so a second activation fails) and lets
        // deviceCodeStatus report it.
        a.user = u;
        a.activatedBy = req.f("device_num");
        // The session is opened for the TV's own device number, so the TV's later authenticate
        // call with that device_num succeeds.
        Store.Session s = new Store.Session();
        s.deviceNum = a.deviceNum;
        s.deviceName = "TV";
        s.since = System.currentTimeMillis();
        u.sessions.put(s.deviceNum, s);
        store.log("device '" + a.deviceNum + "' activated for " + u.email);
        return ok("Your TV is now signed in as " + u.email + ".");
    }

    /** For a TV: issues an activation code to show as a QR code (not called by the phone app). */
    private Object deviceCode(Req req) {
        // The device number may come from the query or, failing that, the form.
        String device = req.q("device_num");
        if (device == null) {
            device = req.f("device_num");
        }
        if (device == null) {
            return failure(2, "device_num is required.");
        }
        Store.Activation a = store.issueActivation(device);
        JsonObject o = ok("Scan the code with the RetroCrush app.");
        o.addProperty("activation_code", a.code);
        // The activation URL uses the request's base so it points at this host.
        o.addProperty("activation_url", req.base + "/activate?code=" + a.code);
        // The lifetime constant is in milliseconds; the app gets seconds.
        o.addProperty("expires_in", Store.ACTIVATION_LIFETIME_MS / 1000);
        return o;
    }

    private Object deviceCodeStatus(Req req) {
        // The code is looked up exactly as sent.
        Store.Activation a = req.q("code") == null ? null : store.activations.get(req.q("code"));
        if (a == null) {
            return failure(501, "Unknown activation code.");
        }
        JsonObject o = ok(a.user == null ? "Waiting for activation." : "Activated.");
        o.addProperty("activated", a.user != null);
        // The account object is added only once a phone has activated the code, which is what lets
        // the TV take over the account.
        if (a.user != null) {
            o.add("user", userJson(req, a.user));
        }
        return o;
    }

    private Object deleteAccountPage(Req req) {
        User u = store.user(req.q("email"));
        // The address is HTML-escaped before it goes into the page.
        return Raw.html("Delete account", u == null
                ? "<p>Sign in to the app first.</p>"
                : "<p>To delete the account " + html(u.email) + ", write to support. Test accounts vanish when this service stops.</p>");
    }

    private Object cancelSubscriptionPage(Req req) {
        User u = store.user(req.q("email"));
        // Guests and unpaid accounts get the same page.
        return Raw.html("Cancel subscription", u == null || !u.paid
                ? "<p>There is no active subscription on this account.</p>"
                : "<p>The plan of " + html(u.email) + " is " + u.plan() + ". Subscriptions are managed in the store where they were bought.</p>");
    }

    // ---- account and profiles ------------------------------------------------------------------

    private JsonObject userJson(Req req, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("UId", u.uid);
        o.addProperty("id", u.id);
        o.addProperty("username", u.email);
        o.addProperty("uname", u.email.substring(0, u.email.indexOf('@')));
        o.addProperty("email", u.email);
        o.addProperty("createDate", Store.date(u.regTime));
        o.addProperty("status", u.status());
        o.addProperty("plan", u.plan());
        o.addProperty("reg_time", Store.date(u.regTime));
        o.addProperty("fname", u.fname);
        o.addProperty("lname", u.lname);
        o.addProperty("reg_device", u.regDevice);
        o.addProperty("is_blocked", u.blocked);
        // The stored picture path is relative; req.abs makes it an absolute URL on the requesting
        // host.
        o.addProperty("prof_img", req.abs(u.profImg));
        o.addProperty("sub_device", u.paid ? "android" : "");
        o.addProperty("sub_time", u.paid ? Store.date(u.paidSince) : "");
        o.addProperty("partner", "");
        o.addProperty("uToken", "");
        o.addProperty("notification_email", u.notificationEmail);
        JsonObject wallet = new JsonObject();
        wallet.addProperty("currency", "USD");
        wallet.addProperty("balance", u.walletBalance);
        // The balance also goes out in whole cents, rounded: 9.99 gives 999.
        wallet.addProperty("balance_cent", Math.round(u.walletBalance * 100));
        wallet.addProperty("points", 0);
        o.add("wallet_info", wallet);
        JsonArray profiles = new JsonArray();
        // Each profile is added through profileJson, so profile fields match those of the profile
        // routes.
        u.profiles.forEach(p -> profiles.add(profileJson(req, p)));
        o.add("profiles", profiles);
        // The rating list and kid age limit ride along so the profile screens can offer ratings
        // without another call.
        o.add("profileRatings", ratingsJson());
        o.addProperty("maxKidAge", cat.maxKidAge);
        return o;
    }

    private JsonObject profileJson(Req req, Profile p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("profileName", p.name);
        // Stored as a relative path and made absolute for the requesting host.
        o.addProperty("imgUrl", req.abs(p.imgUrl));
        o.addProperty("ageRating", p.ageRating);
        // The string form of the rating comes from the catalogue entry that ratingFor picks for
        // this number.
        o.addProperty("ageRatingStr", cat.ratingFor(p.ageRating).value);
        // secure is true exactly when a PIN is set.
        o.addProperty("secure", p.pin != null);
        // A profile counts as a child's when its rating is at most maxKidAge.
        o.addProperty("isChild", p.ageRating <= cat.maxKidAge);
        o.addProperty("type", p.main ? "main" : "sub");
        o.addProperty("autoPlay", p.autoPlay);
        return o;
    }

    private JsonArray ratingsJson() {
        JsonArray a = new JsonArray();
        for (Catalogue.Rating r : cat.ratings) {
            JsonObject o = new JsonObject();
            o.addProperty("value", r.value);
            o.addProperty("label", r.label);
            // No entry is marked selected; the app pairs the list with each profile's own
            // ageRating.
            o.addProperty("selected", false);
            o.addProperty("actualRating", r.actualRating);
            a.add(o);
        }
        return a;
    }

    private Object profiles(Req req) {
        User u = store.user(req.q("email"));
        JsonObject o;
        if (u == null) {
            // Even the failure carries the rating list and kid age, so the profile screens can
            // still offer ratings.
            o = failure(301, "Please sign in.");
            o.add("profileRatings", ratingsJson());
            o.addProperty("maxKidAge", cat.maxKidAge);
            return o;
        }
        // On success the account object sits at the top level (not under "user"), with the code,
        // result and message fields added onto it.
        o = userJson(req, u);
        o.addProperty("code", 0);
        o.addProperty("result", "success");
        o.addProperty("message", "");
        o.addProperty("sub_device_name", u.paid ? "Android" : "");
        // The store icon path is served by image, which draws a placeholder for it.
        o.addProperty("sub_device_icon", u.paid ? req.base + "/img/icon/android.png" : "");
        return o;
    }

    private Profile profileOf(Req req) {
        // The profile is found by id alone; the account is not checked here.
        return req.q("profile_id") == null ? null : store.profiles.get(req.q("profile_id"));
    }

    private Object addProfile(Req req) {
        // The uid query value is passed to store.user to find the account.
        User u = store.user(req.q("uid"));
        if (u == null) {
            return failure(301, "Please sign in.");
        }
        String name = req.f("profName");
        if (name == null) {
            return failure(601, "Please enter a profile name.");
        }
        // The count includes the main profile: with maxProfiles 5 and five profiles, a sixth gets
        // 602.
        if (u.profiles.size() >= cat.maxProfiles) {
            return failure(602, "An account can have at most " + cat.maxProfiles + " profiles.");
        }
        // The child flag is read with truthy, so only "true" or "1" make a child profile.
        Profile p = store.addProfile(u, name, truthy(req.f("isChild")));
        JsonObject o = ok("Profile " + name + " has been created.");
        o.add("profile", profileJson(req, p));
        return o;
    }

    private Object editProfile(Req req) {
        Profile p = profileOf(req);
        if (p == null) {
            return failure(603, "Unknown profile.");
        }
        // The edit screen sends its name field as typed: an untouched (empty) field keeps the name.
        String name = req.f("profName");
        if (name != null) {
            p.name = name;
        }
        if (req.f("imageUrl") != null) {
            String url = req.f("imageUrl");
            p.imgUrl = url.startsWith(req.base) ? url.substring(req.base.length()) : url;
        }
        // autoPlay is set on every edit, so a request without the field turns it off.
        p.autoPlay = truthy(req.f("autoPlay"));
        int rating = p.ageRating;
        // A missing rating keeps the current one; a rating that is not a number returns 604 after
        // name, image and autoPlay have already been set.
        try {
            if (req.f("ageRating") != null) {
                rating = Integer.parseInt(req.f("ageRating"));
            }
        } catch (NumberFormatException e) {
            return failure(604, "Unknown maturity rating.");
        }
        // A child profile is held to the kids rating: isChild with a rating above maxKidAge is set
        // to kidsRating instead.
        if (truthy(req.f("isChild")) && rating > cat.maxKidAge) {
            rating = cat.kidsRating();
        }
        p.ageRating = rating;
        JsonObject o = ok("Your profile has been updated.");
        o.add("profile", profileJson(req, p));
        return o;
    }

    private Object deleteProfile(Req req) {
        Profile p = profileOf(req);
        if (p == null) {
            return failure(603, "Unknown profile.");
        }
        // The main profile is kept so the account always has the profile that Viewer and play fall
        // back to.
        if (p.main) {
            return failure(605, "The main profile can't be deleted.");
        }
        store.deleteProfile(p);
        return ok("The profile has been deleted.");
    }

    private Object setPin(Req req) {
        Profile p = profileOf(req);
        if (p == null) {
            return failure(603, "Unknown profile.");
        }
        String pin = req.f("pin");
        // Exactly four digits 0-9: "1234" passes, "123", "12a4" and "12345" fail.
        if (pin == null || !pin.matches("\\d{4}")) {
            return failure(606, "The PIN must be 4 digits.");
        }
        p.pin = pin;
        return ok("Your PIN has been saved.");
    }

    private Object verifyPin(Req req) {
        Profile p = profileOf(req);
        if (p == null) {
            return failure(603, "Unknown profile.");
        }
        // A profile without a PIN is reported with its own code, not as a mismatch.
        if (p.pin == null) {
            return failure(607, "This profile has no PIN.");
        }
        // A missing pin field is compared as null and fails as a wrong PIN.
        if (!p.pin.equals(req.f("pin"))) {
            return failure(608, "The PIN is incorrect.");
        }
        return ok("PIN verified.");
    }

    private Object deletePin(Req req) {
        Profile p = profileOf(req);
        if (p == null) {
            return failure(603, "Unknown profile.");
        }
        // Succeeds whether or not a PIN was set, and asks for no old PIN.
        p.pin = null;
        return ok("The PIN has been removed.");
    }

    private Object profileImages(Req req) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        // A search term is lower-cased and matched as a substring of the avatar id; without one
        // every avatar is listed.
        String search = req.q("search");
        for (Catalogue.AvatarGroup g : cat.avatars) {
            JsonObject group = new JsonObject();
            group.addProperty("name", g.name);
            JsonArray list = new JsonArray();
            for (Catalogue.Avatar a : g.list) {
                if (search == null || a.id.contains(search.toLowerCase(Locale.ROOT))) {
                    JsonObject image = new JsonObject();
                    image.addProperty("imgUrl", req.base + "/img/avatar/" + a.id + ".png");
                    list.add(image);
                }
            }
            group.add("list", list);
            // Each group appears under its own key, with a display name and the list, which may be
            // empty after filtering.
            o.add(g.key, group);
        }
        return o;
    }

    private Object updateAccount(Req req) {
        User u = store.user(req.q("uid"));
        if (u == null) {
            return failure(301, "Please sign in.");
        }
        String username = req.f("username");
        // The address may be sent, but only unchanged (case ignored); any other value gets 701.
        if (username != null && !username.equalsIgnoreCase(u.email)) {
            return failure(701, "The e-mail address of an account can't be changed.");
        }
        String name = req.f("firstname");
        if (name == null) {
            return failure(104, "Please enter your name.");
        }
        String password = req.form.get("password");
        // The password changes only when a new one is given: it needs the current password as
        // currpass and must pass validPassword.
        if (password != null && !password.isEmpty()) {
            if (!u.password.equals(req.form.get("currpass"))) {
                return failure(702, "Your current password is incorrect.");
            }
            if (!validPassword(password)) {
                return failure(105, "The password needs 8 or more characters with upper- and lower-case letters and a digit.");
            }
            u.password = password;
            // Changing the password ends every session, this device's included.
            u.sessions.clear();
            store.log("password of " + u.email + " changed; all sessions ended");
        }
        // Of the form's account fields, only the first name is written.
        u.fname = name;
        JsonObject o = ok("Your account has been updated.");
        o.add("user", userJson(req, u));
        return o;
    }

    private Object avatar(Req req) {
        User u = store.user(req.q("uid"));
        if (u == null) {
            return failure(301, "Please sign in.");
        }
        // DELETE clears the picture; any other method is an upload.
        if ("DELETE".equals(req.method)) {
            u.profImg = "";
            return ok("Your profile picture has been removed.");
        }
        // The upload must be a non-empty multipart part named file.
        byte[] file = req.files.get("file");
        if (file == null || file.length == 0) {
            return failure(801, "No picture was uploaded.");
        }
        // The stored name is served later under /img/upload/ by image.
        u.profImg = "/img/upload/" + store.storeUpload(u.uid, file);
        JsonObject o = ok("Your profile picture has been updated.");
        o.addProperty("prof_img", req.abs(u.profImg));
        return o;
    }

    private Object preferences(Req req) {
        User u = store.user(req.q("user"));
        if (u == null) {
            return failure(301, "Please sign in.");
        }
        String value = req.f("notification_email");
        // Without the field the setting stays as it was; the answer reports the current value
        // either way.
        if (value != null) {
            u.notificationEmail = truthy(value);
        }
        JsonObject o = ok("Your preferences have been saved.");
        o.addProperty("notification_email", u.notificationEmail);
        return o;
    }

    private Object channelConfig(Req req) {
        JsonObject config = new JsonObject();
        config.addProperty("channel", cat.channelName);
        // A deep copy, so changes to the response can't reach the catalogue's setting.
        config.add("setting", cat.setting.deepCopy());
        JsonObject o = ok("");
        o.add("config", config);
        return o;
    }

    // ---- catalogue objects -----------------------------------------------------------------------

    private String imageUrl(Req req, String kind, String id) {
        // Paths under /img/ are drawn by image, which picks size by kind and colour by id.
        return req.base + "/img/" + kind + "/" + id + ".png";
    }

    private boolean entitled(User u, Title t) {
        // Episodes are judged by their series as well: owning or renting either the episode or its
        // series counts.
        Title top = t.series != null ? t.series : t;
        // registered needs an account, paid a paid account, rental an active rental or ownership,
        // purchase ownership; any other type, such as "free", is open to all.
        switch (t.subscriberType) {
            case "registered":
                return u != null;
            case "paid":
                return u != null && u.paid;
            case "rental":
                return u != null && (store.rented(u, t.id) || store.rented(u, top.id)
                        || u.owned.contains(t.id) || u.owned.contains(top.id));
            case "purchase":
                return u != null && (u.owned.contains(t.id) || u.owned.contains(top.id));
            default:
                return true;
        }
    }

    /**
     * The listing object of one title for one viewer; most endpoints that list titles pass through
     * here, and play and continueItems adjust some of its fields.
     */
    private JsonObject item(Req req, Viewer v, Title t) {
        JsonObject o = new JsonObject();
        // For an episode, art, trailer and prices come from its series.
        Title top = t.series != null ? t.series : t;
        o.addProperty("id", t.id);
        o.addProperty("uid", t.id);
        o.addProperty("item_id", t.id);
        o.addProperty("title", t.title);
        o.addProperty("name", t.title);
        o.addProperty("type", t.type);
        o.addProperty("cust", cat.channelName);
        o.addProperty("description", t.description);
        o.addProperty("directors", t.directors);
        o.addProperty("cast", t.cast);
        List<String> genreNames = new ArrayList<>();
        // Genre ids become display names; an id the catalogue doesn't name is kept as it is.
        t.genres.forEach(g -> genreNames.add(cat.genres.getOrDefault(g, g)));
        o.addProperty("genres", String.join(", ", genreNames));
        o.addProperty("language", "English");
        o.addProperty("pub_year", t.pubYear);
        // Listings give durations and pause times in milliseconds, as the app's convertTime reads them.
        o.addProperty("duration", t.duration * 1000L);
        // The age rating goes out as a string.
        o.addProperty("age_rating", String.valueOf(t.ageRating));
        o.addProperty("rating_code", t.ratingCode);
        o.addProperty("subscriber_type", t.subscriberType);
        o.addProperty("streamtype", t.streamtype);
        JsonArray sub = new JsonArray();
        sub.add(cat.channelName);
        o.add("sub_channel", sub);
        o.addProperty("thumbnail", imageUrl(req, "poster", t.id));
        o.addProperty("thumbnail_land", imageUrl(req, "land", t.id));
        o.addProperty("thumb_land", imageUrl(req, "land", t.id));
        o.addProperty("promo_thumbnail_port", imageUrl(req, "poster", t.id));
        o.addProperty("full_bg_hd", imageUrl(req, "land", t.id));
        JsonObject titleImage = new JsonObject();
        titleImage.addProperty("url", imageUrl(req, "title", top.id));
        titleImage.addProperty("width", 300);
        titleImage.addProperty("height", 100);
        o.add("title_image", titleImage);
        // The trailer URL depends on the series' (or film's) flag and is empty when there is none.
        String trailer = top.trailer ? req.base + "/media/" + top.id + "-trailer.wav" : "";
        o.addProperty("media_trailer_url", trailer);
        JsonObject promo = new JsonObject();
        promo.addProperty("promo_video_url", trailer);
        o.add("promo_info", promo);
        o.addProperty("is_playback_available", true);
        o.addProperty("playback_err_msg", "");

        JsonObject products = new JsonObject();
        JsonArray purchaseType = new JsonArray();
        // Only offered products appear: a title with a buy price lists "buy" under purchase_type
        // and its price under est, a rent price "rent" under vod.
        if (top.buyPrice != null) {
            JsonObject est = new JsonObject();
            est.addProperty("HD", top.buyPrice);
            products.add("est", est);
            purchaseType.add("buy");
        }
        if (top.rentPrice != null) {
            JsonObject vod = new JsonObject();
            vod.addProperty("HD", top.rentPrice);
            products.add("vod", vod);
            purchaseType.add("rent");
        }
        o.add("product", products);
        o.add("purchase_type", purchaseType);

        User u = v.user;
        // Rental and ownership of the episode or its series both count, as in entitled.
        boolean rented = u != null && (store.rented(u, t.id) || store.rented(u, top.id));
        boolean own = u != null && (u.owned.contains(t.id) || u.owned.contains(top.id));
        o.addProperty("is_rented", rented);
        o.addProperty("is_own", own);
        if (rented) {
            JsonObject rentInfo = new JsonObject();
            // The later expiry of the episode's and the series' rental is reported.
            long until = Math.max(u.rentals.getOrDefault(t.id, 0L), u.rentals.getOrDefault(top.id, 0L));
            rentInfo.addProperty("expiration_date", until);
            o.add("rent_info", rentInfo);
        }
        Profile p = v.profile;
        // Watchlist, pause time (in milliseconds) and rating belong to the profile; a guest gets
        // false and zeros.
        o.addProperty("is_favorite", p != null && p.watchlist.contains(t.id));
        o.addProperty("pause_time", p == null ? 0 : p.pauses.getOrDefault(t.id, 0L));
        o.addProperty("rating_score", p == null ? 0 : p.ratings.getOrDefault(t.id, 0));

        if ("series".equals(t.type)) {
            // num_episodes sums the episodes of every season.
            o.addProperty("num_seasons", t.seasons.size());
            o.addProperty("num_episodes", t.seasons.values().stream().mapToInt(List::size).sum());
            // The episode to resume is the one lastPausedEpisode picks; the series carries it as
            // paused_episode.
            Title paused = p == null ? null : lastPausedEpisode(p, t);
            if (paused != null) {
                JsonObject pe = new JsonObject();
                pe.addProperty("item_id", paused.id);
                pe.addProperty("season", paused.season);
                pe.addProperty("episode", paused.episode);
                pe.addProperty("pause_time", p.pauses.get(paused.id));
                pe.addProperty("duration", paused.duration * 1000L);
                o.add("paused_episode", pe);
            }
        }
        // An episode also names its series, twice as ids and once as series_details.
        if (t.series != null) {
            o.addProperty("series_id", t.series.id);
            o.addProperty("series_item_id", t.series.id);
            o.addProperty("season", t.season);
            o.addProperty("episode", t.episode);
            JsonObject series = new JsonObject();
            series.addProperty("item_id", t.series.id);
            series.addProperty("title", t.series.title);
            series.add("sub_channel", sub.deepCopy());
            series.addProperty("subscriber_type", t.series.subscriberType);
            series.addProperty("streamtype", "vod");
            o.add("series_details", series);
        }
        return o;
    }

    private Title lastPausedEpisode(Profile p, Title series) {
        // The last matching key in the iteration order of the profile's pauses wins; setPause
        // re-inserts a title on each update, and continueItems reads that order as oldest to
        // newest.
        Title last = null;
        for (String id : p.pauses.keySet()) {
            Title t = cat.titles.get(id);
            if (t != null && t.series == series) {
                last = t;
            }
        }
        return last;
    }

    private JsonArray items(Req req, Viewer v, List<String> ids, String navFilter) {
        JsonArray a = new JsonArray();
        // The order follows ids; unknown ids, titles above the viewer's limit and titles outside
        // the nav filter are left out without an error.
        for (String id : ids) {
            Title t = cat.titles.get(id);
            if (t != null && v.allows(t) && matches(t, navFilter)) {
                a.add(item(req, v, t));
            }
        }
        return a;
    }

    private static boolean matches(Title t, String nav) {
        // movies keeps "vod" titles, shows keeps every other type; any other nav, or null, keeps
        // all.
        if ("movies".equals(nav)) {
            return "vod".equals(t.type);
        }
        if ("shows".equals(nav)) {
            return !"vod".equals(t.type);
        }
        return true;
    }

    // ---- navigation and shelves --------------------------------------------------------------

    private Object navigation(Req req, String nav) {
        Viewer v = new Viewer(req);
        JsonArray subCategories = new JsonArray();
        // Only shelves that exist are counted, so ids and positions run 1..n without gaps when a
        // listed shelf id is unknown.
        int position = 0;
        for (String id : cat.navigation.getOrDefault(nav, Collections.emptyList())) {
            Shelf s = cat.shelves.get(id);
            if (s == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", ++position);
            o.addProperty("name", s.name);
            o.addProperty("uname", s.id);
            o.addProperty("type", s.type);
            o.addProperty("sub_type", s.subType);
            // An external promo shelf carries its items inline, cut down to four fields copied
            // from the full item objects.
            if ("JTV_EXTERNAL_PROMO".equals(s.subType)) {
                JsonArray subShelf = new JsonArray();
                for (JsonElement e : items(req, v, s.items, nav)) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject entry = new JsonObject();
                    for (String key : new String[]{"item_id", "thumbnail", "subscriber_type", "sub_channel"}) {
                        entry.add(key, item.get(key));
                    }
                    subShelf.add(entry);
                }
                o.add("sub_shelf", subShelf);
            }
            o.addProperty("position", position);
            // The shelf URL carries nav, so shelf applies the same movie/show filter as this page,
            // plus the viewer's account and profile.
            o.addProperty("url", req.base + "/api/shelf/" + s.id + "?nav=" + nav + "&" + v.params()
                    + "&partner=__JTV__PARTNER__NAME__");
            subCategories.add(o);
        }
        JsonObject o = ok("");
        // The page name is nav with a capital first letter: "movies" becomes "Movies".
        o.addProperty("name", nav.substring(0, 1).toUpperCase(Locale.ROOT) + nav.substring(1));
        o.add("subCategories", subCategories);
        return o;
    }

    /** A shelf's items as an array; also the sub-shelf grid (/api/shelf/{id}/grid). */
    private Object shelf(Req req) {
        String rest = req.path.substring("/api/shelf/".length());
        // A trailing /grid is stripped, so /api/shelf/top/grid and /api/shelf/top name the same
        // shelf.
        String id = rest.endsWith("/grid") ? rest.substring(0, rest.length() - "/grid".length()) : rest;
        Shelf s = cat.shelves.get(id);
        if (s == null) {
            return failure(404, "Unknown shelf.");
        }
        Viewer v = new Viewer(req);
        String nav = req.q("nav");
        // A continue-watching shelf is built from the viewer's pause times rather than its item
        // list.
        if ("JTV_CONTINUE_WATCH".equals(s.type)) {
            return continueItems(req, v, nav);
        }
        JsonArray a;
        if ("JTV_CUSTOM".equals(s.type) || "JTV_CANVAS".equals(s.type)) {
            a = customCards(req, s);
        } else if ("JTV_SHELVE".equals(s.type)) {
            a = new JsonArray();
            for (String link : s.links) {
                Shelf target = cat.shelves.get(link);
                if (target == null) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", target.id);
                o.addProperty("item_id", target.id);
                o.addProperty("title", target.name);
                o.addProperty("name", target.name);
                o.addProperty("type", "shelf");
                o.addProperty("streamtype", "vod");
                o.addProperty("subscriber_type", "free");
                o.addProperty("shelf_type", "JTV_SHELVE");
                o.addProperty("shelf_name", s.name);
                o.addProperty("thumbnail", imageUrl(req, "land", "shelf-" + target.id));
                o.addProperty("thumbnail_land", imageUrl(req, "land", "shelf-" + target.id));
                o.add("product", new JsonObject());
                o.addProperty("url", req.base + "/api/shelf/" + target.id + "/grid?device_code=__JTV__DEVICE__CODE__"
                        + "&design=__JTV__UI__DESIGN__TYPE__&" + v.params() + "&partner=__JTV__PARTNER__NAME__");
                a.add(o);
            }
        } else {
            // Ordinary shelves list their titles, each tagged with the shelf's type and name; hero
            // (JTV_PROMO) items also get their art and tracking pixels.
            a = items(req, v, s.items, nav);
            for (int i = 0; i < a.size(); i++) {
                JsonObject o = a.get(i).getAsJsonObject();
                o.addProperty("shelf_type", s.type);
                o.addProperty("shelf_name", s.name);
                if ("JTV_PROMO".equals(s.type)) {
                    o.add("custom_shelf", customShelf(req, o.get("item_id").getAsString()));
                }
            }
        }
        return a;
    }

    /**
     * A custom shelf's cards: each has a title, background art (of the title its image names) and
     * one action button whose deep link the app routes (details, shelf, live TV ...). A canvas
     * card has a description and its own buttons (deep link, video, trailer), and its link is the
     * one behind its image.
     */
    private JsonArray customCards(Req req, Shelf s) {
        // Cards are numbered within the shelf, so item ids read like "s1-card-1", "s1-card-2".
        JsonArray a = new JsonArray();
        int n = 0;
        for (JsonObject card : s.cards) {
            // Each card needs image, title and link; a card with buttons also needs a description.
            String image = card.get("image").getAsString();
            JsonObject o = new JsonObject();
            o.addProperty("item_id", s.id + "-card-" + ++n);
            o.addProperty("title", card.get("title").getAsString());
            o.addProperty("type", "custom");
            o.addProperty("thumbnail", imageUrl(req, "land", image));
            JsonObject custom = new JsonObject();
            custom.add("bg_image", background(req, image));
            JsonObject link = new JsonObject();
            link.addProperty("action_link", card.get("link").getAsString());
            link.addProperty("action_type", "deepLink");
            JsonArray buttons = new JsonArray();
            // A canvas card (one with buttons) moves its link behind the background image and
            // lists its own buttons, taking link and type from each.
            if (card.has("buttons")) {
                o.addProperty("description", card.get("description").getAsString());
                custom.add("bg_deeplink", link);
                for (JsonElement b : card.getAsJsonArray("buttons")) {
                    JsonObject button = new JsonObject();
                    button.add("action_link", b.getAsJsonObject().get("link"));
                    button.add("action_type", b.getAsJsonObject().get("type"));
                    buttons.add(button);
                }
            } else {
                // A plain card has one button, its own link as a deep link.
                buttons.add(link);
            }
            // Every button names the shelf it came from.
            buttons.forEach(b -> b.getAsJsonObject().addProperty("action_shelf_name", s.name));
            custom.add("btn", buttons);
            o.add("custom_shelf", custom);
            a.add(o);
        }
        return a;
    }

    private JsonObject background(Req req, String id) {
        JsonObject background = new JsonObject();
        // Phone and tablet get the same landscape image.
        background.addProperty("bg_phone", imageUrl(req, "land", id));
        background.addProperty("bg_tab", imageUrl(req, "land", id));
        return background;
    }

    /** Hero-shelf extras: background and title art, and the tracking pixels the promo fires. */
    private JsonObject customShelf(Req req, String itemId) {
        JsonObject c = new JsonObject();
        // The same title image object is used for phone and tablet.
        c.add("bg_image", background(req, itemId));
        JsonObject title = new JsonObject();
        title.addProperty("url", imageUrl(req, "title", itemId));
        title.addProperty("width", 320);
        title.addProperty("height", 120);
        c.add("title_image_phone", title);
        c.add("title_image_tab", title);
        JsonObject pixels = new JsonObject();
        // All pixel URLs point at /pixel/, which records each hit under the pixel's name (see
        // pixel).
        String base = req.base + "/pixel/";
        pixels.addProperty("page_load", base + "page-load?item_id=" + itemId);
        JsonArray multi = new JsonArray();
        multi.add(base + "page-load-2?item_id=" + itemId);
        pixels.add("page_load_multi", multi);
        pixels.addProperty("play_trailer", base + "play-trailer?item_id=" + itemId);
        pixels.add("play_trailer_multi", new JsonArray());
        pixels.addProperty("video_tracking", base + "video?item_id=" + itemId);
        pixels.add("video_tracking_multi", new JsonArray());
        // The video event interval is 30000 ms.
        pixels.addProperty("video_event_interval", 30000);
        pixels.addProperty("repeat", false);
        c.add("tracking_pixel", pixels);
        return c;
    }

    private Object genreNavigation(Req req) {
        Viewer v = new Viewer(req);
        JsonArray list = new JsonArray();
        // One entry per catalogue genre, in the catalogue's order, each pointing at
        // /api/genre/{id} with the viewer's parameters.
        for (Map.Entry<String, String> g : cat.genres.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", g.getKey());
            o.addProperty("name", g.getValue());
            o.addProperty("url", req.base + "/api/genre/" + g.getKey() + "?" + v.params());
            list.add(o);
        }
        JsonObject o = ok("");
        o.addProperty("name", "Genres");
        o.add("subCategories", list);
        return o;
    }

    private Object genre(Req req) {
        String id = req.path.substring("/api/genre/".length());
        Viewer v = new Viewer(req);
        List<String> ids = new ArrayList<>();
        // Only top-level titles are matched, and no movie/show filter applies; the viewer's
        // maturity limit still does in items.
        for (Title t : cat.topLevel()) {
            if (t.genres.contains(id)) {
                ids.add(t.id);
            }
        }
        return items(req, v, ids, null);
    }

    private Object personalNavigation(Req req) {
        Viewer v = new Viewer(req);
        // Guests get a failure; the three personal shelves need an account.
        if (v.user == null) {
            return failure(301, "Please sign in.");
        }
        JsonArray list = new JsonArray();
        list.add(personalEntry(req, v, 1, "Watchlist", "JTV_WATCHLIST", "/api/watchlist"));
        list.add(personalEntry(req, v, 2, "Continue Watching", "JTV_CONTINUE_WATCH", "/api/continue-watching"));
        list.add(personalEntry(req, v, 3, "Rented", "JTV_RENTED", "/api/rented"));
        JsonObject o = ok("");
        o.addProperty("name", "My Stuff");
        o.add("subCategories", list);
        return o;
    }

    /**
     * Each entry points at a personal listing endpoint with the viewer's parameters.
     */
    private JsonObject personalEntry(Req req, Viewer v, int id, String name, String type, String path) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("type", type);
        o.addProperty("url", req.base + path + "?" + v.params() + "&partner=__JTV__PARTNER__NAME__");
        return o;
    }

    private Object shelfDetails(Req req) {
        String uname = req.q("uname");
        Shelf s = null;
        if (uname != null) {
            // The search runs over every shelf and later matches overwrite earlier ones, so the
            // last shelf (in map order) whose id or name matches, ignoring case, is returned.
            for (Shelf candidate : cat.shelves.values()) {
                if (candidate.id.equalsIgnoreCase(uname) || candidate.name.equalsIgnoreCase(uname)) {
                    s = candidate;
                }
            }
        }
        if (s == null) {
            // A miss uses result "error" and id -1 instead of failure's fields.
            JsonObject o = new JsonObject();
            o.addProperty("result", "error");
            o.addProperty("id", -1);
            o.addProperty("message", "Sorry! Couldn't find this shelf.");
            return o;
        }
        Viewer v = new Viewer(req);
        JsonObject o = ok("");
        // The id is the shelf's 1-based position in the catalogue's shelf order.
        o.addProperty("id", new ArrayList<>(cat.shelves.keySet()).indexOf(s.id) + 1);
        o.addProperty("uname", s.id);
        o.addProperty("name", s.name);
        o.addProperty("type", s.type);
        o.addProperty("url", req.base + "/api/shelf/" + s.id + "/grid?device_code=__JTV__DEVICE__CODE__&"
                + v.params() + "&token=__JTV__USER__TOKEN__");
        return o;
    }

    private Object channelList(Req req) {
        JsonArray list = new JsonArray();
        for (Channel c : cat.channels.values()) {
            list.add(channelJson(req, c));
        }
        JsonObject o = ok("");
        o.add("list", list);
        return o;
    }

    private JsonObject channelJson(Req req, Channel c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("item_id", c.id);
        o.addProperty("title", c.name);
        o.addProperty("name", c.name);
        o.addProperty("channel_name", c.name);
        o.addProperty("type", "live");
        o.addProperty("streamtype", "live");
        o.addProperty("subscriber_type", c.subscriberType);
        o.addProperty("age_rating", String.valueOf(c.ageRating));
        o.addProperty("logo_url", imageUrl(req, "logo", c.id));
        o.addProperty("thumbnail", imageUrl(req, "logo", c.id));
        o.addProperty("thumbnail_land", imageUrl(req, "land", c.id));
        // The channel page URL keeps the macros rather than this viewer's values.
        o.addProperty("nav_url", req.base + "/api/navigation/channel/" + c.id
                + "?email=__JTV__SUBSCRIBER__ID__&profile_id=__JTV__PROFILE__ID__&partner=__JTV__PARTNER__NAME__");
        o.add("product", new JsonObject());
        JsonArray sub = new JsonArray();
        sub.add(cat.channelName);
        o.add("sub_channel", sub);
        return o;
    }

    private Object channelNavigation(Req req) {
        // The channel id is the rest of the path.
        Channel c = cat.channels.get(req.path.substring("/api/navigation/channel/".length()));
        if (c == null) {
            return failure(404, "Unknown channel.");
        }
        Viewer v = new Viewer(req);
        // A channel page has one shelf, the channel's on-demand titles served by channelTitles.
        JsonObject shelf = new JsonObject();
        shelf.addProperty("id", 1);
        shelf.addProperty("name", c.name + " On Demand");
        shelf.addProperty("type", "JTV_SHELF");
        shelf.addProperty("sub_type", "");
        shelf.addProperty("url", req.base + "/api/channel-titles/" + c.id + "?" + v.params());
        JsonArray list = new JsonArray();
        list.add(shelf);
        JsonObject o = ok("");
        o.addProperty("name", c.name);
        o.addProperty("logo_url", imageUrl(req, "logo", c.id));
        o.add("subCategories", list);
        return o;
    }

    private Object channelTitles(Req req) {
        Channel c = cat.channels.get(req.path.substring("/api/channel-titles/".length()));
        if (c == null) {
            return failure(404, "Unknown channel.");
        }
        return items(req, new Viewer(req), c.titles, null);
    }

    // ---- titles ----------------------------------------------------------------------------------

    private Object itemDetails(Req req) {
        // A missing item_id is looked up as no title.
        Title t = req.q("item_id") == null ? null : cat.titles.get(req.q("item_id"));
        if (t == null) {
            return failure(1001, "Sorry, this title is not available.");
        }
        Viewer v = new Viewer(req);
        // A title above the profile's limit gets the same code 1001 as an unknown one, with
        // another message.
        if (!v.allows(t)) {
            return failure(1001, "Sorry, this title is not available for this profile.");
        }
        // The details reply is the item object itself, with code, result and message added.
        JsonObject o = item(req, v, t);
        o.addProperty("code", 0);
        o.addProperty("result", "success");
        o.addProperty("message", "");
        return o;
    }

    private Object episodes(Req req) {
        Title t = req.q("item_id") == null ? null : cat.titles.get(req.q("item_id"));
        JsonArray seasons = new JsonArray();
        // Failures give an empty array, not a failure object.
        if (t == null) {
            return seasons;
        }
        // An episode id is accepted and lists its own series.
        Title series = t.series != null ? t.series : t;
        Viewer v = new Viewer(req);
        // The limit is checked on the series only; its episodes are then listed without a
        // per-episode check.
        if (!v.allows(series)) {
            return seasons;
        }
        // Seasons appear in the iteration order of the series' season map.
        for (Map.Entry<Integer, List<Title>> e : series.seasons.entrySet()) {
            JsonObject season = new JsonObject();
            season.addProperty("season", e.getKey());
            season.addProperty("name", "Season " + e.getKey());
            JsonArray list = new JsonArray();
            e.getValue().forEach(ep -> list.add(item(req, v, ep)));
            season.add("episodes", list);
            seasons.add(season);
        }
        return seasons;
    }

    private Object related(Req req) {
        Title t = req.q("item_id") == null ? null : cat.titles.get(req.q("item_id"));
        if (t == null) {
            return failure(1001, "Sorry, this title is not available.");
        }
        Viewer v = new Viewer(req);
        JsonObject shelf = new JsonObject();
        shelf.addProperty("id", 1);
        shelf.addProperty("name", "More Like This");
        shelf.addProperty("type", "JTV_RECOMMENDED");
        shelf.addProperty("sub_type", "");
        // For an episode the related shelf points at its series' id.
        shelf.addProperty("url", req.base + "/api/related-items/" + (t.series != null ? t.series.id : t.id) + "?" + v.params());
        JsonArray list = new JsonArray();
        list.add(shelf);
        JsonObject o = ok("");
        o.add("subCategories", list);
        return o;
    }

    /** Titles sharing a genre with the given one, itself left out. */
    private Object relatedItems(Req req) {
        Title t = cat.titles.get(req.path.substring("/api/related-items/".length()));
        if (t == null) {
            return new JsonArray();
        }
        List<String> ids = new ArrayList<>();
        for (Title other : cat.topLevel()) {
            // Any shared genre counts; the title itself is skipped by identity.
            if (other != t && other.genres.stream().anyMatch(t.genres::contains)) {
                ids.add(other.id);
            }
        }
        return items(req, new Viewer(req), ids, null);
    }

    private Object search(Req req) {
        Viewer v = new Viewer(req);
        String query = req.q("q");
        JsonArray results = new JsonArray();
        if (query != null) {
            // Case-insensitive substring search over title, description, cast, directors and genre
            // names, e.g. "noir" finds a title whose genre is named "Film Noir".
            String needle = query.toLowerCase(Locale.ROOT);
            for (Title t : cat.topLevel()) {
                List<String> genreNames = new ArrayList<>();
                t.genres.forEach(g -> genreNames.add(cat.genres.getOrDefault(g, g)));
                String hay = (t.title + " " + t.description + " " + t.cast + " " + t.directors + " "
                        + String.join(" ", genreNames)).toLowerCase(Locale.ROOT);
                if (hay.contains(needle) && v.allows(t)) {
                    results.add(item(req, v, t));
                }
            }
            for (Channel c : cat.channels.values()) {
                // Channels are matched by name and held to the same maturity limit.
                if (c.name.toLowerCase(Locale.ROOT).contains(needle) && c.ageRating <= v.limit) {
                    results.add(channelJson(req, c));
                }
            }
        }
        Shelf recommended = cat.shelves.get("recommended");
        // The recommended shelf is sent with every answer, also without a query; a catalogue
        // without it gives an empty list.
        JsonArray reco = items(req, v, recommended == null ? Collections.emptyList() : recommended.items, null);
        JsonObject o = ok("");
        o.addProperty("org_query", query == null ? "" : query);
        o.addProperty("available", results.size());
        o.addProperty("start", 0);
        o.addProperty("limit", 50);
        o.addProperty("search_res_size", results.size());
        // The message depends on the query: none gives "Popular right now", no hits for "zzz"
        // gives 'No results for "zzz"', hits give "You may also like".
        o.addProperty("reco_message", query == null ? "Popular right now"
                : results.size() == 0 ? "No results for \"" + query + "\"" : "You may also like");
        o.addProperty("reco_sub_message", query == null ? "Start typing to search" : "Recommended for you");
        o.add("reco_result", reco);
        o.add("result", results);
        return o;
    }

    private Object rate(Req req) {
        Viewer v = new Viewer(req);
        if (v.user == null) {
            return failure(301, "Please sign in to rate titles.");
        }
        Title t = req.q("item_id") == null ? null : cat.titles.get(req.q("item_id"));
        if (t == null) {
            return failure(1001, "Sorry, this title is not available.");
        }
        int rating;
        try {
            // A missing rating is parsed as "" and so fails like any other non-number.
            rating = Integer.parseInt(req.q("rating") == null ? "" : req.q("rating"));
        } catch (NumberFormatException e) {
            return failure(901, "Unknown rating.");
        }
        // Only three values are accepted: 0 clears the profile's rating, 1 and 10 set it; 5 gets
        // 901.
        if (rating == 0) {
            v.profile.ratings.remove(t.id);
        } else if (rating == 10 || rating == 1) {
            v.profile.ratings.put(t.id, rating);
        } else {
            return failure(901, "Unknown rating.");
        }
        JsonObject o = ok("Thanks for rating.");
        o.addProperty("rating_score", rating);
        return o;
    }

    // ---- watch list, pause times, rentals --------------------------------------------------------

    private Object watchlistUpdate(Req req) {
        Viewer v = new Viewer(req);
        if (v.user == null) {
            return failure(301, "Please sign in to use the watchlist.");
        }
        // items may hold several comma-separated ids; blanks between commas are skipped.
        String items = req.q("items");
        if (items == null) {
            return failure(902, "No title was given.");
        }
        List<String> ids = new ArrayList<>();
        for (String id : items.split(",")) {
            if (!id.trim().isEmpty()) {
                // Every id is checked before any change, so one unknown id leaves the watchlist as
                // it was.
                if (!cat.titles.containsKey(id.trim())) {
                    return failure(1001, "Sorry, this title is not available.");
                }
                ids.add(id.trim());
            }
        }
        boolean remove = truthy(req.q("remove"));
        for (String id : ids) {
            if (remove) {
                v.profile.watchlist.remove(id);
            } else {
                // Removing before adding moves a title already listed to the end of the
                // watchlist's order, which watchlist shows first.
                v.profile.watchlist.remove(id);
                v.profile.watchlist.add(id);
            }
        }
        return ok(remove ? "Removed from your watchlist." : "Added to your watchlist.");
    }

    private Object watchlist(Req req) {
        Viewer v = new Viewer(req);
        if (v.user == null) {
            return new JsonArray();
        }
        // A copy is reversed so the newest addition is listed first without changing the profile's
        // list.
        List<String> ids = new ArrayList<>(v.profile.watchlist);
        Collections.reverse(ids);
        return items(req, v, ids, null);
    }

    private Object continueWatching(Req req) {
        return continueItems(req, new Viewer(req), null);
    }

    /**
     * Paused titles, newest first; a series' paused episodes come together as one "episodic" entry.
     * Each entry's "selected" is the title (for a series the newest episode) that its tile shows.
     */
    private JsonArray continueItems(Req req, Viewer v, String nav) {
        JsonArray a = new JsonArray();
        // Without a profile (a guest) there is nothing to list.
        if (v.profile == null) {
            return a;
        }
        // Reversed, so the newest pause comes first.
        List<String> ids = new ArrayList<>(v.profile.pauses.keySet());
        Collections.reverse(ids);
        Map<Title, JsonObject> seriesEntries = new LinkedHashMap<>();
        for (String id : ids) {
            Title t = cat.titles.get(id);
            // Episodes are filtered by their series' type, so a shows page keeps them and a movies
            // page drops them.
            if (t == null || !v.allows(t) || !matches(t.series != null ? t.series : t, nav)) {
                continue;
            }
            JsonObject selected = new JsonObject();
            selected.addProperty("id", t.id);
            selected.addProperty("item_id", t.id);
            selected.addProperty("season", t.season);
            selected.addProperty("episode", t.episode);
            // A film gets its own entry, with itself as selected.
            if (t.series == null) {
                JsonObject film = item(req, v, t);
                film.add("selected", selected);
                a.add(film);
                continue;
            }
            // The first (newest) paused episode of a series creates its entry; later episodes only
            // join selected_list. Pauses of s1e2, film F, then s1e3 give: the series (selected
            // s1e3, list s1e3 and s1e2), then F.
            JsonObject entry = seriesEntries.get(t.series);
            if (entry == null) {
                // The tile shows the newest paused episode, which the series' play resumes.
                entry = item(req, v, t.series);
                entry.addProperty("type", "episodic");
                // The series entry takes the duration and pause time of its newest paused episode,
                // in milliseconds.
                entry.addProperty("duration", t.duration * 1000L);
                entry.addProperty("pause_time", v.profile.pauses.get(t.id));
                entry.add("selected", selected);
                entry.add("selected_list", new JsonArray());
                seriesEntries.put(t.series, entry);
                a.add(entry);
            }
            entry.getAsJsonArray("selected_list").add(selected);
        }
        return a;
    }

    private Object setPause(Req req) {
        Viewer v = new Viewer(req);
        if (v.user == null) {
            return failure(301, "Please sign in.");
        }
        // Several comma-separated ids get the same pause time.
        String items = req.q("item_id");
        if (items == null) {
            return failure(902, "No title was given.");
        }
        long ms;
        try {
            String raw = req.q("pause_time");
            // The value is URL-decoded before parsing; a missing value counts as 0.
            ms = raw == null ? 0 : Long.parseLong(java.net.URLDecoder.decode(raw, StandardCharsets.UTF_8));
        } catch (NumberFormatException e) {
            return failure(903, "Bad pause time.");
        }
        for (String id : items.split(",")) {
            Title t = cat.titles.get(id.trim());
            if (t == null) {
                return failure(1001, "Sorry, this title is not available.");
            }
            // Removing first re-inserts the title at the end of the pauses order, which
            // continueItems and lastPausedEpisode read as newest.
            v.profile.pauses.remove(t.id);
            // 0 or less takes the title off Continue Watching; a positive time is held to the
            // title's length: 1,500,000 ms on a 1200 s title is stored as 1,200,000.
            if (ms > 0) {
                v.profile.pauses.put(t.id, Math.min(ms, t.duration * 1000L));
            }
            store.log("pause time of " + t.id + " set to " + ms / 1000 + " s for " + v.user.email);
        }
        return ok(ms > 0 ? "Position saved." : "Removed from Continue Watching.");
    }

    private Object rented(Req req) {
        Viewer v = new Viewer(req);
        JsonArray a = new JsonArray();
        if (v.user == null) {
            return a;
        }
        List<String> ids = new ArrayList<>();
        // Rentals whose store.rented check passes are listed first, then owned titles not already
        // listed.
        for (String id : v.user.rentals.keySet()) {
            if (store.rented(v.user, id)) {
                ids.add(id);
            }
        }
        for (String id : v.user.owned) {
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        return items(req, v, ids, null);
    }

    // ---- prices and purchases ---------------------------------------------------------------------

    private Object prices(Req req) {
        Title t = req.q("item_id") == null ? null : cat.titles.get(req.q("item_id"));
        if (t == null) {
            return failure(1001, "Sorry, this title is not available.");
        }
        Title top = t.series != null ? t.series : t;
        // Prices are those of the series for an episode; a title with neither price gets 1002.
        if (!top.forSale()) {
            return failure(1002, "This title is not for sale.");
        }
        JsonObject o = ok("");
        o.addProperty("item_id", t.id);
        JsonArray est = new JsonArray();
        if (top.buyPrice != null) {
            est.add(offer("single", "Buy " + top.title + " to keep", top.buyPrice));
        }
        JsonArray ivod = new JsonArray();
        if (top.rentPrice != null) {
            ivod.add(offer("single", "Rent " + top.title + " for 48 hours", top.rentPrice));
        }
        o.add("est", est);
        o.add("ivod", ivod);
        User u = store.user(req.q("email"));
        // The wallet balance of the account in email, 0 for a guest, lets the app offer wallet
        // payment.
        o.addProperty("wallet_balance", u == null ? 0 : u.walletBalance);
        return o;
    }

    private static JsonObject offer(String type, String description, double price) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("season", 0);
        o.addProperty("description", description);
        JsonObject product = new JsonObject();
        product.addProperty("type", "HD");
        // The price goes out in cents and as text with two decimals and a US locale, so 3.99 gives
        // 399 and "3.99".
        product.addProperty("price", Math.round(price * 100));
        product.addProperty("display_price", String.format(Locale.US, "%.2f", price));
        JsonArray products = new JsonArray();
        products.add(product);
        o.add("products", products);
        return o;
    }

    private Object priceLookup(Req req) {
        Title t = req.q("item_id") == null ? null : cat.titles.get(req.q("item_id"));
        if (t == null) {
            return failure(1001, "Sorry, this title is not available.");
        }
        Title top = t.series != null ? t.series : t;
        // buy..., or est, takes the buy price; rent..., or ivod, the rent price; anything else,
        // including a missing type, gets 1002.
        String kind = req.q("product_type") == null ? "" : req.q("product_type").toLowerCase(Locale.ROOT);
        Double price = kind.startsWith("buy") || kind.equals("est") ? top.buyPrice
                : kind.startsWith("rent") || kind.equals("ivod") ? top.rentPrice : null;
        if (price == null) {
            return failure(1002, "This title is not for sale that way.");
        }
        User u = store.user(req.q("email"));
        double wallet = u == null ? 0 : u.walletBalance;
        // Only a quote: the wallet pays what it can. Wallet 2.00 on a 3.99 price gives
        // deducted_price_cent 200, remaining price 1.99 and is_zero_trans false. grant is where
        // the balance changes.
        double deducted = Math.min(wallet, price);
        // The product id names the kind and the series or film, e.g.
        // "com.zennolia.retrocrush.rent.t1" for renting t1.
        String productId = "com.zennolia.retrocrush." + (kind.startsWith("buy") || kind.equals("est") ? "buy" : "rent")
                + "." + top.id;
        JsonObject o = ok("");
        o.addProperty("trans_product_id", productId);
        o.addProperty("price", price);
        o.addProperty("quality", req.q("quality") == null ? "HD" : req.q("quality"));
        o.addProperty("purchase_type", "single");
        o.addProperty("season", req.q("season") == null ? "0" : req.q("season"));
        JsonObject deduct = new JsonObject();
        deduct.addProperty("is_zero_trans", deducted >= price);
        deduct.addProperty("trans_product_id", productId);
        deduct.addProperty("price", price - deducted);
        deduct.addProperty("deducted_price_cent", Math.round(deducted * 100));
        JsonObject more = new JsonObject();
        more.add("deduct_info", deduct);
        o.add("more_info", more);
        return o;
    }

    private Object transaction(Req req) {
        if (req.json == null) {
            return failure(2, "A JSON body is required.");
        }
        // The body is only recorded; no account or title changes.
        JsonObject entry = req.json.deepCopy();
        store.record("transaction", entry);
        return ok("The transaction has been recorded.");
    }

    /**
     * Grants a bought or rented title. A store purchase token can't be verified from here, so only
     * a purchase paid wholly from the account's wallet is granted; billing stays unpaid.
     */
    private Object grant(Req req) {
        if (req.json == null) {
            return failure(2, "A JSON body is required.");
        }
        // The request is recorded before any check, so failed attempts are kept too.
        store.record("grant", req.json.deepCopy());
        User u = store.user(req.j("user_name"));
        Title t = req.j("item_id") == null ? null : cat.titles.get(req.j("item_id"));
        if (u == null || t == null) {
            return failure(1001, "Unknown account or title.");
        }
        Title top = t.series != null ? t.series : t;
        // Any type other than "buy" (case ignored) is a rental.
        boolean buy = "buy".equalsIgnoreCase(req.j("type"));
        Double price = buy ? top.buyPrice : top.rentPrice;
        if (price == null) {
            return failure(1002, "This title is not for sale that way.");
        }
        // Only wallet payments are granted, and only when the balance covers the whole price.
        if (!truthy(req.j("is_wallet_selected")) || u.walletBalance < price) {
            return failure(402, "The payment could not be verified with the store.");
        }
        u.walletBalance -= price;
        if (buy) {
            // Ownership and rentals are kept under the series or film id, which entitled and item
            // check besides the episode id.
            u.owned.add(top.id);
        } else {
            // The rental runs from now for the store's rental period, as an absolute expiry in
            // milliseconds.
            u.rentals.put(top.id, System.currentTimeMillis() + Store.RENTAL_MS);
        }
        return ok(buy ? "The title is yours." : "The title is rented for 48 hours.");
    }

    // ---- playback ------------------------------------------------------------------------------------

    private static JsonObject playError(int code, String message) {
        // Play errors use err_msg where other failures use message.
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("result", "failure");
        o.addProperty("err_code", code);
        o.addProperty("err_msg", message);
        return o;
    }

    private Object play(Req req) {
        Title t = req.q("item_id") == null ? null : cat.titles.get(req.q("item_id"));
        // A series without any season is reported like an unknown title.
        if (t == null || "series".equals(t.type) && t.seasons.isEmpty()) {
            return playError(1001, "Sorry, this title is not available.");
        }
        // Account and profile come from the JSON body; a profile of another account, or none,
        // falls back to the account's main profile.
        User u = store.user(req.j("subId"));
        Profile p = req.j("profileId") == null ? null : store.profiles.get(req.j("profileId"));
        if (p == null || p.owner != u) {
            p = u == null ? null : u.mainProfile();
        }
        if ("series".equals(t.type)) {
            // A series plays its newest paused episode, else its first.
            Title paused = p == null ? null : lastPausedEpisode(p, t);
            // A series plays its newest paused episode, else the first episode of its first season
            // in map order.
            t = paused != null ? paused : t.seasons.values().iterator().next().get(0);
        }
        // The limit is checked on the episode that will actually play.
        int limit = p == null ? cat.adultRating() : p.ageRating;
        if (t.ageRating > limit) {
            return playError(1003, "This title is not available for this profile.");
        }
        Title top = t.series != null ? t.series : t;
        // Either flag plays the trailer of the series or film, which needs no entitlement.
        boolean trailer = truthy(req.j("isTrailer")) || truthy(req.j("isExternalPromo"));
        if (trailer && !top.trailer) {
            return playError(1004, "There is no trailer for this title.");
        }
        if (!trailer && !entitled(u, t)) {
            String message;
            // The message follows the subscriber type; entitled grants every other type, so the
            // default branch is reached only for "purchase".
            switch (t.subscriberType) {
                case "registered":
                    message = "Please sign in to watch this title.";
                    break;
                case "paid":
                    message = "You have to subscribe to watch this title.";
                    break;
                case "rental":
                    message = "You must rent this title to watch it.";
                    break;
                default:
                    message = "You must buy this title to watch it.";
            }
            return playError(403, message);
        }
        // viewerFor rebuilds the Viewer from the account and profile settled above, so details
        // show that profile's pause, rating and watchlist.
        JsonObject details = item(req, viewerFor(u, p), t);
        // The player reads its title's duration in seconds (SetPauseTimeParser, the cast session).
        details.addProperty("duration", t.duration);
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("item_id", t.id);
        o.addProperty("title", t.series != null ? t.series.title : t.title);
        // The media path is the title id, or the series/film id with "-trailer", both served by
        // media.
        o.addProperty("url", req.base + "/media/" + (trailer ? top.id + "-trailer" : t.id) + ".wav");
        o.addProperty("streamtype", trailer ? "vod" : t.streamtype);
        o.addProperty("content_type", trailer ? "trailer" : t.type);
        // Playback duration is in seconds (a trailer reports 60); pause_time stays in
        // milliseconds.
        o.addProperty("duration", trailer ? 60 : t.duration);
        o.addProperty("pause_time", trailer || p == null ? 0 : p.pauses.getOrDefault(t.id, 0L));
        o.addProperty("session_id", store.hex(16));
        o.addProperty("is_drm_encrypted", false);
        JsonObject drm = new JsonObject();
        drm.addProperty("wv_dash_url", "");
        drm.addProperty("wv_key", "");
        drm.addProperty("wv_drm_server", "");
        drm.addProperty("drm_server", "");
        o.add("drm_info", drm);
        o.addProperty("bif_url", "");
        // Subtitles are served by media from the title id with ".vtt".
        o.addProperty("subtitle_url", req.base + "/media/" + t.id + ".vtt");
        o.addProperty("cc_url_vtt", req.base + "/media/" + t.id + ".vtt");
        o.addProperty("embedded_subtitles", false);
        // A title with cue points gets its ad tag, the app's adUrlMacros filled in (the player
        // adds the random number); the ad server answers that it has no ads.
        String adTag = trailer || t.adTag.isEmpty() ? "" : adTag(req, t.adTag);
        // Cue points are sent only together with an ad tag.
        o.addProperty("cuepoints", adTag.isEmpty() ? "" : t.cuepoints);
        o.addProperty("pre_roll_url", adTag);
        o.addProperty("mid_roll_url", adTag);
        o.addProperty("post_roll_url", "");
        o.add("preroll", new JsonArray());
        o.addProperty("iris_id", "");
        o.add("iris_context", new JsonArray());
        o.addProperty("err_msg", "");
        o.addProperty("err_code", 0);
        o.addProperty("is_promo", truthy(req.j("isExternalPromo")));
        o.addProperty("trailer", trailer);
        if (t.series != null) {
            o.addProperty("series_id", t.series.id);
        }
        o.add("details", details);
        // The next episode follows across season boundaries; its notice starts 30 seconds before
        // the end, never before 0: a 20 s episode starts it at 0.
        Title next = trailer ? null : nextEpisode(t);
        if (next != null) {
            JsonObject n = item(req, viewerFor(u, p), next);
            n.addProperty("notification_start_time", Math.max(0, t.duration - 30));
            n.addProperty("notification_duration", 15);
            o.add("next_item", n);
        }
        store.log("play " + t.id + (trailer ? " (trailer)" : "") + " for " + (u == null ? "a guest" : u.email));
        return o;
    }

    private static String adTag(Req req, String path) {
        // Each macro key in the body's adUrlMacros is replaced in the absolute URL by its
        // URL-encoded value, a JSON null by an empty string; without an object there, the URL is
        // returned as it is.
        String url = req.abs(path);
        JsonElement macros = req.json == null ? null : req.json.get("adUrlMacros");
        if (macros == null || !macros.isJsonObject()) {
            return url;
        }
        for (Map.Entry<String, JsonElement> m : macros.getAsJsonObject().entrySet()) {
            url = url.replace(m.getKey(), enc(m.getValue().isJsonNull() ? "" : m.getValue().getAsString()));
        }
        return url;
    }

    private Viewer viewerFor(User u, Profile p) {
        // A Req holding only the two query keys, so Viewer applies the same account and profile
        // rules as for real requests.
        Req req = new Req();
        if (u != null) {
            req.query.put("email", u.email);
        }
        if (p != null) {
            req.query.put("profile_id", p.id);
        }
        return new Viewer(req);
    }

    private static Title nextEpisode(Title t) {
        if (t.series == null) {
            return null;
        }
        List<Title> all = new ArrayList<>();
        // All episodes in season order, so the episode after the last of a season is the first of
        // the next; the series' final episode has none.
        t.series.seasons.values().forEach(all::addAll);
        int at = all.indexOf(t);
        return at >= 0 && at + 1 < all.size() ? all.get(at + 1) : null;
    }

    // ---- live TV -------------------------------------------------------------------------------------

    private JsonArray programmes(Channel c, long dayStart) {
        JsonArray list = new JsonArray();
        // Programmes repeat the channel's schedule from midnight until the day is covered; the
        // last may run past midnight, which is_end_next_day marks.
        long dayEnd = dayStart + 24 * 3600 * 1000L;
        long at = dayStart;
        int i = 0;
        // An empty schedule gives an empty list.
        while (at < dayEnd && !c.schedule.isEmpty()) {
            Catalogue.Programme p = c.schedule.get(i++ % c.schedule.size());
            // A programme of 90 minutes from midnight ends at 5,400,000 ms after dayStart, where
            // the next begins.
            long end = at + p.minutes * 60 * 1000L;
            JsonObject o = new JsonObject();
            o.addProperty("channel_id", c.id);
            o.addProperty("title", p.title);
            o.addProperty("item_id", p.itemId);
            o.addProperty("schedule_timestamp", at);
            o.addProperty("schedule_end_timestamp", end);
            o.addProperty("is_end_next_day", end > dayEnd);
            list.add(o);
            at = end;
        }
        return list;
    }

    private static long startOfDay() {
        long now = System.currentTimeMillis();
        long offset = TimeZone.getDefault().getOffset(now);
        // Local midnight as epoch milliseconds: the time is shifted by the default zone's offset,
        // floored to whole days and shifted back; at 23:00 UTC with an offset of +1 h the result
        // is 23:00 UTC, which is local midnight.
        return (now + offset) / (24 * 3600 * 1000L) * (24 * 3600 * 1000L) - offset;
    }

    private Object epg(Req req) {
        Viewer v = new Viewer(req);
        JsonArray list = new JsonArray();
        long day = startOfDay();
        for (Channel c : cat.channels.values()) {
            // Channels above the viewer's limit are left out of the guide.
            if (c.ageRating > v.limit) {
                continue;
            }
            JsonObject o = channelJson(req, c);
            JsonObject schedule = new JsonObject();
            schedule.add("list", programmes(c, day));
            o.add("schedule_model", schedule);
            list.add(o);
        }
        JsonObject o = ok("");
        o.add("list", list);
        return o;
    }

    private Object schedule(Req req) {
        String id = req.q("channel_id");
        // The channel id is URL-decoded before the lookup.
        Channel c = id == null ? null : cat.channels.get(java.net.URLDecoder.decode(id, StandardCharsets.UTF_8));
        if (c == null) {
            return failure(404, "Unknown channel.");
        }
        JsonObject o = ok("");
        o.addProperty("channel_id", c.id);
        o.add("list", programmes(c, startOfDay()));
        return o;
    }

    private Object livePlay(Req req) {
        String id = req.q("channel_id");
        Channel c = id == null ? null : cat.channels.get(java.net.URLDecoder.decode(id, StandardCharsets.UTF_8));
        if (c == null) {
            return playError(404, "Unknown channel.");
        }
        Viewer v = new Viewer(req);
        // Limit, then sign-in, then subscription: a guest on a paid channel gets the sign-in
        // message only if the channel is "registered".
        if (c.ageRating > v.limit) {
            return playError(1003, "This channel is not available for this profile.");
        }
        User u = v.user;
        if ("registered".equals(c.subscriberType) && u == null) {
            return playError(403, "Please sign in to watch this channel.");
        }
        if ("paid".equals(c.subscriberType) && (u == null || !u.paid)) {
            return playError(403, "You have to subscribe to watch this channel.");
        }
        String now = "";
        long time = System.currentTimeMillis();
        // The programme on now is the one whose slot holds the current time; its title is added to
        // the channel name.
        for (var e : programmes(c, startOfDay())) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("schedule_timestamp").getAsLong() <= time && time < p.get("schedule_end_timestamp").getAsLong()) {
                now = p.get("title").getAsString();
            }
        }
        // Two separate channel objects, so the fields set on the answer below don't change the
        // nested details.
        JsonObject details = channelJson(req, c);
        JsonObject o = channelJson(req, c);
        o.addProperty("title", c.name + (now.isEmpty() ? "" : ": " + now));
        // Live media is served by media under live/ plus the channel id.
        o.addProperty("url", req.base + "/media/live/" + c.id + ".wav");
        o.addProperty("session_id", store.hex(16));
        o.addProperty("genres", "");
        o.addProperty("language", "English");
        o.addProperty("duration", 0);
        o.addProperty("pause_time", 0);
        o.addProperty("is_drm_encrypted", false);
        o.addProperty("err_msg", "");
        o.addProperty("err_code", 0);
        o.add("details", details);
        return o;
    }

    // ---- files, pixels -------------------------------------------------------------------------------

    private Object pixel(Req req) {
        JsonObject entry = new JsonObject();
        // The pixel name is the path after /pixel/; it is stored with the query.
        entry.addProperty("pixel", req.path.substring("/pixel/".length()));
        entry.add("query", BackendServer.GSON.toJsonTree(req.query));
        store.record("pixel", entry);
        return new Raw(200, "image/gif", Media.pixelGif());
    }

    private Object image(Req req) {
        String[] parts = req.path.substring("/img/".length()).split("/");
        // Only kind/name paths are served; deeper or shallower paths get 404.
        if (parts.length != 2) {
            return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        String kind = parts[0];
        String name = parts[1];
        // Uploaded pictures are served as stored, as JPEG.
        if (kind.equals("upload")) {
            byte[] bytes = store.uploads.get(name);
            return bytes == null ? new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8))
                    : new Raw(200, "image/jpeg", bytes);
        }
        // A trailing ".png" is stripped to give the id.
        String id = name.endsWith(".png") ? name.substring(0, name.length() - 4) : name;
        // Colour precedence: title, then channel, then avatar, else the one Media derives from the
        // id.
        String colour = Media.colourFor(id);
        Title t = cat.titles.get(id);
        Channel c = cat.channels.get(id);
        Catalogue.Avatar a = cat.avatar(id);
        if (t != null) {
            colour = t.colour;
        } else if (c != null) {
            colour = c.colour;
        } else if (a != null) {
            colour = a.colour;
        }
        int[] size;
        // Size depends on kind (poster 180x270, landscape 320x180, title and logo 240x80, avatar
        // 128x128, else 64x64).
        switch (kind) {
            case "poster":
                size = new int[]{180, 270};
                break;
            case "land":
                size = new int[]{320, 180};
                break;
            case "title":
            case "logo":
                size = new int[]{240, 80};
                break;
            case "avatar":
                size = new int[]{128, 128};
                break;
            default:
                size = new int[]{64, 64};
        }
        return new Raw(200, "image/png", Media.png(colour, size[0], size[1]));
    }

    private Object media(Req req) {
        String name = req.path.substring("/media/".length());
        if (name.endsWith(".vtt")) {
            // Subtitles exist only for titles; the cue text is the title.
            Title t = cat.titles.get(name.substring(0, name.length() - 4));
            return t == null ? new Raw(404, "text/plain", new byte[0])
                    : new Raw(200, "text/vtt", Media.vtt(t.title, 10));
        }
        if (!name.endsWith(".wav")) {
            return new Raw(404, "text/plain", new byte[0]);
        }
        String id = name.substring(0, name.length() - 4);
        // Channels and trailers play a 10 s clip; a title plays as long as its catalogue duration
        // (LIVE_SECONDS for a live asset, which has none), long enough for pause-time reports.
        int seconds = 10;
        if (id.startsWith("live/")) {
            id = id.substring("live/".length());
            if (!cat.channels.containsKey(id)) {
                return new Raw(404, "text/plain", new byte[0]);
            }
        } else {
            // A trailer id is checked against its title; trailers get 10 seconds regardless of
            // length.
            String titleId = id.endsWith("-trailer") ? id.substring(0, id.length() - "-trailer".length()) : id;
            if (!cat.titles.containsKey(titleId)) {
                return new Raw(404, "text/plain", new byte[0]);
            }
            int duration = cat.titles.get(titleId).duration;
            seconds = !titleId.equals(id) ? 10 : duration > 0 ? duration : LIVE_SECONDS;
        }
        // The id's hash is passed to Media.wav, so the same path gives the same argument on every
        // request.
        return new Raw("audio/wav", Media.wav(seconds, id.hashCode()));
    }
}
