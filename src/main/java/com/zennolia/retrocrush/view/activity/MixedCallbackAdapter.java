/*
 * Implements ten callback interfaces and uses one mode number, fixed at construction, to pick a
 * target inside each interface method. Each method reads mode on its own, so the same value means
 * different things in different methods: mode 0 selects the registration insets handler in
 * applyWindowInsets but takes the default branch everywhere else. Callers must build the adapter
 * with a mode meant for the interface they register it as, because a mode with no case in that
 * method quietly takes the default branch. onFailure and onSuccess ignore mode altogether.
 */
package com.zennolia.retrocrush.view.activity;

import android.content.Context;
import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.inappmessaging.internal.DisplayCallbacksImpl;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;
import com.google.firebase.inappmessaging.internal.InstallationIdResult;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import campaign.CampaignEntry;
import campaign.CampaignInfo;
import campaign.CampaignResponse;
import checks.NullChecks;
import flow.IterableSource;
import stream.StreamAction;
import stream.StreamConsumer;
import stream.StreamFunction;
import stream.StreamPredicate;
import transport.PayloadTransformer;
import viewtree.InsetsListener;
import viewtree.WindowInsetsState;

import java.util.List;

public final class MixedCallbackAdapter implements PayloadTransformer, StreamFunction, OnCompleteListener, OnSuccessListener, OnFailureListener, LibraryVersionComponent.VersionExtractor, StreamPredicate, InsetsListener, StreamAction, StreamConsumer {
    /**
     * The shared selector for every interface method. It is final, so one instance keeps the same
     * behaviour for each interface for its whole lifetime.
     */
    public final int mode;

    public MixedCallbackAdapter(int mode) {
        this.mode = mode;
    }

    @Override // stream.StreamAction
    public final void run() {
        // Modes 14 and 16 call two distinct DisplayCallbacksImpl static methods; every other mode
        // calls one InAppMessageStreamManager static method.
        switch (this.mode) {
            case 14:
                DisplayCallbacksImpl.a();
                return;
            case 16:
                DisplayCallbacksImpl.k();
                return;
            default:
                InAppMessageStreamManager.k();
                return;
        }
    }

    @Override // stream.StreamConsumer
    public final void accept(Object obj) {
        // The default label sits between cases, but Java matches cases by value, so modes 20, 21,
        // 24, 26 and 27 still reach their own branches. Only modes 13 and 15 go to
        // DisplayCallbacksImpl. Any other mode, such as 22, casts the argument to Throwable for
        // InAppMessageStreamManager.
        switch (this.mode) {
            case 13:
                DisplayCallbacksImpl.b((Throwable) obj);
                return;
            case 15:
                DisplayCallbacksImpl.c((Throwable) obj);
                return;
            default:
                InAppMessageStreamManager.x((Throwable) obj);
                return;
            case 20:
                InAppMessageStreamManager.i((Boolean) obj);
                return;
            case 21:
                InAppMessageStreamManager.l((Throwable) obj);
                return;
            case 24:
                InAppMessageStreamManager.s((CampaignResponse) obj);
                return;
            case 26:
                InAppMessageStreamManager.y((Throwable) obj);
                return;
            case 27:
                InAppMessageStreamManager.w((String) obj);
                return;
        }
    }

    @Override // transport.PayloadTransformer, stream.StreamFunction
    public final Object apply(Object obj) {
        // These nested checks act as a switch. Mode 11 maps a CrashlyticsReport through
        // DataTransportCrashlyticsReportSender, 17 returns a CampaignEntry's content, and 18 wraps
        // a List. Any other mode reads a CampaignInfo's campaign id.
        int mode = this.mode;
        if (mode != 11) {
            if (mode != 17) {
                if (mode != 18) {
                    return ((CampaignInfo) obj).getCampaignId();
                }
                List list = (List) obj;
                // The list is checked for null, with the message "source is null", before it is
                // wrapped in an IterableSource.
                NullChecks.requireNonNull(list, "source is null");
                return new IterableSource(list);
            }
            return ((CampaignEntry) obj).getContent();
        }
        return DataTransportCrashlyticsReportSender.a((CrashlyticsReport) obj);
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        // Mode 3 passes the completed Task to SplashActivity.onFcmTokenRefreshed; any other mode
        // passes it to onFcmTokenComplete.
        switch (this.mode) {
            case 3:
                SplashActivity.onFcmTokenRefreshed(task);
                return;
            default:
                SplashActivity.onFcmTokenComplete(task);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        // Every failed task, whatever the mode, goes to the same FirebaseCrashlytics static
        // method.
        FirebaseCrashlytics.a(exc);
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        // The success result is cast to String, so this listener fits only tasks whose result is a
        // String; any other type fails the cast.
        FirebaseInAppMessaging.b((String) obj);
    }

    @Override // stream.StreamPredicate
    public final boolean test(Object obj) {
        // Mode 23 tests an InstallationIdResult; any other mode casts the argument to Boolean.
        switch (this.mode) {
            case 23:
                return InAppMessageStreamManager.q((InstallationIdResult) obj);
            default:
                return InAppMessageStreamManager.g((Boolean) obj);
        }
    }

    @Override // com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor
    public final String extract(Object obj) {
        // The argument is cast to Context before the switch, so a non-Context argument fails
        // before any mode is considered.
        Context context = (Context) obj;
        // Modes 6, 7 and 8 each call a different FirebaseCommonRegistrar method; every other mode
        // calls a fourth one.
        switch (this.mode) {
            case 6:
                return FirebaseCommonRegistrar.c(context);
            case 7:
                return FirebaseCommonRegistrar.b(context);
            case 8:
                return FirebaseCommonRegistrar.d(context);
            default:
                return FirebaseCommonRegistrar.a(context);
        }
    }

    @Override // viewtree.InsetsListener
    public final WindowInsetsState applyWindowInsets(View view, WindowInsetsState insets) {
        // Mode 0 goes to registration, 1 to registration landing, 2 to splash, and any other mode
        // to subscription. The chosen handler gets the view and insets as received, and its result
        // is returned.
        switch (this.mode) {
            case 0:
                return RegistrationActivity.applyWindowInsets(view, insets);
            case 1:
                return RegistrationLandingActivity.applyWindowInsets(view, insets);
            case 2:
                return SplashActivity.applyWindowInsets(view, insets);
            default:
                return SubscriptionActivity.applyWindowInsets(view, insets);
        }
    }
}
