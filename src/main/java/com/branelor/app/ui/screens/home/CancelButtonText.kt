/*
 * Slate400 on dark and Slate600 on light. The colour comes only from the isDark argument, not from
 * a theme local.
 */
package com.branelor.app.ui.screens.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate600

/** Dismiss label of the join dialog. */
@Composable
internal fun CancelButtonText(isDark: Boolean) {
    Text("Cancel", color = if (isDark) Slate400 else Slate600)
}
