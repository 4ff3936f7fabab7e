/*
 * Expanded Cast controller screen that adds its own menu and sets up the media route button in it
 * when a Cast session is current.
 */
package com.zennolia.retrocrush.player.expandedcontrols

import android.view.Menu
import com.zennolia.retrocrush.R
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity

class ExpandedControlsActivity : ExpandedControllerActivity() {
  private var mCastContext: CastContext? = null
  private var mCastSession: CastSession? = null
  override fun onCreateOptionsMenu(menu: Menu): Boolean {
      super.onCreateOptionsMenu(menu)
      menuInflater.inflate(R.menu.expanded_controller, menu)
      mCastContext = CastContext.getSharedInstance()
      // The session is looked up each time the menu is created. With no current session, the
      // inflated item gets no route-button setup.
      mCastSession = mCastContext!!.sessionManager.currentCastSession
      if (mCastSession!=null){
          CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item)
      }
      return true
  }
}
