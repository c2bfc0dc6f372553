/*
 * Renders the top of the ceremony tab: a header row with a status badge, a title and a blurb, then
 * a full-width ceremony button and, for a host once the trip has ended, a reopen button. No state
 * is held here. Every change in text, color or which buttons appear comes from the caller passing
 * new isDark, isTripEnded, isHost or awards values. Clicks are forwarded to the three callbacks,
 * with onEndTrip always fired before onShowCeremony when both run.
 */
package com.branelor.app.ui.screens.canvas.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.branelor.app.data.model.AwardItem
import com.branelor.app.ui.theme.Amber400
import com.branelor.app.ui.theme.Amber500
import com.branelor.app.ui.theme.Amber600
import com.branelor.app.ui.theme.Amber700
import com.branelor.app.ui.theme.Indigo400
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.Slate300
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate500
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate700
import com.branelor.app.ui.theme.Slate950

/**
 * Header, description and ceremony actions for the canvas ceremony tab. This code only ever asks
 * for the modal through onShowCeremony, so the caller owns closing the modal.
 */
@Composable
internal fun ColumnScope.CeremonyActionsContent(
    isDark: Boolean,
    awards: List<AwardItem>,
    isTripEnded: Boolean,
    isHost: Boolean,
    onEndTrip: () -> Unit,
    onReopenTrip: () -> Unit,
    onShowCeremony: () -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(18.dp),
        Arrangement.Top,
        Alignment.Start,
    ) {
        // SpaceBetween pushes the label to the start edge and the status badge to the end edge of
        // the full-width row.
        Row(
            Modifier.fillMaxWidth(),
            Arrangement.SpaceBetween,
            Alignment.CenterVertically,
        ) {
            Text(
                "HALL OF FAME",
                color = if (isDark) Indigo400 else Indigo600,
                fontSize = 11.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 1.sp,
            )
            // The badge fill is the status color at 15% alpha, slate once ended and amber before,
            // and does not depend on isDark. Only the text color below follows the theme.
            Box(
                Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        (if (isTripEnded) Slate500 else Amber400).copy(alpha = 0.15f),
                    )
                    .padding(horizontal = 8.dp, vertical = 2.dp),
            ) {
                // The count is awards.size. With 3 awards it reads "🏆 3 Awards Ready" before the
                // end and "🏁 Ended • 3 Awards" after. With no awards it still shows 0 while the
                // button below is disabled.
                Text(
                    if (isTripEnded) "🏁 Ended • ${awards.size} Awards" else "🏆 ${awards.size} Awards Ready",
                    color = if (isTripEnded) {
                        if (isDark) Slate300 else Slate700
                    } else {
                        if (isDark) Amber400 else Amber600
                    },
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        Text(
            "Trip Superlatives",
            color = if (isDark) Color.White else Slate950,
            fontWeight = FontWeight.Black,
            style = MaterialTheme.typography.titleLarge,
        )
        Text(
            "Recognizing the legends, the big spenders, the road captains, and the hype crew from this trip!",
            color = if (isDark) Slate400 else Slate600,
            fontSize = 12.sp,
            lineHeight = 18.sp,
        )
        Spacer(Modifier.height(14.dp))
        // Disabled while awards is empty, so neither onEndTrip nor onShowCeremony can fire without
        // at least one award.
        Button(
            onClick = {
                if (!isTripEnded && isHost) {
                    // Only a host on a trip not yet ended triggers the end. It is called before
                    // onShowCeremony in the same click, so the caller sees the end request first.
                    // Guests and ended trips only open the ceremony.
                    onEndTrip()
                }
                onShowCeremony()
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp),
            enabled = awards.isNotEmpty(),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Indigo600),
        ) {
            // The label gets the same two flags that pick the click behavior above, so its wording
            // can match what the tap will do.
            CeremonyButtonLabel(isTripEnded = isTripEnded, isHost = isHost)
        }
        // This condition follows the end-trip condition above: a host gets the end path before the
        // trip ends and this reopen button after. A non-host sees neither.
        if (isTripEnded && isHost) {
            Spacer(Modifier.height(8.dp))
            // The amber border is slightly more opaque in light mode (0.6 against 0.5) so it keeps
            // contrast on a pale background.
            OutlinedButton(
                onClick = onReopenTrip,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(42.dp),
                shape = RoundedCornerShape(12.dp),
                border = BorderStroke(
                    1.dp,
                    (if (isDark) Amber500 else Amber600).copy(
                        alpha = if (isDark) 0.5f else 0.6f,
                    ),
                ),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = if (isDark) Amber400 else Amber700,
                ),
            ) {
                Text("🔄 Reopen Trip Budget", fontWeight = FontWeight.Bold, fontSize = 12.sp)
            }
        }
    }
}
