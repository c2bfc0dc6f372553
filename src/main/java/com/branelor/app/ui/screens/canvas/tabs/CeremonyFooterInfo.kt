/*
 * Renders one centred line of small, muted text that closes the ceremony tab. The theme is read
 * from the composition instead of being passed in.
 */
package com.branelor.app.ui.screens.canvas.tabs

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

/** Closing note of the ceremony tab: how the awards come about. */
@Composable
fun CeremonyFooterInfo() {
    // Unlike the other ceremony composables here, the dark flag comes from LocalThemeIsDark, so
    // callers pass no theme argument.
    val isDark = LocalThemeIsDark.current
    Text(
        "Awards update live as the crew adds stops, votes and expenses.",
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp, bottom = 24.dp),
        color = if (isDark) Slate500 else Slate400,
        fontSize = 11.sp,
        lineHeight = 15.sp,
        textAlign = TextAlign.Center
    )
}
