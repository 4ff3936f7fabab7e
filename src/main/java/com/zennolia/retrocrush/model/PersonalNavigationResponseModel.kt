/*
 * Gson-mapped navigation entry. Entries can nest through subCategories and refer to a parent
 * through parentId. When a key is missing, the scalar fields keep their 0 or empty-string
 * defaults, but shelfStyle and subCategories stay null, so callers must null-check those two.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PersonalNavigationResponseModel{
    @Expose
    @SerializedName("id")
    var id: Int? = 0

    @Expose
    @SerializedName("name")
    var name: String? = ""

    @Expose
    @SerializedName("image")
    var image: String? = ""

    @Expose
    @SerializedName("description")
    var description: String? = ""

    @Expose
    @SerializedName("poster")
    var poster: String? = ""

    @Expose
    @SerializedName("parentId")
    var parentId: Int? = 0

    @Expose
    @SerializedName("position")
    var position: Int? = 0

    @Expose
    @SerializedName("filter_value")
    var filterValue: String? = ""

    @Expose
    @SerializedName("type")
    var type: String? = ""

    @Expose
    @SerializedName("title_type")
    var titleType: String? = ""

    @Expose
    @SerializedName("url")
    var url: String? = ""

    /**
     * If the JSON holds an explicit null for any key, Gson overwrites the field's default with
     * null.
     */
    @Expose
    @SerializedName("shelf_style")
    var shelfStyle: _ShelfStyle? = null

    @Expose
    @SerializedName("subCategories")
    var subCategories: List<SubCategory>? = null

}
