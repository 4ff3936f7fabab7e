/*
 * Passes one argument, together with one captured target, to one of 29 fixed handlers chosen by
 * kind, casting both to the types that handler expects. Most kinds forward to a static helper that
 * takes the target and the argument. A few kinds work on the target directly, and any other kind
 * builds two named elements into the argument. The secondary constructor fixes kind at 28, so its
 * instances always take the branch that calls g(null).
 */
package app.adapters

import ae.e1_2
import ae.t0_2
import androidx.camera.core.CameraX
import androidx.camera.core.impl.utils.MappingRedirectableLiveData
import androidx.camera.lifecycle.LifecycleCameraProvider
import androidx.camera.lifecycle.LifecycleCameraProviderImpl
import androidx.navigation.fragment.FragmentNavigator
import coil.disk.DiskLruCache
import com.zennolia.retrocrush.iap.BillingClientConfig
import com.zennolia.retrocrush.player.playerComponent.LiveControllerComponent
import com.zennolia.retrocrush.player.playerComponent.PlayerControllerComponent
import com.zennolia.retrocrush.view.LayoutClasses.ChannelListLayout
import com.zennolia.retrocrush.view.LayoutClasses.EpisodeLayout
import com.zennolia.retrocrush.view.LayoutClasses.SearchHeaderLayout
import com.zennolia.retrocrush.view.activity.IntroductionActivity
import com.zennolia.retrocrush.view.activity.MaturityRatingActivity
import com.zennolia.retrocrush.view.activity.PrivacyPolicyActivity
import com.zennolia.retrocrush.view.activity.SubscriptionActivityNew
import com.zennolia.retrocrush.view.fragment.ActivateDeviceFragment
import com.zennolia.retrocrush.view.fragment.ChannelFragment
import com.zennolia.retrocrush.view.fragment.GenreFragment
import com.zennolia.retrocrush.view.fragment.ProfileFragment
import com.zennolia.retrocrush.view.fragment.SearchFragment
import com.zennolia.retrocrush.view.fragment.SubShelfFragment
import okio.ForwardingFileSystem
import okio.Path
import org.json.JSONArray
import w6.a0_2
import java.io.IOException

/**
 * Single-argument callback that forwards to one of several handlers chosen by [kind].
 */
class FunctionDispatcher(val target: Any?, val kind: Int) :
    (Any?) -> Any? {

    constructor(target: ud.c_2, handle: ud.b_2) : this(target, 28)

    override fun invoke(p1: Any?): Any? {
        // A target or argument of the wrong type fails its cast with ClassCastException, and a
        // null argument cast to a non-null type such as Int or JSONArray throws as well; kinds 3
        // and 4 cast to Void? and so accept null.
        return when (kind) {
            0 -> FragmentNavigator.g(target as FragmentNavigator, p1 as y4.h_2)
            1 -> with(target as t0_2) {
                // Formats position pos as e[pos], a colon and a space, then g(pos).h(); for pos 2
                // the text is e[2] followed by ": " and g(2).h().
                val pos = p1 as Int
                "${e[pos]}: ${g(pos).h()}"
            }
            2 -> MappingRedirectableLiveData.c(target as MappingRedirectableLiveData, p1)
            3 -> LifecycleCameraProvider.Companion.a(target as LifecycleCameraProviderImpl, p1 as Void?)
            4 -> LifecycleCameraProviderImpl.b(target as CameraX, p1 as Void?)
            5 -> DiskLruCache.a(target as DiskLruCache, p1 as IOException)
            6 -> BillingClientConfig.handleConnectionResult(target as BillingClientConfig, p1 as Boolean)
            7 -> LiveControllerComponent.handleLiveResponse(target as LiveControllerComponent, p1 as JSONArray)
            8 -> PlayerControllerComponent.handlePlayerResponse(target as PlayerControllerComponent, p1 as JSONArray)
            9 -> ChannelListLayout.handleChannelList(target as ChannelListLayout, p1 as JSONArray)
            10 -> EpisodeLayout.handleEpisodeList(target as EpisodeLayout, p1 as JSONArray)
            // Here the target is itself a String-to-Unit function, called with the new text.
            11 -> SearchHeaderLayout.invokeTextChange(target as (String) -> Unit, p1 as String)
            12 -> IntroductionActivity.handleWirelessSettingsResult(target as IntroductionActivity, p1 as String)
            13 -> MaturityRatingActivity.handleRatingResult(target as MaturityRatingActivity, p1 as String)
            14 -> PrivacyPolicyActivity.handleOfflineAlertResult(target as PrivacyPolicyActivity, p1 as String)
            15 -> SubscriptionActivityNew.openWirelessSettings(target as SubscriptionActivityNew, p1 as String)
            16 -> ActivateDeviceFragment.handleQrCodes(target as ActivateDeviceFragment, p1 as List<*>)
            17 -> ChannelFragment.showStripViewWhenLoaded(target as ChannelFragment, p1 as Int)
            18 -> GenreFragment.onGenreListLoaded(target as GenreFragment, p1 as JSONArray)
            19 -> ProfileFragment.handleLogoutResult(target as ProfileFragment, p1 as Boolean)
            20 -> SearchFragment.onSearchTextChanged(target as SearchFragment, p1 as String)
            21 -> SubShelfFragment.handleSubShelfItems(target as SubShelfFragment, p1 as JSONArray)
            // Kind 22 does not read the argument; it only invokes the target.
            22 -> (target as a6.c_2).invoke()
            23 -> (target as jd.g_2).b(p1 as Int)
            // Returns the marker text when the argument is the collection itself, so formatting a
            // collection that holds itself does not recurse; a null argument becomes "null".
            24 -> if (p1 === target as AbstractCollection<*>) "(this Collection)" else p1.toString()
            25 -> okhttp3.internal.cache.DiskLruCache.a(
                target as okhttp3.internal.cache.DiskLruCache,
                p1 as IOException
            )
            26 -> ForwardingFileSystem.a(target as ForwardingFileSystem, p1 as Path)
            27 -> with(target as p5.s) {
                // Stores the argument in the target's field g and returns Unit; an argument that
                // is not a z5.a_2 throws before the field changes.
                val db: z5.a_2 = p1 as z5.a_2
                this.g = db
                Unit
            }
            (28) -> with(target as ud.c_2) {
                // The argument must be a Throwable or null for the cast to pass; g is then called
                // with null whatever the argument held.
                val error: Throwable? = p1 as Throwable?
                g(null)
                Unit
            }

            else ->         with(target as wd.d_2) {
                val builder = p1 as yd.a_2
                // Adds an element named type, then one named value whose descriptor name wraps the
                // simple name of a, so an a named Foo yields
                // kotlinx.serialization.Polymorphic<Foo> with an empty array of further
                // descriptors.
                yd.a_2.a(builder, "type", e1_2.b)
                yd.a_2.a(
                    builder,
                    "value",
                    a0_2.b(
                        "kotlinx.serialization.Polymorphic<" + a.simpleName + '>',
                        yd.i.b,
                        arrayOf<yd.g_2>()
                    )
                )
                Unit
            }
        }
    }
}
