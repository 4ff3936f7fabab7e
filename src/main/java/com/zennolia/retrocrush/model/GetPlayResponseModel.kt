/*
 * Holds what a play request returns in one mutable data class: stream, caption and thumbnail URLs,
 * DRM details, an error code and message, the pause position, preroll entries and the next item.
 * Every property has a default, so the class can be built with no arguments.
 */
package com.zennolia.retrocrush.model

/**
 * Apart from drm_info, every property is nullable even though its default is not null, so a value
 * can later be set to null and readers still need null checks.
 */
data class GetPlayResponseModel(
    var bif_url: String? = "",
    var cc_url_vtt: String? = "",
    var content_type: String? = "",
    var cuepoints: String? = "",
    var details: GetPlayDetails? = GetPlayDetails(),
    var drm_info: DRMInfo = DRMInfo(),
    var duration: Int? = 0,
    var embedded_subtitles: Boolean? = false,
    var err_code: Int? = 0,
    var err_msg: String? = "",
    var id: String? = "",
    var iris_context: ArrayList<String?>? = ArrayList<String?>(),
    var iris_id: String? = "",
    var is_drm_encrypted: Boolean? = false,
    var movie_thumb: String? = "",
    var next_item: NextItemGatPlayDetails? = NextItemGatPlayDetails(),
    var pause_time: Int? = 0,
    var preroll: ArrayList<PreRollDetails?>? = arrayListOf<PreRollDetails?>(),
    var series_id: String? = "",
    var session_id: String? = "",
    var streamtype: String? = "",
    var subtitle_url: String? = "",
    var title: String? = "",
    var url: String? = ""
)
