/* A comparator R8 merged into this name for the consent SDK's TV banner: orders (focus index, button, flag) by the index. */
package androidx.recyclerview.widget

class r_2(private val kind: Int) : Comparator<Triple<Int, *, *>> {
    override fun compare(a: Triple<Int, *, *>, b: Triple<Int, *, *>): Int = a.first.compareTo(b.first)
}
