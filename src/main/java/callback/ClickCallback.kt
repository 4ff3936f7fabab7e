/*
 * A single-method interface, so Kotlin lambdas convert to it; its result may be null.
 */
package callback

/**
 * A click handler with no argument, as the components take it (setOnClickListener { ... }) and as
 * the Java click helpers implement it.
 */
fun interface ClickCallback {
    fun invoke(): Any?
}
