/*
 * Response body whose single flag reports whether access was granted.
 */
package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

data class VerifyAccessResponse(
    @SerializedName("valid") val valid: Boolean
)
