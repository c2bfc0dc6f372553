/*
 * Draws a "RECENT TRIPS" header and then one row per RecentTrip, in the order the list arrives;
 * this code does no sorting or filtering. Each row's emoji tile and pill color come from
 * getTripThemeStyle, keyed on the trip title and the mode. A tap on the row calls
 * onNavigateToCanvas with the trip id, and the close button calls viewModel.removeRecentTrip with
 * that same id. With an empty list the header is still drawn on its own, because this function has
 * no empty state.
 */
package com.branelor.app.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.data.local.RecentTrip
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardBorderLight
import com.branelor.app.ui.theme.CardDark
import com.branelor.app.ui.theme.CardLight
import com.branelor.app.ui.theme.Indigo400
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate500
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate950
import com.branelor.app.ui.theme.getTripThemeStyle

/**
 * Trips opened on this device, newest first, as UserPreferences keeps them. A row opens its canvas;
 * its close button only forgets the trip here and leaves the canvas itself alone.
 */
@Composable
internal fun RecentTripsSection(
    recentTrips: List<RecentTrip>,
    isDark: Boolean,
    onNavigateToCanvas: (String) -> Unit,
    viewModel: HomeViewModel,
) {
    // spacedBy puts 8dp between the header and the first row and between rows, with none above or
    // below.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            "RECENT TRIPS",
            color = if (isDark) Indigo400 else Indigo600,
            fontSize = 11.sp,
            fontWeight = FontWeight.Black,
            letterSpacing = 1.sp
        )
        // A plain forEach composes every row at once rather than lazily. UserPreferencesTest
        // expects these lists to hold at most ten trips.
        recentTrips.forEach { trip ->
            // The emoji follows the same title-based theme as the canvas cards below.
            val theme = getTripThemeStyle(trip.title, isDark)
            // clip runs before background, so the fill gets rounded corners. clickable comes
            // before padding, so the padded area also opens the trip. There is no end padding, so
            // the close button sits against the right edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(if (isDark) CardDark else CardLight)
                    .border(1.dp, if (isDark) CardBorderDark else CardBorderLight, RoundedCornerShape(14.dp))
                    .clickable { onNavigateToCanvas(trip.id) }
                    .padding(start = 12.dp, top = 6.dp, bottom = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A 34dp rounded tile filled with the theme's pill background, with the emoji
                // centred in it.
                Box(
                    modifier = Modifier
                        .size(34.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(theme.pillBg),
                    contentAlignment = Alignment.Center
                ) {
                    Text(theme.emoji, fontSize = 16.sp)
                }
                Spacer(Modifier.width(10.dp))
                // weight(1f) gives the text column whatever width the tile, spacer and close
                // button leave. A long title is then cut off with an ellipsis instead of pushing
                // the button out of the row.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        trip.title,
                        color = if (isDark) Color.White else Slate950,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // A trip saved without a host name shows no host line at all.
                    trip.hostName?.takeIf { it.isNotBlank() }?.let { host ->
                        Text(
                            "Hosted by $host",
                            color = if (isDark) Slate400 else Slate600,
                            fontSize = 11.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
                // The button handles its own tap, so removing a trip does not also fire the row's
                // click and open it.
                IconButton(onClick = { viewModel.removeRecentTrip(trip.id) }) {
                    // Putting the title in the description gives every row's button a distinct
                    // label for accessibility services and for tests.
                    Icon(
                        Icons.Default.Close,
                        contentDescription = "Remove ${trip.title} from recent trips",
                        modifier = Modifier.size(16.dp),
                        tint = if (isDark) Slate400 else Slate500
                    )
                }
            }
        }
    }
}
