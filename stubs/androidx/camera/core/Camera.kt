// Stand-in for androidx.camera.core.Camera (CameraX is not served from Maven Central here).
// A camera is a device; this stand-in has no hardware behind it.
package androidx.camera.core

/** A camera bound to a lifecycle by ProcessCameraProvider.bindToLifecycle. */
interface Camera
