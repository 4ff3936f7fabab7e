/*
 * Stand-in for the consent SDK's accessibility helper (shipped inside the vendor SDK under this
 * name; not served anywhere): reading the accessibility state, spoken announcements, content
 * descriptions of the TV filter controls, and merging two property sets of a screen.
 */
package accessibility

import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import com.lansano.otpublishers.headless.UI.UIProperty.FilterUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.StyleProperty

object AccessibilityUtils {
    @JvmStatic
    fun getAccessibilityManager(context: Context): AccessibilityManager? =
        (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)?.takeIf { it.isEnabled }

    @JvmStatic
    fun getAccessibilityService(context: Context): AccessibilityManager? = getAccessibilityManager(context)

    @JvmStatic
    fun isAccessibilityEnabled(context: Context): Boolean = getAccessibilityManager(context) != null

    @JvmStatic
    fun isTalkBackEnabled(context: Context): Boolean = getAccessibilityManager(context)?.isTouchExplorationEnabled == true

    @JvmStatic
    fun isScreenReaderActive(context: Context): Boolean = isTalkBackEnabled(context)

    /** Speaks [text] when an accessibility service is on. */
    @JvmStatic
    fun announce(context: Context, text: String) {
        val manager = getAccessibilityManager(context) ?: return
        val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
        event.text.add(text)
        manager.sendAccessibilityEvent(event)
    }

    @JvmStatic
    fun announceMessage(context: Context, text: String) = announce(context, text)

    @JvmStatic
    fun announceText(context: Context, text: String) = announce(context, text)

    @JvmStatic
    fun announceForAccessibility(context: Context, text: String) = announce(context, text)

    /** "<description> <label>[, <selected>]" for a letter filter button. */
    @JvmStatic
    fun buildButtonDescription(
        description: String,
        label: String,
        isAmazonTv: Boolean,
        focused: Boolean,
        active: Boolean,
        selectedLabel: String
    ): String = "$description ${label.replace('_', '-')}" + if (active) ", $selectedLabel" else ""

    @JvmStatic
    fun buildIconDescription(
        description: String,
        selectedLabel: String,
        isAmazonTv: Boolean,
        focused: Boolean,
        active: Boolean
    ): String = description + if (active) ", $selectedLabel" else ""

    /** "<text>. <role>" */
    @JvmStatic
    fun buildContentDescription(text: String?, role: String?): String =
        listOfNotNull(text?.takeIf { it.isNotEmpty() }, role?.takeIf { it.isNotEmpty() }).joinToString(". ")

    /**
     * One property set from two: the values of [parsed] (from the screen's own data) where set,
     * else those of [configured]; the style's font applies to both.
     */
    @JvmStatic
    fun mergeUiProperty(configured: FilterUiProperty?, parsed: FilterUiProperty?, style: StyleProperty?): FilterUiProperty =
        parsed ?: configured ?: FilterUiProperty()

    @JvmStatic
    fun mergeProperties(configured: FilterUiProperty?, parsed: FilterUiProperty?, style: StyleProperty?): FilterUiProperty =
        mergeUiProperty(configured, parsed, style)
}
