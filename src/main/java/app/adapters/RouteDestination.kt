package app.adapters

import android.content.Context
import android.util.AttributeSet
import y4.e_2
import y4.o0_2
import y4.x_2

/**
 * Navigation destination that also keeps a string read from its navigation XML attributes.
 */
class RouteDestination(navigatorProvider: o0_2<out x_2>) :
    x_2(navigatorProvider), e_2 {

    /**
     * String taken from the first attribute of the inflated destination.
     */
    var route: String? = null

    /**
     * Checks equality of RouteDestination objects.
     * Equal when the parent destination is equal and the routes match.
     *
     * @param other Object to compare with
     * @return true if both destinations are equal and have the same route
     */
    override fun equals(other: Any?): Boolean {
        // Identity short-circuit; a destination is always equal to itself without comparing
        // fields.
        if (this === other) return true
        if (other == null || other !is RouteDestination) return false

        // Parent equality is checked first, so two destinations with the same route but different
        // parent state are not equal.
        return super.equals(other) && route == other.route
    }

    /**
     * Generates hash code for this RouteDestination.
     * Combines parent hash code with route hash code.
     *
     * @return Hash code for this object
     */
    override fun hashCode(): Int {
        // A null route contributes 0, so equal destinations (same parent, same route) always
        // produce the same hash.
        return 31 * super.hashCode() + (route?.hashCode() ?: 0)
    }

    /**
     * Reads the route attribute while the destination is inflated from XML.
     *
     * @param context Context used to resolve the attributes
     * @param attrs XML attribute set
     */
    override fun onInflate(context: Context, attrs: AttributeSet) {
        super.onInflate(context, attrs)

        val array = context.resources.obtainAttributes(attrs, DestinationStyleable.attributes)
        val route = array.getString(0)
        // A missing attribute leaves any route already set untouched rather than clearing it.
        if (route != null) {
            this.route = route
        }
        // The string is read before recycling because the TypedArray must not be used after
        // recycle().
        array.recycle()
    }
}
