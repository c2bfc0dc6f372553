/*
 * Always Indigo500 and bold, with no isDark branch, so it looks the same in both themes.
 */
package com.branelor.app.ui.screens.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.branelor.app.ui.theme.Indigo500

/** Closes the "Trip Expenses Unsettled" notice. */
@Composable
internal fun OkButtonText() {
    Text("OK", color = Indigo500, fontWeight = FontWeight.Bold)
}
