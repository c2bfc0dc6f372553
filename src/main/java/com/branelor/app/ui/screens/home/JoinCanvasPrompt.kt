/*
 * Draws a rounded card with a two-line pitch on the left and an outlined button on the right. It
 * holds no state of its own: tapping the button only calls onShowJoinDialog(true), and the caller
 * decides whether the dialog is shown and handles what is entered. Every colour is picked from the
 * isDark parameter.
 */
package com.branelor.app.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardBorderLight
import com.branelor.app.ui.theme.CardDark
import com.branelor.app.ui.theme.CardLight
import com.branelor.app.ui.theme.Indigo300
import com.branelor.app.ui.theme.Indigo400
import com.branelor.app.ui.theme.Indigo500
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate950

/** The invite prompt: its button opens the home screen's join dialog (code or invite link). */
@Composable
internal fun JoinCanvasPrompt(
    isDark: Boolean,
    onShowJoinDialog: (Boolean) -> Unit,
) {
    // Modifier order matters here. Clip before background rounds the fill, the border reuses the
    // same 18dp shape to trace those corners, and padding comes last so the content sits inside
    // the border.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(if (isDark) CardDark else CardLight)
            .border(1.dp, if (isDark) CardBorderDark else CardBorderLight, RoundedCornerShape(18.dp))
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The text takes the remaining width so the button keeps its size on narrow screens.
        Column(modifier = Modifier.weight(1f)) {
            // In light mode the heading uses Slate950 rather than black, matching the other home
            // cards.
            Text(
                "🔗 Got an invite?",
                color = if (isDark) Color.White else Slate950,
                fontSize = 14.sp,
                fontWeight = FontWeight.Black
            )
            Spacer(Modifier.height(2.dp))
            // The explicit 15sp line height keeps the subtitle compact when it wraps beside the
            // button on narrow widths.
            Text(
                "Paste a link or code to join your crew's canvas.",
                color = if (isDark) Slate400 else Slate600,
                fontSize = 11.sp,
                lineHeight = 15.sp
            )
        }
        // This fixed 10dp gap stays even when the weighted text column fills all the remaining
        // space.
        Spacer(Modifier.width(10.dp))
        // The border copy keeps the default outlined width but swaps the brush: half-alpha
        // Indigo500 in dark mode and Indigo300 in light. contentColor gives the label its indigo,
        // so the inner Text sets no colour.
        OutlinedButton(
            onClick = { onShowJoinDialog(true) },
            shape = RoundedCornerShape(12.dp),
            contentPadding = PaddingValues(horizontal = 14.dp, vertical = 6.dp),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = if (isDark) Indigo400 else Indigo600),
            border = ButtonDefaults.outlinedButtonBorder.copy(
                brush = SolidColor(if (isDark) Indigo500.copy(alpha = 0.5f) else Indigo300)
            )
        ) {
            // This label's size and weight are set here, while its colour comes from the button's
            // contentColor.
            Text("Join Trip", fontWeight = FontWeight.Bold, fontSize = 12.sp)
        }
    }
}
