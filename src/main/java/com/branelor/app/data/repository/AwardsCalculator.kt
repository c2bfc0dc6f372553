/*
 * Turns a trip's idea cards, expenses and crew list into up to six playful awards, each naming one
 * winner with an emoji, an optional avatar link and a stat. computeTripAwards first builds one
 * roster keyed by trimmed lowercase name, adding payers and card suggesters who are not in the
 * crew. It then sums spend, card counts and votes per member and hands out the categories in a
 * fixed order. A shared set of earlier winners keeps later picks from repeating a person, but some
 * categories fall back to the full field when that leaves no one, and some only add their winner
 * to the set once the roster is large enough. The two keyword helpers at the end decide which
 * expenses count as food or transport.
 */
package com.branelor.app.data.repository

import com.branelor.app.data.model.AwardItem
import com.branelor.app.data.model.CardDto
import com.branelor.app.data.model.CardStatus
import com.branelor.app.data.model.ExpenseDto
import com.branelor.app.data.model.UserDto
import java.text.NumberFormat
import java.util.Locale

/**
 * Holds no per-trip state: everything computed lives in locals of computeTripAwards, so calls
 * share only the formatter and the regex below.
 */
object AwardsCalculator {

    /**
     * Formats rupee totals with Indian English conventions; callers pass whole rupees after toLong
     * has dropped the fraction.
     */
    private val indianFormat = NumberFormat.getNumberInstance(Locale("en", "IN"))
    /**
     * Word boundaries stop matches inside longer words, and the optional s also accepts cabs.
     */
    private val cabOrOla = Regex("\\b(cabs?|ola)\\b")

