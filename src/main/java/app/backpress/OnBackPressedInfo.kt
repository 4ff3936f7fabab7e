/*
 * Identifies a back callback registration by the pair of its callback and its optional lifecycle
 * owner. Equality and hashing cover both fields.
 */
package app.backpress

import androidx.lifecycle.LifecycleOwner
import navigationevent.NavigationEventInfo

class OnBackPressedInfo(val owner: LifecycleOwner?, val callback: OnBackPressedCallback) : NavigationEventInfo() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnBackPressedInfo) return false
        if (callback != other.callback) return false
        if (owner != other.owner) return false
        return true
    }

    /**
     * Example: a callback hash of 2 with a null owner gives 2 * 31 + 0 = 62.
     */
    override fun hashCode(): Int = callback.hashCode() * 31 + (owner?.hashCode() ?: 0)

    override fun toString(): String = "OnBackPressedCallbackInfo(callback=$callback, owner=$owner)"
}
