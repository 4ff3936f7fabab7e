/* AppCompat's AlertDialog.Builder under the name the consent SDK's shrunk code in d_2 gives it. */
package androidx.appcompat.app

typealias i = AlertDialog.Builder
