/*
 * Checks rules shared by all parsers against an in-process HttpServer on a loopback port. The
 * server queues every request it receives and replies with whatever status, body and content type
 * the test last set through answer. Each test writes its own DMS URL templates into AppController
 * pointing at this server and calls a parser through await. It then reads the recorded request
 * with nextRequest to check the query or form the parser built, and uses the callback value to
 * check the verdict. The server and the server setting are started before and stopped after each
 * test.
 */
package com.zennolia.retrocrush.parser

import com.sun.net.httpserver.HttpServer
import com.zennolia.retrocrush.model.UserAuthenticationModel
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.getUserEmail
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The rules every job rests on, checked against a small server of the test's own that records
 * each request and gives the answer the test sets: how URL macros are filled, how "result" and
 * "code" decide a parser's verdict, and what an error status or no server at all gives.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppController::class)
class ParserRulesTest {

    /**
     * One recorded request: its method, the decoded query fields, the Content-Type header (null
     * when absent) and the raw body text.
     */
    private class Request(val method: String, val query: Map<String, String>, val contentType: String?, val body: String)

    /**
     * A blocking queue, because the server's handler thread adds to it while the test thread
     * polls.
     */
    private val requests = LinkedBlockingQueue<Request>()
    /**
     * These are volatile because the test thread writes them through answer while the server
     * thread reads them for each reply. The defaults are 200, JSON and an empty object.
     */
    @Volatile private var status = 200
    @Volatile private var contentType = "application/json"
    @Volatile private var body = "{}"

    /**
     * Port 0 picks a free port and the loopback address keeps the server local. A backlog of 0
     * means the system default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        // The request body is read fully before the request is queued. The reply then uses the
        // status, body and type current at that moment, with Content-Length taken from the byte
        // count.
        createContext("/") { ex ->
            val sent = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            requests.add(Request(ex.requestMethod, fields(ex.requestURI.rawQuery), ex.requestHeaders.getFirst("Content-Type"), sent))
            val bytes = body.toByteArray()
            ex.responseHeaders.set("Content-Type", contentType)
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
    }
    /**
     * The port is read from the bound address, which is known as soon as create returns, before
     * start.
     */
    private val url get() = "http://127.0.0.1:${server.address.port}"
    private val app get() = AppController.getInstance()!!

