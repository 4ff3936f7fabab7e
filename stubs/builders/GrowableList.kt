/*
 * A growable list with a read-only switch, as R8-merged kotlin-stdlib code in d_2 uses it (the
 * stdlib's own ListBuilder is internal). Written from d_2's calls: a capacity, checkIsMutable,
 * isReadOnly, length and EMPTY.
 */
package builders

/**
 * Adding and removing here never check isReadOnly, unlike the stdlib's ListBuilder.
 */
class GrowableList<E>(initialCapacity: Int) : java.util.ArrayList<E>(initialCapacity) {
    var isReadOnly: Boolean = false

    val length: Int get() = size

    fun checkIsMutable() {
        if (isReadOnly) throw UnsupportedOperationException()
    }

    companion object {
        @JvmField
        val EMPTY: GrowableList<Nothing> = GrowableList<Nothing>(0).also { it.isReadOnly = true }
    }
}
