/*
 * An array-backed map as R8-merged Room code in d_2.b0 uses it (count, put, keyAt, valueAt, clear).
 * Written from that code; the entries keep their insertion order.
 */
package collection

class SmallArrayMap<K, V>(capacity: Int) {
    private val keys = ArrayList<K>(capacity)
    private val values = ArrayList<V>(capacity)

    val count: Int get() = keys.size

    fun put(key: K, value: V): V? {
        val at = keys.indexOf(key)
        if (at >= 0) return values.set(at, value)
        keys.add(key)
        values.add(value)
        return null
    }

    fun keyAt(index: Int): K = keys[index]

    fun valueAt(index: Int): V = values[index]

    fun clear() {
        keys.clear()
        values.clear()
    }
}
