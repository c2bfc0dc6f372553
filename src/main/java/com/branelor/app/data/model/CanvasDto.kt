/*
 * Gson maps a canvas record to and from JSON by SerializedName keys that match the Kotlin property
 * names one for one. Only id, title and hostId lack defaults, so Kotlin code building one must
 * supply just those three.
 */
package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * The four sharedPhotos fields are independently nullable, so any one may be null while the others
 * are set; isHost is a nullable Boolean, so null stays distinct from false.
 */
data class CanvasDto(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String,
    @SerializedName("hostId") val hostId: String,
    @SerializedName("hostName") val hostName: String? = null,
    @SerializedName("tripEnded") val tripEnded: Boolean = false,
    @SerializedName("cardCount") val cardCount: Int = 0,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("inviteToken") val inviteToken: String? = null,
    @SerializedName("sharedPhotosUrl") val sharedPhotosUrl: String? = null,
    @SerializedName("sharedPhotosTitle") val sharedPhotosTitle: String? = null,
    @SerializedName("sharedPhotosAddedBy") val sharedPhotosAddedBy: String? = null,
    @SerializedName("sharedPhotosAddedByName") val sharedPhotosAddedByName: String? = null,
    @SerializedName("isHost") val isHost: Boolean? = null
)
