/*
 * Turns a group's expenses into per-member balances, then into a short list of payments that
 * settle them. calculateBalances credits each member with what they paid and charges them their
 * share, working in whole cents for equal splits. Its MemberBalance results feed simplifyDebts,
 * which pairs debtors with creditors greedily. getUserTransfers then picks out and totals one
 * user's transfers. The object holds no state, and amounts are rounded to cents with Math.rint,
 * which rounds halves to even.
 */
package com.branelor.app.data.repository

import com.branelor.app.data.model.ExpenseDto
import com.branelor.app.data.model.UserDto

object DebtSimplifier {

    /**
     * Each amount is rounded to cents; a positive net means others owe this member, and a negative
     * net means the member owes the group.
     */
    data class MemberBalance(
        val user: UserDto,
        val totalPaid: Double,   // JUST the amount they paid
        val totalOwed: Double,   // share of expenses they're responsible for
        val net: Double          // paid - owed (calculated)
    )

    data class DebtTransfer(
        val fromUser: UserDto,
        val toUser: UserDto,
        val amount: Double
    )

    /**
     * Calculate each member's balance from expenses.
     * Uses assigned splits if provided, otherwise splits equally among splitWithUserIds.
     */
    fun calculateBalances(
        expenses: List<ExpenseDto>,
        members: List<UserDto>
    ): List<MemberBalance> {
        /**
         * Only these ids can be credited or charged, so payers, splits and participants outside
         * the member list are ignored.
         */
        val memberIds = members.associateBy { it.id }.keys
        val paidMap = members.associate { it.id to 0.0 }.toMutableMap()
        val owedMap = members.associate { it.id to 0.0 }.toMutableMap()

        for (expense in expenses) {
            // Who actually paid
            if (paidMap.containsKey(expense.paidByUserId)) {
                paidMap[expense.paidByUserId] = (paidMap[expense.paidByUserId] ?: 0.0) + expense.amount
            }

            // Calculate each participant's share
            val assignedSplits = expense.splits?.filter { memberIds.contains(it.userId) }
            // Explicit splits win whenever at least one of them names a member; their amounts are
            // added as given, with no check that they sum to the expense amount.
            if (!assignedSplits.isNullOrEmpty()) {
                // Custom splits assigned
                for (split in assignedSplits) {
                    owedMap[split.userId] = (owedMap[split.userId] ?: 0.0) + split.amount
                }
            } else {
                // Equal split among splitWithUserIds (or all members if empty)
                val participants = if (!expense.splitWithUserIds.isNullOrEmpty()) {
                    expense.splitWithUserIds
                } else {
                    memberIds.toList() // default: everyone
                }
                // If no listed participant is a member, the expense falls back to all members; an
                // id listed twice is charged two shares.
                val validParticipants = participants.filter { memberIds.contains(it) }.ifEmpty { memberIds.toList() }
                // No members to charge the expense to
                if (validParticipants.isEmpty()) continue

                // Working in whole cents keeps the shares summing to the expense: 10.00 over three
                // people gives 1000 cents, a share of 333 and a remainder of 1, so the first
                // participant owes 3.34 and the other two owe 3.33.
                val totalCents = Math.rint(expense.amount * 100).toLong()
                val share = totalCents / validParticipants.size
                val remainder = (totalCents % validParticipants.size).toInt()

                // The first participants each take one of the leftover cents
                validParticipants.forEachIndexed { index, pId ->
                    val extraCent = if (index < remainder) 1 else 0
                    val shareCents = share + extraCent
                    owedMap[pId] = (owedMap[pId] ?: 0.0) + shareCents / 100.0
                }
            }
        }

        return members.map { member ->
            val paid = Math.rint((paidMap[member.id] ?: 0.0) * 100) / 100.0
            val owed = Math.rint((owedMap[member.id] ?: 0.0) * 100) / 100.0
            // Net is rounded again because subtracting two rounded doubles can leave binary noise
            // past the cents.
            val net = Math.rint((paid - owed) * 100) / 100.0
            MemberBalance(
                user = member,
                totalPaid = paid,
                totalOwed = owed,
                net = net
            )
        }
    }

    /**
     * Simplify debts by greedily matching the largest debtors with the largest creditors.
     */
    fun simplifyDebts(balances: List<MemberBalance>): List<DebtTransfer> {
        // Holds the remaining amount to settle as a positive number, reduced in place as transfers
        // are made.
        data class MutableBalance(val user: UserDto, var amount: Double)

        val debtors = mutableListOf<MutableBalance>()
        val creditors = mutableListOf<MutableBalance>()

        for (b in balances) {
            val net = Math.rint(b.net * 100) / 100.0
            /**
             * Balances within a cent of zero count as settled and join neither list.
             */
            if (net < -0.01) {
                debtors.add(MutableBalance(b.user, -net))
            } else if (net > 0.01) {
                creditors.add(MutableBalance(b.user, net))
            }
        }

        debtors.sortByDescending { it.amount }
        creditors.sortByDescending { it.amount }

        val transfers = mutableListOf<DebtTransfer>()
        var d = 0
        var c = 0

        // Each pass fully settles the smaller side, so at least one index advances. For example,
        // debtors A 30 and B 10 with creditors C 25 and D 15 give A to C 25, A to D 5, then B to D
        // 10.
        while (d < debtors.size && c < creditors.size) {
            val debtor = debtors[d]
            val creditor = creditors[c]
            val transferAmt = Math.rint(minOf(debtor.amount, creditor.amount) * 100) / 100.0

            // A transfer of a cent or less is not recorded but is still subtracted, so both sides
            // keep moving toward zero.
            if (transferAmt > 0.01) {
                transfers.add(DebtTransfer(debtor.user, creditor.user, transferAmt))
            }

            debtor.amount -= transferAmt
            creditor.amount -= transferAmt

            if (debtor.amount <= 0.01) d++
            if (creditor.amount <= 0.01) c++
        }

        return transfers
    }

    data class UserTransferSummary(
        val outgoing: List<DebtTransfer>,
        val incoming: List<DebtTransfer>,
        val totalToPay: Double,
        val totalToReceive: Double
    )

    /**
     * A user who appears in no transfer gets empty lists and zero totals.
     */
    fun getUserTransfers(userId: String, transfers: List<DebtTransfer>): UserTransferSummary {
        val outgoing = transfers.filter { it.fromUser.id == userId }
        val incoming = transfers.filter { it.toUser.id == userId }
        
        var totalToPay = 0.0
        var totalToReceive = 0.0
        for (t in outgoing) { totalToPay += t.amount }
        for (t in incoming) { totalToReceive += t.amount }
        return UserTransferSummary(
            outgoing, incoming,
            Math.rint(totalToPay * 100) / 100.0,
            Math.rint(totalToReceive * 100) / 100.0
        )
    }
}
