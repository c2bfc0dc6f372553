/*
 * Stacks a bold title over a smaller, muted subtitle, both coloured by the dark flag, as the
 * heading above the awards.
 */
package com.branelor.app.ui.screens.canvas.tabs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate950

/** Title of the award list below the action card. */
@Composable
fun CeremonyHeader(isDark: Boolean) {
    // Without a width modifier this Column wraps its content, so it is only as wide as its longer
    // line plus the 4 dp insets.
    Column(modifier = Modifier.padding(horizontal = 4.dp)) {
        Text(
            "🏆 The Awards",
            color = if (isDark) Color.White else Slate950,
            fontSize = 16.sp,
            fontWeight = FontWeight.Black
        )
        // Dark mode uses the lighter Slate400 and light mode the darker Slate600, which keeps the
        // subtitle muted against either background.
        Text(
            "Earned from the crew's stops, votes and expenses",
            color = if (isDark) Slate400 else Slate600,
            fontSize = 11.sp
        )
    }
}
