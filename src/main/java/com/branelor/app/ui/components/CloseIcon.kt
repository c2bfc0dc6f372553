/*
 * Draws a fixed 18 dp close glyph tinted by the theme flag. It draws only the icon, so the
 * surrounding button owns the click, and "Close" is what accessibility services announce.
 */
package com.branelor.app.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate600

/** The close glyph of the bottom sheets' header buttons. */
@Composable
internal fun CloseIcon(isDark: Boolean) {
    Icon(
        Icons.Default.Close,
        contentDescription = "Close",
        tint = if (isDark) Slate400 else Slate600,
        modifier = Modifier.size(18.dp)
    )
}
