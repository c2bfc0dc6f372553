/*
 * Holds the Compose colors for one category style, with its own icon and dot ring colors.
 */
package com.branelor.app.ui.theme

import androidx.compose.ui.graphics.Color

data class CategoryStyle(
    val cardGradientColors: List<Color>,
    val borderColor: Color,
    val badgeBg: Color,
    val badgeTextColor: Color,
    val badgeBorder: Color,
    val iconColor: Color,
    val dotRingColor: Color
)
