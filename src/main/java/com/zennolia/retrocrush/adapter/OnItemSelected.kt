/*
 * Callback for an item picked from a list, given as a nullable string.
 */
package com.zennolia.retrocrush.adapter

interface OnItemSelected {
    fun getSelectedItem(item: String?)
}
