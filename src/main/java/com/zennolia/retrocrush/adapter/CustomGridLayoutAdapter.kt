/*
 * A RecyclerView adapter that draws each row as a CustomGridComponent and lets the user mark rows
 * for a shared selection. Rows arrive through updateList. onBindViewHolder attaches tap and
 * long-press handlers that add or remove ids in the companion list arrSelection, update the row's
 * selectedItem flag and report the change through AppInterface. Only a long press can start a
 * selection: while arrSelection is empty, a tap just opens the row. Tablet taps and long presses
 * also keep assetList, a list of JSON copies of the selected rows, while phone taps only change
 * arrSelection and open a bottom sheet. setScreenDimensions has to run before the first view is
 * created, because onCreateViewHolder reads the stored size.
 */
package com.zennolia.retrocrush.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.component.CustomGridComponent
import com.zennolia.retrocrush.interface_.AppInterface
import com.zennolia.retrocrush.model.CustomGridLayoutModel
import com.zennolia.retrocrush.utils.checkTablet
import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * isContinue makes views taller and makes episodic rows select the ids of their selecteList
 * entries instead of their own itemId; isRented is only passed on to setStripData.
 */
class CustomGridLayoutAdapter(
    private val context: Context,
    private val onClick: AppInterface,
    private val isContinue: Boolean,
    private val isRented: Boolean = false
) :
    RecyclerView.Adapter<CustomGridLayoutAdapter.ViewHolder>() {

    /**
     * Set when a non-live tap is handled and cleared by a coroutine one second later, so further
     * taps in that window are ignored.
     */
    private var isDisable = false

    /**
     * The rows shown; the whole list is replaced on each updateList call.
     */
    private val modelList: ArrayList<CustomGridLayoutModel> = ArrayList()
    /**
     * JSON copies of rows selected through tablet taps or long presses, passed along with every
     * onItemClick and onItemLongClick; updateList does not clear it.
     */
    private var assetList = ArrayList<JSONObject>()
    /**
     * mWidth and mHeight stay 0 until setScreenDimensions is called.
     */
    private var mWidth: Int = 0
    private var mHeight: Int = 0
    /**
     * Stays 0 unless isContinue is true, in which case onCreateViewHolder sets it.
     */
    private var additionalHeight: Int = 0

    companion object {
        /**
         * Kept in the companion, so every instance of this adapter shares one selection and it
         * outlives any single adapter; whether it is empty decides if taps act as select/deselect
         * toggles.
         */
        var arrSelection = ArrayList<String>()

    }


    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * Each position gets its own view type, so RecyclerView only reuses a holder for the same
     * position; onCreateViewHolder ignores the value.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Only stores the values; views that already exist keep the size they were built with.
     */
    fun setScreenDimensions(width: Int, height: Int) {
        mWidth = width
        mHeight = height
    }

    /**
     * The rows are copied into modelList, so later changes to the caller's list do not show;
     * notifyDataSetChanged rebinds every row, which also re-attaches the handlers and refreshes
     * the highlight.
     */
    fun updateList(list: ArrayList<CustomGridLayoutModel>) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()

    }

    /**
     * The handlers below capture position and itemData at bind time, and they change itemData in
     * place.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var itemData = modelList[position];
        holder.customGridComponent.setStripData(itemData, isContinue, isRented)


        //region long_click

        holder.customGridComponent.gridComponentOnLongClickListener {

            // The id of the first selecteList entry, or an empty string when there is none; an
            // episodic row counts as selected when either this id or its own itemId is in
            // arrSelection.
            val seleteId: String
            if (modelList[position].selecteList != null && modelList[position].selecteList!!.isNotEmpty()) {
                seleteId = modelList[position].selecteList?.get(0)?.id.toString()
            } else {
                seleteId = ""
            }
            // With an empty selection, a long press always selects (the else branch); otherwise it
            // toggles.
            if (arrSelection.isNotEmpty()) {

                if (arrSelection.contains(itemData.itemId) || arrSelection.contains(seleteId)) {
                    itemData.selectedItem = false
                    // Finds the row's JSON copy by its "item_id" value; JSONObject.getString
                    // throws if an entry has no such key.
                    val itemID = assetList.indexOfFirst {
                        (it as JSONObject).getString("item_id") == modelList[position].itemId
                    }
                    if (itemID != -1) {
                        assetList.removeAt(itemID)
                    }

                    // Non-episodic rows toggle their own itemId, episodic rows in continue mode
                    // toggle every episode id, and episodic rows outside continue mode fall back
                    // to itemId.
                    if (!itemData.type_custom.equals("episodic", ignoreCase = true)) {
                        arrSelection.remove(itemData.itemId)
                        onClick.onItemLongClick(itemData.itemId.toString(), true, assetList)
                    } else {
                        if (isContinue && itemData.type_custom.equals(
                                "episodic",
                                ignoreCase = true
                            )
                        ) {
                            // selecteList is force-unwrapped, so an episodic row in continue mode
                            // must carry a non-null list; the callback fires once per episode id.
                            for (i in 0 until itemData.selecteList!!.size) {
                                arrSelection.remove(itemData.selecteList!![i].id.toString())
                                // The true argument marks a removal; each call receives the same,
                                // already shortened assetList.
                                onClick.onItemLongClick(
                                    itemData.selecteList!![i].id.toString(),
                                    true,
                                    assetList
                                )
                            }
                        } else {
                            arrSelection.remove(itemData.itemId)
                            onClick.onItemLongClick(itemData.itemId.toString(), true, assetList)

                        }
                    }


                } else {

                    // The row is serialized before selectedItem is set to true below, so the
                    // stored copy holds the earlier flag value.
                    val gson = com.google.gson.Gson()
                    val jsonObject = JSONObject(gson.toJson((modelList[position])))
                    assetList.add(jsonObject)

                    itemData.selectedItem = true


                    // Same three-way rule as the removal branch, with false passed to mark an
                    // addition.
                    if (!itemData.type_custom.equals("episodic", ignoreCase = true)) {
                        arrSelection.add(itemData.itemId.toString())
                        onClick.onItemLongClick(itemData.itemId.toString(), false, assetList)
                    } else {
                        if (isContinue && itemData.type_custom.equals(
                                "episodic",
                                ignoreCase = true
                            )
                        ) {
                            for (i in 0 until itemData.selecteList!!.size) {
                                arrSelection.add(itemData.selecteList!![i].id.toString())
                                onClick.onItemLongClick(
                                    itemData.selecteList!![i].id.toString(),
                                    false,
                                    assetList
                                )
                            }
                        } else {
                            arrSelection.add(itemData.itemId.toString())
                            onClick.onItemLongClick(itemData.itemId.toString(), false, assetList)
                        }
                    }
                }
            } else {

                // Starts a new selection; checking isContinue first gives the same outcome as the
                // branch above, for example an episodic row outside continue mode adds its itemId.
                val gson = com.google.gson.Gson()
                val jsonObject = JSONObject(gson.toJson((modelList[position])))
                assetList.add(jsonObject)

                itemData.selectedItem = true
                if (!isContinue) {
                    arrSelection.add(itemData.itemId.toString())
                    onClick.onItemLongClick(itemData.itemId.toString(), false, assetList)
                } else {
                    if (isContinue && itemData.type_custom.equals(
                            "episodic",
                            ignoreCase = true
                        )
                    ) {
                        for (i in 0 until itemData.selecteList!!.size) {
                            arrSelection.add(itemData.selecteList!![i].id.toString())
                            onClick.onItemLongClick(
                                itemData.selecteList!![i].id.toString(),
                                false,
                                assetList
                            )
                        }
                    } else {
                        arrSelection.add(itemData.itemId.toString())
                        onClick.onItemLongClick(itemData.itemId.toString(), false, assetList)

                    }
                }
            }

        }
        //endregion long_click


        //region click


        holder.customGridComponent.gridComponentOnClickListener {

            val seleteId: String
            if (modelList[position].selecteList != null && modelList[position].selecteList!!.isNotEmpty()) {
                seleteId = modelList[position].selecteList?.get(0)?.id.toString()
            } else {
                seleteId = ""
            }

            // Live rows skip selection and the one-second lock and go straight to onLiveItemClick.
            if (modelList[position].type != "live") {
                if (!isDisable) {
                    // Tablets use onItemClick and keep assetList; other devices use
                    // onAssetItemClickForBottomSheet and leave assetList alone.
                    if (context.checkTablet()) {
                        isDisable = true
                        val itemGson = Gson()
                        // The tapped row is serialized before any selection change, so the
                        // callback sees its earlier selectedItem value.
                        val itemJson = JSONObject(itemGson.toJson(itemData))
                        // With no active selection a tablet tap only opens the row through
                        // onItemClick and selects nothing.
                        if (arrSelection.isNotEmpty()) {

                            if (arrSelection.contains(itemData.itemId) || arrSelection.contains(seleteId)) {
                                // Removal mirrors the long-press path: the JSON copy is matched on
                                // "item_id" and dropped if found.
                                val itemID = assetList.indexOfFirst {
                                    (it as JSONObject).getString("item_id") == modelList[position].itemId
                                }
                                if (itemID != -1) {
                                    assetList.removeAt(itemID)
                                }
                                itemData.selectedItem = false

                                if (!itemData.type_custom.equals("episodic", ignoreCase = true)) {
                                    arrSelection.remove(itemData.itemId)
                                    itemData.selectedItem = false
                                    onClick.onItemClick(
                                        modelList[position].itemId.toString(),
                                        itemJson,
                                        assetList
                                    )
                                } else {
                                    if (isContinue && itemData.type_custom.equals(
                                            "episodic",
                                            ignoreCase = true
                                        )
                                    ) {
                                        for (i in 0 until itemData.selecteList!!.size) {
                                            arrSelection.remove(itemData.selecteList!![i].id.toString())
                                            onClick.onItemClick(
                                                itemData.selecteList!![i].id.toString(),
                                                itemJson,
                                                assetList
                                            )
                                        }
                                    } else {
                                        arrSelection.remove(itemData.itemId)
                                        onClick.onItemClick(
                                            modelList[position].itemId.toString(),
                                            itemJson,
                                            assetList
                                        )
                                    }
                                }

                            } else {

                                // In this branch a copy of the row is added to assetList.
                                val selectedJson = JSONObject(itemGson.toJson(modelList[position]))
                                assetList.add(selectedJson)

                                // The episodic continue case is checked first, so the final else
                                // branch can only reach its itemId path, which is for episodic
                                // rows outside continue mode.
                                if (isContinue && itemData.type_custom.equals(
                                        "episodic",
                                        ignoreCase = true
                                    )
                                ) {
                                    itemData.selectedItem = true
                                    for (i in 0 until itemData.selecteList!!.size) {
                                        arrSelection.add(itemData.selecteList!![i].id.toString())
                                        onClick.onItemClick(
                                            itemData.selecteList!![i].id.toString(),
                                            itemJson,
                                            assetList
                                        )
                                    }
                                } else if (!itemData.type_custom.equals("episodic", ignoreCase = true)) {
                                    itemData.selectedItem = true
                                    arrSelection.add(itemData.itemId.toString())
                                    itemData.selectedItem = true
                                    onClick.onItemClick(itemData.itemId.toString(), itemJson, assetList)
                                } else {
                                    itemData.selectedItem = true
                                    if (isContinue && itemData.type_custom.equals(
                                            "episodic",
                                            ignoreCase = true
                                        )
                                    ) {
                                        for (i in 0 until itemData.selecteList!!.size) {
                                            arrSelection.add(itemData.selecteList!![i].id.toString())
                                            onClick.onItemClick(
                                                itemData.selecteList!![i].id.toString(),
                                                itemJson,
                                                assetList
                                            )
                                        }
                                    } else {
                                        arrSelection.add(itemData.itemId.toString())
                                        onClick.onItemClick(itemData.itemId.toString(), itemJson, assetList)
                                    }
                                }
                            }
                        } else {
                            // No selection is active, so assetList is passed unchanged.
                            onClick.onItemClick(itemData.itemId.toString(), itemJson, assetList)
                        }

                        // accept clicks again after a short delay
                        CoroutineScope(Dispatchers.IO).launch {
                            // The lock is released from an IO-dispatcher coroutine one second
                            // after the tap.
                            delay(1000)
                            isDisable = false
                        }
                    } else {
                        // Phone path: only arrSelection and selectedItem change, and the callback
                        // receives just the tapped row's JSON.
                        isDisable = true
                        val itemGson = Gson()
                        val itemJson = JSONObject(itemGson.toJson(itemData))
                        if (arrSelection.isNotEmpty()) {

                            // Example: with arrSelection holding "A", a tap on row "B" whose first
                            // episode id is not listed adds "B" and opens the bottom sheet.
                            if (!arrSelection.contains(modelList[position].itemId) && !arrSelection.contains(seleteId)) {
                                itemData.selectedItem = true

                                if (!itemData.type_custom.equals("episodic", ignoreCase = true)) {
                                    arrSelection.add(itemData.itemId.toString())
                                    onClick.onAssetItemClickForBottomSheet(itemJson)
                                } else {
                                    if (isContinue && itemData.type_custom.equals(
                                            "episodic",
                                            ignoreCase = true
                                        )
                                    ) {
                                        // All episode ids are added, but the bottom sheet is
                                        // opened only once.
                                        for (i in 0 until itemData.selecteList!!.size) {
                                            arrSelection.add(itemData.selecteList!![i].id.toString())
                                        }
                                        onClick.onAssetItemClickForBottomSheet(itemJson)
                                    } else {
                                        arrSelection.add(itemData.itemId.toString())
                                        onClick.onAssetItemClickForBottomSheet(itemJson)
                                    }
                                }

                            } else {

                                // Outside continue mode the row's itemId is removed even for
                                // episodic rows.
                                if (!isContinue) {
                                    arrSelection.remove(itemData.itemId)
                                    itemData.selectedItem = false
                                    onClick.onAssetItemClickForBottomSheet(itemJson)
                                } else {
                                    if (isContinue && itemData.type_custom.equals(
                                            "episodic",
                                            ignoreCase = true
                                        )
                                    ) {
                                        itemData.selectedItem = false
                                        for (i in 0 until itemData.selecteList!!.size) {
                                            arrSelection.remove(itemData.selecteList!![i].id.toString())
                                        }
                                        onClick.onAssetItemClickForBottomSheet(itemJson)
                                    } else {
                                        arrSelection.remove(itemData.itemId)
                                        itemData.selectedItem = false
                                        onClick.onAssetItemClickForBottomSheet(itemJson)
                                    }
                                }
                            }
                        } else {
                            // No active selection: the tap only opens the bottom sheet.
                            onClick.onAssetItemClickForBottomSheet(itemJson)
                        }

                        // accept clicks again after a short delay
                        CoroutineScope(Dispatchers.IO).launch {
                            delay(1000)
                            isDisable = false
                        }
                    }
                }
            } else {
                // Live rows are serialized fresh at tap time.
                val itemGson = Gson()
                val itemJson = JSONObject(itemGson.toJson(itemData))
                onClick.onLiveItemClick(itemJson)
            }
        }


        //endregion click


        if (arrSelection.isNotEmpty()) {
            holder.customGridComponent.assetSelection(
                itemData.selectedItem!!
            )
        } else {
            holder.customGridComponent.assetSelection(false)
        }

    }

    /**
     * Continue mode adds 60 on tablets and 90 on other devices; the field is never reset, so the
     * value stays for all later views.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (isContinue)
            additionalHeight = if (context.checkTablet()) 60 else 90
        val view = CustomGridComponent(context, mWidth, mHeight, additionalHeight)
        return ViewHolder(view)
    }


    /**
     * The component itself serves as the holder's itemView.
     */
    class ViewHolder(val customGridComponent: CustomGridComponent) :
        RecyclerView.ViewHolder(customGridComponent)
}
