/*
 * Supplies the hint text shown in the trip title field while it is empty.
 */
package com.branelor.app.ui.screens.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate600

/** Placeholder of the quick-start card's trip title field. */
@Composable
internal fun TripTitlePlaceholder(isDark: Boolean) {
    // The colors are the reverse of the body text's (Slate600 on dark, Slate400 on light), so the
    // hint has less contrast than typed text.
    Text(
        "Name your trip, e.g. Lisbon Weekend",
        color = if (isDark) Slate600 else Slate400,
        fontSize = 13.sp
    )
}
