/* LiveData, under the name the consent SDK's code gives it. */
package androidx.lifecycle

typealias c0_2<T> = LiveData<T>
