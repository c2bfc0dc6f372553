/*
 * Runs the home screen end to end inside Robolectric. The rules run in a fixed order. TestName
 * must exist before the backend rule reads the method name, and the seeded server data and saved
 * preferences must both be in place before the compose rule launches MainActivity and loads them.
 * Each test then drives the UI through semantics queries that poll with ten-second waits. It
 * checks the outcome on screen, in UserPreferences and on the server.
 */
package com.branelor.app.ui.screens.home

import android.accounts.Account
import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.BackendRule
import com.branelor.app.MainActivity
import com.branelor.app.data.local.RecentTrip
import com.branelor.app.data.local.UserPreferences
import com.branelor.app.data.model.CanvasDto
import com.branelor.app.data.model.UserDto
import com.branelor.app.data.model.UserRole
import com.branelor.app.data.remote.GoogleAuthHelper
import com.branelor.app.data.repository.TripRepository
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The home screen through MainActivity (the theme toggle kept across starts is MainActivityTest's) against the backend stand-in. The server always holds Ravi's
 * "Manali Trek" (Asha joined) and Asha's "Goa Getaway" and ended "Kerala Backwaters"; who is signed in
 * follows the test's name: signedOut… nobody, guest… a guest crew member, else Asha with two recent trips.
 */
@RunWith(RobolectricTestRunner::class)
// Width stays at the default 320dp: from 340dp a text field in a dialog never lets Compose idle
// under Robolectric (robolectric/robolectric#8460), and the join dialog has one.
@Config(qualifiers = "h1600dp")
class HomeScreenTest {
    /**
     * Both are getters, so each read builds a new TripRepository or UserPreferences; no instance
     * is kept across tests or shared with the activity.
     */
    private val repo get() = TripRepository()
    private val prefs get() = UserPreferences(ApplicationProvider.getApplicationContext())
    /**
     * Set inside the backend rule's block, before the test body runs; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var asha: UserDto
    private lateinit var ravi: UserDto
    private lateinit var goa: CanvasDto
    private lateinit var manali: CanvasDto

    /**
     * Order 0 makes this the outermost rule, so methodName is already known when the backend
     * rule's block picks who is signed in.
     */
    @get:Rule(order = 0) val test = TestName()
    /**
     * Order 1 wraps the compose rule, so this block finishes before MainActivity starts.
     */
    @get:Rule(order = 1) val backend = BackendRule {
        asha = repo.getOrCreateUser("Asha", "asha@example.com", googleProviderId = "g-asha").getOrThrow()
        ravi = repo.getOrCreateUser("Ravi", "ravi@example.com", googleProviderId = "g-ravi").getOrThrow()
        manali = repo.createCanvas("Manali Trek", "Ravi", ravi.id).getOrThrow()
        // Joining makes asha a member but not the host, which is what the "Joined Crew" badge
        // checks rely on.
        repo.joinCanvas(manali.id, asha.displayName, null, asha.id).getOrThrow()
        goa = repo.createCanvas("Goa Getaway", "Asha", asha.id).getOrThrow()
        val kerala = repo.createCanvas("Kerala Backwaters", "Asha", asha.id).getOrThrow()
        // Ending the trip is what gives this canvas its "Completed" badge; asha ends up with three
        // canvases in all.
        repo.endTrip(kerala.id, asha.id).getOrThrow()
        when {
            test.methodName.startsWith("signedOut") -> Unit
            test.methodName.startsWith("guest") -> {
                // A null user id makes the join create a new guest user, who is then saved as the
                // device's signed-in user.
                val mia = repo.joinCanvas(manali.id, "Mia", "🎸", null).getOrThrow()
                prefs.saveUser(mia)
                prefs.saveRecentTrip(RecentTrip(manali.id, manali.title, "Ravi"), mia.id)
            }
            else -> {
                prefs.saveUser(asha)
                prefs.saveRecentTrip(RecentTrip(manali.id, manali.title, "Ravi"), asha.id)
                prefs.saveRecentTrip(RecentTrip(goa.id, goa.title, "Asha"), asha.id)
            }
        }
    }
    /**
     * Order 2 makes this the innermost rule, so the activity launches only after seeding.
     */
    @get:Rule(order = 2) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Queries the merged tree, so a row whose merged node holds several texts matches each of them
     * exactly. That is why the two-text conditions below find a single row.
     */
    private fun count(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().size
    /**
     * Polls until at least n nodes match; waitUntil throws once ten seconds pass without that.
     */
    private fun waitFor(text: String, n: Int = 1) = rule.waitUntil(10_000) { count(text) >= n }
    private fun waitGone(text: String) = rule.waitUntil(10_000) { count(text) == 0 }
    /**
     * Several rows carry the same icon description; requiring an ancestor with the title picks the
     * one in that row, since onNode fails when more than one node matches.
     */
    private fun inRow(title: String, description: String): SemanticsNodeInteraction =
        rule.onNode(hasContentDescription(description) and hasAnyAncestor(hasText(title)))

    /** Waits for the canvas screen to show [title] in its top bar, then goes back home. */
    private fun canvasOpensAndBack(title: String) {
        // The titles are already visible on the home screen, so the Back button is what shows the
        // canvas screen is open.
        rule.waitUntil(10_000) {
            rule.onAllNodes(hasContentDescription("Back")).fetchSemanticsNodes().isNotEmpty() && count(title) > 0
        }
        rule.onNodeWithContentDescription("Back").performClick()
        // "Start Canvas" appears only on the home screen, so seeing it confirms the return.
        waitFor("Start Canvas")
    }

    /** Plays Google's part: the sign-in launch, after the client's sign-out, is answered with [account]. */
    private fun answerGoogleSignIn(account: GoogleSignInAccount?) {
        rule.onNodeWithText("Sign in with Google").performClick()
        val activity = shadowOf(rule.activity)
        // The main looper is idled inside the poll so the click's pending work runs and the launch
        // gets recorded.
        rule.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            activity.peekNextStartedActivityForResult() != null
        }
        // Taking the launch from the queue yields the intent that receiveResult needs to route the
        // answer back.
        val launch = activity.nextStartedActivityForResult
        val data = Intent()
        if (account != null) data.putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        // With no account the reply is a cancel with empty data, which the tests use as a failed
        // Google sign-in.
        activity.receiveResult(launch.intent, if (account != null) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
    }

    @Test fun startShowsHeaderTemplatesJoinPromptRecentTripsCanvasesAndFooter() {
        // Kerala is in the canvas list only and not among the recent trips, so waiting for it
        // means the server list has loaded.
        waitFor("Kerala Backwaters")
        rule.onNodeWithContentDescription("Trip Is On Logo").assertExists()
        rule.onNodeWithContentDescription("Switch to Light mode").assertExists()
        listOf("Trip Is On", "Asha", "Trip Host", "Start Canvas", "🏖️ Beach Roadtrip", "🔗 Got an invite?", "RECENT TRIPS",
            "My Group Canvases", "3", "Trip Is On • Plan together, vote on stops, split costs fairly.")
            .forEach { rule.onNodeWithText(it).assertExists() }
        // Both recent trips and the canvas list show Goa and Manali.
        assertEquals(2, count("Goa Getaway"))
        assertEquals(2, count("Manali Trek"))
        // hasText matches whole texts, so longer labels that start with "Sign In" are not counted
        // here.
        assertEquals(0, count("Sign In"))
    }

    @Test fun signedOutGoogleSignInCreatesOrFetchesTheHostSavesThemAndLoadsTheirCanvases() {
        rule.onNodeWithText("Sign In to View Canvases").assertExists()
        rule.onNodeWithText("Sign In").performClick()
        // This account is unknown to the server, so a new user is created and the empty-list text
        // follows.
        answerGoogleSignIn(GoogleSignInAccount.fromAccount(Account("lena@example.com", "com.google")))
        waitFor("No canvases yet")
        val lena = prefs.getUser()!!
        assertEquals("lena@example.com" to UserRole.HOST, lena.email to lena.role)
        assertEquals(UserRole.HOST, runBlocking { repo.getUserById(lena.id) }.getOrThrow().role)
        rule.onNodeWithText("Trip Host").assertExists()

        // A returning host is fetched, not created again, and their canvases are listed.
        rule.onNodeWithContentDescription("Sign Out").performClick()
        rule.onNodeWithText("Sign In").performClick()
        // The email matches the seeded asha record, so the existing id comes back instead of a new
        // user.
        answerGoogleSignIn(GoogleSignInAccount.fromAccount(Account("asha@example.com", "com.google")))
        waitFor("Kerala Backwaters")
        assertEquals(asha.id, prefs.getUser()!!.id)
        rule.onNode(hasText("Goa Getaway") and hasText("👑 Host")).assertExists()
    }

    @Test fun signedOutGoogleFailureOffersBrowserSignInWhichOpensCustomTab() {
        rule.onNodeWithText("Sign In to View Canvases").performClick()
        // The sign-in sheet is opened through the canvases prompt, and then Google's answer is a
        // cancel.
        answerGoogleSignIn(null)
        waitFor("Browser Sign-In")
        rule.onNodeWithText("Browser Sign-In").performClick()
        // The browser sign-in goes out as a VIEW intent carrying the helper's login URL.
        val tab = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals(GoogleAuthHelper.WEB_LOGIN_URL, tab.dataString)
        // The sheet closes after the browser launch. No user is saved, because no reply ever comes
        // back from the browser.
        waitGone("Trip Host Sign In")
        assertNull(prefs.getUser())
    }

    @Test fun hostSignsOutAtOnce() {
        rule.onNodeWithContentDescription("Sign Out").performClick()
        waitFor("Sign In")
        // A host gets no confirmation dialog, and their recent trips are wiped along with the
        // saved user.
        assertEquals(0, count("Sign Out?"))
        assertNull(prefs.getUser())
        assertTrue(prefs.getRecentTrips(asha.id).isEmpty())
        rule.onNodeWithText("Sign In to View Canvases").assertExists()
    }

    @Test fun guestSignsOutAfterConfirmAndTheirTripsLeaveTheDevice() {
        val mia = prefs.getUser()!!
        waitFor("Guest Crew")
        rule.onNodeWithContentDescription("Sign Out").performClick()
        rule.onNodeWithText("Sign Out?").assertExists()
        // The dialog's button is the only node whose text is exactly "Sign Out"; the toolbar icon
        // has that string only as its content description.
        rule.onNodeWithText("Sign Out").performClick()
        waitFor("Sign In")
        assertEquals(0, count("RECENT TRIPS"))
        assertNull(prefs.getUser())
        assertTrue(prefs.getRecentTrips(mia.id).isEmpty())
    }

    @Test fun createFromTypedTitleOpensItAndListsItBackHome() {
        // The title field is the only node on the home screen that accepts text input, so this
        // single-node query finds it.
        rule.onNode(hasSetTextAction()).performTextInput("Lisbon Weekend")
        rule.onNodeWithText("🚀 Create Trip Canvas").performClick()
        canvasOpensAndBack("Lisbon Weekend")
        // Once in recent trips, once in my canvases.
        waitFor("Lisbon Weekend", 2)
        // The new canvas is read back as the first recent trip.
        assertEquals("Lisbon Weekend", prefs.getRecentTrips(asha.id).first().title)
    }

    @Test fun blankTitleCreatesNothingThenTemplateChipCreates() {
        // A title made only of spaces creates nothing and leaves the screen on home, so the chip
        // below can still be clicked.
        rule.onNode(hasSetTextAction()).performTextInput("   ")
        rule.onNodeWithText("🚀 Create Trip Canvas").performClick()
        rule.onNodeWithText("⛰️ Mountain Trek").performClick()
        rule.onNodeWithText("🚀 Create Trip Canvas").performClick()
        canvasOpensAndBack("⛰️ Mountain Trek")
        waitFor("⛰️ Mountain Trek", 3) // the chip, the recent trip and the canvas row
        // The three seeded canvases plus Mountain Trek make 4; a fifth would mean the blank title
        // had created one.
        assertEquals(4, runBlocking { repo.getCanvases(asha.id) }.getOrThrow().size) // the blank title made none
    }

    @Test fun signedOutStartCanvasOpensTheAuthSheet() {
        rule.onNodeWithText("🔒 Sign In to Start Canvas").performClick()
        waitFor("Trip Host Sign In")
    }

    @Test fun joinByCodeAndByInviteLinkOpensThatCanvas() {
        rule.onNodeWithText("Join Trip").performClick()
        rule.onNodeWithText("Join").performClick()
        // The dialog stays open after Join with an empty code.
        rule.onNodeWithText("Join Trip Canvas").assertExists() // an empty code opens nothing
        // The dialog's field is named by its dialog ancestor, because the home title field also
        // accepts text.
        rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput(manali.id)
        rule.onNodeWithText("Join").performClick()
        canvasOpensAndBack("Manali Trek")
        rule.onNodeWithText("Join Trip").performClick()
        rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog()))
            .performTextInput("https://share.example/canvas/${goa.id}?token=${goa.inviteToken}")
        rule.onNodeWithText("Join").performClick()
        canvasOpensAndBack("Goa Getaway")
    }

    @Test fun recentTripOpensAndOneIsRemoved() {
        // "Hosted by Ravi" appears only on the recent-trip row, which tells it apart from the
        // Manali canvas row.
        rule.onNode(hasText("Manali Trek") and hasText("Hosted by Ravi")).performClick()
        canvasOpensAndBack("Manali Trek")
        rule.onNodeWithContentDescription("Remove Goa Getaway from recent trips").performClick()
        // Goa stays visible through its canvas row, and the count below shows only that one copy
        // is left.
        waitFor("Goa Getaway") // still in my canvases
        assertEquals(1, count("Goa Getaway"))
        assertEquals(listOf(manali.id), prefs.getRecentTrips(asha.id).map { it.id })
    }

    @Test fun myCanvasesShowBadgesOpenDeleteAndLeave() {
        waitFor("Kerala Backwaters")
        rule.onNode(hasText("Goa Getaway") and hasText("👑 Host")).assertExists()
        rule.onNode(hasText("Manali Trek") and hasText("🎒 Joined Crew")).assertExists()
        rule.onNode(hasText("Kerala Backwaters") and hasText("🏁 Completed")).assertExists()
        rule.onNodeWithText("Kerala Backwaters").performClick()
        canvasOpensAndBack("Kerala Backwaters")

        inRow("Goa Getaway", "Delete canvas").performClick()
        rule.onNodeWithText("Delete \"Goa Getaway\"?").assertExists()
        // The exact text "Delete" matches only the confirm button, not the dialog's title.
        rule.onNodeWithText("Delete").performClick()
        waitGone("Goa Getaway")
        assertTrue(runBlocking { repo.getCanvas(goa.id) }.isFailure)

        inRow("Manali Trek", "Leave trip").performClick()
        rule.onNodeWithText("Leave Trip Crew?").assertExists()
        // "Leave Trip" matches the confirm button, not the title "Leave Trip Crew?", because
        // hasText compares whole texts.
        rule.onNodeWithText("Leave Trip").performClick()
        waitGone("Manali Trek")
        assertEquals(listOf(ravi.id), runBlocking { repo.getCanvasMembers(manali.id) }.getOrThrow().map { it.id })
    }

    @Test fun leaveRefusedForUnsettledExpensesShowsTheServersMessage() {
        // Ravi pays 1000 split between two, so each share is 500; asha paid nothing, which leaves
        // a balance of -500 and the "owes ₹500.00" refusal.
        runBlocking { repo.createExpense(manali.id, "Cab", 1000.0, ravi.id, listOf(ravi.id, asha.id)).getOrThrow() }
        // The expense is added after launch. Two Manali nodes, the recent trip and the canvas row,
        // show the home screen has loaded.
        waitFor("Manali Trek", 2)
        inRow("Manali Trek", "Leave trip").performClick()
        rule.onNodeWithText("Leave Trip").performClick()
        waitFor("Trip Expenses Unsettled")
        rule.onNodeWithText("Asha still owes ₹500.00 to the crew. Settle the trip expenses before leaving.").assertExists()
        rule.onNodeWithText("OK").performClick()
        // After the refusal both Manali entries are still there, so the leave had no effect.
        assertEquals(2, count("Manali Trek"))
    }
}