    /**
     * Awards come out in a fixed order: foodie, banker, ideator, pilot, hype, MVP. A category is
     * left out when no member has a positive value for it, so the result holds anywhere from zero
     * to six items.
     */
    fun computeTripAwards(
        cards: List<CardDto>,
        expenses: List<ExpenseDto>,
        crewMembers: List<UserDto>
    ): List<AwardItem> {
        val hasExpenses = expenses.isNotEmpty()
        val hasCards = cards.isNotEmpty()
        val hasVotes = cards.any { it.voteCount > 0 }

        // Votes are read from cards, so this returns early only when both expenses and cards are
        // empty; a crew list on its own yields no awards.
        if (!hasExpenses && !hasCards && !hasVotes) {
            return emptyList()
        }

        // Roster entry: id is what upvote user ids are matched against, and name is the display
        // form used as the key in every statistics map.
        data class MemberInfo(val id: String, val name: String, val emoji: String, val avatarUrl: String?)

        // 1. Resolve all members by lowercase trimmed name
        val memberMap = mutableMapOf<String, MemberInfo>()
        // Crew entries go in first, so payer or suggester entries with the same name never replace
        // them. Two crew members whose names differ only in case or surrounding spaces collapse
        // into one entry, and the later one is kept.
        crewMembers.forEach { c ->
            if (c.displayName.isNotBlank()) {
                val key = c.displayName.trim().lowercase()
                // Only http or https links are kept; any other avatar value becomes null.
                val uri = c.avatarUrl?.takeIf { it.startsWith("http://") || it.startsWith("https://") }
                // The role is compared by its enum name, so only HOST gets the crown and every
                // other role gets the backpack.
                val emoji = if (c.role.name == "HOST") "👑" else "🎒"
                memberMap[key] = MemberInfo(id = c.id, name = c.displayName.trim(), emoji = emoji, avatarUrl = uri)
            }
        }
        // Register expense payers not in crew
        expenses.forEach { e ->
            val key = e.paidByName.trim().lowercase()
            // A payer already on the roster is never replaced, so the first expense's spelling
            // fixes the display name of a non-crew payer.
            if (key.isNotBlank() && !memberMap.containsKey(key)) {
                // Without a non-blank payer id, the lowercase name stands in as the id, and that
                // id is what vote matching compares against later.
                memberMap[key] = MemberInfo(
                    id = e.paidByUserId?.takeIf { it.isNotBlank() } ?: key,
                    name = e.paidByName.trim(),
                    emoji = "💸",
                    avatarUrl = null
                )
            }
        }
        // Register card suggestors not in crew
        cards.forEach { c ->
            val name = c.addedBy?.trim()
            if (!name.isNullOrBlank()) {
                val key = name.lowercase()
                if (!memberMap.containsKey(key)) {
                    // Suggesters carry only a name, so their id is the lowercase key, and an
                    // upvote links to them only if a user id equals that text.
                    memberMap[key] = MemberInfo(id = key, name = name, emoji = "💡", avatarUrl = null)
                }
            }
        }

        // Keeps the roster's insertion order: crew, then new payers, then new suggesters. This
        // order settles MVP ties.
        val allMembers = memberMap.values.toList()

        // 2. Compute statistics
        val foodSpendByMember = mutableMapOf<String, Double>()
        // The statistics maps are keyed by the member's registered name, so "Asha" and "asha"
        // count as one person.
        fun memberName(raw: String): String = raw.trim().let { memberMap[it.lowercase()]?.name ?: it }
        // Every non-blank payer was registered above, so sums land under the registered display
        // name. For example, expenses of 500 by "asha " and 300 by "Asha" give
        // foodSpendByMember["Asha"] = 800.0 when Asha is in the crew.
        expenses.filter { isFoodExpense(it) }.forEach { e ->
            val name = memberName(e.paidByName)
            foodSpendByMember[name] = (foodSpendByMember[name] ?: 0.0) + e.amount
        }

        val totalSpendByMember = mutableMapOf<String, Double>()
        // Counts every expense regardless of title, so a member's total includes their food and
        // transport spending.
        expenses.forEach { e ->
            val name = memberName(e.paidByName)
            totalSpendByMember[name] = (totalSpendByMember[name] ?: 0.0) + e.amount
        }

        val transportSpendByMember = mutableMapOf<String, Double>()
        expenses.filter { isTransportExpense(it) }.forEach { e ->
            val name = memberName(e.paidByName)
            transportSpendByMember[name] = (transportSpendByMember[name] ?: 0.0) + e.amount
        }

        val confirmedCardsByMember = mutableMapOf<String, Int>()
        val totalCardsByMember = mutableMapOf<String, Int>()
        // Only cards with a non-blank suggester are counted. Every such card adds to the total,
        // and CONFIRMED ones also add to the confirmed count, so confirmed never exceeds total for
        // a name.
        cards.forEach { c ->
            val name = c.addedBy?.let { memberName(it) }
            if (!name.isNullOrBlank()) {
                totalCardsByMember[name] = (totalCardsByMember[name] ?: 0) + 1
                if (c.status == CardStatus.CONFIRMED) {
                    confirmedCardsByMember[name] = (confirmedCardsByMember[name] ?: 0) + 1
                }
            }
        }

        val votesCastByMember = mutableMapOf<String, Int>()
        // Each upvoting user id is mapped to a roster name through MemberInfo.id. An id with no
        // roster entry is counted under the raw id, which has no emoji or avatar of its own and
        // never scores in the MVP tally. An id listed twice on one card counts twice.
        cards.forEach { c ->
            c.upvotedByUserIds.forEach { uid ->
                val member = allMembers.find { it.id == uid }
                val name = member?.name ?: uid
                votesCastByMember[name] = (votesCastByMember[name] ?: 0) + 1
            }
        }

        // 3. Assign Unique Awards
        val usedWinners = mutableSetOf<String>()

        // Linear scan that keeps the strictly largest value. On a tie the entry inserted first
        // wins, zero or negative values never win, and the result is null when nothing positive
        // remains. For example, {Asha=1200.0, Ravi=1200.0} gives (Asha, 1200.0).
        fun getTop(map: Map<String, Double>, exclude: Set<String> = emptySet()): Pair<String, Double>? {
            var topName = ""
            var topVal = 0.0
            map.forEach { (name, value) ->
                if (name.lowercase() !in exclude && value > topVal) {
                    topVal = value
                    topName = name
                }
            }
            return if (topVal > 0) Pair(topName, topVal) else null
        }

        // Same scan and tie rule as getTop, for whole-number counts.
        fun getTopInt(map: Map<String, Int>, exclude: Set<String> = emptySet()): Pair<String, Int>? {
            var topName = ""
            var topVal = 0
            map.forEach { (name, value) ->
                if (name.lowercase() !in exclude && value > topVal) {
                    topVal = value
                    topName = name
                }
            }
            return if (topVal > 0) Pair(topName, topVal) else null
        }

        // Names not on the roster, such as raw user ids from the vote tally, get the backpack
        // emoji.
        fun getEmoji(name: String): String {
            val key = name.trim().lowercase()
            return memberMap[key]?.emoji ?: "🎒"
        }

        // Returns null for names not on the roster and for members whose avatar link was dropped.
        fun getAvatarUrl(name: String): String? {
            val key = name.trim().lowercase()
            return memberMap[key]?.avatarUrl
        }

        val awards = mutableListOf<AwardItem>()

        // 1. Foodie Award (highest food expenses)
        getTop(foodSpendByMember, usedWinners)?.let { (winner, value) ->
            val formattedAmount = "₹" + indianFormat.format(value.toLong())
            awards.add(
                AwardItem(
                    id = "award-foodie",
                    title = "Foodie Tanker",
                    emoji = "🍕",
                    category = "Dining & Treats",
                    recipientName = winner,
                    recipientAvatarEmoji = getEmoji(winner),
                    recipientAvatarUrl = getAvatarUrl(winner),
                    highlightText = "Fuelled the crew with $formattedAmount spent on feasts & cafe stops!",
                    statValue = formattedAmount
                )
            )
            // The food winner is always excluded from later picks, whatever the roster size.
            usedWinners.add(winner.lowercase())
        }

        // 2. The Banker (highest total paid)
        getTop(totalSpendByMember, usedWinners)?.let { (winner, value) ->
            val formattedAmount = "₹" + indianFormat.format(value.toLong())
            awards.add(
                AwardItem(
                    id = "award-banker",
                    title = "The Banker",
                    emoji = "💸",
                    category = "Trip Sponsor",
                    recipientName = winner,
                    recipientAvatarEmoji = getEmoji(winner),
                    recipientAvatarUrl = getAvatarUrl(winner),
                    highlightText = "Covered $formattedAmount upfront to keep the adventure moving!",
                    statValue = formattedAmount
                )
            )
            // The winner is excluded from later awards only when the roster has more than two
            // people; with two or fewer, they stay eligible.
            if (allMembers.size > 2) usedWinners.add(winner.lowercase())
        } ?: getTop(totalSpendByMember)?.let { (winner, value) ->
            val formattedAmount = "₹" + indianFormat.format(value.toLong())
            awards.add(
                AwardItem(
                    id = "award-banker",
                    title = "The Banker",
                    emoji = "💸",
                    category = "Trip Sponsor",
                    recipientName = winner,
                    recipientAvatarEmoji = getEmoji(winner),
                    recipientAvatarUrl = getAvatarUrl(winner),
                    highlightText = "Covered $formattedAmount upfront to keep the adventure moving!",
                    statValue = formattedAmount
                )
            )
            if (allMembers.size > 2) usedWinners.add(winner.lowercase())
        }

        // 3. Chief Ideator (most confirmed itinerary ideas)
        getTopInt(confirmedCardsByMember, usedWinners)?.let { (winner, value) ->
            awards.add(
                AwardItem(
                    id = "award-ideator",
                    title = "Chief Ideator",
                    emoji = "💡",
                    category = "Tour Guide",
                    recipientName = winner,
                    recipientAvatarEmoji = getEmoji(winner),
                    recipientAvatarUrl = getAvatarUrl(winner),
                    highlightText = "Suggested $value locked-in stops that shaped our final itinerary!",
                    statValue = "$value Stops"
                )
            )
            // Exclusion for this award starts only above three roster members. If no eligible
            // member has a confirmed card, the next branch tries all suggested cards, and the last
            // tries confirmed cards with nobody excluded; all three use the same text.
            if (allMembers.size > 3) usedWinners.add(winner.lowercase())
        } ?: getTopInt(totalCardsByMember, usedWinners)?.let { (winner, value) ->
            awards.add(
                AwardItem(
                    id = "award-ideator",
                    title = "Chief Ideator",
                    emoji = "💡",
                    category = "Tour Guide",
                    recipientName = winner,
                    recipientAvatarEmoji = getEmoji(winner),
                    recipientAvatarUrl = getAvatarUrl(winner),
                    highlightText = "Suggested $value locked-in stops that shaped our final itinerary!",
                    statValue = "$value Stops"
                )
            )
            // The last branch reads confirmed counts only. When nothing is confirmed and every
            // suggester has already won, no ideator award is made.
            if (allMembers.size > 3) usedWinners.add(winner.lowercase())
        } ?: getTopInt(confirmedCardsByMember)?.let { (winner, value) ->
            awards.add(
                AwardItem(
                    id = "award-ideator",
                    title = "Chief Ideator",
                    emoji = "💡",
                    category = "Tour Guide",
                    recipientName = winner,
                    recipientAvatarEmoji = getEmoji(winner),
                    recipientAvatarUrl = getAvatarUrl(winner),
                    highlightText = "Suggested $value locked-in stops that shaped our final itinerary!",
                    statValue = "$value Stops"
                )
            )
            if (allMembers.size > 3) usedWinners.add(winner.lowercase())
        }

        // 4. Highway Pilot (highest transport/fuel expenses)
        getTop(transportSpendByMember, usedWinners)?.let { (winner, value) ->
            val formattedAmount = "₹" + indianFormat.format(value.toLong())
            awards.add(
                AwardItem(
                    id = "award-pilot",
                    title = "Highway Pilot",
                    emoji = "🏎️",
                    category = "Road Captain",
                    recipientName = winner,
                    recipientAvatarEmoji = getEmoji(winner),
                    recipientAvatarUrl = getAvatarUrl(winner),
                    highlightText = "Steered the journey with $formattedAmount in fuel & transit!",
                    statValue = formattedAmount
                )
            )
            // This winner is excluded from the vote award only above four roster members. The
            // fallback after this branch drops the exclusion, so a lone transport payer who
            // already won still gets the award.
            if (allMembers.size > 4) usedWinners.add(winner.lowercase())
        } ?: getTop(transportSpendByMember)?.let { (winner, value) ->
            val formattedAmount = "₹" + indianFormat.format(value.toLong())
            awards.add(
                AwardItem(
                    id = "award-pilot",
                    title = "Highway Pilot",
                    emoji = "🏎️",
                    category = "Road Captain",
                    recipientName = winner,
                    recipientAvatarEmoji = getEmoji(winner),
                    recipientAvatarUrl = getAvatarUrl(winner),
                    highlightText = "Steered the journey with $formattedAmount in fuel & transit!",
                    statValue = formattedAmount
                )
            )
            if (allMembers.size > 4) usedWinners.add(winner.lowercase())
        }

        // 5. The Hype Person (most enthusiastic voter)
        getTopInt(votesCastByMember, usedWinners)?.let { (winner, value) ->
            awards.add(
                AwardItem(
                    id = "award-voter",
                    title = "The Hype Person",
                    emoji = "🗳️",
                    category = "Crew Energy",
                    recipientName = winner,
                    recipientAvatarEmoji = getEmoji(winner),
                    recipientAvatarUrl = getAvatarUrl(winner),
                    highlightText = "Voted on $value stops with unstoppable crew enthusiasm!",
                    statValue = "$value Votes"
                )
            )
        } ?: getTopInt(votesCastByMember)?.let { (winner, value) ->
            awards.add(
                AwardItem(
                    id = "award-voter",
                    title = "The Hype Person",
                    emoji = "🗳️",
                    category = "Crew Energy",
                    recipientName = winner,
                    recipientAvatarEmoji = getEmoji(winner),
                    recipientAvatarUrl = getAvatarUrl(winner),
                    highlightText = "Voted on $value stops with unstoppable crew enthusiasm!",
                    statValue = "$value Votes"
                )
            )
        }

        // 6. Trip MVP (combined score of confirmed ideas + expenses paid + votes)
        val mvpScores = mutableMapOf<String, Int>()
        // Scores every roster member from the three tallies. Members scoring zero are left out, so
        // the pick below returns null when no one took part.
        allMembers.forEach { member ->
            val cCount = confirmedCardsByMember[member.name] ?: 0
            // This counts the number of expenses paid, not the amount, and matches names
            // case-insensitively, as the statistics maps do.
            val eCount = expenses.count { it.paidByName.equals(member.name, true) }
            val vCount = votesCastByMember[member.name] ?: 0
            // Weights are 3 per confirmed card, 2 per expense paid and 1 per vote. For example, 2
            // confirmed cards, 3 expenses and 4 votes give 6 + 6 + 4 = 16.
            val score = (cCount * 3) + (eCount * 2) + (vCount * 1)
            if (score > 0) mvpScores[member.name] = score
        }

        // No exclusion set is used here, so the MVP can repeat any earlier winner; ties go to the
        // member earliest on the roster.
        getTopInt(mvpScores)?.let { (winner, value) ->
            awards.add(
                AwardItem(
                    id = "award-mvp",
                    title = "Trip MVP",
                    emoji = "👑",
                    category = "Hall of Fame",
                    recipientName = winner,
                    recipientAvatarEmoji = getEmoji(winner),
                    recipientAvatarUrl = getAvatarUrl(winner),
                    highlightText = "The heartbeat of the trip — high activity, great ideas, and endless memories!",
                    statValue = "Legend"
                )
            )
        }

        // The list order follows the order in which the categories are tried above.
        return awards
    }

