/*
 * Renders a 14dp logout icon tinted by isDark. HomeHeader places it in a 22dp IconButton whose
 * handler chooses between the guest dialog and an immediate sign-out.
 */
package com.branelor.app.ui.screens.home

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate500

/** The sign-out glyph in the header's user pill. */
@Composable
internal fun HomeSignOutIcon(isDark: Boolean) {
    // AutoMirrored flips the arrow under a right-to-left layout.
    Icon(
        Icons.AutoMirrored.Filled.Logout,
        contentDescription = "Sign Out",
        modifier = Modifier.size(14.dp),
        tint = if (isDark) Slate400 else Slate500
    )
}
