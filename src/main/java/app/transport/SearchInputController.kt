/*
 * Holds the tap-timing state that a touch listener reads and writes around each handleTap call to
 * tell repeats apart.
 */
package app.transport

/**
 * A tap target that tells a repeated tap from a first one: PlayerTouchListener (any kind but 0)
 * clears isRepeatedTap when more than 300 ms passed since lastTapTime, calls handleTap, then marks
 * the next tap as repeated and stamps lastTapTime.
 */
abstract class SearchInputController {
    @JvmField
    var lastTapTime: Long = 0

    @JvmField
    var isRepeatedTap: Boolean = false

    abstract fun handleTap()
}
