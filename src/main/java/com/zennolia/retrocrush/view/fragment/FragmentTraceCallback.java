/*
 * Kotlin one-argument callback with two unrelated jobs chosen by kind. Kinds 0 to 2 pass a Boolean
 * result, with the stored flag, name, JSON body and target fragment, to the watchlist-toggle
 * handler of the home, movie or shows fragment. Other kinds take a Throwable from a StoppableTask
 * and stop the task if the error carries a stop reason. If tracing is on, they then end the async
 * trace section for the runner's task id.
 */
package com.zennolia.retrocrush.view.fragment;

import android.os.Build;
import android.os.Trace;

import androidx.fragment.app.k0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

import trace.TraceHelper;
import traceapi.ModernTrace;
import work.StoppableTask;
import workrunner.TaskRunner;
import workrunner.TaskStoppedException;

public final class FragmentTraceCallback implements Function1 {
    public final int kind;
    public final Object target;
    public final boolean flag;
    public final String name;
    public final Object data;

    /**
     * Fixes kind at 3, so invoke always takes the default branch with target as this task and data
     * as this runner.
     */
    public FragmentTraceCallback(StoppableTask target, boolean flag, String name, TaskRunner data) {
        kind = 3;
        this.target = target;
        this.flag = flag;
        this.name = name;
        this.data = data;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                {
                    HomeFragment home = (HomeFragment) target;
                    JSONObject body = (JSONObject) data;
                    Boolean result = (Boolean) o;
                    return HomeFragment.onWatchlistToggled(flag, name, home, body, result);
                }
            case 1:
                {
                    MovieFragment movie = (MovieFragment) target;
                    JSONObject body = (JSONObject) data;
                    Boolean result = (Boolean) o;
                    return MovieFragment.onWatchlistToggled(flag, name, movie, body, result);
                }
            case 2:
                {
                    ShowsFragment shows = (ShowsFragment) target;
                    JSONObject body = (JSONObject) data;
                    Boolean result = (Boolean) o;
                    return ShowsFragment.onWatchlistToggled(flag, name, shows, body, result);
                }
            default:
                {
                    StoppableTask task = (StoppableTask) target;
                    TaskRunner runner = (TaskRunner) data;
                    Throwable e = (Throwable) o;
                    // Only a TaskStoppedException carries a reason to stop the task with, so other
                    // throwables go straight to tracing.
                    if (e instanceof TaskStoppedException) {
                        task.stop(((TaskStoppedException) e).stopReason);
                    }
                    if (flag) {
                        String label = name;
                        // A null name skips the trace step even when flag is set.
                        if (label != null) {
                            // The task id's hash code is the int key for the trace section and is
                            // passed as is, even when negative.
                            int hashCode = runner.taskId.hashCode();
                            if (Build.VERSION.SDK_INT >= 29) {
                                ModernTrace.endAsyncSection(hashCode, TraceHelper.truncateLabel(label));
                            } else {
                                String truncated = TraceHelper.truncateLabel(label);
                                // Older platforms only expose asyncTraceEnd through reflection
                                try {
                                    // Looked up once and cached in a shared static field, so later
                                    // calls reuse the same Method.
                                    if (TraceHelper.asyncTraceEndMethod == null) {
                                        Class[] cs = {long.class, String.class, int.class};
                                        TraceHelper.asyncTraceEndMethod = Trace.class.getMethod("asyncTraceEnd", cs);
                                    }
                                    TraceHelper.asyncTraceEndMethod.invoke(null, TraceHelper.traceTag, truncated, hashCode);
                                } catch (Exception e1) {
                                    // Catching here keeps a failed lookup or invocation from
                                    // escaping the callback.
                                    TraceHelper.handleException("asyncTraceEnd", e1);
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Used for kinds 0 to 2, where target is the fragment whose static handler runs and data is
     * the body passed along.
     */
    public FragmentTraceCallback(boolean flag, String name, k0_2 target, JSONObject data, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.name = name;
        this.target = target;
        this.data = data;
    }
}
