/*
 * Wraps a UnaryFunction so it can be used where the e0_2 and g_2 interfaces are expected,
 * forwarding each value passed to a() into the function. The kind field picks the type the
 * function is cast to, and equality, hashing and getFunctionDelegate all use that same delegate.
 */
package app.adapters

import androidx.concurrent.futures.p_2
import androidx.lifecycle.e0_2
import core.FunctionBase
import functions.UnaryFunction
import kotlin.jvm.internal.g_2

/**
 * Observer that forwards every value to a wrapped function; [kind] selects the function's type.
 */
class ObserverFunctionAdapter(
	@JvmField
	val delegate: UnaryFunction,
	
	@JvmField
	val kind: Int
) : e0_2, g_2 {
	
	/**
	 * The delegate's return value is dropped, and a delegate that is not of the cast type throws
	 * ClassCastException.
	 */
	override fun a(o: Any?) {
		when (kind) {
			0 -> (delegate as CacheQueryFunction).invoke(o)
			1 -> (delegate as p_2).invoke(o)
			else -> (delegate as p_2).invoke(o)
		}
	}
	
	/**
	 * Two adapters are equal when they wrap equal functions, so an adapter can match an observer
	 * registered earlier with the same function.
	 */
	override fun equals(other: Any?): Boolean =
		when (kind) {
			0 -> other is e0_2 && other is g_2 && (delegate as CacheQueryFunction).equals(other.getFunctionDelegate())
			1 -> other is e0_2 && other is g_2 && (delegate as p_2).equals(other.getFunctionDelegate())
			else -> other is e0_2 && other is g_2 && (delegate as p_2).equals(other.getFunctionDelegate())
		}
	
	override fun getFunctionDelegate(): FunctionBase =
		when (kind) {
			0 -> delegate as CacheQueryFunction
			1 -> delegate as p_2
			else -> delegate as p_2
		}
	
	override fun hashCode(): Int =
		when (kind) {
			0 -> (delegate as CacheQueryFunction).hashCode()
			1 -> (delegate as p_2).hashCode()
			else -> (delegate as p_2).hashCode()
		}
}
