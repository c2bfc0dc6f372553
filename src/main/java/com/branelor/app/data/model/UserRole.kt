/*
 * Member roles, serialized by Gson as the names shown.
 */
package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

enum class UserRole {
    @SerializedName("HOST") HOST,
    @SerializedName("GUEST") GUEST
}
