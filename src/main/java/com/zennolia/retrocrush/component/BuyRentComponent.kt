/*
 * Builds a bordered purchase card with two parts: a header row, holding a title and a hidden tick,
 * above a RecyclerView of products. The product list is driven by BuyRentProductListAdapter, which
 * also receives the productClick callback. After construction, callers fill the card through
 * setEstData or setIvodData. Both read "type" and "episode" from the asset JSON, hide the header
 * for "vod" assets, choose the title from data.type and hand the products to the adapter.
 * assetType and episode are fields, so their values carry over between calls.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.BuyRentProductListAdapter
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.model.Est
import com.zennolia.retrocrush.model.Ivod
import com.zennolia.retrocrush.model.Product
import com.zennolia.retrocrush.utils.linearLayoutNoAlign
import com.zennolia.retrocrush.utils.productBorder
import com.zennolia.retrocrush.utils.walletBackground
import org.json.JSONObject

class BuyRentComponent(context: Context, productClick: BuyRentProductListAdapter.ProductClick) : LinearLayout(context) {

    private val childUpperLinearLayout = LinearLayout(context).apply {
        orientation = HORIZONTAL
        background = walletBackground(context)
    }

    private val childLowerLinearLayout = LinearLayout(context).apply {
        orientation = VERTICAL
    }


    private val tickImage = ImageView(context).apply {
        setImageResource(R.drawable.green_tick)
    }

    private val titleText = CustomMidTextView(context)

    private val productRecyclerView = RecyclerView(context)
    private val buyRentProductListAdapter = BuyRentProductListAdapter(context, productClick)


    /**
     * These keep their last values, so an asset without "episode" reuses the episode from an
     * earlier call, or "" if there was none.
     */
    private var assetType = ""
    private var episode = ""

    init {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        background = productBorder(context)

        addView(linearLayoutNoAlign(context, childUpperLinearLayout, -1, -2, 0, 0, 0, 0,0,0,0,0))
        addView(linearLayoutNoAlign(context, childLowerLinearLayout, -1, -2))

        createUpperLayout()
        createLowerLayout()
    }


    /**
     * This only ever hides the header. Once a "vod" asset has hidden it, a later non-vod call
     * leaves it hidden.
     */
    private fun checkAssetType(type: String) {
        if (type == "vod") {
            childUpperLinearLayout.visibility = GONE
        }
    }

    private fun createLowerLayout() {
        // This runs after the assignment in init, so these RelativeLayout params replace the
        // LinearLayout ones set there.
        layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        productRecyclerView.layoutManager = LinearLayoutManager(context)
        productRecyclerView.adapter = buyRentProductListAdapter

        childLowerLinearLayout.addView(linearLayoutNoAlign(context, productRecyclerView, -1, -2))

    }

    private fun createUpperLayout() {
        childUpperLinearLayout.addView(linearLayoutNoAlign(context, titleText, -2, -2, 0, 0, 0, 0,10,10,10,10))
        childUpperLinearLayout.addView(linearLayoutNoAlign(context, tickImage, 15, 15, 0, 0, 0, 0,10,0,15,0))
        // The tick starts hidden, and nothing in this class shows it.
        tickImage.visibility = GONE
    }


    fun setEstData(data: Est, asset: JSONObject) {

        if (asset.has("type")) {
            assetType = asset.getString("type")
            checkAssetType(assetType)
        }
        // getInt throws a JSONException when the value cannot be read as a number.
        if (asset.has("episode")) {
            episode = asset.getInt("episode").toString()
        }

        // There is no else branch, so an unknown type leaves the title as it was. For example,
        // "single" with episode 3 gives "Episode 3", but with no episode ever set it gives
        // "Episode ".
        when (data.type) {
            "episodic_bundle" -> {
                titleText.setResource("Series", R.color.appColor, R.font.open_sans_regular)
            }

            "single" -> {
                titleText.setResource("Episode $episode", R.color.appColor, R.font.open_sans_regular)
            }

            "season_bundle" -> {
                titleText.setResource("Season ${data.season}", R.color.appColor, R.font.open_sans_regular)
            }
        }
        // type and description must be non-null, or !! throws. A null season is passed as 0. The
        // products list must really be an ArrayList at runtime, or the cast throws.
        buyRentProductListAdapter.updateList(data.products as ArrayList<Product>, data.season ?: 0, data.type!!,
            data.description!!)

    }

    /**
     * Does the same as setEstData, but reads from an Ivod model: header visibility, title choice
     * and the adapter update all follow the same rules.
     */
    fun setIvodData(data: Ivod, asset: JSONObject) {
        if (asset.has("type")) {
            assetType = asset.getString("type")
            checkAssetType(assetType)
        }
        if (asset.has("episode")) {
            episode = asset.getInt("episode").toString()
        }

        when (data.type) {
            "episodic_bundle" -> {
                titleText.setResource("Series", R.color.appColor, R.font.open_sans_regular)
            }

            "single" -> {
                titleText.setResource("Episode $episode", R.color.appColor, R.font.open_sans_regular)
            }

            "season_bundle" -> {
                titleText.setResource("Season ${data.season}", R.color.appColor, R.font.open_sans_regular)
            }
        }
        buyRentProductListAdapter.updateList(data.products as ArrayList<Product>, data.season ?: 0, data.type!!,
            data.description!!)

    }
}
