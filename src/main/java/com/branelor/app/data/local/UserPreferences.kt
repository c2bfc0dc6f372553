/*
 * Keeps the signed-in user, a generated guest id, recent-trip lists for each user and the
 * dark-mode flag in one private SharedPreferences file, with objects stored as Gson JSON strings.
 * Each recent-trip list has a key built from a user id, and null or blank ids share one default
 * key. The save, remove and migrate methods read the current list through getRecentTrips, change
 * it, and write it back with apply. clearUser removes the user's trips and the default list before
 * it removes the stored user.
 */
package com.branelor.app.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.branelor.app.data.model.UserDto
import java.util.UUID

class UserPreferences(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("branelor_user_prefs", Context.MODE_PRIVATE)
    private val gson = Gson()

    fun saveUser(user: UserDto) {
        val userJson = gson.toJson(user)
        prefs.edit().putString("saved_user", userJson).apply()
    }

    fun getUser(): UserDto? {
        val userJson = prefs.getString("saved_user", null) ?: return null
        return try {
            // Malformed or incompatible JSON gives null instead of throwing.
            gson.fromJson(userJson, UserDto::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun clearUser() {
        // The user is read before its key is removed, so its id can still pick the trips key to
        // clear.
        val user = getUser()
        user?.let {
            clearRecentTrips(it.id)
        }
        clearRecentTrips(null) // Clear default/guest trips as well
        prefs.edit().remove("saved_user").apply()
    }

    fun getOrCreateGuestId(): String {
        var id = prefs.getString("guest_uuid", null)
        // A blank stored id is replaced as well, so the returned id is never blank.
        if (id.isNullOrBlank()) {
            id = UUID.randomUUID().toString()
            prefs.edit().putString("guest_uuid", id).apply()
        }
        return id
    }

    fun getRecentTrips(userId: String? = null): List<RecentTrip> {
        // For example, "u1" maps to recent_trips_u1, while null, "" and "  " all map to the
        // default key.
        val key = if (userId.isNullOrBlank()) "recent_trips_default" else "recent_trips_$userId"
        val json = prefs.getString(key, null) ?: return emptyList()
        return try {
            val type = object : TypeToken<List<RecentTrip>>() {}.type
            gson.fromJson(json, type)
        } catch (e: Exception) {
            // Unparsable JSON gives an empty list.
            emptyList()
        }
    }

    fun saveRecentTrip(trip: RecentTrip, userId: String? = null) {
        val key = if (userId.isNullOrBlank()) "recent_trips_default" else "recent_trips_$userId"
        // Removing any entry with the same id first moves a revisited trip to the front instead of
        // duplicating it. With 10 stored trips and a new id, take(10) drops the oldest.
        val currentList = getRecentTrips(userId).filter { it.id != trip.id }.toMutableList()
        currentList.add(0, trip)
        // Keep only last 10 trips max
        val trimmedList = currentList.take(10)
        val newJson = gson.toJson(trimmedList)
        prefs.edit().putString(key, newJson).apply()
    }

    fun removeRecentTrip(tripId: String, userId: String? = null) {
        val key = if (userId.isNullOrBlank()) "recent_trips_default" else "recent_trips_$userId"
        val currentList = getRecentTrips(userId).filter { it.id != tripId }
        val newJson = gson.toJson(currentList)
        prefs.edit().putString(key, newJson).apply()
    }

    fun clearRecentTrips(userId: String? = null) {
        val key = if (userId.isNullOrBlank()) "recent_trips_default" else "recent_trips_$userId"
        prefs.edit().remove(key).apply()
    }

    fun migrateRecentTrips(fromUserId: String?, toUserId: String) {
        // Equal ids would name the same key, and the final clear would then erase the merged list.
        if (fromUserId == toUserId) return
        val guestTrips = getRecentTrips(fromUserId)
        val userTrips = getRecentTrips(toUserId).toMutableList()
        
        // Add guest trips that aren't already in user trips
        for (trip in guestTrips) {
            if (userTrips.none { it.id == trip.id }) {
                // Guest trips are appended after the user's own, so the user's trips come first
                // within the 10-entry cap.
                userTrips.add(trip)
            }
        }
        
        val key = "recent_trips_$toUserId"
        val newJson = gson.toJson(userTrips.take(10))
        prefs.edit().putString(key, newJson).apply()
        
        // Clear guest trips
        clearRecentTrips(fromUserId)
    }

    fun isDarkMode(fallback: Boolean = true): Boolean {
        return prefs.getBoolean("is_dark_mode", fallback)
    }

    fun setDarkMode(isDark: Boolean) {
        prefs.edit().putBoolean("is_dark_mode", isDark).apply()
    }
}
