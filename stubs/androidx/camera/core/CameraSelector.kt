// Stand-in for androidx.camera.core.CameraSelector (CameraX is not served from Maven Central here).
package androidx.camera.core

/** Which camera to use, by the side of the device its lens faces. */
class CameraSelector private constructor(val lensFacing: Int) {

    class Builder {
        private var lensFacing: Int = LENS_FACING_BACK

        fun requireLensFacing(lensFacing: Int): Builder {
            this.lensFacing = lensFacing
            return this
        }

        fun build(): CameraSelector = CameraSelector(lensFacing)
    }

    companion object {
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1

        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelector(LENS_FACING_BACK)
    }
}
