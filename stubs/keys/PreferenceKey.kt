/* The name R8-merged DataStore code in d_2 uses for DataStore's Preferences.Key (datastore-preferences-core). */
package keys

typealias PreferenceKey<T> = androidx.datastore.preferences.core.Preferences.Key<T>
