/*
 * Maps a place category, a free-text trip title or an award id, together with a dark-or-light
 * flag, to a bundle of palette colors for styling a card. Each function is a pure lookup with no
 * cached or shared state. It picks one branch of a when expression, then one of two hard-coded
 * variants by isDark, and builds a new style object on every call. Dark variants use 950 shades
 * with partial alpha and end their gradients on Slate900 or Slate950. Light variants use pale 50
 * to 300 shades. Every function ends in an else branch, so any key yields a complete style.
 */
package com.branelor.app.ui.theme

/**
 * The label is uppercased before matching, so "travel", "Travel" and "TRAVEL" all reach the sky
 * branch. Kotlin's uppercase() ignores the device locale, so the match does not vary by region.
 * CategoryStyle takes its arguments by position: a three-color gradient list, then seven colors in
 * a fixed order, so a new branch must keep that order. Some labels share a branch; for example
 * "ACTIVITY" and "BEACH" give identical styles.
 */
fun getCategoryCardStyle(category: String? = "", isDark: Boolean = true): CategoryStyle {
    // A null category becomes the empty string, which matches no listed label. Null, the default
    // "" and any unknown label such as "shopping" all fall to the rose else branch.
    return when (category?.uppercase() ?: "") {
        "TRAVEL" -> if (isDark) CategoryStyle(
            listOf(Sky950.copy(alpha = 0.9f), Slate900, Slate950),
            Sky400.copy(alpha = 0.7f), Sky500.copy(alpha = 0.25f), Sky200, Sky400.copy(alpha = 0.5f),
            Sky300, Sky500
        ) else CategoryStyle(
            listOf(Sky100, Sky50, Slate100),
            Sky400, Sky200, Sky950, Sky400.copy(alpha = 0.8f),
            Sky600, Sky500
        )
        "FOOD" -> if (isDark) CategoryStyle(
            listOf(Amber950.copy(alpha = 0.9f), Orange950.copy(alpha = 0.6f), Slate900),
            Amber400.copy(alpha = 0.7f), Amber500.copy(alpha = 0.25f), Amber200, Amber400.copy(alpha = 0.5f),
            Amber300, Amber500
        ) else CategoryStyle(
            listOf(Amber100, Amber50, Orange100.copy(alpha = 0.8f)),
            Amber400, Amber200, Amber950, Amber400.copy(alpha = 0.8f),
            Amber600, Amber500
        )
        "STAY" -> if (isDark) CategoryStyle(
            listOf(Indigo950.copy(alpha = 0.9f), Slate950.copy(alpha = 0.6f), Slate900),
            Indigo400.copy(alpha = 0.7f), Indigo500.copy(alpha = 0.25f), Indigo100, Indigo400.copy(alpha = 0.5f),
            Indigo300, Indigo500
        ) else CategoryStyle(
            listOf(Indigo100, Indigo50, Slate100),
            Indigo400, Indigo100, Indigo950, Indigo400.copy(alpha = 0.8f),
            Indigo600, Indigo500
        )
        "ACTIVITY", "BEACH" -> if (isDark) CategoryStyle(
            listOf(Sky950.copy(alpha = 0.9f), Cyan950.copy(alpha = 0.6f), Slate900),
            Cyan400.copy(alpha = 0.7f), Sky500.copy(alpha = 0.25f), Sky200, Cyan400.copy(alpha = 0.5f),
            Sky300, Sky500
        ) else CategoryStyle(
            listOf(Sky100, Sky50, Cyan100.copy(alpha = 0.8f)),
            Sky400, Sky200, Sky950, Sky400.copy(alpha = 0.8f),
            Sky600, Sky500
        )
        "NIGHTLIFE", "PARTY" -> if (isDark) CategoryStyle(
            listOf(Purple950.copy(alpha = 0.9f), Fuchsia950.copy(alpha = 0.6f), Slate900),
            Purple400.copy(alpha = 0.7f), Purple500.copy(alpha = 0.25f), Purple200, Purple400.copy(alpha = 0.5f),
            Purple300, Purple500
        ) else CategoryStyle(
            listOf(Purple100, Purple50, Fuchsia100.copy(alpha = 0.8f)),
            Purple400, Purple200, Purple950, Purple400.copy(alpha = 0.8f),
            Purple600, Purple500
        )
        "NATURE", "SIGHTSEEING" -> if (isDark) CategoryStyle(
            listOf(Emerald950.copy(alpha = 0.9f), Teal950.copy(alpha = 0.6f), Slate900),
            Emerald400.copy(alpha = 0.7f), Emerald500.copy(alpha = 0.25f), Emerald200, Emerald400.copy(alpha = 0.5f),
            Emerald400, Emerald500
        ) else CategoryStyle(
            listOf(Emerald100, Emerald50, Teal100.copy(alpha = 0.8f)),
            Emerald400, Emerald200, Emerald950, Emerald400.copy(alpha = 0.8f),
            Emerald600, Emerald500
        )
        else -> if (isDark) CategoryStyle(
            listOf(Rose950.copy(alpha = 0.9f), Pink950.copy(alpha = 0.6f), Slate900),
            Rose400.copy(alpha = 0.7f), Rose500.copy(alpha = 0.25f), Rose200, Rose400.copy(alpha = 0.5f),
            Rose400, Rose500
        ) else CategoryStyle(
            listOf(Rose100, Rose50, Pink100.copy(alpha = 0.8f)),
            Rose400, Rose200, Rose950, Rose400.copy(alpha = 0.8f),
            Rose600, Rose500
        )
    }
}

