/*
 * Handles system back presses for MainActivity by branching on the fragment tag last stored in
 * NavigationSingleton. Most tags re-read the fragment in the main nav host container into the
 * singleton and then select the home item on the navigation view. The home tag instead runs a
 * press-twice-to-exit check. The details tag first pops its back stack entry and clears shelf
 * state in AppController. Any unknown tag pops the back stack. The branch chosen depends only on
 * the singleton's stored tag, which this class also writes after each press.
 */
package com.zennolia.retrocrush.view.activity

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Handler
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.navigation.NavigationSingleton
import com.zennolia.retrocrush.utils.AppController

class MainActivityBackPressedCallback : OnBackPressedCallback {

    /**
     * Activity whose fragment manager, resources and doubleBackToExitPressedOnce flag the branches
     * read or write.
     */
    private val mainActivity : MainActivity

    /**
     * Passing true enables the callback at once, so while it is registered it consumes every back
     * press and the default back behaviour does not run.
     */
    constructor(mainActivity: MainActivity) : super(true)
    {
        this.mainActivity = mainActivity
    }

    override fun handleOnBackPressed()
    {
        // With no tracked fragment, the press is consumed and nothing else happens.
        if (NavigationSingleton.currentFragment != null)
        {
            // Branches compare the stored tag by string equality; a tag that matches none of them
            // falls through to the final else.
            if (NavigationSingleton.currentFragmentTag.equals("__MOVIE_FRAGMENT__"))
            {
                // Re-reads whichever fragment currently sits in the nav host container; the !! on
                // the next line requires one to be present, otherwise a NullPointerException is
                // thrown.
                NavigationSingleton.currentFragment = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)
                NavigationSingleton.currentFragmentTag = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.tag.toString()
                // Setting the selected item id moves the navigation view to its home item; the
                // same three-step sequence is repeated in most branches below.
                NavigationSingleton.navView.selectedItemId = R.id.navigation_home
            }
            else if (NavigationSingleton.currentFragmentTag.equals("__HOME_FRAGMENT__"))
            {
                // On a second press while the flag is still true, finishAffinity finishes this
                // activity and those below it in the task with the same affinity; execution still
                // continues into the lines below.
                if (mainActivity.doubleBackToExitPressedOnce)
                {
                    mainActivity.finishAffinity()
                }
                // A first press at t=0 sets the flag and shows the toast. A press before t=3000 ms
                // hits the branch above. A later press starts the cycle again, because the delayed
                // reset has already cleared the flag.
                mainActivity.doubleBackToExitPressedOnce = true
                Toast.makeText(mainActivity, "Press one more time to exit", Toast.LENGTH_SHORT).show()
                // The no-argument Handler binds to the calling thread's Looper, which is the main
                // thread for back callbacks, so the reset also runs there.
                val activity = mainActivity
                // Reset the exit flag if back is not pressed again within 3 seconds
                Handler().postDelayed({ activity.doubleBackToExitPressedOnce = false }, 3000L)
            }
            else if (NavigationSingleton.currentFragmentTag.equals("__CHANNEL_FRAGMENT__"))
            {
                NavigationSingleton.currentFragment = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)
                NavigationSingleton.currentFragmentTag = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.tag.toString()
                NavigationSingleton.navView.selectedItemId = R.id.navigation_home
            }
            else if (NavigationSingleton.currentFragmentTag.equals("__SHELF_DETAILS_FRAGMENT__"))
            {
                NavigationSingleton.currentFragment = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)
                NavigationSingleton.currentFragmentTag = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.tag.toString()
                NavigationSingleton.navView.selectedItemId = R.id.navigation_home
            }
            else if (NavigationSingleton.currentFragmentTag.equals("__RENT_FRAGMENT__"))
            {
                NavigationSingleton.currentFragment = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)
                NavigationSingleton.currentFragmentTag = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.tag.toString()
                NavigationSingleton.navView.selectedItemId = R.id.navigation_home
            }
            else if (NavigationSingleton.currentFragmentTag.equals("__WATCHLIST_FRAGMENT__"))
            {
                NavigationSingleton.currentFragment = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)
                NavigationSingleton.currentFragmentTag = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.tag.toString()
                NavigationSingleton.navView.selectedItemId = R.id.navigation_home
            }
            else if (NavigationSingleton.currentFragmentTag.equals("__SHOWS_FRAGMENT__"))
            {
                NavigationSingleton.currentFragment = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)
                NavigationSingleton.currentFragmentTag = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.tag.toString()
                NavigationSingleton.navView.selectedItemId = R.id.navigation_home
            }
            else if (NavigationSingleton.currentFragmentTag.equals("__ACTIVATE_DEVICE_FRAGMENT__"))
            {
                NavigationSingleton.currentFragment = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)
                NavigationSingleton.currentFragmentTag = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.tag.toString()
                NavigationSingleton.navView.selectedItemId = R.id.navigation_home
            }
            else if (NavigationSingleton.currentFragmentTag.equals("__DETAILS_FRAGMENT__"))
            {
                // POP_BACK_STACK_INCLUSIVE pops every entry down to and including the most recent
                // one named "__DETAILS_FRAGMENT__". The Immediate variant runs the pop now, so the
                // lookup on the next line sees the fragment left underneath. If no entry has that
                // name, nothing is popped.
                mainActivity.supportFragmentManager.popBackStackImmediate("__DETAILS_FRAGMENT__", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                NavigationSingleton.currentFragment = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)
                NavigationSingleton.currentFragmentTag = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.tag.toString()
                // Clears the category and shelf name held on the AppController instance to empty
                // strings after leaving details; the !! requires getInstance() to return an
                // instance.
                AppController.getInstance()!!.navCategory = ""
                AppController.getInstance()!!.shelfName = ""
                NavigationSingleton.navView.selectedItemId = R.id.navigation_home
            }
            else if (NavigationSingleton.currentFragmentTag.equals("__SUB_SHELF_FRAGMENT__"))
            {
                NavigationSingleton.currentFragment = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)
                NavigationSingleton.currentFragmentTag = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.tag.toString()
                NavigationSingleton.navView.selectedItemId = R.id.navigation_home

            }
            else if (NavigationSingleton.currentFragmentTag.equals("__GENRE_FRAGMENT__"))
            {
                NavigationSingleton.currentFragment = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)
                NavigationSingleton.currentFragmentTag = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.tag.toString()
                NavigationSingleton.navView.selectedItemId = R.id.navigation_home
            }
            else if (NavigationSingleton.currentFragmentTag.equals("__SEARCH_FRAGMENT__"))
            {
                NavigationSingleton.currentFragment = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)
                NavigationSingleton.currentFragmentTag = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.tag.toString()
                NavigationSingleton.navView.selectedItemId = R.id.navigation_home
            }
            else if (NavigationSingleton.currentFragmentTag.equals("__PROFILE_FRAGMENT__"))
            {
                NavigationSingleton.currentFragment = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)
                NavigationSingleton.currentFragmentTag = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.tag.toString()
                NavigationSingleton.navView.selectedItemId = R.id.navigation_home
            }
            else if (NavigationSingleton.currentFragmentTag.equals("__LIVE_TV_FRAGMENT__"))
            {
                // Only a landscape screen is changed: the activity is asked for portrait
                // orientation before going home, while portrait is left as is.
                if (mainActivity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                {
                    val activity: Activity? = mainActivity
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                NavigationSingleton.currentFragment = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)
                NavigationSingleton.currentFragmentTag = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.tag.toString()
                NavigationSingleton.navView.selectedItemId = R.id.navigation_home
            }
            else
            {
                // Any other tag records the container's fragment and then calls popBackStack. That
                // call only enqueues the pop, which runs after this method returns, so the
                // fragment recorded is the one present before the pop.
                NavigationSingleton.currentFragment = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)
                NavigationSingleton.currentFragmentTag = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.tag.toString()
                mainActivity.supportFragmentManager.popBackStack()
            }
        }
    }

    companion object {
        /** Ends the 3-s window in which a second back press on the home screen exits. */
        @JvmStatic
        fun resetDoubleBackToExit(mainActivity: MainActivity) {
            mainActivity.doubleBackToExitPressedOnce = false
        }
    }
}
