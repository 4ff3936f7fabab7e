/* The byte-to-hex table the shrunk kotlin-stdlib code in d_2 reads (the stdlib's is internal). */
package text

object HexTables {
    /** Two lower-case hex digits of each byte value, high digit in the upper 8 bits. */
    @JvmField
    val byteToHexDigits: IntArray = IntArray(256) { b ->
        val digits = "0123456789abcdef"
        (digits[b shr 4].code shl 8) or digits[b and 0xF].code
    }
}
