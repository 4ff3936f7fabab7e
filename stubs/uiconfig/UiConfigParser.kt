/*
 * Stand-in for the consent SDK's UI configuration reader (vendor SDK internals): the preference
 * centre's properties and style the app configured for the SDK. This app configures none, so the
 * properties come from the stored preference-centre data alone.
 */
package uiconfig

import android.content.Context
import com.lansano.otpublishers.headless.UI.UIProperty.FilterUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.StyleProperty

class UiConfigParser(private val context: Context, private val kind: Int) {
    fun getPreferenceCenterUiProperty(): FilterUiProperty? = null

    fun getStyleProperty(): StyleProperty = StyleProperty()
}
