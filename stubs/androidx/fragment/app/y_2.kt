/* The string concatenation R8 outlined into this name for the consent SDK's log lines in d_2. */
package androidx.fragment.app

object y_2 {
    @JvmStatic
    fun t(builder: StringBuilder, middle: String, value: Int, end: String): String =
        builder.append(middle).append(value).append(end).toString()
}
