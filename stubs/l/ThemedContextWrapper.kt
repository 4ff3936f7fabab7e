/*
 * Names in the consent SDK's code (package l): d_2 is AppCompat's ContextThemeWrapper, and
 * ThemedContextWrapper is the same class under the SDK's name.
 */
package l

typealias d_2 = androidx.appcompat.view.ContextThemeWrapper
typealias ThemedContextWrapper = androidx.appcompat.view.ContextThemeWrapper
