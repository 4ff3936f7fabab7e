/*
 * Contract with two directions: parseFile reads a named stream into a TimedTextObject and may
 * throw FatalParsingException or IOException, while toFile turns one back into an untyped result.
 */
package com.zennolia.retrocrush.player.subTitleSupport

import java.io.IOException
import java.io.InputStream

interface TimedTextFileFormat {
    @Throws(FatalParsingException::class, IOException::class)
    fun parseFile(fileName: String?, inputStream: InputStream?): TimedTextObject?
    fun toFile(tto: TimedTextObject?): Any?
}
