/* A tag naming a class, as the shrunk code in d_2 builds it. */
package tags

data class NamedTag(val name: String)
