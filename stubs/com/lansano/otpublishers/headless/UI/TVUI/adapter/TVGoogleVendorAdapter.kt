/* Stand-in for the consent SDK's TV Google vendor list (vendor SDK internals); see TvVendorListAdapter. */
package com.lansano.otpublishers.headless.UI.TVUI.adapter

import android.content.Context
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.uiutils.OTVendorUtils
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.TvVendorListAdapter

class TVGoogleVendorAdapter(
    vendorUtils: OTVendorUtils,
    @Suppress("UNUSED_PARAMETER") owner: Any?,
    sdk: OTPublishersHeadlessSDK,
    context: Context
) : TvVendorListAdapter(vendorUtils, sdk, context, "google")
