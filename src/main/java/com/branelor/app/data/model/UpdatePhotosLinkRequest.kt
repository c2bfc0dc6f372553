package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Built positionally by TripRepository.updatePhotosLink: url, title, userId, userName.
 */
data class UpdatePhotosLinkRequest(
    @SerializedName("sharedPhotosUrl") val sharedPhotosUrl: String,
    @SerializedName("sharedPhotosTitle") val sharedPhotosTitle: String? = null,
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("userName") val userName: String? = null
)
