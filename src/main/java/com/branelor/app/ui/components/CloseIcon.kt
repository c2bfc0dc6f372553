package com.branelor.app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Close glyph for sheet headers, dimmed to sit quietly on either theme's sheet background.
@Composable
internal fun CloseIcon(isDark: Boolean) {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Close",
        tint = if (isDark) Color.White.copy(alpha = 0.5f) else Color.Black.copy(alpha = 0.4f)
    )
}
