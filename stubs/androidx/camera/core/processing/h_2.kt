/* A runnable R8 merged into this name for the consent SDK's TV banner: after the buttons are laid out, the first one takes focus. */
package androidx.camera.core.processing

import com.lansano.otpublishers.headless.cmp.ui.tv.TvVendorFocusStore

class h_2(private val kind: Int) : Runnable {
    override fun run() = TvVendorFocusStore.requestFocus(TvVendorFocusStore.focusItems)
}