/**
 * The title is tested by substring, not by whole words, and the branches run top to bottom, so the
 * first match wins. For example, "Goa food trip" hits "goa" and gets the beach theme even though
 * "food" also matches, and "Manali cafe hop" becomes a mountain trip. An empty title, the default,
 * contains none of the keywords and gets the indigo "default" theme.
 */
fun getTripThemeStyle(title: String = "", isDark: Boolean = true): TripThemeStyle {
    // Kotlin's lowercase() is locale-invariant, so keyword matching does not change with the
    // device language. Emoji keywords have no case and pass through unchanged, so a title like "🏖️
    // weekend" still matches the beach branch.
    val t = title.lowercase()
    return when {
        // This branch is checked first, so any beach keyword wins over the mountain, food, camping
        // and party keywords below.
        t.contains("beach") || t.contains("🏖️") || t.contains("sea") || t.contains("ocean") || t.contains("surf") || t.contains("coast") || t.contains("goa") -> {
            if (isDark) {
                // The first three positional arguments are an id string, an emoji and a display
                // label. They are the same in the dark and light variants of each branch, so only
                // the colors depend on isDark.
                TripThemeStyle(
                    "beach", "🏖️", "Beach & Coastal",
                    listOf(Sky950.copy(alpha = 0.9f), Cyan950.copy(alpha = 0.6f), Slate900),
                    borderColor = Cyan400.copy(alpha = 0.7f), pillBg = Cyan500.copy(alpha = 0.25f), pillTextColor = Cyan200, pillBorder = Cyan400.copy(alpha = 0.5f),
                    cardSBg = Cyan500.copy(alpha = 0.25f), cardSText = Cyan200, cardTitle = Sky600
                )
            } else {
                // Light variants replace the translucent dark fills with pale shades and use the
                // 950 shade for pill and card text. cardTitle keeps the same 600 shade in both
                // modes.
                TripThemeStyle(
                    "beach", "🏖️", "Beach & Coastal",
                    listOf(Sky100, Sky50, Cyan200.copy(alpha = 0.8f)),
                    borderColor = Sky400, pillBg = Sky200, pillTextColor = Sky950, pillBorder = Sky400.copy(alpha = 0.8f),
                    cardSBg = Sky300.copy(alpha = 0.8f), cardSText = Sky950, cardTitle = Sky600
                )
            }
        }
        // This branch is reached only when no beach keyword matched. Place names such as "kasol"
        // and "manali" sit beside generic words, so a title naming one of those places is themed
        // as a mountain trip.
        t.contains("mountain") || t.contains("🏔️") || t.contains("trek") || t.contains("hike") || t.contains("hill") || t.contains("kasol") || t.contains("manali") -> {
            if (isDark) {
                TripThemeStyle(
                    "mountain", "🏔️", "Mountain Trek",
                    listOf(Emerald950.copy(alpha = 0.9f), Teal950.copy(alpha = 0.6f), Slate900),
                    borderColor = Emerald400.copy(alpha = 0.7f), pillBg = Emerald500.copy(alpha = 0.25f), pillTextColor = Emerald200, pillBorder = Emerald400.copy(alpha = 0.5f),
                    cardSBg = Emerald500.copy(alpha = 0.25f), cardSText = Emerald200, cardTitle = Emerald600
                )
            } else {
                TripThemeStyle(
                    "mountain", "🏔️", "Mountain Trek",
                    listOf(Emerald100, Emerald50, Teal200.copy(alpha = 0.8f)),
                    borderColor = Emerald400, pillBg = Emerald200, pillTextColor = Emerald950, pillBorder = Emerald400.copy(alpha = 0.8f),
                    cardSBg = Emerald300.copy(alpha = 0.8f), cardSText = Emerald950, cardTitle = Emerald600
                )
            }
        }
        // "crawl" alone is enough to match here, so "Pub crawl" gets the food theme rather than
        // the party theme, because food is tested before party.
        t.contains("food") || t.contains("🍕") || t.contains("crawl") || t.contains("dinner") || t.contains("lunch") || t.contains("cafe") || t.contains("brunch") -> {
            if (isDark) {
                TripThemeStyle(
                    "food", "🍕", "Food Crawl",
                    listOf(Amber950.copy(alpha = 0.9f), Orange950.copy(alpha = 0.6f), Slate900),
                    borderColor = Amber400.copy(alpha = 0.7f), pillBg = Amber500.copy(alpha = 0.25f), pillTextColor = Amber200, pillBorder = Amber400.copy(alpha = 0.5f),
                    cardSBg = Amber500.copy(alpha = 0.25f), cardSText = Amber200, cardTitle = Amber600
                )
            } else {
                TripThemeStyle(
                    "food", "🍕", "Food Crawl",
                    listOf(Amber100, Amber50, Orange200.copy(alpha = 0.8f)),
                    borderColor = Amber400, pillBg = Amber200, pillTextColor = Amber950, pillBorder = Amber400.copy(alpha = 0.8f),
                    cardSBg = Amber300.copy(alpha = 0.8f), cardSText = Amber950, cardTitle = Amber600
                )
            }
        }
        // "nature" also appears in the category mapping above, where it picks an emerald style.
        // Here it picks the lime camping theme; the two functions are independent lookups.
        t.contains("camp") || t.contains("⛺") || t.contains("wild") || t.contains("nature") || t.contains("tent") -> {
            if (isDark) {
                TripThemeStyle(
                    "camping", "⛺", "Wild Camping",
                    listOf(Lime950.copy(alpha = 0.9f), Emerald950.copy(alpha = 0.6f), Slate900),
                    borderColor = Lime400.copy(alpha = 0.7f), pillBg = Lime500.copy(alpha = 0.25f), pillTextColor = Lime200, pillBorder = Lime400.copy(alpha = 0.5f),
                    cardSBg = Lime500.copy(alpha = 0.25f), cardSText = Lime200, cardTitle = Lime600
                )
            } else {
                TripThemeStyle(
                    "camping", "⛺", "Wild Camping",
                    listOf(Lime100, Lime50, Emerald200.copy(alpha = 0.8f)),
                    borderColor = Lime400, pillBg = Lime200, pillTextColor = Lime950, pillBorder = Lime400.copy(alpha = 0.8f),
                    cardSBg = Lime300.copy(alpha = 0.8f), cardSText = Lime950, cardTitle = Lime600
                )
            }
        }
        // This branch is tested after every other themed branch. So "night", "pub" or "bar" gives
        // the party theme only when no beach, mountain, food or camping keyword is present. As
        // substrings they also match longer words that contain them.
        t.contains("party") || t.contains("🎉") || t.contains("club") || t.contains("night") || t.contains("pub") || t.contains("bar") -> {
            if (isDark) {
                TripThemeStyle(
                    "party", "🎉", "Nightclub & Party",
                    listOf(Purple950.copy(alpha = 0.9f), Fuchsia950.copy(alpha = 0.6f), Slate900),
                    borderColor = Purple400.copy(alpha = 0.7f), pillBg = Purple500.copy(alpha = 0.25f), pillTextColor = Purple200, pillBorder = Purple400.copy(alpha = 0.5f),
                    cardSBg = Purple500.copy(alpha = 0.25f), cardSText = Purple200, cardTitle = Purple600
                )
            } else {
                TripThemeStyle(
                    "party", "🎉", "Nightclub & Party",
                    listOf(Purple100, Purple50, Fuchsia200.copy(alpha = 0.8f)),
                    borderColor = Purple400, pillBg = Purple200, pillTextColor = Purple950, pillBorder = Purple400.copy(alpha = 0.8f),
                    cardSBg = Purple300.copy(alpha = 0.8f), cardSText = Purple950, cardTitle = Purple600
                )
            }
        }
        else -> {
            // This is the fallback for titles with no keyword, including the empty default. Its id
            // "default" and label "Trip Is On" are returned whatever the title says.
            if (isDark) {
                TripThemeStyle(
                    "default", "🗺️", "Trip Is On",
                    listOf(Indigo950.copy(alpha = 0.9f), Purple950.copy(alpha = 0.6f), Slate900),
                    borderColor = Indigo400.copy(alpha = 0.7f), pillBg = Indigo500.copy(alpha = 0.25f), pillTextColor = Indigo100, pillBorder = Indigo400.copy(alpha = 0.5f),
                    cardSBg = Indigo500.copy(alpha = 0.25f), cardSText = Indigo100, cardTitle = Indigo600
                )
            } else {
                TripThemeStyle(
                    "default", "🗺️", "Trip Is On",
                    listOf(Indigo100, Indigo50, Purple100.copy(alpha = 0.8f)),
                    borderColor = Indigo400, pillBg = Indigo200, pillTextColor = Indigo950, pillBorder = Indigo400.copy(alpha = 0.8f),
                    cardSBg = Indigo300.copy(alpha = 0.8f), cardSText = Indigo950, cardTitle = Indigo600
                )
            }
        }
    }
}

