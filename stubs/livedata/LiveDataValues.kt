/* Stand-in for the consent SDK's LiveData helper (vendor SDK internals): a LiveData's value, which must be set. */
package livedata

import androidx.lifecycle.LiveData

fun <T> requireValue(liveData: LiveData<T>): T =
    liveData.value ?: throw IllegalStateException("LiveData has no value")
