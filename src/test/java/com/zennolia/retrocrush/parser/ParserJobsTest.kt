/*
 * Runs whole user jobs through the app's parser classes against BackendServer, inheriting the
 * server start, config load and signIn helper from BackendParserTest. Every call goes through
 * await, so steps run strictly in order and each request sees the server state the earlier ones
 * left: a registered account, a PIN, a watchlist entry or a pause point. The jobs cover sign-up
 * and sign-out, kids profiles, the watchlist, browsing and search, continue watching, and live
 * channels.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.backend.BackendServer
import com.zennolia.retrocrush.model.AssetDetailsModel
import com.zennolia.retrocrush.model.ProfileModel
import com.zennolia.retrocrush.model.UpdateSubProfileModel
import com.zennolia.retrocrush.model.WatchlistContinueModel
import com.zennolia.retrocrush.utils.getUserEmail
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** One job of each area, driven through the app's parsers against the backend stand-in. */
class ParserJobsTest : BackendParserTest() {

    /**
     * Maps a JSONArray to its JSONObjects by index so that single, first and none can be used.
     * getJSONObject throws if an element is not an object.
     */
    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

    @Test
    fun signUpWithTheMailedCodeThenSignInCheckTheSessionAndSignOut() {
        val email = "ada@example.com"
        // An unknown address must first pass checkEmail with "success", and getOtp must report
        // code 0, before any code exists to read back.
        assertEquals("success", await<JSONObject?> { CheckEmailParser().checkEmail(email, it) }!!.getString("result"))
        assertEquals(0, await<JSONObject?> { SentOtpParser().getOtp(email, it) }!!.getInt("code"))

        // The one-time code is read from BackendServer's log for this address, not from any parser
        // reply.
        val code = BackendServer.lastCodeInLog(email)
        val verified = await<Any?> { done -> VerifyOtpParser().otpVerify(email, code) { ok, _, _ -> done(ok) } }
        assertEquals(true, verified)
        val registered = await<Boolean?> { done ->
            NewRegistrationParser().registerUser(email, "Ada", "Lovelace", "Analytic1", "true") { ok, _ -> done(ok) }
        }
        assertEquals(true, registered)

        // Signing in stores the user, so getUserEmail then returns the address that was just
        // registered.
        signIn(email, "Analytic1")
        assertEquals(email, getUserEmail())
        val session = await<Boolean?> { done -> AuthenticationParser().authenticateUser { ok, _ -> done(ok) } }
        assertEquals(true, session)

        assertEquals(true, await<Boolean?> { LogoutParser().callLogoutParser(it) })
        // The same authenticateUser call answers true before logout and false after it, which
        // shows the sign-out reached the session check.
        assertEquals(false, await<Boolean?> { done -> AuthenticationParser().authenticateUser { ok, _ -> done(ok) } })
    }

    @Test
    fun addAKidsProfileLockItWithAPinAndDeleteIt() {
        // signIn's returned user object is what addUserProfile is given.
        val user = signIn("viewer@example.com", "Retro1234")
        assertEquals(0, await<JSONObject?> { AddSubProfileParser().addUserProfile(user, "Kiddo", true, it) }!!.getInt("code"))

        // A local function, so every call refetches the list; the last assertion therefore sees
        // the state after deletion.
        fun profiles() = await<JSONObject?> { ProfileDetailsParser().getMultipleProfiles(it) }!!.getJSONArray("profiles").objects()
        val kid = profiles().single { it.getString("profileName") == "Kiddo" }
        assertTrue(kid.getBoolean("isChild"))
        // Only id and ageRating are filled in, and this one model is passed to the PIN and delete
        // calls.
        val profile = ProfileModel(id = kid.getString("id"), ageRating = kid.getInt("ageRating"))

        // The last positional argument, "2468", is the value later accepted as the PIN. The others
        // are left empty, false or 0.
        val pin = UpdateSubProfileModel("", false, "", false, 0, "2468")
        // These parsers answer through an Any? callback, so the result is cast. Any other type
        // fails the test with a ClassCastException.
        assertEquals(0, (await<Any?> { UpdateProfilePinParser().updateProfilePin(profile, pin, it) } as JSONObject).getInt("code"))
        // A wrong PIN still gets an answer, with result "failure", rather than a null.
        val wrong = await<Any?> { VerifyProfilePinParser().verifyPin(profile, "1111", it) } as JSONObject
        assertEquals("failure", wrong.getString("result"))
        val right = await<Any?> { VerifyProfilePinParser().verifyPin(profile, "2468", it) } as JSONObject
        assertEquals("success", right.getString("result"))

        assertEquals(0, await<JSONObject?> { DeleteProfileParser().callDeleteProfile(profile, it) }!!.getInt("code"))
        assertTrue(profiles().none { it.getString("profileName") == "Kiddo" })
    }

