package com.zennolia.retrocrush.model

/**
 * The product block of a grid item is the same object as that of a shelf item.
 */
typealias Products = _Products
