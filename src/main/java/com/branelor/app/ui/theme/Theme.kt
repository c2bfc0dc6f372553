/*
 * Builds the app's Material color scheme from one isDark flag and exposes that flag and a toggle
 * callback as composition locals. Both locals are static, so a new value recomposes the whole
 * provided subtree rather than tracking its readers. Outside the provider the defaults are dark
 * mode and a toggle that does nothing.
 */
package com.branelor.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf

/** Whether the app is in dark mode; screens read it instead of the system setting. */
val LocalThemeIsDark = staticCompositionLocalOf { true }

/** Switches dark/light mode; the app's start saves the choice. */
val LocalThemeToggle = staticCompositionLocalOf<() -> Unit> { {} }

@Composable
fun TripIsOnTheme(isDark: Boolean, onToggle: () -> Unit, content: @Composable () -> Unit) {
    // Only the listed slots are set, and every other color scheme slot keeps Material's default
    // for that mode.
    val colors = if (isDark) {
        darkColorScheme(
            primary = Indigo500, onPrimary = SurfaceLight, secondary = Emerald500,
            background = BackgroundDark, onBackground = Slate100,
            surface = SurfaceDark, onSurface = Slate100, outline = CardBorderDark
        )
    } else {
        lightColorScheme(
            primary = Indigo600, onPrimary = SurfaceLight, secondary = Emerald600,
            background = BackgroundLight, onBackground = Slate900,
            surface = SurfaceLight, onSurface = Slate900, outline = CardBorderLight
        )
    }
    // The provider wraps MaterialTheme, so content sees both the locals and the color scheme.
    CompositionLocalProvider(LocalThemeIsDark provides isDark, LocalThemeToggle provides onToggle) {
        MaterialTheme(colorScheme = colors, content = content)
    }
}
