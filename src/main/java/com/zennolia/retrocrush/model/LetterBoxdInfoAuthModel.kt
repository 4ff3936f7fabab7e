package com.zennolia.retrocrush.model

/**
 * The letterboxd_info object of the user. No member of it is read yet.
 */
class LetterBoxdInfoAuthModel
