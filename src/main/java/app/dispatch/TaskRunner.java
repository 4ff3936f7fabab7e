/*
 * Runnable that applies one action, chosen by kind, to a TaskTarget: kind 1 passes a new
 * MultiCallback(0) to execute, and any kind other than 0 or 1 calls finish.
 */
package app.dispatch;

import android.media.MediaFormat;

public final class TaskRunner implements Runnable {
    // Selects which action run() performs.
    public final int kind;
    public final TaskTarget target;

    /**
     * The MediaFormat argument is not stored; this constructor always yields kind 1.
     */
    public TaskRunner(TaskTarget taskTarget, MediaFormat mediaFormat) {
        this.kind = 1;
        this.target = taskTarget;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // getClass has no effect beyond throwing NullPointerException when target is null.
                this.target.getClass();
                return;
            case 1:
                this.target.execute(new MultiCallback(0));
                return;
            default:
                TaskTarget taskTarget = this.target;
                taskTarget.finish();
                return;
        }
    }

    public TaskRunner(TaskTarget taskTarget, int i) {
        this.kind = i;
        this.target = taskTarget;
    }
}
