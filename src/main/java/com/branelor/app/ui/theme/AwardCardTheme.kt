/*
 * Bundles the Compose colors for one award card look into a single value compared by value.
 */
package com.branelor.app.ui.theme

import androidx.compose.ui.graphics.Color

data class AwardCardTheme(
    val cardGradientColors: List<Color>,
    val borderColor: Color,
    val badgeBg: Color,
    val badgeTextColor: Color,
    val badgeBorder: Color,
    val avatarGradientColors: List<Color>,
    val avatarBorder: Color,
    val accentGlow: Color,
    val starColor: Color
)
