/* androidx.core's font types under the names the shrunk Typeface code in d_2 gives them. */
package fonts

typealias FontFileInfo = androidx.core.provider.FontsContractCompat.FontInfo
