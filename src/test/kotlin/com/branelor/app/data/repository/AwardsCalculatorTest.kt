/*
 * Checks AwardsCalculator.computeTripAwards on small, hand-built crews. Each test builds cards and
 * expenses from three users and compares the awards that come back as id, recipient name and stat
 * text, in the order returned. The tests cover which member wins each award and when an earlier
 * winner can win again, as well as avatar data and the empty case.
 */
package com.branelor.app.data.repository

import com.branelor.app.data.model.CardDto
import com.branelor.app.data.model.CardStatus
import com.branelor.app.data.model.ExpenseDto
import com.branelor.app.data.model.UserDto
import com.branelor.app.data.model.UserRole
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AwardsCalculatorTest {
    private val asha = UserDto("u1", "Asha", role = UserRole.HOST)
    private val bee = UserDto("u2", "Bee", avatarUrl = "https://pics.example/bee.png")
    private val cal = UserDto("u3", "Cal", avatarUrl = "content://local/cal.png")

    /**
     * Uses the title as both the first and third argument, and turns voters into the card's
     * upvoter id list. confirmed picks CONFIRMED over SUGGESTION.
     */
    private fun card(title: String, by: String, confirmed: Boolean, vararg voters: String) = CardDto(
        title, "c", title, addedBy = by, upvotedByUserIds = voters.toList(),
        status = if (confirmed) CardStatus.CONFIRMED else CardStatus.SUGGESTION
    )

    /**
     * Pays the amount under the payer's id and display name.
     */
    private fun expense(title: String, amount: Double, payer: UserDto) = ExpenseDto(title, "c", title, amount, payer.id, payer.displayName)

    /**
     * Reduces each award to id, recipient name and stat, so the assertions compare plain lists.
     */
    private fun awards(cards: List<CardDto>, expenses: List<ExpenseDto>, crew: List<UserDto>) =
        AwardsCalculator.computeTripAwards(cards, expenses, crew).map { listOf(it.id, it.recipientName, it.statValue) }

    @Test fun eachAwardGoesToTheTopMemberNotYetRewarded() {
        val cards = listOf(card("Beach", "Bee", true, "u1", "u3"), card("Fort", "Cal", false, "u3"))
        val expenses = listOf(expense("Seafood dinner", 1200.0, asha), expense("Fuel", 500.0, bee))
        val result = AwardsCalculator.computeTripAwards(cards, expenses, listOf(asha, bee, cal))
        assertEquals(
            listOf(
                listOf("award-foodie", "Asha", "₹1,200"),
                // Asha paid most but already holds an award in a crew of three
                listOf("award-banker", "Bee", "₹500"),
                // the only confirmed stop is Bee's, so the suggestion count decides
                listOf("award-ideator", "Cal", "1 Stops"),
                // everyone who paid for transport is taken: the top one gets it anyway
                listOf("award-pilot", "Bee", "₹500"),
                listOf("award-voter", "Cal", "2 Votes"),
                // confirmed 3 + paid 2 beats Asha's paid 2 + vote 1 and Cal's 2 votes
                listOf("award-mvp", "Bee", "Legend")
            ),
            result.map { listOf(it.id, it.recipientName, it.statValue) }
        )
        // Asha, the host, gets 👑, and Bee gets 🎒.
        assertEquals(listOf("👑", "🎒"), result.take(2).map { it.recipientAvatarEmoji })
        assertEquals(listOf(null, "https://pics.example/bee.png", null), result.take(3).map { it.recipientAvatarUrl })
    }

    /**
     * The same cards and expenses give three awards. In a crew of two Asha takes all three. Adding
     * Cal moves the ideator award to Bee, because Asha already holds banker.
     */
    @Test fun aWinnerIsReusedOnlyInCrewsOfTwo() {
        val cards = listOf(card("Fort", "Asha", true), card("Palace", "Asha", true), card("Market", "Bee", true))
        val expenses = listOf(expense("Hotel", 2000.0, asha), expense("Museum", 500.0, bee))
        assertEquals(
            listOf(listOf("award-banker", "Asha", "₹2,000"), listOf("award-ideator", "Asha", "2 Stops"), listOf("award-mvp", "Asha", "Legend")),
            awards(cards, expenses, listOf(asha, bee))
        )
        assertEquals(
            listOf(listOf("award-banker", "Asha", "₹2,000"), listOf("award-ideator", "Bee", "1 Stops"), listOf("award-mvp", "Asha", "Legend")),
            awards(cards, expenses, listOf(asha, bee, cal))
        )
    }

    /**
     * With no cards and no expenses there are no awards, even with a full crew.
     */
    @Test fun anEmptyTripHasNoAwards() {
        assertTrue(AwardsCalculator.computeTripAwards(emptyList(), emptyList(), listOf(asha, bee, cal)).isEmpty())
    }
}
