/*
 * Names that R8-merged DataStore code in the consent SDK's BannerFetchCoroutine.kt refers to
 * (DataStore's internal data states). DataStore is not a dependency and the real states are
 * internal, so they are written from that code: a state has a version a; d_2 holds data, o0_2 is
 * the final state.
 */
package m1

open class h1_2<T>(@JvmField val a: Int)

class d_2<T>(@JvmField val value: T, version: Int) : h1_2<T>(version)

class o0_2<T>(@JvmField val cause: Throwable?, version: Int) : h1_2<T>(version)
