/* Stand-in for the consent SDK's list holder (vendor SDK internals): the list whose adapter a detail reports to. */
package holder

import androidx.recyclerview.widget.RecyclerView

class AdapterHolder(val list: RecyclerView) : RecyclerView.ViewHolder(list) {
    val adapter: RecyclerView.Adapter<*>? get() = list.adapter
}