/**
 * Unlike the other two lookups, the award id is compared exactly and with case, so "Award-Foodie"
 * or an id with a trailing space matches no branch. AwardCardTheme takes its arguments by
 * position: a gradient list, four colors, a second three-color list, then three more colors.
 */
fun getAwardTheme(awardId: String, isDark: Boolean = true): AwardCardTheme {
    // In every branch, the second three-color list and the color after it are the same in the dark
    // and light variants. The gradient, the four colors before that list and the last two colors
    // change with isDark. An unknown id gets an amber style close to "award-foodie" but with
    // stronger alphas, such as 0.9 instead of 0.8 on the first dark gradient color, and with
    // Amber300 in place of Orange400 in the second list.
    return when (awardId) {
        "award-ideator" -> if (isDark) AwardCardTheme(
            listOf(Sky950.copy(alpha = 0.8f), Cyan950.copy(alpha = 0.5f), Slate900),
            Sky500.copy(alpha = 0.6f), Sky500.copy(alpha = 0.25f), Sky200, Sky400.copy(alpha = 0.5f),
            listOf(Sky400.copy(alpha = 0.3f), Cyan400.copy(alpha = 0.2f), Sky500.copy(alpha = 0.3f)),
            Sky400.copy(alpha = 0.6f), Sky500.copy(alpha = 0.15f), Sky400
        ) else AwardCardTheme(
            listOf(Sky50, Sky100.copy(alpha = 0.7f), Cyan100.copy(alpha = 0.8f)),
            Sky300, Sky200.copy(alpha = 0.9f), Sky950, Sky400.copy(alpha = 0.8f),
            listOf(Sky400.copy(alpha = 0.3f), Cyan400.copy(alpha = 0.2f), Sky500.copy(alpha = 0.3f)),
            Sky400.copy(alpha = 0.6f), Sky400.copy(alpha = 0.25f), Sky600
        )
        "award-banker" -> if (isDark) AwardCardTheme(
            listOf(Emerald950.copy(alpha = 0.8f), Teal950.copy(alpha = 0.5f), Slate900),
            Emerald500.copy(alpha = 0.6f), Emerald500.copy(alpha = 0.25f), Emerald200, Emerald400.copy(alpha = 0.5f),
            listOf(Emerald400.copy(alpha = 0.3f), Teal400.copy(alpha = 0.2f), Emerald500.copy(alpha = 0.3f)),
            Emerald400.copy(alpha = 0.6f), Emerald500.copy(alpha = 0.15f), Emerald400
        ) else AwardCardTheme(
            listOf(Emerald50, Emerald100.copy(alpha = 0.7f), Teal100.copy(alpha = 0.8f)),
            Emerald300, Emerald200.copy(alpha = 0.9f), Emerald950, Emerald400.copy(alpha = 0.8f),
            listOf(Emerald400.copy(alpha = 0.3f), Teal400.copy(alpha = 0.2f), Emerald500.copy(alpha = 0.3f)),
            Emerald400.copy(alpha = 0.6f), Emerald400.copy(alpha = 0.25f), Emerald600
        )
        "award-foodie" -> if (isDark) AwardCardTheme(
            listOf(Amber950.copy(alpha = 0.8f), Orange950.copy(alpha = 0.5f), Slate900),
            Amber500.copy(alpha = 0.6f), Amber500.copy(alpha = 0.25f), Amber200, Amber400.copy(alpha = 0.5f),
            listOf(Amber400.copy(alpha = 0.3f), Orange400.copy(alpha = 0.2f), Amber500.copy(alpha = 0.3f)),
            Amber400.copy(alpha = 0.6f), Amber500.copy(alpha = 0.15f), Amber400
        ) else AwardCardTheme(
            listOf(Amber50, Amber100.copy(alpha = 0.7f), Orange100.copy(alpha = 0.8f)),
            Amber300, Amber200.copy(alpha = 0.9f), Amber950, Amber400.copy(alpha = 0.8f),
            listOf(Amber400.copy(alpha = 0.3f), Orange400.copy(alpha = 0.2f), Amber500.copy(alpha = 0.3f)),
            Amber400.copy(alpha = 0.6f), Amber400.copy(alpha = 0.25f), Amber600
        )
        "award-pilot" -> if (isDark) AwardCardTheme(
            listOf(Indigo950.copy(alpha = 0.8f), Slate900, Slate950),
            Indigo500.copy(alpha = 0.6f), Indigo500.copy(alpha = 0.25f), Indigo100, Indigo400.copy(alpha = 0.5f),
            listOf(Indigo400.copy(alpha = 0.3f), Sky400.copy(alpha = 0.2f), Indigo500.copy(alpha = 0.3f)),
            Indigo400.copy(alpha = 0.6f), Indigo500.copy(alpha = 0.15f), Indigo400
        ) else AwardCardTheme(
            listOf(Indigo50, Indigo100.copy(alpha = 0.7f), Slate100),
            Indigo300, Indigo200.copy(alpha = 0.9f), Indigo950, Indigo400.copy(alpha = 0.8f),
            listOf(Indigo400.copy(alpha = 0.3f), Sky400.copy(alpha = 0.2f), Indigo500.copy(alpha = 0.3f)),
            Indigo400.copy(alpha = 0.6f), Indigo400.copy(alpha = 0.25f), Indigo600
        )
        "award-voter" -> if (isDark) AwardCardTheme(
            listOf(Purple950.copy(alpha = 0.8f), Fuchsia950.copy(alpha = 0.5f), Slate900),
            Purple500.copy(alpha = 0.6f), Purple500.copy(alpha = 0.25f), Purple200, Purple400.copy(alpha = 0.5f),
            listOf(Purple400.copy(alpha = 0.3f), Fuchsia400.copy(alpha = 0.2f), Purple500.copy(alpha = 0.3f)),
            Purple400.copy(alpha = 0.6f), Purple500.copy(alpha = 0.15f), Purple400
        ) else AwardCardTheme(
            listOf(Purple50, Purple100.copy(alpha = 0.7f), Fuchsia100.copy(alpha = 0.8f)),
            Purple300, Purple200.copy(alpha = 0.9f), Purple950, Purple400.copy(alpha = 0.8f),
            listOf(Purple400.copy(alpha = 0.3f), Fuchsia400.copy(alpha = 0.2f), Purple500.copy(alpha = 0.3f)),
            Purple400.copy(alpha = 0.6f), Purple400.copy(alpha = 0.25f), Purple600
        )
        else -> if (isDark) AwardCardTheme(
            listOf(Amber950.copy(alpha = 0.9f), Orange950.copy(alpha = 0.6f), Slate900),
            Amber400.copy(alpha = 0.8f), Amber500.copy(alpha = 0.3f), Amber200, Amber400.copy(alpha = 0.7f),
            listOf(Amber400.copy(alpha = 0.4f), Amber300.copy(alpha = 0.3f), Amber500.copy(alpha = 0.4f)),
            Amber400.copy(alpha = 0.7f), Amber500.copy(alpha = 0.2f), Amber400
        ) else AwardCardTheme(
            listOf(Amber50, Amber100.copy(alpha = 0.8f), Amber200.copy(alpha = 0.8f)),
            Amber400, Amber300, Amber950, Amber400.copy(alpha = 0.7f),
            listOf(Amber400.copy(alpha = 0.4f), Amber300.copy(alpha = 0.3f), Amber500.copy(alpha = 0.4f)),
            Amber400.copy(alpha = 0.7f), Amber400.copy(alpha = 0.3f), Amber600
        )
    }
}
