/*
 * Plain data class for a pre-roll item and its skip settings, with every property nullable but
 * given a default.
 */
package com.zennolia.retrocrush.model

data class PreRollDetails(
    var title : String?="",
    var item_id : String?="",
    var type : String?="",
    var duration : Int?=0,
    var description : String?="",
    var url : String?="",
    var skip : Boolean?=false,
    var skip_time : Int?=0,
    var before_ad : Boolean?=false
)
