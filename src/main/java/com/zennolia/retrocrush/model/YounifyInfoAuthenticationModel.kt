package com.zennolia.retrocrush.model

/**
 * The younify_info object of the user. No member of it is read yet.
 */
class YounifyInfoAuthenticationModel