    /**
     * Splits on & and drops empty pieces. Appending "" before take(2) gives a bare key an empty
     * value, and limit 2 keeps later "=" in the value: "a" becomes a→"", and "a=b=c" becomes
     * a→"b=c". Both sides are URL-decoded, so + becomes a space and %2B becomes +. A null query
     * gives an empty map, and a repeated key keeps its last value.
     */
    private fun fields(raw: String?): Map<String, String> =
        raw.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split("=", limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private fun answer(status: Int, body: String, contentType: String = "application/json") {
        this.status = status
        this.body = body
        this.contentType = contentType
    }

    /**
     * Waits up to 5 s. A timeout gives null, and !! turns that into a failure.
     */
    private fun nextRequest() = requests.poll(5, TimeUnit.SECONDS)!!

    @Before
    fun start() {
        server.start()
        System.setProperty(SERVER_SETTING, url)
        AppController.userHashMap.clear()
    }

    @After
    fun stop() {
        // runCatching keeps an exception from stopping the server, for instance when a test has
        // already stopped it, from failing the teardown.
        runCatching { server.stop(0) }
        System.clearProperty(SERVER_SETTING)
    }

    @Test
    fun macrosAreFilledEncodedFromTheUserAndOnlyWithMultiProfileAndAPartnerToken() {
        app.addDmsConfigData(
            "favoritesUpdateURL", "$url/fav?email=__JTV__SUBSCRIBER__ID__&remove=__JTV__TRUE__FALSE__" +
                "&items=__JTV__ASSET__IDS__&cust=__JTV__CUST__TYPE__&profile_id=__JTV__PROFILE__ID__" +
                "&profile_rating=__JTV__PROFILE__RATING__&partner=__JTV__PARTNER__NAME__"
        )
        AppController.userHashMap["username"] = "jo+tv@example.com"
        answer(200, """{"code":0}""")

        assertEquals(true, await<Boolean?> { FavoriteUpdateParser().addToWatchList(true, "a b,c&d", "svod", it) })
        val plain = nextRequest().query
        assertEquals("jo+tv@example.com", plain["email"])
        assertEquals("true", plain["remove"])
        // "a b,c&d" arrives intact, so the space, comma and & were encoded. An unencoded & would
        // have split off a stray field.
        assertEquals("a b,c&d", plain["items"])
        assertEquals("svod", plain["cust"])
        // With multi-profile off, the profile and partner macros stay literally in the URL.
        assertEquals("__JTV__PROFILE__ID__", plain["profile_id"])
        assertEquals("__JTV__PARTNER__NAME__", plain["partner"])

        // Multi-profile, a profile id, a rating, an external token and a partner are all set
        // together before the second call.
        app.setMultiProfileFeature(true)
        app.profileId = "p7"
        app.profileRating = 13
        app.externalUserToken = "t0k"
        AppController.userHashMap["partner"] = "acme tv"
        assertEquals(false, await<Boolean?> { FavoriteUpdateParser().addToWatchList(false, "x", "", it) })
        val filled = nextRequest().query
        assertEquals("false", filled["remove"])
        assertEquals("p7", filled["profile_id"])
        // The Int rating 13 is sent as the text "13", and the partner's space survives encoding.
        assertEquals("13", filled["profile_rating"])
        assertEquals("acme tv", filled["partner"])
    }

    @Test
    fun aFailureResultOrANonZeroCodeIsARefusalAndNoCodeIsNoVerdict() {
        app.addDmsConfigData("loginUrl", "$url/login?email=__JTV__SUBSCRIBER__ID__")
        answer(200, """{"result":"failure","code":201,"message":"The e-mail or password is incorrect."}""")
        val (ok, message, reply) = await<Triple<Boolean?, String?, JSONObject?>> { done ->
            LoginParser().loginUser(RuntimeEnvironment.getApplication(), "jo@example.com", "nope", "1", "0", "", "d1", "phone") { a, b, c ->
                done(Triple(a, b, c))
            }
        }
        // A "failure" result with code 201 gives the verdict false, passes the message on and
        // still hands over the reply, and no user is stored.
        assertEquals(false, ok)
        assertEquals("The e-mail or password is incorrect.", message)
        assertEquals(201, reply!!.getInt("code"))
        assertEquals("", getUserEmail())

        app.addDmsConfigData("authenticationURL", "$url/auth?email=__JTV__SUBSCRIBER__ID__")
        AppController.userHashMap["username"] = "jo@example.com"
        fun authenticate() = await<Pair<Boolean?, UserAuthenticationModel?>> { done ->
            AuthenticationParser().authenticateUser { valid, user -> done(valid to user) }
        }
        // Code 0 with "success" gives true and a user model, and the user data held by the app
        // takes the reply's UId.
        answer(200, """{"code":0,"result":"success","user":{"UId":"u-1","username":"jo@example.com"}}""")
        val (valid, user) = authenticate()
        assertEquals(true, valid)
        assertNotNull(user)
        assertEquals("u-1", app.getUserData()!!.getString("UId"))
        answer(200, """{"code":301,"result":"failure","message":"Your session has ended."}""")
        // Code 301 with "failure" is a refusal: false and no user.
        assertEquals(false to null, authenticate())
        answer(200, """{"result":"success"}""")
        // A reply with "success" but no code gives null and null, so neither verdict is reached.
        assertEquals(null to null, authenticate())
    }

    @Test
    fun aWatchListRefusalAndPlanDetailsWithoutASettingOrOnAnErrorStatusStillAnswer() {
        app.addDmsConfigData("favoritesUpdateURL", "$url/fav")
        answer(200, """{"code":1}""")
        // A non-zero code from the favourites call gives null, not false.
        assertNull(await<Boolean?> { FavoriteUpdateParser().addToWatchList(true, "x", "", it) })

        val context = RuntimeEnvironment.getApplication()
        app.addDmsConfigData("planStatusURL", "")
        // Plan details answer true both when planStatusURL is empty and, below, when the server
        // replies 404.
        assertEquals(true, await<Boolean?> { SubscriptionParser().getUserPlanDetails(context, it) })
        app.addDmsConfigData("planStatusURL", "$url/plan")
        answer(404, """{"code":404}""")
        assertEquals(true, await<Boolean?> { SubscriptionParser().getUserPlanDetails(context, it) })
    }

    @Test
    fun aSignUpPostsItsFormAndAnErrorStatusGivesNoAnswer() {
        // This template's email macro is EMAIL__ID, not a __JTV__ one, and the store macro is sent
        // as "12".
        app.addDmsConfigData("signupURLV2", "$url/signup?email=EMAIL__ID&store=__JTV__STORE__TYPE__")
        answer(500, """{"result":"failure","message":"Server error"}""")

        val outcome = await<Pair<Boolean?, JSONObject?>> { done ->
            NewRegistrationParser().registerUser("nia+1@example.com", "Nia", "Ng", "Secret123", "false") { ok, json -> done(ok to json) }
        }
        // A 500 gives null and null even though the body is JSON. The GET case below passes such a
        // body on.
        assertEquals(null to null, outcome)
        val sent = nextRequest()
        assertEquals("POST", sent.method)
        // The email and store go in the query while the rest travels in the form body, which is
        // parsed with the same fields helper.
        assertEquals(mapOf("email" to "nia+1@example.com", "store" to "12"), sent.query)
        assertTrue(sent.contentType!!.startsWith("application/x-www-form-urlencoded"))
        assertEquals(
            mapOf("firstname" to "Nia", "lastname" to "Ng", "password" to "Secret123", "notification_email" to "false"),
            fields(sent.body)
        )
    }

    @Test
    fun aGetPassesOnAJsonErrorBodyButNotAnErrorPageAnArrayErrorOrNoServer() {
        app.addDmsConfigData("homeNavigationURL", "$url/home")
        answer(500, """{"result":"failure","code":500,"message":"down"}""")
        // A GET at status 500 with a JSON object body still passes the object to the callback.
        assertEquals("down", await<JSONObject?> { HomeNavigationParser().callHomeNavigation(it) }!!.getString("message"))
        answer(503, "<html><body>busy</body></html>", "text/html")
        // An HTML error page gives null.
        assertNull(await<JSONObject?> { HomeNavigationParser().callHomeNavigation(it) })

        app.addDmsConfigData("getEpisodesUrl", "$url/episodes?item_id=__JTV__ASSET__ID__")
        answer(500, """[{"item_id":"e1"}]""")
        // A JSON array body at status 500 also gives null.
        assertNull(await<JSONArray?> { EpisodeDetailsParser().getEpisodeList("s1", it) })

        server.stop(0)
        // With the server stopped the connection fails, and the parser still answers, with null.
        assertNull(await<JSONObject?> { HomeNavigationParser().callHomeNavigation(it) })
    }
}
