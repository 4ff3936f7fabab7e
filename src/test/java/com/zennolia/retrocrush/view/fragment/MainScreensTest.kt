/*
 * Builds MainActivity with host() and reaches each screen through the way the app opens it: bottom
 * navigation ids, drawer views, NavigationSingleton.showTabFragment with a bundle, or an
 * AssetDetailsFragment added on the main nav host. Checks read the screen: visible texts, item
 * counts of shown RecyclerViews by adapter class, and drawable resource ids through shadows.
 * BackendServer's log covers requests that leave no trace on screen. Tests that need the user's
 * lists sign in first and wait for the app's URL fields before using them. Started activities are
 * checked only by class name.
 */
package com.zennolia.retrocrush.view.fragment

import android.Manifest
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.Image
import android.os.Bundle
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.impl.TagBundle
import androidx.camera.lifecycle.LifecycleCamera
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.zennolia.retrocrush.AppStart
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.ChannelListAdapter
import com.zennolia.retrocrush.adapter.CustomGridLayoutAdapter
import com.zennolia.retrocrush.adapter.LiveEPGChannelListAdapter
import com.zennolia.retrocrush.adapter.StripViewShelfListAdapter
import com.zennolia.retrocrush.backend.BackendServer
import com.zennolia.retrocrush.component.BuyRentProductComponent
import com.zennolia.retrocrush.component.CustomGridComponent
import com.zennolia.retrocrush.component.EpisodeListComponent
import com.zennolia.retrocrush.component.CustomButtonComponent.AssetButtonComponent
import com.zennolia.retrocrush.component.CustomButtonComponent.CustomButtonIconWithText
import com.zennolia.retrocrush.component.CustomButtonComponent.CustomButtonWithSolidBG
import com.zennolia.retrocrush.model.HomeShelfResponse
import com.zennolia.retrocrush.navigation.NavigationSingleton
import com.zennolia.retrocrush.parser.BackendParserTest
import com.zennolia.retrocrush.player.TrailerActivity
import com.zennolia.retrocrush.player.VideoPlayerActivity
import com.zennolia.retrocrush.player.playerComponent.CustomPlayerComponent
import com.zennolia.retrocrush.utils.AppUtils
import com.zennolia.retrocrush.utils.SharedPreferencesUtil
import com.zennolia.retrocrush.view.activity.MainActivity
import com.zennolia.retrocrush.view.activity.SplashActivity
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.StreamConfigurationMapBuilder
import org.robolectric.util.ReflectionHelpers

