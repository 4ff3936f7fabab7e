/*
 * Builds the item-get-by-price request for one product of an asset and fetches it. The
 * itemGetByPrice template from the DMS config has its __JTV__ placeholders replaced with
 * URL-encoded values taken from the Product, the AssetDetailsModel, and the type and season
 * arguments. The subprofile, sub-id and external-partner macros are applied afterwards. The GET
 * runs on an IO coroutine through GetMethodParser, and the callback receives the JSONObject or
 * null.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.model.AssetDetailsModel
import com.zennolia.retrocrush.model.Product
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.encodeURIComponent
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSubID
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class ItemGetByPriceParser {
     fun callItemGetByPrice(product : Product,subId:String, assetDetailsModel: AssetDetailsModel, type:String, seasonNo: Int,  myCallback: (JSONObject?) -> Unit)
    {
        var JTVItemGetByPrice:String = AppController.getInstance()?.getDmsConfigData("itemGetByPrice").toString()
        try{
            // The config result is turned into a string first, so a missing entry shows up here as
            // the text "null".
            if (JTVItemGetByPrice == "null" || JTVItemGetByPrice == "") {
                myCallback.invoke(null)
            } else {
                // The device code is fixed at 100 for every request.
                val deviceID = "100"
                // A product with no displayPrice is priced as "0"; a null price puts
                // encodeURIComponent("0") into the __JTV__ASSET__PRICE__ slot.
                val price: String = product.displayPrice?.toString() ?: "0"
                var quality: String = product.type?.toString() ?: ""
                // The partner name is row8 when subChannel contains the text row8 anywhere, for
                // example "drama-row8", and cinedigm for any other subChannel.
                val opStack: String? = if (!assetDetailsModel.subChannel!!.contains("row8")) {
                   "cinedigm"
                } else {
                    "row8"

                }
                val assetType: String? = assetDetailsModel.type?.toString()
                // The series id is always blank, so __JTV__SERIES__ID__ is filled with an encoded
                // empty string.
                val seriesId = ""
                val seasonNo = seasonNo

                // The third argument is ignoreCase set to false, so each placeholder must appear
                // in the template with exactly this casing; every occurrence of it is replaced.
                JTVItemGetByPrice = JTVItemGetByPrice.replace("__JTV__DEVICE__CODE__", deviceID,false)
                JTVItemGetByPrice = JTVItemGetByPrice.replace(
                    "__JTV__ASSET__PRICE__",
                    encodeURIComponent(price),false
                )
                JTVItemGetByPrice = JTVItemGetByPrice.replace(
                    "__JTV__ASSET__ID__",
                    encodeURIComponent(assetDetailsModel.itemId.toString()),false
                )
               JTVItemGetByPrice = JTVItemGetByPrice.replace(
                    "__JTV__CHANNEL__NAME__",
                    encodeURIComponent("retrocrush"),false
                )
                JTVItemGetByPrice = JTVItemGetByPrice.replace(
                    "__JTV__PARTNER__NAME__",
                    encodeURIComponent(opStack!!),false
                )
                JTVItemGetByPrice = JTVItemGetByPrice.replace(
                    "__JTV__PRODUCT__TYPE__",
                    encodeURIComponent(type),false
                )
                JTVItemGetByPrice = JTVItemGetByPrice.replace(
                    "__JTV__PRODUCT__QUALITY__",
                    encodeURIComponent(quality),false
                )
                // When the asset type is null, toString gives the text "null", and that text is
                // what gets encoded here.
                JTVItemGetByPrice = JTVItemGetByPrice.replace(
                    "__JTV__ASSET__TYPE__",
                    encodeURIComponent(assetType.toString()),false
                )
                JTVItemGetByPrice = JTVItemGetByPrice.replace(
                    "__JTV__SERIES__ID__",
                    encodeURIComponent(seriesId),false
                )
                JTVItemGetByPrice = JTVItemGetByPrice.replace(
                    "__JTV__SEASON__NO__",
                    encodeURIComponent(seasonNo.toString()),false
                )
                JTVItemGetByPrice = replaceSubProfileMacro(JTVItemGetByPrice)
                // The caller's subId goes in through replaceSubID, after the subprofile macro
                // pass.
                JTVItemGetByPrice = replaceSubID(JTVItemGetByPrice,subId)
                JTVItemGetByPrice = replaceExternalPartner(JTVItemGetByPrice)
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(JTVItemGetByPrice) { jsonObject: JSONObject? ->
                        if (jsonObject != null)
                        {
                            myCallback.invoke(jsonObject)
                        }
                        else
                        {
                            myCallback.invoke(null)
                        }
                    }
                }
            }
        }
        catch (e : Exception)
        {
            // Only exceptions thrown while building the URL land here, including the one raised
            // when subChannel is null; errors after launch happen on the coroutine.
            myCallback.invoke(null)
            e.printStackTrace()
        }

    }
}
