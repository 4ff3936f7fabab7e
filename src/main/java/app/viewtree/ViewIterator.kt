/*
 * Provides one iterator whose kind code, fixed at construction, selects the source. Kind 0 walks a
 * view group's children, 1 an indexed store's values, and 2 an object array. Kinds 3 to 6 walk
 * primitive arrays and return unsigned values, 7 walks a read-only list, and any other code walks
 * a stack. next and hasNext each switch on the kind and share one cursor; only kind 0 supports
 * remove.
 */
package app.viewtree

import android.view.ViewGroup
import collection.IndexedStore
import lists.ReadOnlyList
import support.ArrayStack

// Iterates over view children, arrays, lists or a stack, chosen by [kind].
 open class ViewIterator(myobj: Any, mykind: Int) : MutableIterator<Any?> {
    /**
     * Shared cursor for next and hasNext. For kinds 0 to 7 it counts up from 0; for the stack it
     * counts down from the stack's count.
     */
    var index = 0
    val obj = myobj
    val kind = mykind
    constructor(array: Array<*>) : this (array, 2)

    /**
     * Stack walk: with count 3, index starts at 3 and next reads elements[0], then [1], then [2]
     * as index falls to 0, where hasNext turns false.
     */
    constructor(obj: ArrayStack) : this (obj, 8) {
        index = obj.count
    }
    /**
     * Kind 0 removes the child last returned by next and steps the cursor back so the following
     * child is not skipped; every other kind throws.
     */
    final override fun remove() {
        when (kind) {
            0 -> {
                (obj as ViewGroup).removeViewAt(--index)
            }
            else -> { throw UnsupportedOperationException("Operation is not supported for read-only collection") }
        }
    }

    final override fun next(): Any? {
        return when (kind) {
            0 -> {
                (obj as ViewGroup).getChildAt(index++) ?: throw IndexOutOfBoundsException()
            }
            1 -> (obj as IndexedStore).valueAt(index++)
            2 -> {
                try {
                    (obj as Array<*>)[index++]
                } catch (e: ArrayIndexOutOfBoundsException) {
                    // Undoes the increment so a failed next leaves the cursor unchanged.
                    index--
                    throw NoSuchElementException(e.message)
                }
            }
            3 -> {
                if (index >= (obj as ByteArray).size) throw NoSuchElementException(index.toString())
                (obj as ByteArray)[index++].toUByte()
            }
            4 -> {
                if (index >= (obj as IntArray).size) throw NoSuchElementException(index.toString())
                (obj as IntArray)[index++].toUInt()
            }
            5 -> {
                if (index >= (obj as LongArray).size) throw NoSuchElementException(index.toString())
                (obj as LongArray)[index++].toULong()
            }
            6 -> {
                if (index >= (obj as ShortArray).size) throw NoSuchElementException(index.toString())
                (obj as ShortArray)[index++].toUShort()
            }
            7 -> {
                if (!hasNext()) throw NoSuchElementException()
                (obj as ReadOnlyList)[index++]
            }
            else -> { obj as ArrayStack; obj.elements[(obj.count - index--)] }
        }
    }
    final override fun hasNext(): Boolean {
        return when (kind)  {
            0 -> index < (obj as ViewGroup).childCount
            1 -> index < (obj as IndexedStore).size()
            2 -> index < (obj as Array<*>).size
            3 -> index < (obj as ByteArray).size
            4 -> index < (obj as IntArray).size
            5 -> index < (obj as LongArray).size
            6 -> index < (obj as ShortArray).size
            7 -> index < (obj as ReadOnlyList).size
            else -> index > 0
        }
    }
}
