/* A data source type that R8-merged code in BannerFetchCoroutine.kt names; written from that code. */
package l5

class d_2
