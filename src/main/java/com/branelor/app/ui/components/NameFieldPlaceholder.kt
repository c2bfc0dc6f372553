/*
 * Shows the hint text for the guest name field, using the border-dark color in dark theme and
 * slate otherwise.
 */
package com.branelor.app.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.branelor.app.ui.theme.BorderDark
import com.branelor.app.ui.theme.Slate400

/** Placeholder of the auth sheet's guest name field. */
@Composable
internal fun NameFieldPlaceholder(isDark: Boolean) {
    Text("Your name", color = if (isDark) BorderDark else Slate400, fontSize = 13.sp)
}
