package com.branelor.app.ui.components

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

// ─── Data class ──────────────────────────────────────────────────────────────

internal data class PlatformInfo(
    val name: String,
    val emoji: String,
    val accentColor: Color,
    val containerBgLight: Brush,
    val containerBgDark: Brush,
    val badgeBgLight: Color,
    val badgeBgDark: Color,
    val badgeTextLight: Color,
    val badgeTextDark: Color,
    val avatarBg: Brush,
    val borderColorLight: Color,
    val borderColorDark: Color
)
