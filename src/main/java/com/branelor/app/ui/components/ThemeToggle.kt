package com.branelor.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.ui.theme.Amber300
import com.branelor.app.ui.theme.Amber400
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.LocalThemeIsDark
import com.branelor.app.ui.theme.LocalThemeToggle
import com.branelor.app.ui.theme.Slate200
import com.branelor.app.ui.theme.Slate700
import com.branelor.app.ui.theme.Slate800

/**
 * A compact sun/moon toggle button for switching between dark and light mode.
 *
 * Shows a Sun icon in dark mode (tap to switch to light) and a Moon icon in light mode
 * (tap to switch back to dark). Reads the theme state via [LocalThemeIsDark] and toggles
 * it via [LocalThemeToggle], so no parameters are needed.
 *
 * @param modifier     Optional [Modifier] applied to the underlying [Row].
 * @param showLabel    When `true` renders a text ("Light"/"Dark") next to the icon.
 * @param onClick      Optional override to run instead of toggling the theme via
 *                     [LocalThemeToggle]. When `null` (default) the composable calls
 *                     [LocalThemeToggle].current().
 */
@Composable
fun ThemeToggle(
    modifier: Modifier = Modifier,
    showLabel: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    val isDark: Boolean = LocalThemeIsDark.current
    // A non-null onClick replaces the theme toggle entirely, so the theme then changes only if the
    // caller's lambda changes it.
    val handler = onClick ?: LocalThemeToggle.current
    // In dark mode the fill and border are slightly translucent, so a little of whatever lies
    // behind shows through.
    val bgColor = if (isDark) Slate800.copy(alpha = 0.9f) else Color.White
    val borderColor = if (isDark) Slate700.copy(alpha = 0.8f) else Slate200
    val iconColor = if (isDark) Amber400 else Indigo600

    // Clip comes before background and clickable so the fill and the press ripple stay inside the
    // rounded corners. The border reuses the same 12.dp shape so its outline matches. Padding
    // comes after clickable, so the padded area also takes taps.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(bgColor)
            .border(1.dp, borderColor, RoundedCornerShape(12.dp))
            .clickable(onClick = { handler() })
            .padding(horizontal = if (showLabel) 10.dp else 8.dp, vertical = 7.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // The icon and its description name the mode a tap switches to, not the current one: dark
        // mode shows the sun.
        val icon = if (isDark) Icons.Filled.LightMode else Icons.Filled.DarkMode
        val contentDesc = if (isDark) "Switch to Light mode" else "Switch to Dark mode"
        Icon(
            imageVector = icon,
            contentDescription = contentDesc,
            modifier = Modifier.size(18.dp),
            tint = iconColor
        )
        // The label is only added when showLabel is set, and it then gets 10.dp of horizontal
        // padding instead of 8.dp.
        if (showLabel) {
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = if (isDark) "Light" else "Dark",
                color = if (isDark) Amber300 else Indigo600,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
