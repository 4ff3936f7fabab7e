/*
 * A layout listener R8 merged into this name for the consent SDK's TV purpose filter: once the
 * purpose list is laid out, D-pad down from the row above the list reaches its first purpose.
 */
package androidx.appcompat.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class c3_2(private val owner: Any?, private val kind: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
        val first = (v as? RecyclerView)?.getChildAt(0) ?: return
        if (first.id == View.NO_ID) first.id = View.generateViewId()
        v.nextFocusDownId = first.id
    }
}
