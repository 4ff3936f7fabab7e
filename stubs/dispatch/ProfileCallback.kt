/* Stand-ins for small consent SDK helpers the shrinker put in package dispatch (vendor SDK internals). */
package dispatch

import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONArray

object ProfileCallback {
    /** The "groupId"s of the groups. */
    @JvmStatic
    fun toGroupIdList(groups: JSONArray): ArrayList<String> =
        ArrayList((0 until groups.length()).mapNotNull { groups.optJSONObject(it)?.optString("groupId") })
}

/** Gives focus to the list's selected row once the list has scrolled there. */
class ScrollRunnable(private val kind: Int, private val list: RecyclerView, private val owner: Any?) : Runnable {
    override fun run() {
        val position = (list.adapter as? com.lansano.otpublishers.headless.cmp.ui.tv.adapters.TvVendorListAdapter)?.selectedPosition ?: 0
        val row: View = list.layoutManager?.findViewByPosition(position) ?: return
        row.requestFocus()
        row.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }
}
