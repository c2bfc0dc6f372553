package com.branelor.app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * A trip's look, picked from its title by getTripThemeStyle. The canvas list reads the connect
 * border as the card border and the "C" card colours as its pill.
 */
data class TripThemeStyle(
    val id: String,
    val emoji: String,
    val label: String,
    val cardGradientColors: List<Color>,
    val connectBorder: Color,
    val cardCBg: Color,
    val cardCText: Color,
    val cardCBorder: Color,
    val cardSBg: Color,
    val cardSText: Color,
    val cardTitle: Color
) {
    val borderColor: Color get() = connectBorder
    val pillBg: Color get() = cardCBg
    val pillBorder: Color get() = cardCBorder
    val pillTextColor: Color get() = cardCText
}
