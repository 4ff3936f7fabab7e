// Stand-in for androidx.camera.core.ImageProxy (CameraX is not served from Maven Central here).
package androidx.camera.core

import java.nio.ByteBuffer

/** One camera frame: its planes (plane 0 is luminance) and size. It is closed once read. */
interface ImageProxy : AutoCloseable {
    val planes: Array<PlaneProxy>
    val width: Int
    val height: Int

    interface PlaneProxy {
        val buffer: ByteBuffer
    }
}
