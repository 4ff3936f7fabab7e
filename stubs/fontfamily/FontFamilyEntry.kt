/* androidx.core's font family entry under the name the shrunk Typeface code in d_2 gives it. */
package fontfamily

typealias FontFamilyEntry = androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry
