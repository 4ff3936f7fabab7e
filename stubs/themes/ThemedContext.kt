/* The consent SDK's themed context (vendor SDK internals): AppCompat's ContextThemeWrapper. */
package themes

typealias ThemedContext = androidx.appcompat.view.ContextThemeWrapper
