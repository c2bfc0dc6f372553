/*
 * Checks the recent-trip lists kept by UserPreferences: their ordering, the cap, keying by user,
 * moving guest trips to a user, and clearing on sign-out.
 */
package com.branelor.app.data.local

import androidx.test.core.app.ApplicationProvider
import com.branelor.app.data.model.UserDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserPreferencesTest {
    private val prefs = UserPreferences(ApplicationProvider.getApplicationContext())

    /**
     * Twelve saves followed by re-saving t5 show that a repeat id moves to the front with no
     * duplicate and that the list keeps the ten newest. Other ids and the guest (null) list stay
     * empty.
     */
    @Test fun recentTripsAreNewestFirstCappedAtTenAndKeptPerUser() {
        (1..12).forEach { prefs.saveRecentTrip(RecentTrip("t$it", "Trip $it"), "u1") }
        prefs.saveRecentTrip(RecentTrip("t5", "Trip 5 again"), "u1")
        val trips = prefs.getRecentTrips("u1")
        assertEquals(10, trips.size)
        assertEquals(listOf("t5", "t12", "t11"), trips.take(3).map { it.id })
        assertTrue(prefs.getRecentTrips("u2").isEmpty())
        assertTrue(prefs.getRecentTrips(null).isEmpty())
    }

    @Test fun guestTripsMoveToTheSignedInUserAndSignOutClearsBothLists() {
        prefs.saveRecentTrip(RecentTrip("g1", "Guest trip"))
        prefs.saveRecentTrip(RecentTrip("u1trip", "Own trip"), "u1")
        prefs.migrateRecentTrips(null, "u1")
        // Migration puts the guest trips after the user's own (u1trip, then g1) and empties the
        // guest list.
        assertEquals(listOf("u1trip", "g1"), prefs.getRecentTrips("u1").map { it.id })
        assertTrue(prefs.getRecentTrips(null).isEmpty())

        prefs.saveUser(UserDto(id = "u1", displayName = "Asha"))
        prefs.saveRecentTrip(RecentTrip("g2", "Later guest trip"))
        // Sign-out clears the saved user, that user's list, and any guest trips saved since.
        prefs.clearUser()
        assertEquals(null, prefs.getUser())
        assertTrue(prefs.getRecentTrips("u1").isEmpty())
        assertTrue(prefs.getRecentTrips(null).isEmpty())
    }
}