/**
 * The screens MainActivity hosts through NavigationSingleton, against the backend stand-in: each
 * opens as the app opens it (tab, drawer, or the bundle its caller hands NavigationSingleton).
 */
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class MainScreensTest : BackendParserTest() {

    private fun host(): MainActivity {
        AppStart.deviceOnWifi()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun show(activity: MainActivity, tag: String, bundle: Bundle = Bundle()) =
        NavigationSingleton.showTabFragment(tag, activity.supportFragmentManager, bundle)

    private fun texts(activity: MainActivity) = AppStart.visibleTexts(activity)

    private fun waitFor(what: String, condition: () -> Boolean) =
        assertTrue(what, AppStart.idleUntil(15_000, condition))

    private fun <T : View> views(root: View, type: Class<T>) = AppStart.views(root, type)

    private fun itemCounts(activity: MainActivity, adapter: Class<*>) =
        views(activity.window.decorView, RecyclerView::class.java).filter { adapter.isInstance(it.adapter) && it.isShown }
            .map { it.adapter!!.itemCount }

    /** Clicks the nearest clickable view of type around the visible text. */
    private fun click(activity: MainActivity, text: String, type: Class<*>) {
        var view: View? = views(activity.window.decorView, TextView::class.java)
            .firstOrNull { it.isShown && it.text.toString().trim() == text } ?: error("no $text in ${texts(activity)}")
        // Climbs from the text through its parents to the nearest view of type. If no ancestor
        // matches, view becomes null and the !! below throws.
        while (view != null && !type.isInstance(view)) view = view.parent as? View
        view!!.performClick()
    }

    private fun startedActivity(): String? {
        // Consumes the started intent and returns only its class name, so consecutive calls see
        // consecutive starts.
        waitFor("an activity started") { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity.component?.className
    }

    private fun openDetails(activity: MainActivity, itemId: String, description: String) {
        val details = AssetDetailsFragment()
        details.arguments = Bundle().apply { putString("item_id", itemId) }
        // The fragment gets "item_id" as its argument and a back-stack entry, so pressing back
        // later leaves the page.
        activity.supportFragmentManager.beginTransaction()
            .add(R.id.nav_host_fragment_activity_main, details, "__DETAILS_FRAGMENT__")
            .addToBackStack("__DETAILS_FRAGMENT__").commit()
        // The page counts as loaded once a visible text contains part of the title's description.
        waitFor("the details of $itemId") { texts(activity).any { it.contains(description) } }
    }

    @Test
    fun theHomePageShowsItsShelvesAndItsChannelStripOpensAChannelsPage() {
        val activity = host()
        waitFor("home") { texts(activity).contains("New Arrivals") && itemCounts(activity, ChannelListAdapter::class.java) == listOf(3) }
        val strip = views(activity.window.decorView, RecyclerView::class.java).first { it.adapter is ChannelListAdapter }
        waitFor("the channel logos") { strip.childCount == 3 }
        // The second logo opens the second channel, recognised by its "Neon Movies On Demand"
        // shelf.
        strip.getChildAt(1).performClick()
        waitFor("the second channel's shelf") { texts(activity).contains("Neon Movies On Demand") }
        activity.navView.selectedItemId = R.id.navigation_home
        waitFor("home again") { texts(activity).contains("New Arrivals") }
        // The strip found before leaving Home is clicked again, so this step relies on Home
        // showing that same view.
        strip.getChildAt(0).performClick()
        waitFor("the first channel's shelf") { texts(activity).contains("Retro Toons On Demand") }
    }

    @Test
    fun aTitlesPagePlaysItAndItsTrailerAndKeepsALike() {
        signIn("viewer@example.com", "Retro1234")
        val activity = host()
        openDetails(activity, "neon-drift", "courier")
        click(activity, "Play", CustomButtonIconWithText::class.java)
        // Play and Trailer each start one activity, and each startedActivity() call consumes one.
        assertEquals(VideoPlayerActivity::class.java.name, startedActivity())
        click(activity, "Trailer", CustomButtonIconWithText::class.java)
        assertEquals(TrailerActivity::class.java.name, startedActivity())
        click(activity, "Like", AssetButtonComponent::class.java)
        val like = views(activity.window.decorView, AssetButtonComponent::class.java)
            .first { button -> views(button, TextView::class.java).any { it.text == "Like" } }
        // A kept like shows as the icon switching to the like_orange resource.
        waitFor("the like kept") { shadowOf(views(like, ImageView::class.java).first().drawable).createdFromResId == R.drawable.like_orange }
    }

    @Test
    fun theMoviesPageListsTheMovieShelves() {
        val activity = host()
        show(activity, "__MOVIE_FRAGMENT__")
        waitFor("movies") { texts(activity).contains("After Dark") }
    }

    @Test
    fun theShowsPageListsTheSeriesShelves() {
        val activity = host()
        show(activity, "__SHOWS_FRAGMENT__")
        waitFor("shows") { texts(activity).contains("Saturday Morning Cartoons") }
    }

    @Test
    fun aGenreFromTheDrawerListsItsTitles() {
        val activity = host()
        val genres = activity.drawerBinding.recGenres
        // Both adapter items and drawn children must exist before a row can be clicked.
        waitFor("the drawer's genres") { (genres.adapter?.itemCount ?: 0) > 0 && genres.childCount > 0 }
        for ((index, genre) in listOf(0 to "Action", 3 to "Horror")) {
            // Each genre is opened from Home, so both clicks start from the same screen.
            activity.navView.selectedItemId = R.id.navigation_home
            waitFor("home") { texts(activity).contains("New Arrivals") }
            // The first TextView of drawer row index is clicked: index 0 is Action and index 3 is
            // Horror.
            views(genres.getChildAt(index), TextView::class.java).first().performClick()
            waitFor("$genre's titles") {
                texts(activity).contains(genre) && itemCounts(activity, CustomGridLayoutAdapter::class.java).any { it > 0 }
            }
            assertEquals("__GENRE_FRAGMENT__", NavigationSingleton.currentFragmentTag)
        }
    }

    @Test
    fun searchingFindsTheTitle() {
        val activity = host()
        activity.navView.selectedItemId = R.id.navigation_search
        waitFor("search") { texts(activity).contains("Popular right now") }
        // Setting the text alone triggers the search; exactly one grid item must appear for
        // "drift".
        views(activity.window.decorView, EditText::class.java).first { it.isShown }.setText("drift")
        waitFor("one result") { itemCounts(activity, CustomGridLayoutAdapter::class.java).firstOrNull() == 1 }
    }

    @Test
    fun theCollectionsTilesOpenTheirGridsAndAShelfItsPage() {
        val activity = host()
        var tiles: RecyclerView? = null
        waitFor("the Collections tiles") {
            tiles = views(activity.window.decorView, RecyclerView::class.java).firstOrNull { list ->
                list.adapter is StripViewShelfListAdapter &&
                    ReflectionHelpers.getField<List<HomeShelfResponse>>(list.adapter, "modelList").any { it.shelfType == "JTV_SHELVE" }
            }
            tiles != null
        }
        // Tile 0 opens a grid of three titles and tile 1 a grid of two.
        for ((index, items) in listOf(0 to 3, 1 to 2)) {
            activity.navView.selectedItemId = R.id.navigation_home
            waitFor("home again") { tiles!!.isShown && tiles!!.childCount > index }
            (tiles!!.getChildAt(index) as ViewGroup).getChildAt(0).performClick()
            waitFor("the grid of tile $index") { itemCounts(activity, CustomGridLayoutAdapter::class.java) == listOf(items) }
        }
        // The "path" bundle value names the shelf whose page is opened directly.
        show(activity, "__SHELF_DETAILS_FRAGMENT__", Bundle().apply { putString("path", "after-dark") })
        waitFor("the shelf's page") { texts(activity).contains("After Dark") }
    }

    @Test
    fun aSeriesPageListsItsEpisodesAndPlaysTheOneTapped() {
        signIn("viewer@example.com", "Retro1234")
        val activity = host()
        openDetails(activity, "pixel-knights", "eight-bit kingdom")
        waitFor("the episodes") { texts(activity).contains("E1 Press Start") }
        views(activity.window.decorView, EpisodeListComponent::class.java).first().performClick()
        assertEquals(VideoPlayerActivity::class.java.name, startedActivity())
        assertTrue(BackendServer.log().contains("play pixel-knights-s1e1 for viewer@example.com"))
    }

    @Test
    fun aTitleAddedToTheWatchListIsListedThere() {
        signIn("viewer@example.com", "Retro1234")
        val activity = host()
        waitFor("the personal navigation") { app.watchListUrl.isNotEmpty() }
        openDetails(activity, "neon-drift", "courier")
        click(activity, "Watchlist", AssetButtonComponent::class.java)
        // AppUtils.watchListData holding the id confirms the add before navigating away.
        waitFor("added") { AppUtils.watchListData.contains("neon-drift") }
        activity.onBackPressedDispatcher.onBackPressed()
        show(activity, "__WATCHLIST_FRAGMENT__")
        // The watch list grid shows the single title that was added.
        waitFor("the watch list") { itemCounts(activity, CustomGridLayoutAdapter::class.java).contains(1) }
    }

    /** Signed in: a title's page → Get → the rent offer → confirm → Pay now, then the rented page. */
    private fun rentAndOpenTheRentedPage(): MainActivity {
        signIn("viewer@example.com", "Retro1234")
        val activity = host()
        waitFor("the personal navigation") { app.rentedUrl.isNotEmpty() }
        openDetails(activity, "synthwave-summer", "beach band")
        click(activity, "Get", CustomButtonIconWithText::class.java)
        // Get shows two offers; the $3.99 one is the rental.
        waitFor("the offers") { texts(activity).containsAll(listOf("$9.99", "$3.99")) }
        click(activity, "$3.99", BuyRentProductComponent::class.java)
        waitFor("the confirmation") { texts(activity).contains("Rent Synthwave Summer for 48 hours") }
        click(activity, "Pay now", CustomButtonWithSolidBG::class.java)
        // A condition that never holds makes idleUntil idle for the full two seconds, giving the
        // payment flow time to show any dialog. If an alert dialog is showing, its positive button
        // is pressed.
        AppStart.idleUntil(2000) { false }
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()
        AppStart.idleUntil(1000) { false }
        // The drawer's rented entry opens the rented page that both rental tests check.
        activity.drawerBinding.rented.performClick()
        return activity
    }

    /** With no Play Store, billing is unavailable and nothing is rented. */
    @Test
    fun aRentalIsNotGrantedWithoutPayment() {
        val activity = rentAndOpenTheRentedPage()
        waitFor("nothing rented") { texts(activity).contains("You haven't rented or bought anything yet") }
    }

    /** Paid wholly from the wallet, the purchase skips Play billing and the rental is listed. */
    @Test
    fun aRentalPaidFromTheWalletIsListedAsRented() {
        // A wallet balance of 5.0 covers the $3.99 rental in full.
        BackendServer.setWallet("viewer@example.com", 5.0)
        val activity = rentAndOpenTheRentedPage()
        // The rental shows its expiry, and "Pay now" has left the screen.
        waitFor("the rental") { texts(activity).any { it.startsWith("Expires in") } && !texts(activity).contains("Pay now") }
        val tile = views(activity.window.decorView, CustomGridComponent::class.java).single()
        // A rented tile no longer shows the buy_rent_icon background.
        assertTrue(views(tile, ImageView::class.java).none { it.isShown && it.background != null && shadowOf(it.background).createdFromResId == R.drawable.buy_rent_icon })
    }

    @Test
    fun liveTvShowsTheGuideAndPlaysTheChannelTapped() {
        signIn("viewer@example.com", "Retro1234")
        val activity = host()
        activity.navView.selectedItemId = R.id.navigation_livetv
        // The guide lists three channels before any is tapped.
        waitFor("the guide") { itemCounts(activity, LiveEPGChannelListAdapter::class.java) == listOf(3) }
        val channels = views(activity.window.decorView, RecyclerView::class.java).first { it.adapter is LiveEPGChannelListAdapter }
        waitFor("the channels drawn") { channels.childCount > 1 }
        channels.getChildAt(1).performClick()
        // Tapping a channel embeds exactly one CustomPlayerComponent on the Live TV screen.
        waitFor("the player") { views(activity.window.decorView, CustomPlayerComponent::class.java).size == 1 }
    }

    /**
     * A TV's QR code, seen by the device's back camera (a frame handed to the analyzer the app set
     * on its ImageAnalysis: CameraX gets no frames from Robolectric's camera), signs the TV in.
     */
    @Test
    fun scanningATvsQrCodeSignsTheTvIn() {
        signIn("viewer@example.com", "Retro1234")
        // The backend issues an activation code for the named device; the QR code below carries
        // it.
        val code = BackendServer.newActivationCode("living-room-tv")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The camera is registered before host(), so CameraX finds it when the scanner binds.
        addBackCamera()
        val activity = host()
        activity.drawerBinding.activeDevice.performClick()
        var camera: LifecycleCamera? = null
        waitFor("the camera bound") {
            val scanner = activity.supportFragmentManager.fragments.filterIsInstance<ActivateDeviceFragment>().firstOrNull()
            // The scanner's private camera field is set once CameraX has bound it.
            camera = scanner?.let { ReflectionHelpers.getField<LifecycleCamera?>(it, "camera") }
            camera != null
        }
        val analysis = camera!!.useCases.filterIsInstance<ImageAnalysis>().single()
        val qr = QRCodeWriter().encode("${BackendServer.baseUrl()}/activate?code=$code", BarcodeFormat.QR_CODE, 240, 240)
        // One byte per pixel, row by row: a dark module becomes 0 (black) and a light one -1, that
        // is 0xFF (white).
        val luminance = ByteArray(qr.width * qr.height) { if (qr.get(it % qr.width, it / qr.width)) 0 else -1 }
        val frame = object : ImageProxy {
            // A single plane with row stride equal to the width and pixel stride 1 gives the
            // analyzer a tightly packed luminance plane.
            override fun getPlanes() = arrayOf<ImageProxy.PlaneProxy>(object : ImageProxy.PlaneProxy {
                override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(luminance)
                override fun getRowStride() = qr.width
                override fun getPixelStride() = 1
            })
            override fun getWidth() = qr.width
            override fun getHeight() = qr.height
            override fun getFormat() = ImageFormat.YUV_420_888
            override fun getCropRect() = Rect(0, 0, qr.width, qr.height)
            override fun setCropRect(rect: Rect?) {}
            // Rotation 0 and an identity matrix, so the frame is analysed upright.
            override fun getImageInfo() = ImmutableImageInfo.create(TagBundle.emptyBundle(), 0, 0, Matrix(), 0)
            override fun getImage(): Image? = null
            override fun close() {}
        }
        val analyzer = ReflectionHelpers.getField<ImageAnalysis.Analyzer>(analysis, "mSubscribedAnalyzer")
        // The analyzer and executor the app subscribed are read from private fields, and the frame
        // is delivered on that executor as CameraX would deliver it.
        ReflectionHelpers.getField<Executor>(analysis, "mSubscribedAnalyzerExecutor").execute { analyzer.analyze(frame) }
        // The activation line in the backend log is the evidence that the TV was signed in.
        waitFor("the TV signed in") { BackendServer.log().any { it.contains("device 'living-room-tv' activated for viewer@example.com") } }
    }

    /** The device's back camera, as Robolectric's camera service reports it to CameraX. */
    private fun addBackCamera() {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        // The LIMITED hardware level, sensor orientation 90 and the stream map below describe the
        // camera for CameraX.
        shadowOf(characteristics).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
            .addOutputSize(ImageFormat.PRIVATE, Size(640, 480)).addOutputSize(ImageFormat.YUV_420_888, Size(640, 480)).build())
        // The camera is registered under id "0" with Robolectric's camera service.
        shadowOf(context.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
    }

    @Test
    fun signOutFromTheProfileTabEndsTheSessionAndStartsAgain() {
        signIn("viewer@example.com", "Retro1234")
        val activity = host()
        activity.navView.selectedItemId = R.id.navigation_profile
        waitFor("the profile tab") { texts(activity).contains("Sign Out") }
        // View matches the text view itself, so the click goes to the "Sign Out" label.
        click(activity, "Sign Out", View::class.java)
        // Signing out clears the stored user, and SplashActivity is started.
        waitFor("signed out") { SharedPreferencesUtil().getUser(context) == null }
        assertEquals(SplashActivity::class.java.name, startedActivity())
    }
}
