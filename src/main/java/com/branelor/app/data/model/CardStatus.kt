/*
 * Card states, which Gson writes and reads under the same names as the constants.
 */
package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

enum class CardStatus {
    @SerializedName("SUGGESTION") SUGGESTION,
    @SerializedName("CONFIRMED") CONFIRMED,
    @SerializedName("COMPLETED") COMPLETED
}
