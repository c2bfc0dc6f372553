/*
 * Shows a centered placeholder inside a lazy list item when the schedule has nothing on it: a
 * gradient emoji tile, a headline, a hint and a button. The isDark flag only switches colors and
 * alpha values, and the layout is the same in both themes. The button is the only action. It
 * reports the sub-section key "IDEAS" through onSubSectionChange and leaves navigation to the
 * caller.
 */
package com.branelor.app.ui.screens.canvas.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.branelor.app.ui.components.floatingIconAnimation
import com.branelor.app.ui.theme.Indigo500
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.Purple500
import com.branelor.app.ui.theme.Sky500
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate950

// ── Stops empty: inline idea CTA ────────────────────────────
@Composable
fun LazyItemScope.ScheduleEmptyState(
    isDark: Boolean,
    onSubSectionChange: (String) -> Unit,
) {
    // The outer Box fills the row width and centers the column, with 32dp of vertical space above
    // and below the whole block.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 32.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Modifier order matters here. Size fixes the tile at 72dp, and the floating animation
            // wraps everything after it. Clip comes before background, so the gradient fill is cut
            // to the 24dp rounded corners, and the border takes the same shape separately. Dark
            // mode raises each alpha (the indigo stop goes from 0.15 to 0.25, the border from 0.3
            // to 0.4) so the tile stays visible on a dark background.
            Box(
                modifier = Modifier
                    .size(72.dp)
                    .floatingIconAnimation()
                    .clip(RoundedCornerShape(24.dp))
                    .background(
                        Brush.linearGradient(
                            listOf(
                                Indigo500.copy(alpha = if (isDark) 0.25f else 0.15f),
                                Sky500.copy(alpha = if (isDark) 0.15f else 0.1f),
                                Purple500.copy(alpha = if (isDark) 0.2f else 0.12f),
                            ),
                        ),
                    )
                    .border(
                        1.5.dp,
                        Indigo500.copy(alpha = if (isDark) 0.4f else 0.3f),
                        RoundedCornerShape(24.dp),
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "🎒",
                    fontSize = 36.sp,
                )
            }
            Spacer(Modifier.height(14.dp))
            Text(
                text = "Timeline is wide open!",
                color = if (isDark) Color.White else Slate950,
                fontSize = 16.sp,
                fontWeight = FontWeight.Black,
            )
            Spacer(Modifier.height(6.dp))
            // The widthIn cap of 280dp makes the centered hint wrap into short lines on wide
            // screens instead of stretching across one long line.
            Text(
                text = "Upvote ideas in the Ideas Board below to lock them into your schedule!",
                color = if (isDark) Slate400 else Slate600,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                lineHeight = 17.sp,
                modifier = Modifier.widthIn(max = 280.dp),
            )
            Spacer(Modifier.height(16.dp))
            // The click passes the fixed key "IDEAS", and the receiver must recognize that exact
            // string, so renaming it on either side breaks the jump to the Ideas Board.
            Button(
                onClick = { onSubSectionChange("IDEAS") },
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Indigo600,
                    contentColor = Color.White,
                ),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
            ) {
                // The label color is set to white here as well as through contentColor, matching
                // the button's white content on the Indigo600 fill.
                CanvasSectionLabelText(
                    text = "Direct IDEAS Board ↗",
                    color = Color.White,
                )
            }
        }
    }
}
