/* androidx.core's AccessibilityDelegateCompat, under the name the consent SDK's code gives it. */
package app.viewtree

typealias b_2 = androidx.core.view.AccessibilityDelegateCompat
