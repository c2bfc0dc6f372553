/*
 * Always white and bold, whatever the theme. Unlike CancelButtonText, it takes no isDark
 * parameter.
 */
package com.branelor.app.ui.screens.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/** Confirm label of the join dialog. */
@Composable
internal fun JoinButtonText() {
    Text("Join", color = Color.White, fontWeight = FontWeight.Bold)
}
