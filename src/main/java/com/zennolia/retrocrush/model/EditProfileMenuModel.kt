package com.zennolia.retrocrush.model

/**
 * A row of the edit-profile menu: its text, its key (uname), icon resource, and for type "toggle"
 * the switch state.
 */
data class EditProfileMenuModel(
    var name: String = "",
    var uname: String = "",
    var icon: Int = 0,
    var type: String = "",
    var isToggleOn: Boolean = false
)
