package com.zennolia.retrocrush.model

/**
 * The shelf_style object of a navigation entry. No member of it is read yet.
 */
class _ShelfStyle
