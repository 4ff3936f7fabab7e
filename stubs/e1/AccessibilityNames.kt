/* androidx.core's accessibility node info and action, under the names the consent SDK's code gives them. */
package e1

typealias h_2 = androidx.core.view.accessibility.AccessibilityNodeInfoCompat
typealias c_2 = androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
