package com.zennolia.retrocrush.model

import java.io.Serializable

/**
 * A genre of the genre navigation: its name and the url of its assets. Serializable, as the list
 * goes into the genre screen's arguments.
 */
data class GenresResponseModel(
    var name: String? = "",
    var url: String? = ""
) : Serializable
