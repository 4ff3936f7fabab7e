/* androidx.arch.core's Function, under the name the consent SDK's code gives it. */
package nb

typealias c_2 = androidx.arch.core.util.Function<Any?, Any?>
