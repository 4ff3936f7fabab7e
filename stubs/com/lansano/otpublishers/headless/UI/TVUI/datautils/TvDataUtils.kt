/*
 * Stand-ins for the consent SDK's TV data holders (com.lansano.otpublishers.headless.UI.TVUI.
 * datautils.*), vendor SDK core: process-wide state the TV consent screens share.
 */
package com.lansano.otpublishers.headless.UI.TVUI.datautils

import android.content.Context
import com.lansano.otpublishers.headless.Internal.Preferences.OTStores
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.UI.UIProperty.FilterUiProperty
import org.json.JSONArray
import org.json.JSONObject

class TvDataUtils private constructor() {
    /** 0 when the TV container starts with the banner, else with the preference centre. */
    var recreatedFragment: Int = 0
    @JvmField
    var otConfig: OTConfiguration? = null

    companion object {
        private val instance = TvDataUtils()

        @JvmStatic
        fun getInstance(): TvDataUtils = instance

        @JvmStatic
        fun getOtConfig(): OTConfiguration? = instance.otConfig
    }
}

/** The TV preference centre's properties, once parsed. */
class TvUiDataUtils private constructor() {
    var uiProperty: FilterUiProperty? = null

    companion object {
        private val instance = TvUiDataUtils()

        @JvmStatic
        fun getInstance(): TvUiDataUtils = instance
    }
}

/** The purposes the vendor list can be filtered by: the stored preference-centre groups. */
class VendorListDataProvider private constructor() {
    fun fetchVendorFilters(context: Context?): JSONArray {
        if (context == null) return JSONArray()
        return try {
            JSONArray(OTStores.cmp(context).getString("OT_CMP_PC_GROUPS", "[]"))
        } catch (e: Exception) {
            JSONArray()
        }
    }

    companion object {
        private val instance = VendorListDataProvider()

        @JvmStatic
        fun getInstance(): VendorListDataProvider = instance
    }
}
