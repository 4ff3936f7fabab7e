/*
 * Keeps app-wide navigation state in one object: the drawer layout, the bottom navigation view, a
 * live TV flag, and a list of the fragment and tag now shown in the main host container.
 * showTabFragment is the single path for switching screens. It reads the list's last entry as the
 * current screen, then finds or creates the fragment for the requested tag. Next it removes or
 * hides the current screen, and finally it shows or adds the new one and records it. The two
 * private lists are changed only by showTabFragment, while currentFragment and currentFragmentTag
 * are public and can also be set from outside.
 */
package com.zennolia.retrocrush.navigation

import android.os.Bundle
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.LinkingConfigUtils
import com.zennolia.retrocrush.view.fragment.ActivateDeviceFragment
import com.zennolia.retrocrush.view.fragment.AssetDetailsFragment
import com.zennolia.retrocrush.view.fragment.ChannelFragment
import com.zennolia.retrocrush.view.fragment.GenreFragment
import com.zennolia.retrocrush.view.fragment.HomeFragment
import com.zennolia.retrocrush.view.fragment.LiveTvFragment
import com.zennolia.retrocrush.view.fragment.MovieFragment
import com.zennolia.retrocrush.view.fragment.ProfileFragment
import com.zennolia.retrocrush.view.fragment.RentedFragment
import com.zennolia.retrocrush.view.fragment.SearchFragment
import com.zennolia.retrocrush.view.fragment.ShelfDetailsFragment
import com.zennolia.retrocrush.view.fragment.ShowsFragment
import com.zennolia.retrocrush.view.fragment.SubShelfFragment
import com.zennolia.retrocrush.view.fragment.WatchListFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

object NavigationSingleton {
    /**
     * Read-only view of drawer_layout. initializeDrawerLayout and setDrawerLayout both write that
     * one field, so either may be used and the later call wins.
     */
    val drawerLayout: DrawerLayout?
        get() = drawer_layout

    var isLiveTv: Boolean = false
    /**
     * Must be assigned before navView or getNavView is read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navView: BottomNavigationView
    /**
     * JvmName renames these functions on the JVM so they don't clash with the getters Kotlin
     * already generates for the properties of the same names: getNavView, getDrawerLayout and
     * isLiveTv.
     */
    @JvmName("navViewOf") fun getNavView(): BottomNavigationView = navView
    @JvmName("drawerLayoutOf") fun getDrawerLayout(): DrawerLayout? = drawerLayout
    @JvmName("isLiveTvOf") fun isLiveTv(): Boolean = isLiveTv

    fun initializeDrawerLayout(drawerLayout: DrawerLayout){
        this.drawer_layout = drawerLayout
    }
    var drawer_layout: DrawerLayout? = null
    fun setDrawerLayout(drawerLayout: DrawerLayout){
        drawer_layout = drawerLayout
    }

    /**
     * These are parallel lists, so fragmentTagList[i] is the tag of fragmentList[i]. Each call
     * removes the current entry before adding the new one, so after the first call they hold one
     * entry, or none after an unknown tag.
     */
    private val fragmentList = ArrayList<Fragment>()
    private val fragmentTagList = ArrayList<String>()

