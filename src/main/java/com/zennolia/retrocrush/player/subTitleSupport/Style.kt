/*
 * Declares Style, an empty class with no fields or methods.
 */
package com.zennolia.retrocrush.player.subTitleSupport

class Style