    /**
     * The match is on substrings of the lowercased title, so any title containing a keyword
     * counts; "cab" and "ola" only as whole words, so "cabin" and "cola" are not transport. A
     * title can match both the food list and the transport list and then counts toward both.
     */
    private fun isFoodExpense(e: ExpenseDto): Boolean {
        // Lowercasing makes the match case-insensitive; for example, "Team Lunch" matches through
        // both "tea" and "lunch".
        val t = e.title.lowercase()
        return t.contains("food") || t.contains("dining") || t.contains("drinks") ||
               t.contains("dinner") || t.contains("lunch") || t.contains("breakfast") ||
               t.contains("snack") || t.contains("cafe") || t.contains("restaurant") ||
               t.contains("tea") || t.contains("coffee") || t.contains("pizza") ||
               t.contains("burger") || t.contains("bar")
    }

    /**
     * Mixes plain substring checks with the cabOrOla regex. For example, "Ola to airport" and
     * "Cabs x2" match through the regex, while "uber" matches anywhere inside a word.
     */
    private fun isTransportExpense(e: ExpenseDto): Boolean {
        val t = e.title.lowercase()
        return t.contains("travel") || t.contains("fuel") || t.contains("petrol") ||
               t.contains("diesel") || cabOrOla.containsMatchIn(t) ||
               t.contains("uber") || t.contains("toll") || t.contains("taxi") ||
               t.contains("flight") || t.contains("train") || t.contains("rental")
    }
}
