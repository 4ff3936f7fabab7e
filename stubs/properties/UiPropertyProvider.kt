/* Stand-in for the consent SDK's app-configured property reader (vendor SDK internals); see uiconfig.UiConfigParser. */
package properties

import android.content.Context
import com.lansano.otpublishers.headless.UI.UIProperty.FilterUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.StyleProperty

class UiPropertyProvider(private val context: Context, private val kind: Int) {
    fun loadVendorDetailProperty(): FilterUiProperty? = null

    fun loadCommonProperty(): StyleProperty = StyleProperty()
}