    /**
     * Starts as a bare placeholder Fragment with an empty tag. The hide and remove step below runs
     * only when the lists are non-empty, so this placeholder is never hidden or removed.
     */
    var currentFragment: Fragment? = Fragment()
    var currentFragmentTag: String = ""
    fun showTabFragment(tag: String, fragmentManager: FragmentManager, bundle: Bundle = Bundle()) {
        try {
            // Re-selecting the screen already on top does nothing, except for home. If both the
            // current tag and the requested tag are __HOME_FRAGMENT__, the call goes on: it takes
            // home off the list, hides it, and shows it again under a new back stack entry.
            if (currentFragmentTag != "__HOME_FRAGMENT__" && tag == currentFragmentTag)
                return
            // The lists' last entry overrides the public current fields, which outside code may
            // have set.
            if (fragmentList.isNotEmpty() && fragmentTagList.isNotEmpty()) {
                currentFragment = fragmentList.last()
                currentFragmentTag = fragmentTagList.last()
            }
            // A page removed outright stays findable by its tag while a back stack entry holds
            // it; only a fragment still added is reused.
            var fragment: Fragment? = fragmentManager.findFragmentByTag(tag)?.takeIf { it.isAdded }
            val wasFound = (fragment != null)
            // An unknown tag leaves fragment null, so neither the show branch nor the add branch
            // runs for it.
            if (fragment == null) {
                fragment = when (tag) {
                    "__MOVIE_FRAGMENT__" -> MovieFragment()
                    "__HOME_FRAGMENT__" -> HomeFragment()
                    "__CHANNEL_FRAGMENT__" -> ChannelFragment()
                    "__SHELF_DETAILS_FRAGMENT__" -> ShelfDetailsFragment()
                    "__RENT_FRAGMENT__" -> RentedFragment()
                    "__WATCHLIST_FRAGMENT__" -> WatchListFragment()
                    "__SHOWS_FRAGMENT__" -> ShowsFragment()
                    "__ACTIVATE_DEVICE_FRAGMENT__" -> ActivateDeviceFragment()
                    "__DETAILS_FRAGMENT__" -> AssetDetailsFragment()
                    "__SUB_SHELF_FRAGMENT__" -> SubShelfFragment()
                    "__GENRE_FRAGMENT__" -> GenreFragment()
                    "__SEARCH_FRAGMENT__" -> SearchFragment()
                    "__PROFILE_FRAGMENT__" -> ProfileFragment()
                    "__LIVE_TV_FRAGMENT__" -> LiveTvFragment()
                    else -> null
                }
            }
            // A non-empty bundle replaces the arguments. An empty one clears them, so a reused
            // fragment does not keep arguments from an earlier call.
            if (!bundle.isEmpty()) {
                if (!bundle.isEmpty()
                ) fragment?.setArguments(bundle)
            } else {
                fragment?.setArguments(null)
            }
            val fragmentTransaction = fragmentManager.beginTransaction()
            if (currentFragment != null && fragmentList.isNotEmpty() && fragmentTagList.isNotEmpty()) {
                when (currentFragmentTag) {
                    // These screens are removed outright instead of being hidden and kept on the back stack
                    "__GENRE_FRAGMENT__",
                    "__SUB_SHELF_FRAGMENT__",
                    "__CHANNEL_FRAGMENT__",
                        ->{
                            fragmentTagList.remove(currentFragmentTag)
                            fragmentList.remove(currentFragment)
                            fragmentTransaction.remove(currentFragment!!)
                            fragmentManager.executePendingTransactions()
                        }
                    else -> {
                        fragmentTagList.remove(currentFragmentTag)
                        fragmentList.remove(currentFragment)
                        currentFragment?.let {
                            // The hide happens only when the current fragment belongs to the
                            // manager passed in. It is committed in its own transaction, separate
                            // from the one that carries the back stack entry.
                            if (it.fragmentManager == fragmentManager) {
                                fragmentManager.beginTransaction().run {
                                    hide(it)
                                    commit()
                                }
                            }
                        }
                        // The back stack entry is named after the incoming tag, not the outgoing
                        // one.
                        fragmentTransaction.addToBackStack(tag)
                    }
                }

            }
            // A reused fragment is recorded and shown, not added again, because the manager
            // already holds it.
            if (wasFound) {
                fragment?.let {
                    fragmentList.add(it)
                    fragmentTagList.add(tag)
                    fragmentTransaction.show(it)
                    currentFragment = it
                    currentFragmentTag = tag
                }

            } else if (fragment != null && !fragment.isAdded) {
                // For a deep link to details, the caller's bundle is replaced by one holding only
                // item_id, taken from LinkingConfigUtils.deepLinkingLastPath.
                if (LinkingConfigUtils.isDeepLinking() && tag == "__DETAILS_FRAGMENT__") {
                    AppController.getInstance()!!.setNavCategory("deeplinking")

                        val myBundle = Bundle()
                        myBundle.putString("item_id", LinkingConfigUtils.deepLinkingLastPath)
                        fragment.setArguments(myBundle)
                        fragmentList.add(fragment)
                        fragmentTagList.add(tag)
                        currentFragment = fragment
                        currentFragmentTag = tag
                        fragmentTransaction.add(
                            R.id.nav_host_fragment_activity_main,
                            fragment,
                            tag,
                        )
                        fragmentTransaction.addToBackStack(tag)

                }
                else if (LinkingConfigUtils.isDeepLinking() && tag == "__LIVE_TV_FRAGMENT__") {
                    AppController.getInstance()!!.setNavCategory("deeplinking")
                    fragmentList.add(fragment)
                    fragmentTagList.add(tag)
                    currentFragment = fragment
                    currentFragmentTag = tag
                    fragmentTransaction.add(
                        R.id.nav_host_fragment_activity_main,
                        fragment,
                        tag,
                    )
                    fragmentTransaction.addToBackStack("__LIVE_TV_FRAGMENT__")
                } else if (LinkingConfigUtils.isDeepLinking() && tag == "__SHELF_DETAILS_FRAGMENT__"){
                    fragmentList.add(fragment)
                    fragmentTagList.add(tag)
                    currentFragment = fragment
                    currentFragmentTag = tag
                    fragmentTransaction.add(
                        R.id.nav_host_fragment_activity_main,
                        fragment,
                        tag,
                    )
                    fragmentTransaction.addToBackStack("__SHELF_DETAILS_FRAGMENT__")
                }
                else {
                    // A normal new page gets no back stack entry of its own here. It gets one only
                    // through the hide branch above, when a screen that is not removed outright
                    // was on top.
                    fragmentList.add(fragment)
                    fragmentTagList.add(tag)
                    currentFragment = fragment
                    currentFragmentTag = tag
                    fragmentTransaction.add(
                        R.id.nav_host_fragment_activity_main,
                        fragment,
                        tag,
                    )
                }
            }

            // One commit applies the remove, show or add queued above. Any exception is printed
            // and swallowed, so the lists and current fields may already have changed when it
            // happens.
            fragmentTransaction.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
