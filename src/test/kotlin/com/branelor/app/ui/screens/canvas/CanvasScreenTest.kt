/*
 * Drives the canvas screen in MainActivity under Robolectric against a seeded backend. Each test
 * signs in a different user, then checks both what the screen shows and what the server and
 * UserPreferences hold afterwards. Three JUnit rules run in order: TestName records the method
 * name, the backend seed uses its prefix to pick the signed-in user, and only then does the
 * activity launch. Helpers wait for text to appear or vanish, open the trip from Home, use the
 * overflow menu and read the text handed to the share chooser.
 */
package com.branelor.app.ui.screens.canvas

import android.app.Application
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.BackendRule
import com.branelor.app.MainActivity
import com.branelor.app.data.local.RecentTrip
import com.branelor.app.data.local.UserPreferences
import com.branelor.app.data.model.CanvasDto
import com.branelor.app.data.model.UserDto
import com.branelor.app.data.repository.TripRepository
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Every test starts from the same trip, "Goa Getaway", hosted by Asha with Ben and Cara in the crew
 * and one expense (Asha paid ₹300 for herself and Cara, so Cara owes ₹150). The part of the test's
 * name before "_" says who is signed in: asha, ben, cara, dee (not in the crew) or guest (nobody).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class CanvasScreenTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter that builds a new UserPreferences over the test's context on each use, so every
     * read sees what the app has written.
     */
    private val prefs get() = UserPreferences(app)
    /**
     * Set by seed before the activity starts; tests read them for ids and titles.
     */
    private lateinit var trip: CanvasDto
    private lateinit var asha: UserDto
    private lateinit var ben: UserDto
    private lateinit var cara: UserDto

    @get:Rule(order = 0) val name = TestName()
    /**
     * Order 1 means this runs after TestName has the method name and before the activity exists,
     * so the seeded data and the saved user are in place at launch.
     */
    @get:Rule(order = 1) val backend = BackendRule { seed(name.methodName.substringBefore("_")) }
    @get:Rule(order = 2) val rule = createAndroidComposeRule<MainActivity>()

    private suspend fun seed(who: String) {
        val repo = TripRepository()
        asha = repo.getOrCreateUser("Asha", "asha@example.com", googleProviderId = "g-asha").getOrThrow()
        trip = repo.createCanvas("Goa Getaway", "Asha", asha.id).getOrThrow()
        // Ben is created as a GUEST user first and then joins with that user's id. Cara, by
        // contrast, joins with no user id and an emoji avatar.
        val benUser = repo.getOrCreateUser("Ben", "ben@example.com", role = "GUEST").getOrThrow()
        ben = repo.joinCanvas(trip.id, "Ben", null, benUser.id).getOrThrow()
        cara = repo.joinCanvas(trip.id, "Cara", "emoji:🍕", null).getOrThrow()
        repo.createExpense(trip.id, "Fuel", 300.0, asha.id, listOf(asha.id, cara.id)).getOrThrow()
        // Any prefix other than these four, such as guest, leaves nobody signed in.
        val user = when (who) {
            "asha" -> asha; "ben" -> ben; "cara" -> cara
            "dee" -> repo.getOrCreateUser("Dee", "dee@example.com").getOrThrow()
            else -> null
        }
        user?.let { prefs.saveUser(it) }
        // Asha finds the trip under "my canvases"; the others kept it in their recent trips.
        if (user != asha) prefs.saveRecentTrip(RecentTrip(trip.id, trip.title, "Asha"), user?.id)
    }

    /**
     * waitUntil throws once five seconds pass without the condition holding, which fails the test.
     */
    private fun waitFor(text: String) = rule.waitUntil(5_000) {
        rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun waitGone(text: String) = rule.waitUntil(5_000) {
        rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()
    }

    /**
     * Takes the first match, since a title can be drawn in more than one place.
     */
    private fun click(text: String) = rule.onAllNodesWithText(text)[0].performClick()

    /** From Home, as a user does: tap the trip, wait until the canvas and its crew have loaded. */
    private fun openTrip(canvas: CanvasDto = trip, crew: Int = 3) {
        waitFor(canvas.title)
        click(canvas.title)
        waitFor("Host: Asha")
        waitFor("$crew")
    }

    private fun menu(item: String) {
        rule.onNodeWithContentDescription("More Options").performClick()
        click(item)
    }

    /**
     * Read straight from the server through a new repository, so the check does not depend on what
     * the screen shows.
     */
    private fun members() = runBlocking { TripRepository().getCanvasMembers(trip.id).getOrThrow() }
    private fun serverTrip() = runBlocking { TripRepository().getCanvas(trip.id).getOrThrow() }

    private fun sharedText(): String {
        // Robolectric records started activities, and each call consumes the next one, so each
        // call reads one share.
        val chooser = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        return send.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test fun asha_opensTheTripFromMyCanvasesAndGoesBack() {
        openTrip()
        waitFor("💸 Expenses (1)")
        listOf("Goa Getaway", "Live", "3", "📌 Canvas", "💸 Expenses (1)", "🏆 Ceremony").forEach {
            rule.onNodeWithText(it).assertExists()
        }
        // Seed added no recent trip for the host, so this entry comes from opening the trip.
        assertEquals(listOf(trip.id), prefs.getRecentTrips(asha.id).map { it.id })
        rule.onNodeWithContentDescription("Back").performClick()
        waitFor("RECENT TRIPS")
    }

    // The sheet once, then the crew dialog's join
    @Test fun dee_joinsAsTheSignedInUserAfterDismissingTheSheet() {
        openTrip()
        // A signed-in outsider is offered the join sheet first; after it is dismissed, the banner
        // and the crew dialog remain as ways to join.
        waitFor("Join \"Goa Getaway\"")
        click("Maybe Later")
        waitGone("Join \"Goa Getaway\"")
        rule.onNodeWithText("🎒 Tap to join this trip crew").assertExists()
        rule.onNodeWithText("🎒").performClick()
        click("Join Crew")
        rule.onNodeWithText("Join as Dee").performScrollTo().performClick()
        waitFor("4")
        waitGone("🎒 Tap to join this trip crew")
        assertTrue(members().any { it.displayName == "Dee" })
    }

    // The banner, a blank guest name, then a guest with a name and an emoji
    @Test fun guest_joinsWithANameAndAnEmoji() {
        openTrip()
        waitFor("Join \"Goa Getaway\"")
        click("Maybe Later")
        waitGone("Join \"Goa Getaway\"")
        click("🎒 Tap to join this trip crew")
        waitFor("Continue with Google")
        // Three spaces count as blank: the guest button stays disabled, and clicking it adds
        // nobody.
        rule.onNode(hasSetTextAction()).performTextInput("   ")
        rule.onNodeWithText("🎉 Join Crew as Guest").performScrollTo().assertIsNotEnabled().performClick()
        rule.waitForIdle()
        assertEquals(3, members().size)

        rule.onNode(hasSetTextAction()).performTextReplacement(" Dev ")
        rule.onNodeWithText("🚀").performClick()
        rule.onNodeWithText("🎉 Join Crew as Guest").performScrollTo().performClick()
        waitGone("🎒 Tap to join this trip crew")
        // The padded name is stored trimmed and the chosen emoji with its emoji: prefix. The new
        // member becomes the saved user, with this trip in their recent list.
        val dev = members().single { it.displayName == "Dev" }
        assertEquals("emoji:🚀", dev.avatarUrl)
        assertEquals(dev.id, prefs.getUser()?.id)
        assertEquals(listOf(trip.id), prefs.getRecentTrips(dev.id).map { it.id })
    }

    @Test fun ben_sharesTheInviteLinkWithItsToken() {
        openTrip()
        menu("🔗 Share Invite")
        // The link carries the canvas path plus the invite token as a query parameter.
        assertTrue(sharedText().contains("/canvas/${trip.id}?token=${trip.inviteToken}"))
    }

    @Test fun guest_shareLinkHasNoTokenWhenTheCanvasHasNone() {
        rule.runOnUiThread {
            // Called directly with a token of a single space, which must produce a link with no
            // token.
            shareTripInvite(rule.activity, trip.id, mutableStateOf(trip.copy(inviteToken = " ")))
        }
        assertTrue(sharedText().endsWith("/canvas/${trip.id}"))
    }

    @Test fun asha_seesBalancesRemovesAMemberAndShares() {
        openTrip()
        rule.onNodeWithText("🎒").performClick()
        waitFor("🎒 Trip Crew (3)")
        // From the seeded expense: the host paid 300 and gets 150 back, Cara owes the other 150,
        // and Ben was not in the split.
        listOf("Asha (You)", "Paid ₹300 • Gets back ₹150", "Paid ₹0 • Owes ₹150", "Paid ₹0 • Settled up").forEach {
            rule.onNodeWithText(it).assertExists()
        }
        // No remove button is shown for the signed-in host herself.
        rule.onNodeWithContentDescription("Remove Asha").assertDoesNotExist()
        rule.onNodeWithContentDescription("Remove Ben").performClick()
        waitFor("🎒 Trip Crew (2)")
        assertEquals(listOf("Asha", "Cara"), members().map { it.displayName })
        click("🔗 Share Invite")
        assertTrue(sharedText().contains(trip.id))
    }

    @Test fun asha_endsAndReopensTheTrip() {
        openTrip()
        menu("🏁 End Trip")
        rule.onNodeWithText("End Trip").performClick()
        waitFor("Ended")
        assertTrue(serverTrip().tripEnded)
        click("📌 Canvas")
        // While the trip is ended, the canvas tab offers no Add Card button; reopening brings it
        // back.
        rule.onNodeWithContentDescription("Add Card").assertDoesNotExist()
        menu("🔄 Reopen Trip")
        rule.onNodeWithText("Reopen Trip").performClick()
        waitFor("Live")
        rule.onNodeWithContentDescription("Add Card").assertExists()
        assertFalse(serverTrip().tripEnded)
    }

    @Test fun ben_leavesFromTheMenuAndTheTripLeavesHome() {
        openTrip()
        menu("🚯 Leave Trip Crew")
        click("Leave Trip")
        // Leaving returns to Home and drops the trip from Ben's recent list and from the server's
        // crew.
        waitFor("Trip Is On")
        waitGone(trip.title)
        assertTrue(prefs.getRecentTrips(ben.id).isEmpty())
        assertFalse(members().any { it.id == ben.id })
    }

    @Test fun cara_withUnsettledExpensesIsRefusedFromTheCrewDialog() {
        openTrip()
        rule.onNodeWithText("🎒").performClick()
        click("Leave Trip")
        // Cara's 150 share of the fuel expense is unsettled, so leaving is refused and she stays
        // in the crew.
        waitFor("Trip Expenses Unsettled")
        rule.onNodeWithText("Cara still owes ₹150.00", substring = true).assertExists()
        assertTrue(members().any { it.id == cara.id })
    }

    @Test fun dee_switchesToLightModeFromTheMenu() {
        openTrip()
        // Dee is not in the crew, so the join sheet appears and is dismissed before the menu is
        // used.
        waitFor("Maybe Later")
        click("Maybe Later")
        menu("☀️ Light Mode")
        // The choice is saved in UserPreferences, and the menu then offers the opposite mode.
        assertFalse(prefs.isDarkMode())
        rule.onNodeWithContentDescription("More Options").performClick()
        rule.onNodeWithText("🌙 Dark Mode").assertExists()
    }

    /** Host by id (or by the effective id of a non-UUID id), member by id, email or name, else neither. */
    @Test fun guest_hostAndMemberAreFoundByIdEmailOrName() {
        val gia = UserDto(id = "google-7", displayName = "Gia")
        val giaTrip = runBlocking {
            // The host id is the name-based UUID of google-7, so Gia can be recognised as host
            // only through her effective id.
            TripRepository().createCanvas("Gia's Trek", "Asha", UUID.nameUUIDFromBytes("google-7".toByteArray()).toString()).getOrThrow()
        }
        // All cases run in one activity. There are two hosts, Ben matched by id, an outsider
        // matched by an email that differs only in letter case, one matched by a lower-cased
        // display name, and one with no match, who gets the join sheet instead of a menu item.
        val cases = listOf(
            Triple(asha, trip, "🏁 End Trip"),
            Triple(gia, giaTrip, "🏁 End Trip"),
            Triple(ben, trip, "🚯 Leave Trip Crew"),
            Triple(UserDto(id = "other-1", displayName = "Benjamin", email = "BEN@example.com"), trip, "🚯 Leave Trip Crew"),
            Triple(UserDto(id = "other-2", displayName = "cara"), trip, "🚯 Leave Trip Crew"),
            Triple(UserDto(id = "other-3", displayName = "Zed"), trip, null),
        )
        cases.forEachIndexed { i, (user, canvas, item) ->
            prefs.saveUser(user)
            prefs.saveRecentTrip(RecentTrip(canvas.id, canvas.title, "Asha"), user.id)
            // From the second case on, Back returns to Home, so the next trip is opened with the
            // newly saved user.
            if (i > 0) rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
            rule.waitForIdle()
            // The crew count to wait for is 1 on Gia's trip, which has only its host, and 3 on the
            // seeded one.
            openTrip(canvas, if (canvas == trip) 3 else 1)
            if (item == null) {
                waitFor("Join \"${canvas.title}\"")
            } else {
                rule.onNodeWithContentDescription("More Options").performClick()
                waitFor(item)
                rule.onNodeWithText("🎒 Tap to join this trip crew").assertDoesNotExist()
            }
        }
    }

    @Test fun guest_effectiveUserIdKeepsAUuidTurnsOtherIdsIntoOneAndKeepsTheGuestId() {
        val guestId = CanvasDetailViewModel(app).getEffectiveUserId()
        // Round-tripping through UUID.fromString shows the guest id is a canonical UUID string,
        // and the second ViewModel returning the same value shows it is kept between instances.
        assertEquals(guestId, UUID.fromString(guestId).toString())
        assertEquals(guestId, CanvasDetailViewModel(app).getEffectiveUserId())
        prefs.saveUser(asha)
        assertEquals(asha.id, CanvasDetailViewModel(app).getEffectiveUserId())
        prefs.saveUser(UserDto(id = "google-7", displayName = "Gia"))
        // nameUUIDFromBytes derives a UUID from the bytes alone, so the same non-UUID id always
        // maps to the same value.
        val stable = UUID.nameUUIDFromBytes("google-7".toByteArray()).toString()
        assertEquals(stable, CanvasDetailViewModel(app).getEffectiveUserId())
        assertEquals(stable, CanvasDetailViewModel(app).getEffectiveUserId())
    }
}
