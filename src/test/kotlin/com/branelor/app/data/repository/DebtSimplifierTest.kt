/*
 * Checks DebtSimplifier in two stages. calculateBalances turns expenses and a member list into
 * each member's paid, owed and net figures. simplifyDebts turns those nets into payer-to-payee
 * transfers, which getUserTransfers then filters and totals for one user. The helpers build
 * expenses with an optional split list and custom amounts, and hand simplifyDebts balances whose
 * only meaningful field is net. Ids outside the member list show up throughout to prove they are
 * dropped rather than charged.
 */
package com.branelor.app.data.repository

import com.branelor.app.data.model.ExpenseDto
import com.branelor.app.data.model.ExpenseSplitDto
import com.branelor.app.data.model.UserDto
import com.branelor.app.data.repository.DebtSimplifier.MemberBalance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DebtSimplifierTest {
    private val a = UserDto("a", "Asha")
    private val b = UserDto("b", "Bee")
    private val c = UserDto("c", "Cal")
    private val d = UserDto("d", "Dev")
    private val crew = listOf(a, b, c)

    /**
     * Builds a one-payer expense whose id comes from its amount. The with and splits arguments
     * stay null unless given, and the splits map keeps its iteration order.
     */
    private fun expense(amount: Double, paidBy: String, with: List<String>? = null, splits: Map<String, Double>? = null) =
        ExpenseDto("e$amount", "k", "Bill", amount, paidBy, paidBy, splitWithUserIds = with,
            splits = splits?.map { ExpenseSplitDto(it.key, it.value) })

    /** Each member as "id paid/owed/net". */
    private fun balances(vararg expenses: ExpenseDto, members: List<UserDto> = crew) =
        DebtSimplifier.calculateBalances(expenses.toList(), members).map { "${it.user.id} ${it.totalPaid}/${it.totalOwed}/${it.net}" }

    /**
     * Paid and owed are zero, so only the given nets drive the transfers.
     */
    private fun transfers(vararg nets: Pair<UserDto, Double>) =
        DebtSimplifier.simplifyDebts(nets.map { (u, net) -> MemberBalance(u, 0.0, 0.0, net) })

    @Test fun equalSplitsGiveTheLeftoverCentsToTheFirstParticipantsAndIgnoreUnknownIds() {
        // 10.00 over three members is 1000 cents: 333 each plus one leftover cent, which goes to
        // the first participant.
        assertEquals(listOf("a 10.0/3.34/6.66", "b 0.0/3.33/-3.33", "c 0.0/3.33/-3.33"), balances(expense(10.0, "a")))
        // ghost is skipped, leaving c then b, so 5 cents split 3 and 2: c paid 0.05, owes 0.03 and
        // nets 0.02.
        assertEquals(listOf("a 0.0/0.0/0.0", "b 0.0/0.02/-0.02", "c 0.05/0.03/0.02"), balances(expense(0.05, "c", listOf("c", "ghost", "b"))))
        assertEquals(balances(expense(10.0, "a")), balances(expense(10.0, "a", listOf("ghost"))))
    }

    @Test fun customSplitsChargeTheirMembersAndFallBackToAnEqualSplitWhenNoneIsAMember() {
        assertEquals(listOf("a 0.0/70.0/-70.0", "b 100.0/0.0/100.0", "c 0.0/30.0/-30.0"),
            balances(expense(100.0, "b", listOf("a", "c"), mapOf("a" to 70.0, "c" to 30.0))))
        // The ghost's 40 is charged to nobody, so these nets sum to 40 rather than to zero.
        assertEquals(listOf("a 0.0/60.0/-60.0", "b 100.0/0.0/100.0", "c 0.0/0.0/0.0"),
            balances(expense(100.0, "b", listOf("a", "ghost"), mapOf("a" to 60.0, "ghost" to 40.0))))
        // No custom amount names a member, so the 100 is split equally between a and b, the
        // members of the with list.
        assertEquals(listOf("a 0.0/50.0/-50.0", "b 100.0/50.0/50.0", "c 0.0/0.0/0.0"),
            balances(expense(100.0, "b", listOf("a", "b"), mapOf("ghost" to 100.0))))
    }

    @Test fun aPayerOutsideTheCrewIsNeverCreditedSoNobodyIsPaidBack() {
        val result = DebtSimplifier.calculateBalances(listOf(expense(90.0, "ghost")), crew)
        // Each member owes a third of 90, but with no creditor there is nothing to transfer.
        assertEquals(listOf(-30.0, -30.0, -30.0), result.map { it.net })
        assertEquals(0.0, result.sumOf { it.totalPaid }, 0.0)
        assertTrue(DebtSimplifier.simplifyDebts(result).isEmpty())
    }

    @Test fun largestDebtorsPayLargestCreditorsFirstAndCentNetsCountAsSettled() {
        // c (-70) pays a (+60) first, c's last 10 goes to b, then d's 30 clears b's remaining 30.
        val t = transfers(b to 40.0, a to 60.0, d to -30.0, c to -70.0)
        assertEquals(listOf("c>a 60.0", "c>b 10.0", "d>b 30.0"), t.map { "${it.fromUser.id}>${it.toUser.id} ${it.amount}" })
        // A one-cent net counts as settled, so nothing moves; in the next case c's cent is dropped
        // while b's two cents reach a.
        assertTrue(transfers(a to 0.01, b to -0.01).isEmpty())
        assertEquals(listOf("b>a 0.02"), transfers(a to 0.03, b to -0.02, c to -0.01).map { "${it.fromUser.id}>${it.toUser.id} ${it.amount}" })
    }

    @Test fun userTransfersSumEachSideToTheCent() {
        val t = transfers(a to 0.3, b to -0.1, c to -0.2)
        val mine = DebtSimplifier.getUserTransfers("a", t)
        assertEquals(listOf("c", "b"), mine.incoming.map { it.fromUser.id })
        // 0.2 + 0.1 is not exactly 0.3 as a double, so a zero delta needs the total rounded to
        // cents.
        assertEquals(0.3, mine.totalToReceive, 0.0)
        assertEquals(0.0, mine.totalToPay, 0.0)
        val bees = DebtSimplifier.getUserTransfers("b", t)
        assertEquals(0.1, bees.totalToPay, 0.0)
        assertTrue(bees.incoming.isEmpty())
    }
}
