/*
 * Holds surface output state for a SurfaceOwner, with a lock object and a set of surfaces created
 * up front.
 */
package app.dispatch;

import android.view.Surface;

import java.util.HashSet;
import java.util.concurrent.Executor;

public final class SurfaceOutputHolder implements SurfaceLifecycle {
    public Executor executor;
    public final Object lock;
    public final SurfaceOwner owner;
    public Surface surface;
    public final HashSet surfaces;
    public androidx.camera.core.processing.g_2 surfaceProcessor;

    /**
     * executor, surface and surfaceProcessor start null until assigned through their public
     * fields.
     */
    public SurfaceOutputHolder(SurfaceOwner surfaceOwner) {
        this.owner = surfaceOwner;
        this.lock = new Object();
        this.surfaces = new HashSet<>();
    }
}
