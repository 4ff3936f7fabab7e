/* Material's TextAppearance styleable under the name the shrunk Material code in d_2 gives it. */
package styles

object Styleables {
    @JvmField
    val textAppearance: IntArray = com.google.android.material.R.styleable.TextAppearance
}
