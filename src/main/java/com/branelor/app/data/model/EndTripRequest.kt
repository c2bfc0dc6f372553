/*
 * JSON body with one optional userId field, null unless set.
 */
package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

data class EndTripRequest(
    @SerializedName("userId") val userId: String? = null
)
