/*
 * Routes a click on a list item to one handler chosen by kind. Kinds 0 to 3 pass the stored
 * target, position and data, plus the clicked view, to static handlers on four adapters' view
 * holders. Kind 4 and every other value put the JSONObject item into a Bundle and show a details
 * dialog tagged OT_PC_DETAILS. All fields are fixed at construction. Because target and data are
 * typed Any, pairing a kind with the wrong objects fails with ClassCastException, but only when
 * the item is clicked.
 */
package com.zennolia.retrocrush.adapter

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.player.PlayerEpisodeListAdapter
import com.zennolia.retrocrush.player.SubTitleAdapter
import com.lansano.otpublishers.headless.UI.adapter.k_2
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.h_2

import json.JsonUtils

import org.json.JSONObject

/**
 * Click listener for list items; [kind] selects the handler that runs with
 * [target], [position] and [data].
 */
class AdapterClickListener : View.OnClickListener {
    /**
     * Picks the branch in onClick; any value other than 0 to 4 falls through to the else branch.
     */
    val kind: Int
    val target: Any
    val position: Int
    /**
     * Depends on kind: an adapter for 0, a view holder for 1 and 3, a String for 2, and a
     * JSONObject for 4 and above.
     */
    val data: Any

    constructor(target: RecyclerView.Adapter<*>, position: Int, data: Any, kind: Int) {
        this.kind = kind
        this.target = target
        this.position = position
        this.data = data
    }

    /**
     * Fixes kind at 0 and stores the holder as target and the adapter as data, the order the kind
     * 0 casts expect.
     */
    constructor(holder: CustomModalAdapter.ViewHolder, adapter: CustomModalAdapter, position: Int) {
        kind = 0
        target = holder
        data = adapter
        this.position = position
    }

    override fun onClick(view: View) {
        when (kind) {
            0 -> CustomModalAdapter.ViewHolder.handleItemClick(
                target as CustomModalAdapter.ViewHolder,
                data as CustomModalAdapter,
                position,
                view
            )

            // Here target holds the adapter and data holds the holder, the reverse of kind 0.
            1 -> SubscriptionAdapter.ViewHolder.handleClick(
                target as SubscriptionAdapter,
                position,
                data as SubscriptionAdapter.ViewHolder,
                view
            )

            2 -> PlayerEpisodeListAdapter.ViewHolder.handleEpisodeClick(
                target as PlayerEpisodeListAdapter,
                position,
                data as String,
                view
            )

            3 -> SubTitleAdapter.ViewHolder.handleSubTitleClick(
                target as SubTitleAdapter,
                position,
                data as SubTitleAdapter.ViewHolder,
                view
            )

            4 -> {
                val adapter = target as k_2
                val item = data as JSONObject
                // Skips the click while the dialog is already added, since the fragment manager
                // rejects adding the same fragment twice.
                if (!adapter.z.isAdded) {
                    val bundle = Bundle()
                    bundle.putString("SUBGROUP_ARRAY", item.toString())
                    // PARENT_POSITION is put only for items that have a SubGroups key, so the
                    // dialog finds it just for those.
                    if (item.has("SubGroups")) {
                        bundle.putInt("PARENT_POSITION", position)
                    }
                    bundle.putString("sdkLevelOptOutShow", adapter.E.H)
                    adapter.z.arguments = bundle
                    val dialog = adapter.z
                    val supportFragmentManager = (adapter.x as FragmentActivity).supportFragmentManager
                    val transaction = androidx.fragment.app.a_2(supportFragmentManager)
                    transaction.l(dialog)
                    dialog.show(transaction, "OT_PC_DETAILS")
                }
            }

            else -> {
                val adapter = target as h_2
                val item = data as JSONObject
                val detailsFragment = adapter.A
                // A null fragment passes this guard, but the null checks below then skip showing,
                // so the click has no visible effect.
                if (detailsFragment == null || !detailsFragment.isAdded) {
                    val bundle = Bundle()
                    bundle.putString("SUBGROUP_ARRAY", item.toString())
                    // As in kind 4, PARENT_POSITION is added only when JsonUtils does not report
                    // the children array as null or empty.
                    if (!JsonUtils.isNullOrEmpty(item.optJSONArray("children"))) {
                        bundle.putInt("PARENT_POSITION", position)
                    }
                    adapter.A?.arguments = bundle
                    val fragment = adapter.A
                    if (fragment != null) {
                        fragment.t = h_2.F
                    }
                    if (fragment != null) {
                        val supportFragmentManager = (adapter.t as FragmentActivity).supportFragmentManager
                        val transaction = androidx.fragment.app.a_2(supportFragmentManager)
                        transaction.l(fragment)
                        fragment.show(transaction, "OT_PC_DETAILS")
                    }
                }
            }
        }
    }
}
