package com.zennolia.retrocrush.model

/**
 * A named group of profile pictures.
 */
data class ProfileImageModel(
    var name: String? = "",
    var list: ArrayList<ImageModel> = ArrayList()
)
