/*
 * Card categories whose JSON names, set by SerializedName, equal their constant names; CardDto
 * maps each to an emoji.
 */
package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

enum class CardCategory {
    @SerializedName("FOOD") FOOD,
    @SerializedName("ACTIVITY") ACTIVITY,
    @SerializedName("STAY") STAY,
    @SerializedName("PARTY") PARTY,
    @SerializedName("GENERAL") GENERAL
}
