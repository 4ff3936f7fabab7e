/*
 * Nothing here keeps a single rating selected; setSelected and setUnselected only flip this one
 * object's flag.
 */
package com.zennolia.retrocrush.model

/**
 * A maturity rating an account offers: value is the rating's key, label its text, actualRating
 * the age it stands for. selected marks the one shown as picked.
 */
data class ProfileRatingModel(
    var value: String? = "",
    var label: String = "",
    var actualRating: Int? = 0,
    var selected: Boolean = false
) {
    fun setSelected() {
        selected = true
    }

    fun setUnselected() {
        selected = false
    }
}
