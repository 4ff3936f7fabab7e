/*
 * Holds the bytes of one BIF thumbnail; images stays null until filled.
 */
package com.zennolia.retrocrush.player.bifSupport

/**
 * One thumbnail of a BIF file: the encoded image bytes (JPEG) as cut from the file.
 */
class ImageThumb {
    var images: ByteArray? = null
}
