// Stand-in for androidx.camera.core.Preview (CameraX is not served from Maven Central here).
// Without a camera nothing is drawn into the surface.
package androidx.camera.core

/** Shows the camera picture in the surface its SurfaceProvider gives. */
class Preview private constructor() : UseCase() {
    private var surfaceProvider: SurfaceProvider? = null

    interface SurfaceProvider

    fun setSurfaceProvider(surfaceProvider: SurfaceProvider?) {
        this.surfaceProvider = surfaceProvider
    }

    class Builder {
        fun build(): Preview = Preview()
    }
}
