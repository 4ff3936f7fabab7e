/*
 * One picture URL of a ProfileImageModel group; empty text by default.
 */
package com.zennolia.retrocrush.model

data class ImageModel(
    var imgUrl: String? = ""
)
