/*
 * Names that R8-merged DataStore code in BannerFetchCoroutine.kt refers to: a preferences snapshot
 * (a() its map) whose keys carry their name in a. DataStore is not a dependency; written from that code.
 */
package q1

class Key(@JvmField val a: String)

class g_2(private val map: Map<Key, Any?>) {
    fun a(): Map<Key, Any?> = map
}
