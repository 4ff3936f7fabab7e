package com.zennolia.retrocrush.model

import java.io.Serializable

/**
 * The social_meta object of play details. No member of it is read yet. Serializable because
 * PlayDetailsModel writes it into a Parcel with writeValue.
 */
class SocialMetaModel : Serializable