    @Test
    fun addATitleToTheWatchlistSeeItListedAndRemoveIt() {
        signIn("viewer@example.com", "Retro1234")
        // The watchlist URL is not configured directly. It comes from the personal navigation's
        // subCategories entry of type JTV_WATCHLIST, and single fails if there is none or more
        // than one.
        val myStuff = await<JSONObject?> { PersonalNavigationParser().callPersonalNavigation(it) }!!
        val watchlistUrl = myStuff.getJSONArray("subCategories").objects()
            .single { it.getString("type") == "JTV_WATCHLIST" }.getString("url")

        // The answer echoes the first argument when the server's code is 0, so false here means
        // the add succeeded. ParserRulesTest shows that a non-zero code gives null instead.
        assertEquals(false, await<Boolean?> { FavoriteUpdateParser().addToWatchList(false, "neon-drift", "", it) })
        val listed = await<Any?> { WatchListParser().getWatchListAssets(watchlistUrl, it) } as JSONArray
        assertEquals(listOf("neon-drift"), listed.objects().map { it.getString("item_id") })

        // Removal answers with a WatchlistContinueModel whose code 0 marks success. The refetched
        // list must then be empty.
        val removed = await<WatchlistContinueModel?> { DeleteWatchListParser().callDeleteWatchListParser("neon-drift", it) }
        assertEquals(0, removed!!.code)
        assertEquals(0, (await<Any?> { WatchListParser().getWatchListAssets(watchlistUrl, it) } as JSONArray).length())
    }

    @Test
    fun browseFromHomeToAShelfATitleItsEpisodesAndASearch() {
        // This test never calls signIn, so home, shelf, details, episodes and search all work
        // without a session.
        val home = await<JSONObject?> { HomeNavigationParser().callHomeNavigation(it) }!!
        val shelf = home.getJSONArray("subCategories").objects().first { it.getString("uname") == "saturday-morning" }
        val items = await<JSONArray?> { ShelfDetailsParser().getShelfAssetData(shelf.getString("url"), it) }!!.objects()
        val series = items.first { it.getString("type") == "series" }

        // The details must carry the same item id that was asked for.
        val details = await<AssetDetailsModel?> { ItemDetailsParser().getItemDetails(series.getString("item_id"), it) }
        assertEquals(series.getString("item_id"), details!!.itemId)
        val episodes = await<JSONArray?> { EpisodeDetailsParser().getEpisodeList(series.getString("item_id"), it) }
        assertTrue(episodes!!.length() > 0)

        // searchParse's callback gives the JSON and a freshness flag. The answer must be fresh and
        // must mention "the-last-arcade" somewhere in its text.
        val (found, fresh) = await<Pair<JSONObject?, Boolean>> { done ->
            SearchParser().searchParse("arcade") { json, isFresh -> done(json to isFresh) }
        }
        assertTrue(fresh)
        assertTrue(found.toString().contains("the-last-arcade"))
    }

    @Test
    fun pauseATitleAndFindItInContinueWatching() {
        signIn("viewer@example.com", "Retro1234")
        // 600 is sent here and pause_time comes back as 600_000, a factor of 1000 between what is
        // saved and what is listed.
        val saved = await<JSONObject?> { SetPauseTimeParser().setPauseTime("neon-drift", 5400, 600, "s1", "", it) }
        assertEquals(0, saved!!.getInt("code"))

        val myStuff = await<JSONObject?> { PersonalNavigationParser().callPersonalNavigation(it) }!!
        // Found the same way as the watchlist URL, but through the entry of type
        // JTV_CONTINUE_WATCH.
        val continueUrl = myStuff.getJSONArray("subCategories").objects()
            .single { it.getString("type") == "JTV_CONTINUE_WATCH" }.getString("url")
        val resumed = await<JSONArray?> { ContinueWatchListParser().getContinueWatchListAssets(continueUrl, it) }!!.objects()
        assertEquals(600_000, resumed.single { it.getString("item_id") == "neon-drift" }.getInt("pause_time"))

        val cleared = await<WatchlistContinueModel?> { DeleteContinueWatchParser().deleteContinueWatchParser("neon-drift", it) }
        assertEquals(0, cleared!!.code)
        // After the delete answers code 0, the continue-watching list is empty, not merely missing
        // this title.
        assertTrue(await<JSONArray?> { ContinueWatchListParser().getContinueWatchListAssets(continueUrl, it) }!!.length() == 0)
    }

    @Test
    fun pickALiveChannelReadItsScheduleAndGetItsStream() {
        // No sign-in here either: the channel list, schedule and stream of a free channel are all
        // reachable without a session.
        val channels = await<JSONArray?> { ChannelListParser().getChannelList(it) }!!.objects()
        val free = channels.first { it.getString("subscriber_type") == "free" }
        val id = free.getString("item_id")

        val schedule = await<JSONObject?> { LiveChannelScheduleParser().callLiveChannelScheduleParser(id, it) }!!
        assertTrue(schedule.getJSONArray("list").length() > 0)
        val stream = await<JSONObject?> { LiveTvGetPlayParser().callLiveTvGetPlayParser(id, it) }!!
        assertEquals(0, stream.getInt("err_code"))
        // The stream answer carries err_code 0 and a url ending in ".wav".
        assertTrue(stream.getString("url").endsWith(".wav"))

        val paid = channels.first { it.getString("subscriber_type") == "paid" }.getString("item_id")
        // A paid channel, asked for without signing in, is refused with result "failure" and a
        // non-empty err_msg rather than a null answer.
        val refused = await<JSONObject?> { LiveTvGetPlayParser().callLiveTvGetPlayParser(paid, it) }!!
        assertEquals("failure", refused.getString("result"))
        assertFalse(refused.getString("err_msg").isEmpty())
    }
}
