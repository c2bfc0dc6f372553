/*
 * Request body carrying a single access token under "token".
 */
package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

data class VerifyAccessRequest(
    @SerializedName("token") val token: String
)
