/* Stand-ins for the consent SDK's view helpers (vendor SDK internals). */
package views

import android.view.View
import android.widget.ImageView

object ViewUtils {
    @JvmStatic
    fun setNextFocusVertical(view: View, id: Int) {
        view.nextFocusUpId = id
        view.nextFocusDownId = id
    }

    @JvmStatic
    fun setNextFocusHorizontal(view: View, id: Int) {
        view.nextFocusLeftId = id
        view.nextFocusRightId = id
    }

    @JvmStatic
    fun loadImage(placeholder: Int, target: ImageView, proxyUrl: String?, url: String?, screen: String) =
        imageloader.LogoLoader.loadLogo(placeholder, target, proxyUrl, url, screen)
}

object ViewSetup {
    /** [view] is the screen's first control: focus it, and up from it stays on [id]. */
    @JvmStatic
    fun configure(view: View, id: Int) = focus.FocusHelper.setInitialFocus(view, id)
}
