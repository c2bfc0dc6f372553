package com.branelor.app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * A trip's look, picked from its title by getTripThemeStyle.
 */
data class TripThemeStyle(
    val id: String,
    val emoji: String,
    val label: String,
    val cardGradientColors: List<Color>,
    val borderColor: Color,
    val pillBg: Color,
    val pillTextColor: Color,
    val pillBorder: Color,
    val cardSBg: Color,
    val cardSText: Color,
    val cardTitle: Color
)
