/*
 * Declares a one-argument callback that Kotlin lambdas can implement directly.
 */
package functions

/**
 * A callback with one argument, as the components take it and as the Java routers implement it.
 */
fun interface SingleArgFunction {
    fun invoke(value: Any?): Any?
}
