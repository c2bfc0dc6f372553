/*
 * Takes the Expenses tab through a full lifecycle for a host with two anonymous crew members. It
 * adds an equal split, adds a custom split paid by someone else, edits, deletes, then restores
 * from the history sheet. After each change it waits for the host's running balance, so the
 * figures chain from step to step. Sheet lookups are limited to dialogs, because the same labels
 * also appear on the screen behind them.
 */
package com.branelor.app.ui.screens.canvas.tabs

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.BackendRule
import com.branelor.app.MainActivity
import com.branelor.app.data.local.UserPreferences
import com.branelor.app.data.repository.TripRepository
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class ExpensesTest {
    @get:Rule(order = 0) val backend = BackendRule {
        val repo = TripRepository()
        val asha = repo.getOrCreateUser("Asha", "asha@example.com").getOrThrow()
        UserPreferences(ApplicationProvider.getApplicationContext()).saveUser(asha)
        val canvas = repo.createCanvas("Goa Trip", "Asha", asha.id).getOrThrow()
        repo.joinCanvas(canvas.id, "Bee", null, null).getOrThrow()
        repo.joinCanvas(canvas.id, "Cal", null, null).getOrThrow()
    }
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * With present = false it waits for the text to disappear instead.
     */
    private fun waitFor(text: String, present: Boolean = true) = rule.waitUntil(5_000) {
        rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() == present
    }

    private fun inSheet(text: String) = rule.onNode(hasText(text) and hasAnyAncestor(isDialog()))

    @Test fun addEditDeleteAndRestoreSplitsTheBillsAmongTheCrew() {
        waitFor("Goa Trip")
        rule.onAllNodesWithText("Goa Trip")[0].performClick()
        waitFor("💸 Expenses (0)")
        rule.onNodeWithText("💸 Expenses (0)").performClick()

        rule.onNodeWithText("➕ Add Expense").performClick()
        inSheet("Amount (₹)").performTextInput("300")
        // With an amount but no title, the add button stays disabled.
        inSheet("Add Expense").performScrollTo().assertIsNotEnabled()
        inSheet("Expense Title").performTextInput("Dinner")
        inSheet("≈ ₹100 each").assertExists()
        inSheet("Add Expense").performScrollTo().performClick()
        // The host paid 300 and owes 100, so gets 200 back.
        waitFor("You get back ₹200")
        rule.onNodeWithText("Bee → You").assertExists()

        rule.onNodeWithText("➕ Add Expense").performClick()
        inSheet("Expense Title").performTextInput("Fuel")
        inSheet("Amount (₹)").performTextInput("100")
        // The first Bee node in the sheet is tapped, and the expense is then shown as paid by Bee.
        rule.onAllNodes(hasText("Bee") and hasAnyAncestor(isDialog()))[0].performClick()
        inSheet("Custom Amounts").performScrollTo().performClick()
        inSheet("You (₹)").performScrollTo().performTextInput("70")
        inSheet("Cal (₹)").performScrollTo().performTextInput("30")
        inSheet("Assigned ₹100 of ₹100").assertExists()
        inSheet("Add Expense").performScrollTo().performClick()
        waitFor("Paid by Bee • custom split")
        // The host has +200 from Dinner, minus a 70 share of Fuel, giving 130. Bee owed 100 on
        // Dinner but paid the 100 Fuel bill with no share, so is square. Cal owes 100 + 30 = 130
        // to the host.
        waitFor("You get back ₹130")
        rule.onNodeWithText("Cal → You").assertExists()
        rule.onNodeWithText("Bee → You").assertDoesNotExist()

        rule.onNodeWithContentDescription("Edit Dinner").performClick()
        rule.onNode(hasSetTextAction() and hasText("300")).performTextReplacement("600")
        inSheet("Save Changes").performScrollTo().performClick()
        // Dinner at 600 gives the host +400, minus 70, for 330. 700 is the total spent, and 270 is
        // the host's share (200 + 70).
        waitFor("You get back ₹330")
        rule.onNodeWithText("Edited by Asha").assertExists()
        listOf("₹700", "₹270").forEach { rule.onNodeWithText(it).assertExists() }

        rule.onNodeWithContentDescription("Delete Fuel").performClick()
        waitFor("Fuel", present = false)
        // Without Fuel, the host's balance is 600 - 200 = 400.
        waitFor("You get back ₹400")

        rule.onNodeWithText("History").performClick()
        // Both additions are logged as ADDED alongside the edit and the deletion, and restoring
        // Fuel brings the balance back to 330.
        rule.onAllNodes(hasText("ADDED") and hasAnyAncestor(isDialog())).assertCountEquals(2)
        inSheet("Asha changed \"Dinner\" from ₹300.00 to ₹600.00").assertExists()
        inSheet("Asha deleted \"Fuel\" (₹100.00)").assertExists()
        inSheet("Restore").performClick()
        waitFor("RESTORED")
        waitFor("💸 Expenses (2)")
        waitFor("You get back ₹330")
    }
}
