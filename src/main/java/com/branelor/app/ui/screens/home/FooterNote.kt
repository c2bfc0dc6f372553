/*
 * Renders a single centred footer line whose colour comes from LocalThemeIsDark. Dark mode uses
 * Slate500 and light mode uses Slate400.
 */
package com.branelor.app.ui.screens.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.ui.theme.LocalThemeIsDark
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate500

/** Closing line of the home list; the bottom padding keeps it clear of the screen edge. */
@Composable
internal fun FooterNote() {
    val isDark = LocalThemeIsDark.current
    // fillMaxWidth is needed for TextAlign.Center to centre the line across the full width rather
    // than within the text's own width.
    Text(
        "Trip Is On • Plan together, vote on stops, split costs fairly.",
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 24.dp),
        color = if (isDark) Slate500 else Slate400,
        fontSize = 11.sp,
        textAlign = TextAlign.Center
    )
}
