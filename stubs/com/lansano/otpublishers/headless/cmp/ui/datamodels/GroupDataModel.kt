/*
 * Stand-ins for the consent SDK's preference-centre data models (com.lansano.otpublishers.
 * headless.cmp.ui.datamodels.*), vendor SDK internals. GroupDataModel is what UcpDataProvider
 * builds from the stored preference-centre JSON; a_2, b_2 and the label holder are the shrunk
 * models the TV purpose-detail dialog (cmp.ui.tv.fragments.c_2) reads.
 */
package com.lansano.otpublishers.headless.cmp.ui.datamodels

import com.lansano.otpublishers.headless.UI.UIProperty.FilterUiProperty
import org.json.JSONArray
import org.json.JSONObject

class GroupDataModel {
    var uiProperty: FilterUiProperty = FilterUiProperty()
    var pcUiProperty: FilterUiProperty = FilterUiProperty()
    var vendorUiProperty: FilterUiProperty? = null
    /** The "pcUi" object the properties came from. */
    var uiData: JSONObject = JSONObject()
    var screenProperties: JSONObject = JSONObject()
    var iabIllustrationsTitle: String? = null
    var shouldShowIllustrations: Boolean = false
    var groups: JSONArray = JSONArray()
}

/** A colour pair of a TV control (e: text colour, g: a text, i: focus background, j: focus text). */
class c_2(
    @JvmField var e: String? = null,
    @JvmField var g: String? = null,
    @JvmField var i: String? = "#0B57D0",
    @JvmField var j: String? = "#FFFFFF"
) {
    @JvmField var textProperty: c_2? = null

    /** Duration labels: k one day, l days, m one month, n months. */
    @JvmField var k: String? = "day"
    @JvmField var l: String? = "days"
    @JvmField var m: String? = "month"
    @JvmField var n: String? = "months"

    /** The text read aloud for this control. */
    fun a(): String = g ?: ""
}

/** The TV purpose detail's styling (a: background, A: description text, J: status text, N: buttons). */
class Styling {
    @JvmField var a: String? = "#FFFFFF"
    @JvmField var A: c_2 = c_2("#202020")
    @JvmField var J: c_2 = c_2()
    @JvmField var N: c_2 = c_2()
    @JvmField var b0: c_2 = c_2(g = "Close")
}

/** The TV purpose detail's texts. */
class Texts {
    @JvmField var g: String? = null
    @JvmField var h: String? = null
    @JvmField var i: String? = null
    @JvmField var j: String? = null
    @JvmField var m: c_2? = c_2("#202020")
    @JvmField var q: c_2? = null
    @JvmField var r: c_2? = null
    @JvmField var s: c_2? = null
}

/** Whether the TV purpose detail lists the group's child purposes. */
class Children {
    @JvmField var e: Boolean = true
}

/**
 * The TV purpose detail's model: b the single-checkbox layout, c/d the consent and legitimate-interest
 * labels, k styling, l texts, n the children setting.
 */
class a_2 {
    @JvmField var b: Boolean = false
    @JvmField var c: String? = null
    @JvmField var d: String? = null
    @JvmField var k: Styling? = Styling()
    @JvmField var l: Texts? = Texts()
    @JvmField var n: Children? = Children()
}

/**
 * What a purpose group allows (read by com.bumptech.glide.c_2.a from the group JSON): a consent is
 * always active, c legitimate interest, d a consent checkbox, f a consent toggle, i/m an SDK list,
 * l a vendor list link.
 */
class b_2 {
    @JvmField var a: Boolean = false
    @JvmField var c: Boolean = false
    @JvmField var d: Boolean = false
    @JvmField var f: Boolean = true
    @JvmField var i: Boolean = false
    @JvmField var l: Boolean = false
    @JvmField var m: Boolean = false
}
