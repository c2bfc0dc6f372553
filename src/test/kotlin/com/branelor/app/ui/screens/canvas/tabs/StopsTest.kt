/*
 * Exercises the stops timeline as a signed-in host: adding, editing, deleting, voting on and
 * confirming stops, importing AI-generated itineraries, and optimistic voting in
 * CanvasDetailViewModel. The backend rule seeds two ideas and three confirmed stops, and keeps
 * each card id by title in ids for later server checks. The position helpers read node bounds, so
 * below picks a button by where it is drawn and assertTopDown checks vertical order. After the UI
 * acts, server state is read through a new TripRepository. The last test drives the ViewModel
 * directly and runs the main looper by hand.
 */
package com.branelor.app.ui.screens.canvas.tabs

import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.BackendRule
import com.branelor.app.MainActivity
import com.branelor.app.data.local.UserPreferences
import com.branelor.app.data.model.CardCategory
import com.branelor.app.data.model.CardDto
import com.branelor.app.data.repository.TripRepository
import com.branelor.app.ui.screens.canvas.CanvasDetailViewModel
import com.branelor.app.ui.theme.Slate950
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class StopsTest {
    private lateinit var canvasId: String
    /**
     * Maps each title to its card id, filled by add during seeding; titles must be unique for the
     * map to hold every card.
     */
    private val ids = mutableMapOf<String, String>()

    // A signed-in host with a canvas: two ideas, and three scheduled stops created out of order.
    @get:Rule(order = 0) val backend = BackendRule {
        val repo = TripRepository()
        val host = repo.getOrCreateUser("Asha", "asha@example.com").getOrThrow()
        UserPreferences(ApplicationProvider.getApplicationContext()).saveUser(host)
        canvasId = repo.createCanvas("Goa Trip", "Asha", host.id).getOrThrow().id
        suspend fun add(title: String, day: String? = null, time: String? = null) =
            repo.createCard(canvasId, title, "ACTIVITY", day, time, userId = host.id).getOrThrow().id.also { ids[title] = it }
        // Given a day and a time but never confirmed, so it starts among the ideas.
        add("Fort Aguada", "Day 2", "11 am")
        add("Spice farm tour")
        // Day 10 is created before Day 2, and the Day 2 stops out of time order. A plain string
        // sort would put Day 10 before Day 2, so the schedule checks show days are ordered by
        // number.
        listOf(Triple("Late lunch", "Day 10", "2 pm"), Triple("Kayaking", "Day 2", "2 pm"), Triple("Sunrise yoga", "Day 2", "9:30 am"))
            .forEach { (t, d, time) -> repo.confirmCard(add(t, d, time)).getOrThrow() }
    }
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private fun waitFor(text: String, present: Boolean = true) = rule.waitUntil(5_000) {
        rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() == present
    }

    /**
     * Runs the main looper before each check, because no compose rule drives the ViewModel in the
     * test that uses this.
     */
    private fun idleUntil(condition: () -> Boolean) =
        rule.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    private fun openCanvas() {
        waitFor("Goa Trip")
        rule.onNodeWithText("Goa Trip").performClick()
        waitFor("Fort Aguada")
    }

    /**
     * Fails unless exactly one node has this text.
     */
    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    /** The first node labelled [label] drawn below the stop titled [title]: that stop's own button. */
    private fun below(title: String, label: String): SemanticsNodeInteraction {
        val y = top(title)
        // Keeps the nodes whose bottom lies below the title's top and takes the highest of them;
        // minBy throws if there is no such node.
        val node = rule.onAllNodes(hasText(label)).fetchSemanticsNodes()
            .filter { it.boundsInRoot.bottom > y }.minBy { it.boundsInRoot.top }
        // Selects the chosen node again by its semantics id, so it can be acted on.
        return rule.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id })
    }

    private fun serverCards(): List<CardDto> = runBlocking { TripRepository().getCards(canvasId).getOrThrow() }

    /**
     * Sorting by on-screen top must leave the given order unchanged, and each text must match
     * exactly one node.
     */
    private fun assertTopDown(vararg texts: String) =
        assertEquals(texts.toList(), texts.sortedBy { top(it) })

    @Test fun addStop() {
        openCanvas()
        rule.onNodeWithContentDescription("Add Card").performClick()
        rule.onNodeWithText("e.g. Beach Shack Dinner").performTextInput("Beach Shack Dinner")
        rule.onNodeWithText("🏨 Stay / Hotel").performClick()
        rule.onNodeWithText("Unscheduled (Ideas)").performClick()
        rule.onNodeWithText("Day 3").performClick()
        rule.onNodeWithText("09:00 AM").performTextInput("8 pm")
        rule.onNodeWithText("2h").performClick()
        rule.onNodeWithText("Paste a maps link or address").performTextInput("https://maps.example/shack")
        rule.onNodeWithText("e.g. 1500").performTextInput("1200")
        rule.onNodeWithText("➕ Add Stop to Timeline").performScrollTo().performClick()
        waitFor("Beach Shack Dinner")
        // The 2h choice shows as 2.0 hrs on the card and is stored as durationHours 2.0.
        rule.onNodeWithText("8 pm • 2.0 hrs").assertExists()
        below("Beach Shack Dinner", "Map").performClick()
        // The Map button starts an activity whose data is the entered maps link.
        assertEquals(Uri.parse("https://maps.example/shack"), shadowOf(rule.activity).nextStartedActivity.data)
        val card = serverCards().single { it.title == "Beach Shack Dinner" }
        // The server card carries every field entered, with the signed-in host as addedBy.
        assertEquals(listOf(CardCategory.STAY, "Day 3", "8 pm", 2.0, "https://maps.example/shack", 1200.0, "Asha"),
            listOf(card.category, card.scheduledDate, card.scheduledTime, card.durationHours, card.locationUrl, card.estimatedCost, card.addedBy))
    }

    @Test fun editStop() {
        openCanvas()
        below("Spice farm tour", "Edit").performClick()
        rule.onNode(hasSetTextAction() and hasText("Spice farm tour")).performTextReplacement("Spice farm lunch")
        rule.onNodeWithText("Unscheduled (Ideas)").performClick()
        rule.onNodeWithText("Day 4").performClick()
        rule.onNodeWithText("HH:MM AM/PM").performTextInput("1 pm")
        rule.onNodeWithText("Save Changes").performScrollTo().performClick()
        waitFor("Spice farm lunch")
        rule.onNodeWithText("Spice farm tour").assertDoesNotExist()
        // No duration was chosen, and the card shows 1 hr.
        rule.onNodeWithText("1 pm • 1 hr").assertExists()
        // Looked up by the seeded id, showing the same card was edited rather than replaced.
        val card = serverCards().single { it.id == ids["Spice farm tour"] }
        assertEquals(listOf("Day 4", "1 pm"), listOf(card.scheduledDate, card.scheduledTime))
    }

    @Test fun deleteStopAfterConfirmation() {
        openCanvas()
        below("Spice farm tour", "⋮").performClick()
        rule.onNodeWithText("Delete Card").performClick()
        rule.onNodeWithText("Are you sure you want to delete \"Spice farm tour\" from this trip?").assertExists()
        rule.onNodeWithText("Delete Stop").performClick()
        waitFor("Spice farm tour", present = false)
        rule.onNodeWithText("Fort Aguada").assertExists()
        // The five seeded cards minus the deleted one.
        assertEquals(4, serverCards().size)
    }

    @Test fun voteAndUnvote() {
        openCanvas()
        below("Spice farm tour", "Vote Up").performClick()
        // The host is the only crew member, so one vote reads 1/1 and the button label gains the
        // count.
        waitFor("Added by Asha • 1/1 crew votes")
        below("Spice farm tour", "Vote Up (1)").performClick()
        waitFor("Vote Up (1)", present = false)
        // Polled until the server also shows no votes.
        rule.waitUntil(5_000) { serverCards().all { it.voteCount == 0 } }
    }

    @Test fun confirmMovesIdeaIntoScheduleAndBack() {
        openCanvas()
        below("Fort Aguada", "⋮").performClick()
        rule.onNodeWithText("Confirm Itinerary").performClick()
        waitFor("Fort Aguada", present = false)
        rule.onNodeWithText("Schedule").performClick()
        waitFor("Fort Aguada")
        // 11 am lands between 9:30 am and 2 pm, so times within a day sort by clock value.
        assertTopDown("DAY 2", "Sunrise yoga", "Fort Aguada", "Kayaking", "DAY 10")
        below("Fort Aguada", "Move to Ideas").performClick()
        waitFor("Fort Aguada", present = false)
        rule.onNodeWithText("Ideas").performClick()
        waitFor("Fort Aguada")
    }

    @Test fun aiItineraryImportsPickedStopsAsIdeasOrIntoSchedule() {
        openCanvas()
        rule.onNodeWithText("AI Planner").performClick()
        rule.onNode(hasSetTextAction() and hasText("Goa")).performTextReplacement("Hampi")
        // Lowers the day count from 3 to 2, as the Generate label then shows.
        rule.onNodeWithText("–").performClick()
        rule.onNodeWithText("September ⛅ (Post-Monsoon)").performClick()
        rule.onNodeWithText("December 🎄 (Holiday Season)").performClick()
        rule.onNodeWithText("🚗 Car / Drive").performScrollTo().performClick()
        rule.onNodeWithText("🧗 Adventure").performScrollTo().performClick()
        // The note comes back in the generated stop Sunset cruise in Hampi.
        rule.onNodeWithText("Anything we should plan around?").performScrollTo().performTextInput("sunset cruise")
        rule.onNodeWithText("✨ Generate 2-Day December Itinerary").performClick()
        waitFor("🎉 Hampi")
        rule.onNodeWithText("2 Days • Select stops to import").assertExists()
        listOf("Sunset cruise in Hampi", "Sunrise trek on the ridge trail near Hampi")
            .forEach { rule.onNodeWithText(it).assertExists() }
        // Editing the inputs and generating again keeps the Hampi, two-day, December settings.
        rule.onNodeWithText("Edit Inputs").performClick()
        rule.onNodeWithText("✨ Generate 2-Day December Itinerary").performClick()
        waitFor("🎉 Hampi")
        // Deselecting one stop drops the import count to 9, and the deselected stop is not
        // imported.
        rule.onNodeWithText("Bonfire and hot chai evening in Hampi").performClick()
        rule.onNodeWithText("Import 9").performClick()
        waitFor("Sunset cruise in Hampi")
        assertTopDown("DAY 1", "Sunset cruise in Hampi", "DAY 2")
        rule.onNodeWithText("Bonfire and hot chai evening in Hampi").assertDoesNotExist()

        rule.onNodeWithText("AI Planner").performClick()
        // A new AI Planner run starts again from three days in September for Goa.
        rule.onNodeWithText("✨ Generate 3-Day September Itinerary").performClick()
        waitFor("🎉 Goa")
        // Suggest imports all 15 as ideas, so the Ideas tab counts the 2 seeded ideas plus 15,
        // which is 17.
        rule.onNodeWithText("Suggest 15").performClick()
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("Ideas") and hasText("17")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Slow breakfast at a garden café in Goa").assertExists()
        // 9 imported stops plus the 3 seeded confirmed ones.
        assertEquals(9 + 3, serverCards().count { it.status.name == "CONFIRMED" })
    }

    @Test fun aiItineraryResultIsReadableInTheLightTheme() {
        // Switched on Home, before the canvas is opened.
        rule.onNodeWithContentDescription("Switch to Light mode").performClick()
        openCanvas()
        rule.onNodeWithText("AI Planner").performClick()
        rule.onNodeWithText("✨ Generate 3-Day September Itinerary").performClick()
        waitFor("🎉 Goa")
        fun colorOf(text: String) = mutableListOf<TextLayoutResult>().also {
            // Reads the drawn text style through the GetTextLayoutResult semantics action, which
            // fills the list with one layout result.
            rule.onNodeWithText(text).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(it)
        }.single().layoutInput.style.color
        assertEquals(listOf(Slate950, Slate950), listOf(colorOf("🎉 Goa"), colorOf("15")))
    }

    @Test fun blankStopTitleAndBlankDestinationDoNothing() {
        openCanvas()
        rule.onNodeWithContentDescription("Add Card").performClick()
        rule.onNodeWithText("e.g. Beach Shack Dinner").performTextInput("   ")
        // A whitespace-only title keeps the add button disabled, and the click leaves the sheet
        // open.
        rule.onNodeWithText("➕ Add Stop to Timeline").performScrollTo().assertIsNotEnabled().performClick()
        rule.onNodeWithText("Add Trip Stop").assertExists()
        rule.onNodeWithContentDescription("Close").performClick()
        rule.onNodeWithText("AI Planner").performClick()
        rule.onNode(hasSetTextAction() and hasText("Goa")).performTextReplacement("  ")
        rule.onNodeWithText("✨ Generate 3-Day September Itinerary").assertIsNotEnabled().performClick()
        rule.onNodeWithText("Select stops to import", substring = true).assertDoesNotExist()
        // Nothing reached the server: it still holds the five seeded cards.
        assertEquals(5, serverCards().size)
    }

    @Test fun scheduleOrdersDaysByNumberAndStopsByTime() {
        openCanvas()
        rule.onNodeWithText("Schedule").performClick()
        waitFor("Late lunch")
        // Day 2 comes before Day 10, and 9:30 am before 2 pm.
        assertTopDown("DAY 2", "Sunrise yoga", "Kayaking", "DAY 10", "Late lunch")
    }

    @Test fun voteIsOptimisticAndUndoneWhenTheServerRefuses() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val me = UserPreferences(app).getUser()!!.id
        val (voted, fresh) = ids.getValue("Spice farm tour") to ids.getValue("Fort Aguada")
        val repo = TripRepository()
        // One card already carries my vote on the server; the other does not.
        runBlocking { repo.voteCard(voted, me).getOrThrow() }
        val vm = CanvasDetailViewModel(app)
        vm.initCanvas(canvasId)
        // Five cards: the two ideas and the three confirmed stops.
        idleUntil { vm.cards.value.size == 5 }
        fun voters(id: String) = vm.cards.value.single { it.id == id }.upvotedByUserIds

        // Both cards are deleted behind the ViewModel's back, so its votes will be refused.
        runBlocking { repo.deleteCard(voted).getOrThrow(); repo.deleteCard(fresh).getOrThrow() }
        vm.voteCard(voted)
        vm.voteCard(fresh)
        // Read before the looper runs: the toggles are already applied locally, removing my vote
        // from one card and adding it to the other.
        assertEquals(listOf(emptyList(), listOf(me)), listOf(voters(voted), voters(fresh)))
        // Once the refusals are handled, the ViewModel's cards match the server's, which no longer
        // include the two deleted ones.
        idleUntil { vm.cards.value.map { it.id }.sorted() == serverCards().map { it.id }.sorted() }
        assertEquals(3, vm.cards.value.size)
    }
}
