/*
 * Bundles many single-method callback interfaces into one class. An int kind, fixed at
 * construction, picks the target for the two methods that branch on it. apply routes list or
 * DynamicRange inputs to CameraX helpers, and onApplyWindowInsets routes inset handling to the
 * static helper of one of the app's activities. The other callbacks ignore kind: each forwards to
 * one fixed static method, or, for canHandle, returns a constant. Every switch has a default arm,
 * so any kind value is accepted, and an instance built for one role still answers every interface.
 */
package app.dispatch;

import android.view.View;

import androidx.camera.camera2.internal.compat.workaround.RequestMonitor;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.utils.RedirectableLiveData;
import androidx.camera.core.internal.CameraUseCaseAdapter;
import androidx.camera.core.processing.DefaultSurfaceProcessor;

import coil.EventListener;
import coil.request.ImageRequest;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.zennolia.retrocrush.iap.BillingClientConfig;
import com.zennolia.retrocrush.player.LivePlayerActivity;
import com.zennolia.retrocrush.player.PromoPlayerActivity;
import com.zennolia.retrocrush.player.TrailerActivity;
import com.zennolia.retrocrush.player.VideoPlayerActivity;
import com.zennolia.retrocrush.view.activity.AccountActivity;
import com.zennolia.retrocrush.view.activity.BaseActivity;
import com.zennolia.retrocrush.view.activity.ChooseProfileActivity;
import com.zennolia.retrocrush.view.activity.ChooseProfileImageActivity;
import com.zennolia.retrocrush.view.activity.CreateProfileActivity;
import com.zennolia.retrocrush.view.activity.EditProfileActivity;
import com.zennolia.retrocrush.view.activity.ForgotPasswordActivity;
import com.zennolia.retrocrush.view.activity.InputPinActivity;
import com.zennolia.retrocrush.view.activity.LoginActivity;
import com.zennolia.retrocrush.view.activity.ManageProfileActivity;
import com.zennolia.retrocrush.view.activity.MaturityRatingActivity;
import com.zennolia.retrocrush.view.activity.NewOtpVerifyActivity;
import com.zennolia.retrocrush.view.activity.NewRegistrationActivity;
import com.zennolia.retrocrush.view.activity.NotificationActivity;
import com.zennolia.retrocrush.view.activity.OtpVerifyActivity;
import com.zennolia.retrocrush.view.activity.PrivacyPolicyActivity;

import app.function.ValueMapper;
import app.handling.CanHandler;
import app.viewtree.InsetsListener;
import app.viewtree.ViewInsets;

import java.util.List;

public final class MultiCallback implements ValueMapper, ImageReaderProxy.OnImageAvailableListener, Preview.SurfaceProvider,
        CanHandler, EventListener.Factory, ConsumeResponseListener, InsetsListener {
    // Selects the behaviour of the callbacks that branch on it.
    public final int kind;

    /**
     * There is no range check on kind. A value with no case of its own falls to the default arm of
     * each switch, so new MultiCallback(0), as TaskRunner builds it, makes apply build a
     * DefaultSurfaceProcessor and sends insets to PrivacyPolicyActivity.
     */
    public MultiCallback(int i) {
        this.kind = i;
    }

    @Override // app.function.ValueMapper
    public Object apply(Object obj) {
        // Kinds 1 and 3 cast obj to List, and kind 4 passes it uncast; a wrong input type for
        // kinds 1, 3 or the default arm gives a ClassCastException. Kinds 0, 2 and anything else
        // outside 1, 3 and 4 build a new DefaultSurfaceProcessor from obj as a DynamicRange.
        switch (this.kind) {
            case 1:
                return RequestMonitor.b((List) obj);
            case 3:
                return ImageCapture.e((List) obj);
            case 4:
                return RedirectableLiveData.d(obj);
            default:
                return new DefaultSurfaceProcessor((DynamicRange) obj);
        }
    }

    /**
     * Returns false for every argument combination and every kind.
     */
    @Override // app.handling.CanHandler
    public boolean canHandle(int i, int i11, int i12, int i13, int i14) {
        return false;
    }

    /**
     * Ignores kind and delegates to the static EventListener.Factory.d with the request.
     */
    @Override // coil.EventListener.Factory
    public EventListener create(ImageRequest request) {
        return EventListener.Factory.d(request);
    }

    @Override // app.viewtree.InsetsListener
    public ViewInsets onApplyWindowInsets(View view, ViewInsets insets) {
        // Kinds 10 through 28 each map to one activity's static insets helper, for example kind 22
        // to LoginActivity.applySystemBarInsets. Every other kind, including those apply uses,
        // lands on PrivacyPolicyActivity. The helper's return value is passed back as is, so that
        // helper decides what insets remain.
        switch (this.kind) {
            case 10:
                return LivePlayerActivity.applyWindowInsetsPadding(view, insets);
            case 11:
                return PromoPlayerActivity.applyWindowInsets(view, insets);
            case 12:
                return TrailerActivity.applyInsetsPadding(view, insets);
            case 13:
                return VideoPlayerActivity.applyWindowInsets(view, insets);
            case 14:
                return AccountActivity.applyWindowInsets2(view, insets);
            case 15:
                return BaseActivity.applyWindowInsets(view, insets);
            case 16:
                return ChooseProfileActivity.applyWindowInsets3(view, insets);
            case 17:
                return ChooseProfileImageActivity.applyWindowInsets4(view, insets);
            case 18:
                return CreateProfileActivity.applyWindowInsets5(view, insets);
            case 19:
                return EditProfileActivity.applyWindowInsets6(view, insets);
            case 20:
                return ForgotPasswordActivity.onApplyWindowInsets(view, insets);
            case 21:
                return InputPinActivity.applyInsetsPadding(view, insets);
            case 22:
                return LoginActivity.applySystemBarInsets(view, insets);
            case 23:
                return ManageProfileActivity.applyInsets(view, insets);
            case 24:
                return MaturityRatingActivity.applyWindowInsets7(view, insets);
            case 25:
                return NewOtpVerifyActivity.onApplyWindowInsets(view, insets);
            case 26:
                return NewRegistrationActivity.applyWindowInsets8(view, insets);
            case 27:
                return NotificationActivity.applyWindowInsets9(view, insets);
            case 28:
                return OtpVerifyActivity.applyWindowInsets(view, insets);
            default:
                return PrivacyPolicyActivity.applyInsetsPadding(view, insets);
        }
    }

    /**
     * Ignores kind and forwards the billing result and string to
     * BillingClientConfig.handleConsumeResponse.
     */
    @Override // com.android.billingclient.api.ConsumeResponseListener
    public void onConsumeResponse(BillingResult billingResult, String str) {
        BillingClientConfig.handleConsumeResponse(billingResult, str);
    }

    /**
     * Ignores kind; each image-available notification goes to ImageCapture.b with the reader.
     */
    @Override // androidx.camera.core.impl.ImageReaderProxy.OnImageAvailableListener
    public void onImageAvailable(ImageReaderProxy imageReader) {
        ImageCapture.b(imageReader);
    }

    /**
     * Ignores kind; each surface request is forwarded to CameraUseCaseAdapter.a.
     */
    @Override // androidx.camera.core.Preview.SurfaceProvider
    public void onSurfaceRequested(SurfaceRequest surfaceRequest) {
        CameraUseCaseAdapter.a(surfaceRequest);
    }
}
