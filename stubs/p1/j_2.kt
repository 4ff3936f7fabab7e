/* The "all keys" marker of DataStore's SharedPreferences migration, as R8-merged code in BannerFetchCoroutine.kt names it. */
package p1

object j_2 {
    @JvmField
    val a: Set<String> = LinkedHashSet()
}
