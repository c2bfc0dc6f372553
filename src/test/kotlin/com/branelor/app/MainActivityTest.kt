package com.branelor.app

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.data.local.RecentTrip
import com.branelor.app.data.local.UserPreferences
import com.branelor.app.data.repository.TripRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The tall window keeps every asserted node inside the visible area, which assertIsDisplayed
 * requires.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class MainActivityTest {
    /**
     * A getter, so each access builds a fresh UserPreferences on the current test's Application.
     */
    private val prefs get() = UserPreferences(ApplicationProvider.getApplicationContext())

    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test fun startShowsTheHomeScreen() {
        rule.onNodeWithText("Trip Is On").assertIsDisplayed()
        rule.onNodeWithText("Start Canvas").assertIsDisplayed()
        rule.onNodeWithText("Join Trip").assertIsDisplayed()
        rule.onNodeWithText("Sign In").assertIsDisplayed()
    }

    /**
     * The icon's description names the mode it switches to, so after one click from the default
     * dark mode it reads "Switch to Dark mode".
     */
    @Test fun themeToggleSwitchesAndTheChoiceSurvivesARestart() {
        rule.onNodeWithContentDescription("Switch to Light mode").performClick()
        rule.onNodeWithContentDescription("Switch to Dark mode").assertIsDisplayed()
        assertFalse(prefs.isDarkMode())
        // recreate rebuilds the activity, so seeing the same label again shows that the light
        // choice was read back from preferences.
        rule.activityRule.scenario.recreate()
        rule.onNodeWithContentDescription("Switch to Dark mode").assertIsDisplayed()
    }
}

/**
 * The empty compose rule starts no activity, which lets the test launch MainActivity itself with
 * the redirect Intent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class AuthRedirectTest {
    private val prefs get() = UserPreferences(ApplicationProvider.getApplicationContext())
    private lateinit var userId: String

    @get:Rule(order = 0) val backend = BackendRule {
        userId = TripRepository().getOrCreateUser("Asha Rao", email = "asha@example.com").getOrThrow().id
        prefs.saveRecentTrip(RecentTrip("guest-trip", "Goa Weekend"))
    }
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    @Test fun browserRedirectSignsTheUserIn() {
        val redirect = Uri.parse("branelor://auth/callback?userId=$userId")
        ActivityScenario.launch<MainActivity>(
            Intent(Intent.ACTION_VIEW, redirect).setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        ).use {
            // Sign-in from the redirect finishes asynchronously, so the test polls for up to 15
            // seconds until the display name appears.
            rule.waitUntil(15_000) { rule.onAllNodesWithText("Asha Rao", substring = true).fetchSemanticsNodes().isNotEmpty() }
            assertEquals(userId, prefs.getUser()?.id)
            // The guest trip now sits under the signed-in user's id.
            assertEquals(listOf("guest-trip"), prefs.getRecentTrips(userId).map { it.id })
            rule.onNodeWithText("Goa Weekend").assertIsDisplayed()
        }
    }
}
