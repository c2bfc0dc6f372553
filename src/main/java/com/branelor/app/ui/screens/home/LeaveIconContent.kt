/*
 * Renders a 20dp slate exit icon, the member's counterpart to DeleteIconContent. It has no click
 * handling of its own, and its tint is the only thing that follows isDark.
 */
package com.branelor.app.ui.screens.home

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate500

/** A member's leave glyph on a canvas card. */
@Composable
internal fun LeaveIconContent(isDark: Boolean) {
    // AutoMirrored flips the arrow under a right-to-left layout, and the content description names
    // the action for screen readers.
    Icon(
        Icons.AutoMirrored.Filled.ExitToApp,
        contentDescription = "Leave trip",
        modifier = Modifier.size(20.dp),
        tint = if (isDark) Slate400 else Slate500
    )
}
