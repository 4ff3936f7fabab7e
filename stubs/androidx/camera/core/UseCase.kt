// Stand-in for androidx.camera.core.UseCase (CameraX is not served from Maven Central here).
package androidx.camera.core

/** What a camera is bound for: a preview or an image analysis. */
abstract class UseCase
