package app.viewtree

import android.view.View
import android.view.ViewGroup

// Yields the view itself, then the views beneath it when it is a group.
suspend fun SequenceScope<Any?>.emitViewChildren(view: View) {
    yield(view)
    // Only a group has children; any other view yields just itself.
    if (view is ViewGroup) {
        yieldAll(ViewTreeIterator(ViewIterator(view, 0)))
    }
}
