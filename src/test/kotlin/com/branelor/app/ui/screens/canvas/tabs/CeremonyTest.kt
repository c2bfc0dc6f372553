/*
 * Seeds a trip with a confirmed, twice-voted activity and two expenses, then opens its Ceremony
 * tab as the host. The backend rule fills canvasId and saves the host as the signed-in user before
 * the compose rule launches MainActivity. The single test runs as one sequence: the awards list,
 * then the paged ceremony modal, then adding, changing and removing the shared album link, ending
 * with a read from the server.
 */
package com.branelor.app.ui.screens.canvas.tabs

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.BackendRule
import com.branelor.app.MainActivity
import com.branelor.app.data.local.UserPreferences
import com.branelor.app.data.repository.TripRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h1600dp")
class CeremonyTest {
    /**
     * Written by the seed lambda and read only after the UI steps, for the final server check.
     */
    private var canvasId = ""

    @get:Rule(order = 0) val backend = BackendRule {
        val repo = TripRepository()
        val asha = repo.getOrCreateUser("Asha", email = "asha@example.com").getOrThrow()
        UserPreferences(ApplicationProvider.getApplicationContext()).saveUser(asha)
        val c = repo.createCanvas("Goa Getaway", "Asha", asha.id).getOrThrow().also { canvasId = it.id }
        val bee = repo.joinCanvas(c.id, "Bee", null, null).getOrThrow()
        val cal = repo.joinCanvas(c.id, "Cal", null, null).getOrThrow()
        // Bee adds the card, it is confirmed, and the host and Cal vote for it, so the ceremony
        // has a confirmed stop with two votes.
        val beach = repo.createCard(c.id, "Beach", "ACTIVITY", addedBy = "Bee", userId = bee.id).getOrThrow()
        repo.confirmCard(beach.id).getOrThrow()
        listOf(asha.id, cal.id).forEach { repo.voteCard(beach.id, it).getOrThrow() }
        repo.createExpense(c.id, "Dinner", 900.0, asha.id).getOrThrow()
        repo.createExpense(c.id, "Fuel", 500.0, bee.id).getOrThrow()
    }
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Matches substrings, so a part of a longer label also counts.
     */
    private fun waitFor(text: String) = rule.waitUntil(5_000) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun saveAlbum(url: String, title: String?) {
        // Replaces rather than appends, so a link already in the field is overwritten when the
        // album is changed. The title field is typed into only when a title is given.
        rule.onNode(hasSetTextAction() and hasText("Album link")).performTextReplacement(url)
        title?.let { rule.onNode(hasSetTextAction() and hasText("Album title (optional)")).performTextInput(it) }
        rule.onNodeWithText("Save Album").performClick()
    }

    @Test fun awardsModalAndAlbumLink() {
        waitFor("Goa Getaway")
        rule.onAllNodesWithText("Goa Getaway")[0].performClick()
        waitFor("🏆 Ceremony")
        rule.onNodeWithText("🏆 Ceremony").performClick()
        waitFor("🏆 6 Awards Ready")
        // The screen's scrollable container; awards and album controls below the fold are reached
        // by scrolling it to a matching node.
        val list = rule.onNode(hasScrollToNodeAction())
        list.performScrollToNode(hasText("Foodie Tanker"))
        list.performScrollToNode(hasText("Trip MVP"))

        list.performScrollToNode(hasText("End Trip & Launch Ceremony 🎉"))
        rule.onNodeWithText("End Trip & Launch Ceremony 🎉").performClick()
        // The modal counts awards against the same six announced on the tab.
        rule.onNodeWithText("Award 1 of 6").assertExists()
        rule.onNodeWithText("Next Award").performClick()
        rule.onNodeWithText("Award 2 of 6").assertExists()
        rule.onNodeWithContentDescription("Close ceremony").performClick()
        waitFor("Replay Ceremony 🎉")

        list.performScrollToNode(hasText("➕ Add Album Link"))
        rule.onNodeWithText("➕ Add Album Link").performClick()
        saveAlbum("https://photos.example/goa", "Goa Pics")
        waitFor("Added by Asha")
        rule.onNodeWithText("Goa Pics").assertExists()

        rule.onNodeWithText("Change").performClick()
        // No title this time; the new link is expected to appear on screen.
        saveAlbum("https://photos.example/goa-2", null)
        waitFor("https://photos.example/goa-2")

        rule.onNodeWithText("Remove").performClick()
        waitFor("No album linked yet")
        // Removing clears sharedPhotosUrl on the server, not only on screen.
        assertNull(runBlocking { TripRepository().getCanvas(canvasId).getOrThrow().sharedPhotosUrl })
    }
}
