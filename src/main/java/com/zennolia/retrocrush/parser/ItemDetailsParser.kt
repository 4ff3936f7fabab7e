/*
 * Loads the details of one asset. It takes the getItemDetailsJSON URL template from the DMS
 * config, fills in the item id, subscriber and partner macros, fetches it on an IO coroutine, and
 * maps the JSON onto AssetDetailsModel before handing it to the callback. A missing template, a
 * null response or a synchronous exception all lead to a null callback.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.model.AssetDetailsModel
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.convertJSONObjectToModel
import com.zennolia.retrocrush.utils.replaceAssetCustType
import com.zennolia.retrocrush.utils.replaceAssetID
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import com.zennolia.retrocrush.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class ItemDetailsParser{
    fun getItemDetails(itemId:String, myCallback: (AssetDetailsModel?) -> Unit){

         // Calling toString on a missing config value yields the text "null", which is why the
         // check below compares against that string.
         var getItemDetailsJSON =
            AppController.getInstance()?.getDmsConfigData("getItemDetailsJSON").toString()
        // This replacement runs before the emptiness check, so the check sees the rewritten
        // string.
        getItemDetailsJSON = replaceSubProfileMacro(getItemDetailsJSON)
        try {
            if(getItemDetailsJSON =="" || getItemDetailsJSON == "null" || getItemDetailsJSON.length <= 0)
            {
                myCallback.invoke(null)
            }
            else
            {
                getItemDetailsJSON = replaceAssetID(getItemDetailsJSON, itemId)
                getItemDetailsJSON = replaceSubscriberID(getItemDetailsJSON)
                // The customer-type macro is given an empty string as its value.
                getItemDetailsJSON = replaceAssetCustType(getItemDetailsJSON, "")
                getItemDetailsJSON = replaceSubProfileMacro(getItemDetailsJSON)
                getItemDetailsJSON = replaceExternalPartner(getItemDetailsJSON)

                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(getItemDetailsJSON) { jsonObject: JSONObject? ->
                        if (jsonObject != null)
                        {
                            // The cast is to a nullable type, so a null from
                            // convertJSONObjectToModel passes straight to the callback; this code
                            // runs inside the coroutine, outside the surrounding try.
                            myCallback.invoke(convertJSONObjectToModel(jsonObject, AssetDetailsModel::class.java) as AssetDetailsModel?)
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
            myCallback.invoke(null)
            e.printStackTrace()
        }
    }
}
