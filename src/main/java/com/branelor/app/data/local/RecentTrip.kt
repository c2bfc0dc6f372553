/*
 * Describes one recently visited trip, with lastVisited defaulting to creation time in epoch
 * milliseconds.
 */
package com.branelor.app.data.local

data class RecentTrip(
    val id: String,
    val title: String,
    val hostName: String? = null,
    val lastVisited: Long = System.currentTimeMillis()
)
