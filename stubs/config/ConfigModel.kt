/* Stand-in for the consent SDK's configuration model (vendor SDK internals). */
package config

/** The groups (purpose or SDK ids) the configuration knows. */
class ConfigModel(val groups: Set<String> = emptySet()) {
    fun hasGroup(id: String): Boolean = id in groups
}
