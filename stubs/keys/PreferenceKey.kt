/* A named preference key as R8-merged DataStore code in d_2 builds it (DataStore is not a dependency). */
package keys

data class PreferenceKey<T>(val name: String)
