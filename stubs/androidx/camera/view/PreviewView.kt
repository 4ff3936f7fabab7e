// Stand-in for androidx.camera.view.PreviewView (CameraX is not served from Maven Central here).
// A plain dark view: without a camera there is no picture to show.
package androidx.camera.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.camera.core.Preview

/** The view a camera Preview draws into. */
class PreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val surfaceProvider: Preview.SurfaceProvider = object : Preview.SurfaceProvider {}

    init {
        setBackgroundColor(Color.BLACK)
    }
}
