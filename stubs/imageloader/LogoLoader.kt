/*
 * Stand-in for the consent SDK's logo loader (vendor SDK internals): loads a logo with Glide (on the
 * class path), from the proxy URL when there is one, else from the logo URL; [placeholder] shows
 * until then and when loading fails.
 */
package imageloader

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

object LogoLoader {
    @JvmStatic
    fun loadLogo(placeholder: Int, target: ImageView, proxyUrl: String?, url: String?, screen: String) {
        val source = proxyUrl?.takeIf { it.isNotEmpty() } ?: url
        OTLogger.c(3, "OTLogo", "$screen logo from $source")
        if (source.isNullOrEmpty()) {
            target.setImageResource(placeholder)
            return
        }
        Glide.with(target).load(source).placeholder(placeholder).error(placeholder).into(target)
    }
}
