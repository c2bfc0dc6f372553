package com.branelor.app.ui.screens.canvas.tabs

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.ui.theme.Amber300
import com.branelor.app.ui.theme.Amber500
import com.branelor.app.ui.theme.Amber800
import com.branelor.app.ui.theme.Slate950

/**
 * Locked-trip banner shown as an item of the stop list. The host additionally
 * sees a button that invokes [onReopenTrip] when one is given.
 */
@Composable
internal fun LazyItemScope.LockedTripBanner(
    isDark: Boolean,
    isHost: Boolean,
    onReopenTrip: (() -> Unit)?,
) {
    // The clip and the border use the same 14dp rounded shape, so the tinted fill and the outline
    // share their corners. The alpha values depend on the theme: dark uses a 0.4 border over a
    // 0.15 fill, and light uses 0.5 over 0.1.
    Surface(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .border(
                    1.5.dp,
                    Amber500.copy(alpha = if (isDark) 0.4f else 0.5f),
                    RoundedCornerShape(14.dp),
                ),
        color = Amber500.copy(alpha = if (isDark) 0.15f else 0.1f),
    ) {
        // SpaceBetween pushes the optional button to the trailing edge. Without the button, the
        // message row alone spans the width.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the message all the width left after the button is measured, so
            // long text wraps instead of pushing the button out of the row.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The escaped surrogate pair forms one character, which serves as the leading
                // icon.
                Text(text = "\uD83D\uDD13", fontSize = 16.sp)
                Spacer(Modifier.width(8.dp))
                // Amber300 on dark and Amber800 on light keep the text readable against the faint
                // amber fill. The explicit fontSize and lineHeight take precedence over the values
                // in bodySmall.
                Text(
                    text = "Trip is completed and locked. Reopen anytime to resume planning.",
                    color = if (isDark) Amber300 else Amber800,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 15.sp,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Both conditions must hold, so a host with a null callback and a non-host with a
            // callback both see no button. The null check smart-casts onReopenTrip for onClick.
            if (isHost && onReopenTrip != null) {
                // This gap exists only when the button does, so the text gets no trailing space
                // when the button is absent.
                Spacer(Modifier.width(8.dp))
                // The fixed 32dp height and zero vertical padding keep the button compact beside
                // the small 11sp message.
                Button(
                    onClick = onReopenTrip,
                    modifier = Modifier.height(32.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors =
                        ButtonDefaults.buttonColors(
                            containerColor = Amber500,
                            contentColor = Slate950,
                        ),
                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 0.dp),
                    content = { Text(text = "Reopen") },
                )
            }
        }
    }
}
