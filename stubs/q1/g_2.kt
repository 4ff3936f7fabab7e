/* The name R8-merged DataStore code in BannerFetchCoroutine.kt uses for DataStore's Preferences snapshot (datastore-preferences-core). */
package q1

typealias g_2 = androidx.datastore.preferences.core.Preferences
