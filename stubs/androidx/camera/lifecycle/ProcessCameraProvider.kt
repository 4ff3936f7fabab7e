// Stand-in for androidx.camera.lifecycle.ProcessCameraProvider (CameraX is not served from Maven
// Central here). It binds use cases to a lifecycle as the real one does, but there is no camera
// device behind it: the bound preview stays dark and the analysis gets no frames of its own.
package androidx.camera.lifecycle

import android.content.Context

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.lifecycle.LifecycleOwner

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

/** The app process's camera provider. */
class ProcessCameraProvider private constructor() {

    /** The use cases bound so far, as CameraX keeps them (a test hands frames to the analysis). */
    private val bound = ArrayList<UseCase>()

    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase): Camera {
        bound.addAll(useCases)
        return object : Camera {}
    }

    companion object {
        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Futures.immediateFuture(instance)
    }
}
