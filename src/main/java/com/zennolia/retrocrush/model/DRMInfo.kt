package com.zennolia.retrocrush.model

/**
 * The drm_info object of a play response. The player reads it from the JSON; no member of the model
 * is read yet.
 */
class DRMInfo
