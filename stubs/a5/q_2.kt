/* An image decode task as R8-merged coil code in BannerFetchCoroutine.kt names it: u is its decoder. */
package a5

class q_2(@JvmField val u: Any?)
