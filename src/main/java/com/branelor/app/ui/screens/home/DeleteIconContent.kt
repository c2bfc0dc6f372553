/*
 * Renders a fixed 20dp rose icon whose tint follows isDark. It has no click handling, so whatever
 * wraps it must trigger the delete.
 */
package com.branelor.app.ui.screens.home

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.branelor.app.ui.theme.Rose400
import com.branelor.app.ui.theme.Rose500

/** The host's delete glyph on a canvas card. */
@Composable
internal fun DeleteIconContent(isDark: Boolean) {
    // The content description names the action for screen readers, since the glyph has no text
    // label.
    Icon(
        Icons.Filled.DeleteOutline,
        contentDescription = "Delete canvas",
        modifier = Modifier.size(20.dp),
        tint = if (isDark) Rose400 else Rose500
    )
}
